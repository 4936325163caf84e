/*
 * Receives raw Retrofit replies for the weather module and hands each one to a listener chosen by
 * the listener's runtime type. A reply is read as text and passed through
 * ParamCodec.unwrapPayload, unless the call was marked plain or OpenStreetMap. Weather data is
 * then parsed and saved on an RxJava IO thread, search replies become OSM or search models, an IP
 * reply updates the current location, and a key reply is stored. The setters must be called before
 * enqueue, because onResponse reads them later on Retrofit's callback thread. The constructor pins
 * WeatherManager with ensureInit, and releaseSdk lets it go once a result or failure has been
 * delivered.
 */
package app.weather.network;

import android.annotation.SuppressLint;
import android.content.Context;

import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.PlacesOSM;
import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.ResultSearch;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.listeners.AddressWeatherListener;
import app.listeners.BaseCallback;
import app.listeners.CityWeatherListener;
import app.listeners.ForecastListener;
import app.listeners.PlaceListener;
import app.listeners.SearchListener;

import app.data.CityDataLoader;
import app.data.GeoPlaceParser;
import app.data.WeatherUtils;

import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

import app.utils.JsonParser;
import app.utils.Logger;

import io.reactivex.ObservableOnSubscribe;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ApiCallback<T extends BaseCallback> implements retrofit2.Callback<ResponseBody> {
    private Context context;
    private T callback;
    private WeatherManager sdk;
    private AddressRepository cache;

    /**
     * Row id of the stored address: weather is saved under it, and it is echoed back to
     * AddressWeatherListener on success and failure.
     */
    private long locationId;
    private String query, language;
    /**
     * True by default, so replies are unwrapped unless a caller turns this off or sets
     * openStreetMap.
     */
    private boolean encoded = true;
    private boolean openStreetMap = false;
    /**
     * Zero means a regular forecast; any other value routes saveEntity to the hourly-by-time store
     * and is recorded on the entity.
     */
    private long hourlyTime = 0;

    public ApiCallback(Context context, T callback) {
        this.context = context;
        this.callback = callback;
        // The language is captured once here and stamped on every entity that saveEntity writes.
        this.language = WeatherUtils.getLanguage(context);

        sdk = WeatherManager.getInstance();
        // Pairs with releaseSdk; every delivery path ends in releaseFor on the same context.
        sdk.ensureInit(this.context);


        sdk = WeatherManager.getInstance();
        cache = sdk.getLocalStore();
    }

    public void setEncoded(boolean encoded) {
        this.encoded = encoded;
    }

    public void setOpenStreetMap(boolean openStreetMap) {
        this.openStreetMap = openStreetMap;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setHourlyTime(long hourlyTime) {
        this.hourlyTime = hourlyTime;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void enqueue(Call<ResponseBody> call) {
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        String str = null;
        if (response.isSuccessful()) {
            try {
                str = response.body().string();

                // OpenStreetMap replies are used as received even when encoded is true.
                if (encoded && !openStreetMap) {
                    str = ParamCodec.unwrapPayload(str);
                }

                if (callback != null) {
                    // The instanceof order decides routing: a callback implementing several
                    // listener interfaces is handled only as the first one matched.
                    if (callback instanceof AddressWeatherListener) {
                        WeatherEntity weatherEntity = GeoPlaceParser.fromJson(str, WeatherEntity.class);
                        if (cache != null && weatherEntity != null) {
                            // The early return skips releaseSdk below, because saveEntity releases
                            // the SDK itself after the asynchronous save finishes.
                            saveEntity(weatherEntity, str);
                            return;
                        }
                        onFailure(call, new NullPointerException("weatherEntity NULL"));
                    } else if (callback instanceof SearchListener) {
                        // Only OSM replies are parsed as a bare list of places; they are then
                        // wrapped in a ResultOpenStreetMap for the listener.
                        if (openStreetMap) {
                            List<PlacesOSM> listPlaces = JsonParser.parseList(str, PlacesOSM.class);
                            ResultOpenStreetMap resultOpenStreetMap = new ResultOpenStreetMap();
                            resultOpenStreetMap.placesOSMArrayList = new ArrayList<>(listPlaces);
                            ((SearchListener) callback).onOsmResult(query, resultOpenStreetMap);
                        } else {
                            ResultSearch resultSearch = GeoPlaceParser.fromJson(str, ResultSearch.class);
                            ((SearchListener) callback).onSearchResult(query, resultSearch);
                        }
                    } else if (callback instanceof PlaceListener) {
                        ((PlaceListener) callback).onPlaceResult(str);
                    } else if (callback instanceof CityWeatherListener) {
                        Address address = GeoPlaceParser.fromJson(str, Address.class);
                        long cityId = 0;
                        if (cache != null) {
                            // The formatted "city, country" label and coordinates replace the
                            // current location, and its stored id is then reported to the
                            // listener.
                            cache.updateCurrentLocation(
                                    formatAddress(address), address.getCountry(), address.getLatitude(), address.getLongitude(), false);
                            // cityId stays 0 when there is no local store.
                            cityId = cache.getCurrentAddress().getId();
                            // The IP reply is the one place the user's country is known: seed its cities.
                            CityDataLoader.loadLocalCities(context, address.getCountry());
                        }
                        ((CityWeatherListener) callback).onCityWeather(str, cityId);
                    } else if (callback instanceof ForecastListener) {
                        // An undecodable or empty key would make CityWeatherLoader ask again without end.
                        if (str == null || str.isEmpty()) throw new IllegalStateException("Empty API key");
                        ParamCodec.saveApiKey(context, str);
                        ((ForecastListener) callback).onApiKeyLoaded(str);
                    }
                    releaseSdk();
                }
            } catch (Exception e) {
                Logger.logException(e);
                // The listener gets the HTTP status message rather than the exception text; the
                // exception itself is only logged.
                onFailure(call, new Exception(response.message()));
            }
        } else {
            onFailure(call, new Exception(response.message()));
        }
    }

    @SuppressLint("CheckResult")
    private void saveEntity(WeatherEntity entity, String strToNotify) {
        // The subscription is not kept, so the save cannot be cancelled once started; CheckResult
        // is suppressed for that reason.
        io.reactivex.Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                if (context != null) {
                    entity.setLanguage(language);
                    // A regular forecast takes its coordinates from the stored address for
                    // locationId before saving, so the cached weather matches that address.
                    if (hourlyTime == 0) {
                        Address address = cache.getAddress(locationId);
                        entity.setLatitude(address.getLatitude());
                        entity.setLongitude(address.getLongitude());

                        cache.saveWeatherForAddress(locationId, entity);
                    } else {
                        // Hourly records are stamped with the current time and the requested
                        // hourlyTime, so they are stored apart from the regular forecast.
                        entity.setUpdated(System.currentTimeMillis());
                        entity.setIsHourlyByTime(true);
                        entity.setTimeHourlyByTime(hourlyTime);

                        cache.saveHourlyWeatherByTime(locationId, entity);
                    }
                    emitter.onNext(true);
                } else {
                    emitter.onError(new NullPointerException("Context is null"));
                }
            } catch (Exception e) {
                Logger.logException(e);
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()) // Save on a background thread
         .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) // Must observe on main thread
         .subscribe((io.reactivex.functions.Consumer<Object>) result -> {
             // Add action after save data
             releaseSdk();
             // The listener receives the raw reply text that was parsed, not the saved entity.
             if (callback instanceof AddressWeatherListener) {
                 ((AddressWeatherListener) callback).onWeatherLoaded(strToNotify, locationId);
             }
         }, (io.reactivex.functions.Consumer<Throwable>) error -> {
             releaseSdk();
             if (callback instanceof AddressWeatherListener) {
                 ((AddressWeatherListener) callback).onAddressWeatherFailed(error.getMessage(), locationId);
             }
         });
    }

    /**
     * Build the "city, country" string of an address
     */
    private String formatAddress(Address address) {
        // For example, city "Paris" and country "France" give "Paris, France"; trim removes only
        // outer whitespace.
        return (address.getCity() + ", " + address.getCountry()).trim();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Each listener type has its own failure method; only the Throwable's message is passed
        // on.
        if (callback != null) {
            //error happens, notify callbacks
            if (callback instanceof AddressWeatherListener) {
                ((AddressWeatherListener) callback).onAddressWeatherFailed(t.getMessage(), locationId);
            } else if (callback instanceof CityWeatherListener) {
                ((CityWeatherListener) callback).onCityWeatherFailed(t.getMessage());
            } else if (callback instanceof SearchListener) {
                ((SearchListener) callback).onSearchFailed(query, t.getMessage());
            } else if (callback instanceof PlaceListener) {
                ((PlaceListener) callback).onPlaceError(t.getMessage());
            } else if (callback instanceof ForecastListener) {
                ((ForecastListener) callback).onApiKeyFailed(t.getMessage());
            }
        }
        // Runs even when callback is null, so the SDK hold from the constructor is always released
        // on failure.
        releaseSdk();
    }

    private void releaseSdk() {
        if (sdk != null) sdk.releaseFor(context);
    }
}
