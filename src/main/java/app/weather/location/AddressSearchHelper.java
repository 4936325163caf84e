/*
 * Stores address search results under a normalized key, then turns them and any matching famous
 * and local cities into suggestion lists. searchAddresses builds SearchAddressEntity rows from
 * OpenStreetMap places or from the other search result type, and saves them once per key.
 * getAddressSuggestions reads them back through getCachedAddresses, which adds city matches
 * through addLocalCities. Suggestions sit in a map keyed by formatted address, so the first entry
 * with a given name wins. Every store access goes through WeatherManager's local store, and both
 * Observables do their work only when subscribed.
 */
package app.weather.location;

import android.text.TextUtils;

import com.studio.weathersdk.models.FamousCity;
import com.studio.weathersdk.models.LocalCity;
import com.studio.weathersdk.models.PlacesOSM;
import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.location.SearchAddress;
import com.studio.weathersdk.models.location.SearchAddressEntity;
import com.studio.weathersdk.models.search.AddressComponent;
import com.studio.weathersdk.models.search.ResultSearch;

import app.data.WeatherUtils;
import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSearchHelper {
    /**
     * Returns an Observable that, on subscription, stores results for the key if none are stored
     * yet and then emits one true; store or conversion failures arrive as onError instead.
     */
    public static Observable<Boolean> searchAddresses(final String key, final ResultSearch resultSearch, final ResultOpenStreetMap resultOpenStreetMap) {
        // A null or empty key returns null rather than an Observable, so callers must check for it.
        if (key == null || key.isEmpty()) return null;
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            try {
                AddressRepository addressRepository = WeatherManager.getInstance().getLocalStore();
                // The stored key is the key passed through removeAccents and then lower-cased, so
                // keys that differ only in case share one entry.
                String searchKey = WeatherUtils.removeAccents(key).toLowerCase();
                // If the key is already stored, nothing is written and true is still passed to
                // e.onNext.
                if (!addressRepository.hasSearchAddress(searchKey)) {
                    SearchAddress searchAddress = new SearchAddress();
                    searchAddress.setKey(searchKey);

                    List<SearchAddressEntity> entities = new ArrayList<>();
                    // OpenStreetMap places take precedence: resultSearch is read only when
                    // resultOpenStreetMap or its list is null, so a non-null but empty OSM list
                    // saves an empty entity list even if resultSearch has results.
                    if (resultOpenStreetMap != null && resultOpenStreetMap.placesOSMArrayList != null) {
                        for (int i = 0; i < resultOpenStreetMap.placesOSMArrayList.size(); i++) {
                            try {
                                PlacesOSM placesOSM = resultOpenStreetMap.placesOSMArrayList.get(i);
                                SearchAddressEntity searchAddressEntity = new SearchAddressEntity();
                                searchAddressEntity.setAddress_name(placesOSM.getDisplay_name());
                                searchAddressEntity.setCountry_name(WeatherUtils.extractAfterComma(placesOSM.getDisplay_name()));
                                // Coordinates arrive as strings here; a place whose lat or lon is
                                // malformed text, e.g. "abc", throws NumberFormatException and is
                                // skipped by the catch below while the other places are kept.
                                searchAddressEntity.setLatitude(Double.parseDouble(placesOSM.getLat()));
                                searchAddressEntity.setLongitude(Double.parseDouble(placesOSM.getLon()));
                                entities.add(searchAddressEntity);
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (resultSearch != null && resultSearch.results != null) {
                        for (int i = 0; i < resultSearch.results.size(); i++) {
                            try {
                                AddressComponent address = resultSearch.results.get(i);

                                SearchAddressEntity searchAddressEntity = new SearchAddressEntity();
                                searchAddressEntity.setAddress_name(address.formatted_address);
                                searchAddressEntity.setCountry_name(WeatherUtils.getLastComponentName(address));
                                // Any exception while building an entry, such as a result without
                                // geometry, skips only that result.
                                searchAddressEntity.setLatitude(address.geometry.location.lat);
                                searchAddressEntity.setLongitude(address.geometry.location.lng);
                                // Results whose formatted address is exactly ", , " are left out,
                                // and the entity already built for them is dropped.
                                if (!TextUtils.equals(address.formatted_address, ", , ")) {
                                    entities.add(searchAddressEntity);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    // Called even when entities is empty, for example when every place had
                    // malformed coordinates.
                    addressRepository.saveSearchAddress(searchAddress, entities);
                }
                e.onNext(true);
            } catch (final Exception ex) {
                ex.printStackTrace();
                e.onError(ex);
            }
            // Runs after onError too, but the emitter is already terminated by then, so only the
            // success path actually completes.
            e.onComplete();
        });
    }

    /**
     * Fills a map keyed by formatted address from the stored rows, then from city matches; an
     * earlier entry keeps its slot over any later one with the same address.
     */
    private static Map<String, AddressComponent> getCachedAddresses(String key) {
        Map<String, AddressComponent> addressList = new HashMap<>();

        AddressRepository addressRepository = WeatherManager.getInstance().getLocalStore();
        // A null or empty key yields an empty map without reading stored results or cities, though
        // the store has already been fetched.
        if (key == null || key.isEmpty()) return addressList;

        SearchAddress searchAddress = addressRepository.getSearchAddressByKey(WeatherUtils.removeAccents(key));
        if (searchAddress != null && searchAddress.getResults() != null) {
            for (int i = 0; i < searchAddress.getResults().size(); i++) {
                String formatted_address = searchAddress.getResults().get(i).getAddress_name();
                AddressComponent addressComponent = new AddressComponent();
                addressComponent.formatted_address = formatted_address;
                addressComponent.insertLocation(searchAddress.getResults().get(i).getLatitude(), searchAddress.getResults().get(i).getLongitude());
                addressComponent.insertComponents(searchAddress.getResults().get(i).getCountry_name());
                // Rows with a null name are dropped, and for duplicate names the first row is
                // kept.
                if (formatted_address != null && !addressList.containsKey(formatted_address)) {
                    addressList.put(searchAddress.getResults().get(i).getAddress_name(), addressComponent);
                }
            }
        }
        // Cities are merged after the stored results, so a stored result wins over a city with the
        // same name.
        addLocalCities(key, addressList);
        return addressList;
    }

    /**
     * Judges only the first result: true when resultSearch or its list is null or empty, or the
     * first formatted address is empty, or its component list is empty, or the first component has
     * neither a long nor a short name. A first result with formatted address "" gives true even if
     * later results are complete.
     */
    public static boolean isEmptyResult(ResultSearch resultSearch) {
        return resultSearch == null
                || com.studio.weather.forecast.util.WeatherUtils.isListEmpty(resultSearch.results)
                || TextUtils.isEmpty(resultSearch.results.get(0).formatted_address)
                || com.studio.weather.forecast.util.WeatherUtils.isListEmpty(resultSearch.results.get(0).address_components)
                || (TextUtils.isEmpty(resultSearch.results.get(0).address_components.get(0).long_name) && TextUtils.isEmpty(resultSearch.results.get(0).address_components.get(0).short_name));
    }

    /**
     * Unlike searchAddresses, a null or empty key still gives an Observable, which emits one empty
     * list and completes.
     */
    public static Observable<List<AddressComponent>> getAddressSuggestions(final String key) {
        return Observable.create((ObservableOnSubscribe<List<AddressComponent>>) e -> {
            List<AddressComponent> results = new ArrayList<>();
            Map<String, AddressComponent> addressList = getCachedAddresses(key);
            if (!addressList.isEmpty()) {
                // The order follows HashMap iteration, not the order in which rows or cities were
                // added.
                for (Map.Entry<String, AddressComponent> result : addressList.entrySet()) {
                    results.add(result.getValue());
                }
            }

            e.onNext(results);
            e.onComplete();
        });
    }

    /**
     * Both city searches run before either loop, so if either throws, no city is added. An
     * exception inside a loop keeps the cities added before it. Either way the exception is only
     * logged.
     */
    private static void addLocalCities(String key, Map<String, AddressComponent> addressList) {
        try {
            AddressRepository addressRepository = WeatherManager.getInstance().getLocalStore();
            List<FamousCity> famousCities = addressRepository.searchFamousCities(WeatherUtils.removeAccents(key));
            List<LocalCity> localCities = addressRepository.searchLocalCities(WeatherUtils.removeAccents(key));
            if (famousCities != null) {
                for (int i = 0; i < famousCities.size(); i++) {
                    String formatted_address = famousCities.get(i).getAddress_name();
                    AddressComponent addressComponent = new AddressComponent();
                    addressComponent.formatted_address = formatted_address;
                    addressComponent.insertLocation(famousCities.get(i).getLatitude(), famousCities.get(i).getLongitude());
                    addressComponent.insertComponents(famousCities.get(i).getCountry_name());
                    // Famous cities go in before local ones, so a famous city beats a local city
                    // with the same name; null names are skipped.
                    if (formatted_address != null && !addressList.containsKey(formatted_address)) {
                        addressList.put(formatted_address, addressComponent);
                    }
                }
            }
            if (localCities != null) {
                for (int i = 0; i < localCities.size(); i++) {
                    String formatted_address = localCities.get(i).getAddress_name();
                    AddressComponent addressComponent = new AddressComponent();
                    addressComponent.formatted_address = formatted_address;
                    addressComponent.insertLocation(localCities.get(i).getLatitude(), localCities.get(i).getLongitude());
                    addressComponent.insertComponents(localCities.get(i).getCountry_name());
                    if (formatted_address != null && !addressList.containsKey(formatted_address)) {
                        addressList.put(formatted_address, addressComponent);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
