/*
 * Holds one shared set of weather resources: the network request wrapper, a database session with
 * the address repository built on it, and a static array of API app ids read from preferences.
 * init must run before the getters return anything useful. It first releases whatever an earlier
 * init opened, then builds the services, reloads the ids and opens the database. ensureInit
 * repeats init whenever no context is held or the repository could not be created. releaseFor
 * tears everything down only for the context that last initialised it.
 */
package app.weather.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.studio.weathersdk.models.DaoMaster;
import com.studio.weathersdk.models.DaoSession;

import app.utils.Logger;
import app.utils.Prefs;
import app.weather.network.GeocodeSearchService;
import app.weather.network.IpLookupService;
import app.weather.network.WeatherRequests;
import app.weather.network.WeatherService;
import app.weather.store.AddressRepository;
import app.weather.store.WeatherDbHelper;
import org.greenrobot.greendao.database.Database;

public class WeatherManager {

    /**
     * Stays null until a non-empty preference value has been loaded.
     */
    public static String[] apiAppIds;

    @SuppressLint("StaticFieldLeak")
    private static WeatherManager instance;
    private Context context;
    private WeatherRequests weatherService;
    private AddressRepository localStore;
    private Database database;
    private DaoSession daoSession;

    // The ids are stored as a single comma-separated preference value
    private static void loadAppIds(Context context) {
        try {
            String appIds = Prefs.getString(context, "api_app_ids", "");
            // An empty preference leaves the current array untouched, which is why setAppIds nulls
            // it first so that storing an empty value resets it.
            if (!TextUtils.isEmpty(appIds)) {
                if (appIds.contains(",")) {
                    // For example "a,b" gives {"a","b"}, while split drops trailing empty pieces,
                    // so "a,b," gives the same two ids.
                    apiAppIds = appIds.split(",");
                } else {
                    apiAppIds = new String[]{appIds};
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public WeatherManager() {
    }

    public WeatherRequests getWeatherService() {
        return weatherService;
    }

    public AddressRepository getLocalStore() {
        return localStore;
    }

    public void init(Context context) {
        // Called first so that a repeated init closes the session and database it opened before.
        releaseResources();
        this.context = context;
        Logger.enabled = false;
        initServices();
        loadAppIds(context);

        try {
            // If opening the database or building the repository throws, localStore is left null,
            // which makes the next ensureInit call retry the whole init.
            database = new WeatherDbHelper(this.context, "weather-db").getWritableDb();
            daoSession = (new DaoMaster(database)).newSession();
            localStore = new AddressRepository(this.context, daoSession);
        } catch (Exception e) {
            e.printStackTrace();
            localStore = null;
        }
    }

    public void releaseFor(Context context) {
        // Contexts are matched by hash code, so a call with any other context keeps the resources
        // open.
        if (context != null && this.context != null && context.hashCode() == this.context.hashCode()) {
            releaseResources();
        }
    }

    public void ensureInit(Context context) {
        if (this.context == null || localStore == null) {
            init(context);
        }
    }

    public static void setAppIds(Context context, String appIds) {
        Prefs.putString(context, "api_app_ids", appIds);
        apiAppIds = null;
        loadAppIds(context);
    }

    private void releaseResources() {
        try {
            if (context != null) {
                // The session is cleared before its database is closed, and nothing is released
                // while no context is held.
                if (daoSession != null) {
                    daoSession.clear();
                    daoSession = null;
                }
                if (database != null) {
                    database.close();
                    database = null;
                }
                this.context = null;
                this.localStore = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initServices() {
        // Each factory builds a client for its interface, and the three clients are bundled into
        // the single WeatherRequests returned by getWeatherService, which exists even when the
        // database part of init fails.
        WeatherService weatherClient = WeatherService.ServiceFactory.create().create(WeatherService.class);
        IpLookupService ipLookupClient = IpLookupService.ServiceFactory.create().create(IpLookupService.class);
        GeocodeSearchService geocodeSearch = GeocodeSearchService.ServiceFactory.create().create(GeocodeSearchService.class);

        weatherService = new WeatherRequests(weatherClient, ipLookupClient, geocodeSearch);
    }
}
