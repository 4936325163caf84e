// Part of the stand-in server (own code): a small table of real cities, and the geocoding answers
// built from it - Google geocode JSON (forward by name, reverse by nearest city with the point's plus
// code), Nominatim search JSON and the ipfind city of a caller.
package stubs.server;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.Json.obj;

final class Cities {

    static final class City {
        final String name;
        final String[] aliases;
        final String region;
        final String regionCode;
        final String country;
        final String countryCode;
        final double lat;
        final double lng;
        final String timezone;

        City(String name, String aliases, String region, String regionCode, String country, String countryCode,
             double lat, double lng, String timezone) {
            this.name = name;
            this.aliases = aliases.isEmpty() ? new String[0] : aliases.split("\\|");
            this.region = region;
            this.regionCode = regionCode;
            this.country = country;
            this.countryCode = countryCode;
            this.lat = lat;
            this.lng = lng;
            this.timezone = timezone;
        }

        /**
         * "City, Region, Country", or "City, Country" where the region has the city's name.
         */
        String displayName() {
            return region.equals(name) ? name + ", " + country : name + ", " + region + ", " + country;
        }
    }

    /**
     * Every answer comes from these 39 entries, while Google's geocoder and Nominatim resolve
     * streets, postcodes and places worldwide; an address or query naming any other place finds
     * nothing.
     */
    static final City[] ALL = {
            new City("Hanoi", "Ha Noi", "Hanoi", "HN", "Vietnam", "VN", 21.0285, 105.8542, "Asia/Ho_Chi_Minh"),
            new City("Ho Chi Minh City", "Saigon|Ho Chi Minh", "Ho Chi Minh City", "SG", "Vietnam", "VN", 10.8231, 106.6297, "Asia/Ho_Chi_Minh"),
            new City("Da Nang", "Danang", "Da Nang", "DN", "Vietnam", "VN", 16.0544, 108.2022, "Asia/Ho_Chi_Minh"),
            new City("Bangkok", "Krung Thep", "Bangkok", "Bangkok", "Thailand", "TH", 13.7563, 100.5018, "Asia/Bangkok"),
            new City("Chiang Mai", "", "Chiang Mai", "Chiang Mai", "Thailand", "TH", 18.7883, 98.9853, "Asia/Bangkok"),
            new City("Kuala Lumpur", "KL", "Federal Territory of Kuala Lumpur", "KL", "Malaysia", "MY", 3.1390, 101.6869, "Asia/Kuala_Lumpur"),
            new City("Jakarta", "", "Jakarta", "JK", "Indonesia", "ID", -6.2088, 106.8456, "Asia/Jakarta"),
            new City("Beijing", "Peking", "Beijing", "BJ", "China", "CN", 39.9042, 116.4074, "Asia/Shanghai"),
            new City("Shanghai", "", "Shanghai", "SH", "China", "CN", 31.2304, 121.4737, "Asia/Shanghai"),
            new City("Seoul", "", "Seoul", "Seoul", "South Korea", "KR", 37.5665, 126.9780, "Asia/Seoul"),
            new City("Busan", "Pusan", "Busan", "Busan", "South Korea", "KR", 35.1796, 129.0756, "Asia/Seoul"),
            new City("Tokyo", "", "Tokyo", "Tokyo", "Japan", "JP", 35.6762, 139.6503, "Asia/Tokyo"),
            new City("Mumbai", "Bombay", "Maharashtra", "MH", "India", "IN", 19.0760, 72.8777, "Asia/Kolkata"),
            new City("Dubai", "", "Dubai", "Dubai", "United Arab Emirates", "AE", 25.2048, 55.2708, "Asia/Dubai"),
            new City("Istanbul", "", "Istanbul", "Istanbul", "Turkey", "TR", 41.0082, 28.9784, "Europe/Istanbul"),
            new City("Ankara", "", "Ankara", "Ankara", "Turkey", "TR", 39.9334, 32.8597, "Europe/Istanbul"),
            new City("Moscow", "Moskva", "Moscow", "Moscow", "Russia", "RU", 55.7558, 37.6173, "Europe/Moscow"),
            new City("Saint Petersburg", "St Petersburg|St. Petersburg", "Saint Petersburg", "Saint Petersburg", "Russia", "RU", 59.9311, 30.3609, "Europe/Moscow"),
            new City("Stockholm", "", "Stockholm County", "AB", "Sweden", "SE", 59.3293, 18.0686, "Europe/Stockholm"),
            new City("Gothenburg", "G\u00f6teborg", "V\u00e4stra G\u00f6taland County", "O", "Sweden", "SE", 57.7089, 11.9746, "Europe/Stockholm"),
            new City("Berlin", "", "Berlin", "BE", "Germany", "DE", 52.5200, 13.4050, "Europe/Berlin"),
            new City("Munich", "M\u00fcnchen", "Bavaria", "BY", "Germany", "DE", 48.1351, 11.5820, "Europe/Berlin"),
            new City("Paris", "", "\u00cele-de-France", "IDF", "France", "FR", 48.8566, 2.3522, "Europe/Paris"),
            new City("Lyon", "", "Auvergne-Rh\u00f4ne-Alpes", "ARA", "France", "FR", 45.7640, 4.8357, "Europe/Paris"),
            new City("London", "", "England", "England", "United Kingdom", "GB", 51.5074, -0.1278, "Europe/London"),
            new City("Madrid", "", "Community of Madrid", "MD", "Spain", "ES", 40.4168, -3.7038, "Europe/Madrid"),
            new City("Barcelona", "", "Catalonia", "CT", "Spain", "ES", 41.3874, 2.1686, "Europe/Madrid"),
            new City("Lisbon", "Lisboa", "Lisbon", "Lisbon", "Portugal", "PT", 38.7223, -9.1393, "Europe/Lisbon"),
            new City("Porto", "Oporto", "Porto", "Porto", "Portugal", "PT", 41.1579, -8.6291, "Europe/Lisbon"),
            new City("Cairo", "", "Cairo Governorate", "C", "Egypt", "EG", 30.0444, 31.2357, "Africa/Cairo"),
            new City("New York", "New York City|NYC", "New York", "NY", "United States", "US", 40.7128, -74.0060, "America/New_York"),
            new City("Los Angeles", "LA", "California", "CA", "United States", "US", 34.0522, -118.2437, "America/Los_Angeles"),
            new City("Toronto", "", "Ontario", "ON", "Canada", "CA", 43.6532, -79.3832, "America/Toronto"),
            new City("Mexico City", "Ciudad de Mexico|CDMX", "Mexico City", "CDMX", "Mexico", "MX", 19.4326, -99.1332, "America/Mexico_City"),
            new City("Guadalajara", "", "Jalisco", "JAL", "Mexico", "MX", 20.6597, -103.3496, "America/Mexico_City"),
            new City("S\u00e3o Paulo", "Sao Paulo", "S\u00e3o Paulo", "SP", "Brazil", "BR", -23.5505, -46.6333, "America/Sao_Paulo"),
            new City("Rio de Janeiro", "Rio", "Rio de Janeiro", "RJ", "Brazil", "BR", -22.9068, -43.1729, "America/Sao_Paulo"),
            new City("Bras\u00edlia", "Brasilia", "Federal District", "DF", "Brazil", "BR", -15.7939, -47.8828, "America/Sao_Paulo"),
            new City("Sydney", "", "New South Wales", "NSW", "Australia", "AU", -33.8688, 151.2093, "Australia/Sydney"),
    };

    private Cities() {
    }

    /**
     * Lower case, accents dropped, runs of other characters made one space: "S\u00e3o Paulo" gives
     * "sao paulo".
     */
    static String normalize(String s) {
        String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The nearest city no farther than maxKm, or null.
     */
    static City nearest(double lat, double lng, double maxKm) {
        City best = null;
        double bestKm = maxKm;
        for (City city : ALL) {
            double km = distanceKm(lat, lng, city.lat, city.lng);
            if (km <= bestKm) {
                best = city;
                bestKm = km;
            }
        }
        return best;
    }

    /**
     * The city of a caller's IP address: the same address always gets the same city.
     */
    static City forIp(String ip) {
        // The city comes from the hash of the address text, not from where the address is, so two
        // neighbouring addresses can get cities on different continents, unlike ipfind's lookup.
        return ALL[Math.floorMod(ip.hashCode(), ALL.length)];
    }

    private static boolean nameMatches(City city, String part) {
        if (normalize(city.name).equals(part)) return true;
        for (String alias : city.aliases) if (normalize(alias).equals(part)) return true;
        return false;
    }

    /**
     * Forward geocoding as Google does it for a place name: the text before the first comma must
     * be the city's name (or a known other name), and each further part its region or country
     * (name or code). "paris, france" finds Paris; "par" or "Paris, Texas" find nothing.
     */
    static List<City> geocode(String address) {
        List<City> found = new ArrayList<>();
        String[] parts = address.split(",");
        for (City city : ALL) {
            // Only whole names match. Google also takes misspelled or partial input and flags it
            // partial_match, which is never sent here.
            if (!nameMatches(city, normalize(parts[0]))) continue;
            boolean all = true;
            for (int i = 1; i < parts.length && all; i++) {
                String part = normalize(parts[i]);
                all = part.isEmpty() || part.equals(normalize(city.region)) || part.equals(normalize(city.regionCode))
                        || part.equals(normalize(city.country)) || part.equals(normalize(city.countryCode));
            }
            if (all) found.add(city);
        }
        return found;
    }

    /**
     * Search as Nominatim's free text: every word of the query must begin a word of the city's
     * names, region or country. "mun" finds Munich, "bavaria" finds Munich, "france" finds Paris
     * and Lyon. Exact name matches come first.
     */
    static List<City> search(String query, int limit) {
        List<String> words = Arrays.asList(normalize(query).split(" "));
        List<City> exact = new ArrayList<>(), partial = new ArrayList<>();
        if (normalize(query).isEmpty()) return exact;
        for (City city : ALL) {
            StringBuilder text = new StringBuilder(city.name);
            for (String alias : city.aliases) text.append(' ').append(alias);
            text.append(' ').append(city.region).append(' ').append(city.country);
            List<String> cityWords = Arrays.asList(normalize(text.toString()).split(" "));
            boolean all = true;
            for (String word : words) {
                boolean any = false;
                for (String cityWord : cityWords) any |= cityWord.startsWith(word);
                all &= any;
            }
            if (!all) continue;
            if (nameMatches(city, normalize(query))) exact.add(city);
            else partial.add(city);
        }
        // Nominatim orders places by its importance ranking; here exact name matches lead and the
        // rest keep table order.
        exact.addAll(partial);
        return exact.size() > limit ? exact.subList(0, limit) : exact;
    }

    private static Map<String, Object> component(String longName, String shortName, String... types) {
        return obj("long_name", longName, "short_name", shortName, "types", Arrays.asList(types));
    }

    private static double round4(double value) {
        return Math.round(value * 10000) / 10000.0;
    }

    private static Map<String, Object> latLng(double lat, double lng) {
        return obj("lat", round4(lat), "lng", round4(lng));
    }

    private static Map<String, Object> cityResult(City city) {
        List<Object> components = new ArrayList<>();
        components.add(component(city.name, city.name, "locality", "political"));
        components.add(component(city.region, city.regionCode, "administrative_area_level_1", "political"));
        components.add(component(city.country, city.countryCode, "country", "political"));
        // Google's results also carry place_id, types, and a viewport and location_type in
        // geometry; only these three fields are sent.
        return obj("address_components", components,
                "formatted_address", city.displayName(),
                "geometry", obj("location", latLng(city.lat, city.lng)));
    }

    static Map<String, Object> geocodeJson(String address) {
        List<Object> results = new ArrayList<>();
        for (City city : geocode(address)) results.add(cityResult(city));
        // Only OK or ZERO_RESULTS is sent. An empty address gives ZERO_RESULTS here, where Google
        // answers INVALID_REQUEST, and Google's other error statuses never appear.
        return obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /**
     * Reverse geocoding: first the point's own plus code, within the nearest city (up to 300 km)
     * when there is one, then that city itself. Far from every city only the plus code is known.
     */
    static Map<String, Object> reverseGeocodeJson(double lat, double lng) {
        String code = plusCode(lat, lng);
        String shortCode = code.substring(4);
        City city = nearest(lat, lng, 300);
        List<Object> results = new ArrayList<>();
        List<Object> components = new ArrayList<>();
        components.add(component(code, shortCode, "plus_code"));
        if (city != null) {
            components.add(component(city.name, city.name, "locality", "political"));
            components.add(component(city.region, city.regionCode, "administrative_area_level_1", "political"));
            components.add(component(city.country, city.countryCode, "country", "political"));
        }
        // There are at most two results, and the plus code appears only as a component. Google's
        // reverse answer lists many address levels and adds a top-level plus_code object with
        // global and compound codes.
        results.add(obj("address_components", components,
                "formatted_address", city != null ? shortCode + " " + city.displayName() : code,
                "geometry", obj("location", latLng(lat, lng))));
        if (city != null) results.add(cityResult(city));
        return obj("results", results, "status", "OK");
    }

    /**
     * Nominatim's JSON: lat and lon are strings, display_name ends with the country.
     */
    static List<Object> searchJson(String query, int limit) {
        List<Object> places = new ArrayList<>();
        for (City city : search(query, limit)) {
            // Nominatim entries also carry place_id, boundingbox, class, type and importance; only
            // these three fields are sent.
            places.add(obj("lat", String.valueOf(city.lat),
                    "lon", String.valueOf(city.lng),
                    "display_name", city.displayName()));
        }
        return places;
    }

    /**
     * ipfind's answer for a caller.
     */
    static Map<String, Object> ipJson(String ip) {
        City city = forIp(ip);
        return obj("country", city.country,
                "city", city.name,
                "longitude", city.lng,
                "latitude", city.lat);
    }

    private static final String CODE_ALPHABET = "23456789CFGHJMPQRVWX";

    /**
     * The 10-digit Open Location Code (plus code) of a point, e.g. "8FVC9G8F+6X" for 47.365590,
     * 8.524997.
     */
    static String plusCode(double lat, double lng) {
        double clippedLat = Math.min(Math.max(lat, -90), 90 - 1e-9);
        double normalLng = ((lng + 180) % 360 + 360) % 360 - 180;
        long latValue = (long) Math.floor((clippedLat + 90) * 8000);
        long lngValue = (long) Math.floor((normalLng + 180) * 8000);
        char[] digits = new char[10];
        for (int i = 4; i >= 0; i--) {
            digits[2 * i] = CODE_ALPHABET.charAt((int) (latValue % 20));
            digits[2 * i + 1] = CODE_ALPHABET.charAt((int) (lngValue % 20));
            latValue /= 20;
            lngValue /= 20;
        }
        return new String(digits, 0, 8) + "+" + new String(digits, 8, 2);
    }
}
