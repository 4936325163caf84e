package app.data;

/**
 * Countries that have a cities asset. loadLocalCities matches these case-insensitively and opens
 * the file with the spelling given here.
 */
public interface CountryList {
    String[] countries
            = new String[]{
            "Brazil",
            "China",
            "France",
            "Germany",
            "Indonesia",
            "Korea_South",
            "Malaysia",
            "Mexico",
            "Portugal",
            "Russia",
            "Spain",
            "Sweden",
            "Thailand",
            "Turkey",
            "Vietnam"
    };
}
