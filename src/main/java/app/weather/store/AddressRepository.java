/*
 * Stores and queries the weather app's saved addresses, the built-in famous and local city lists,
 * cached search results, geocoded places and forecast data, all through one greenDAO DaoSession.
 * Changes are announced by posting TimedEvents on the default EventBus: address changes post
 * ADDRESS_LIST_CHANGED or CURRENT_LOCATION_DATA_CHANGED, and weather saves post
 * WEATHER_DATA_CHANGED or WEATHER_HOURLY_BY_TIME_DATA_CHANGED with the address id. A forecast is a
 * WeatherEntity row linked to a Currently row, an Hourly row with DataHour rows, a Daily row with
 * DataDay rows, and Alert rows. saveWeatherData writes each child before the rows that point to
 * it, and deleteWeatherEntity removes the same set of rows. One address row is flagged as the
 * current location; it is created, renamed, deactivated and reactivated in place rather than
 * deleted.
 */
package app.weather.store;

import android.content.Context;

import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.AddressDao;
import com.studio.weathersdk.models.DaoSession;
import com.studio.weathersdk.models.FamousCity;
import com.studio.weathersdk.models.FamousCityDao;
import com.studio.weathersdk.models.GeoPlace;
import com.studio.weathersdk.models.GeoPlaceDao;
import com.studio.weathersdk.models.LocalCity;
import com.studio.weathersdk.models.LocalCityDao;
import com.studio.weathersdk.models.location.SearchAddress;
import com.studio.weathersdk.models.location.SearchAddressDao;
import com.studio.weathersdk.models.location.SearchAddressEntity;
import com.studio.weathersdk.models.weather.Alert;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.Daily;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.Hourly;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.studio.weathersdk.models.weather.WeatherEntityDao;

import app.utils.Logger;

import app.weather.event.EventType;
import app.weather.event.TimedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;
import com.studio.weather.forecast.util.WeatherUtils;

/**
 * Keeps no state besides the session, so callers share data only through the stored rows and the
 * posted events.
 */
public class AddressRepository {

    /**
     * Set once in the constructor. Some methods check it for null and then return null, a default
     * or nothing; the others use it directly.
     */
    private DaoSession daoSession;

    public AddressRepository(Context context, DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Deletes only the address row; its weather rows are left as they are. It then clears the
     * selected flag of the famous city at the same coordinates, so the city list stops showing it
     * as added, and finally tells listeners to reload the address list.
     */
    public void removeAddress(Address address) {
        AddressDao addressDao = daoSession.getAddressDao();
        addressDao.delete(address);

        // The coordinates are compared with exact double equality, so only an address created from
        // that city's own coordinates finds it.
        deselectFamousCity(address.getLatitude(), address.getLongitude());

        TimedEvent addressListEvent = new TimedEvent(EventType.ADDRESS_LIST_CHANGED);
        EventBus.getDefault().post(addressListEvent);
    }

    /**
     * A new address is stamped, inserted, and matched to a famous city, which is marked selected.
     * Listeners then get ADDRESS_LIST_CHANGED.
     */
    public void addAddress(Address address) {
        AddressDao addressDao = daoSession.getAddressDao();
        // Names are unique in practice: if an address with the same name exists, nothing is
        // inserted, no city is selected and no event is posted; the address takes the stored id.
        Address saved = getAddressByName(address.getAddressName());
        if (saved == null) {
            //save time created
            address.setCreated(System.currentTimeMillis());
            // greenDAO's insert writes the generated key back into the address, so the caller can
            // use its id right after this call.
            addressDao.insert(address);

            // Marks the famous city at exactly these coordinates as selected; removeAddress undoes
            // this for the same coordinates.
            selectFamousCity(address.getLatitude(), address.getLongitude());

            TimedEvent addressListEvent = new TimedEvent(EventType.ADDRESS_LIST_CHANGED);
            EventBus.getDefault().post(addressListEvent);
        } else {
            address.setId(saved.getId());
        }
    }

    /**
     * Returns the first row that is both the current location and active. It returns null when
     * there is none, when that row is deactivated, or when the query throws; in that last case the
     * stack trace is printed.
     */
    public Address getCurrentAddress() {
        List<Address> addresses;
        Address address = null;
        try {
            QueryBuilder<Address> addressQueryBuilder = daoSession.getAddressDao().queryBuilder();
            addressQueryBuilder.where(AddressDao.Properties.IsCurrentAddress.eq(true), AddressDao.Properties.IsActive.eq(true));
            addresses = addressQueryBuilder.build().list();
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    public List<FamousCity> getFamousCities() {
        QueryBuilder<FamousCity> cityQueryBuilder = daoSession.getFamousCityDao().queryBuilder();
        // Sorted by name so the list can be shown as is; getLocalCities below returns rows in
        // storage order.
        cityQueryBuilder.orderAsc(FamousCityDao.Properties.Address_name);
        return cityQueryBuilder.list();
    }


    public List<LocalCity> getLocalCities() {
        QueryBuilder<LocalCity> localCityQueryBuilder = daoSession.getLocalCityDao().queryBuilder();
        return localCityQueryBuilder.list();
    }

    /**
     * Hides the current-location row by clearing IsActive instead of deleting it. This lets
     * activateCurrentAddress restore it and hasInactiveCurrentAddress detect it. Any exception is
     * logged and swallowed, so a failed update posts no event.
     */
    public void deactivateCurrentAddress() {
        try {
            Address address = getCurrentAddress();
            if (address != null) {
                Logger.log("");
                address.setIsActive(false);
                org.greenrobot.greendao.AbstractDao addressDao = daoSession.getAddressDao();
                addressDao.detachAll();
                addressDao.update(address);

                TimedEvent addressListEvent = new TimedEvent(EventType.ADDRESS_LIST_CHANGED);
                EventBus.getDefault().post(addressListEvent);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Inserts a placeholder current location with priority 1 and coordinates 0,0.
     * updateCurrentLocation treats 0,0 as "not yet located" and lets a fix that did not come from
     * the location service overwrite it.
     */
    public void createCurrentLocation() {
        Address address = new Address();
        address.setPriority(1);
        address.setIsCurrentAddress(true);
        address.setUpdated(System.currentTimeMillis());
        address.setCreated(System.currentTimeMillis());
        address.setAddressName("Current Location");

        address.setLatitude(0.0);
        address.setLongitude(0.0);

        daoSession.getAddressDao().insert(address);

        // Posts CURRENT_LOCATION_DATA_CHANGED only; when activateCurrentAddress calls this method,
        // it posts ADDRESS_LIST_CHANGED afterwards.
        TimedEvent currentLocationEvent = new TimedEvent(EventType.CURRENT_LOCATION_DATA_CHANGED);
        EventBus.getDefault().post(currentLocationEvent);
    }

    /**
     * True when a current-location row exists but is deactivated. When the query throws, the
     * method also answers true.
     */
    public boolean hasInactiveCurrentAddress() {
        List<Address> addresses;
        try {
            QueryBuilder<Address> addressQueryBuilder = daoSession.getAddressDao().queryBuilder();
            addressQueryBuilder.where(AddressDao.Properties.IsCurrentAddress.eq(true), AddressDao.Properties.IsActive.eq(false));
            addresses = addressQueryBuilder.build().list();
            return addresses != null && !addresses.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Sets the updated timestamp of every stored forecast to 0 and removes the hourly-by-time
     * entries. Errors are logged, and a failure stops the remaining steps.
     */
    public void resetWeatherEntities() {
        if (daoSession != null) {
            try {
                List<WeatherEntity> weatherEntities = daoSession.getWeatherEntityDao().loadAll();
                List<WeatherEntity> hourlyByTimes = new ArrayList<>();

                for (WeatherEntity entity : weatherEntities) {
                    entity.setUpdated(0);

                    if (entity.getIsHourlyByTime()) {
                        hourlyByTimes.add(entity);
                    }
                }

                // All entities are updated first, including those about to be deleted; the
                // deletion then removes just the hourly-by-time WeatherEntity rows.
                daoSession.getWeatherEntityDao().updateInTx(weatherEntities);
                daoSession.getWeatherEntityDao().deleteInTx(hourlyByTimes);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Lower-cases the input and wraps it in % wildcards for a substring match, so "Par" becomes
     * "%par%" and matches a Search_name such as "paris". Any % or _ typed by the user also acts as
     * a wildcard.
     */
    public List<LocalCity> searchLocalCities(String cityName) {
        QueryBuilder<LocalCity> cityQueryBuilder = daoSession.getLocalCityDao().queryBuilder();
        cityQueryBuilder.where(LocalCityDao.Properties.Search_name.like("%" + cityName.toLowerCase() + "%"));
        return cityQueryBuilder.list();
    }

    /**
     * Updates the current-location row whether it is active or not, or creates that row when none
     * exists yet.
     */
    public void updateCurrentLocation(String addressName, String country, double latitude,
                                      double longitude, boolean isLocationService) {
        AddressDao addressDao = daoSession.getAddressDao();
        QueryBuilder<Address> addressQueryBuilder = addressDao.queryBuilder();
        // Only the IsCurrentAddress flag is checked here, unlike getCurrentAddress, which also
        // requires IsActive.
        addressQueryBuilder.where(AddressDao.Properties.IsCurrentAddress.eq(true));
        List<Address> addresses = addressQueryBuilder.build().list();
        Address address = null;
        if (addresses != null && !addresses.isEmpty()) {
            address = addresses.get(0);
        }

        Logger.log("Update: " + addressName);
        if (address != null) {
            // The stored row changes only when the new name is non-empty and different, and either
            // came from the location service or the stored row still has placeholder coordinates
            // 0,0. Example: a placeholder at 0,0 renamed with isLocationService false is accepted.
            // After a location-service fix has stored real coordinates, later updates with
            // isLocationService false are ignored.
            if (!addressName.isEmpty() && !address.getAddressName().equals(addressName) &&
                    (isLocationService || (
                            address.getLatitude() == 0.0 &&
                                    address.getLongitude() == 0.0))) {
                address.setAddressName(addressName);
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                address.setFromLocationService(isLocationService);
                address.setUpdated(System.currentTimeMillis());

                // An empty country keeps the previously stored one.
                if (!country.isEmpty()) {
                    address.setCountry(country);
                }
                addressDao.update(address);

                TimedEvent currentLocationEvent = new TimedEvent(EventType.CURRENT_LOCATION_DATA_CHANGED);
                EventBus.getDefault().post(currentLocationEvent);
            }
        } else {
            // No current-location row exists, so one is built from the arguments with the same
            // priority 1 as createCurrentLocation, and no name check is applied.
            Address currentAddress = new Address();
            currentAddress.setPriority(1);
            currentAddress.setIsCurrentAddress(true);
            currentAddress.setUpdated(System.currentTimeMillis());
            currentAddress.setCreated(System.currentTimeMillis());
            currentAddress.setAddressName(addressName);

            currentAddress.setLatitude(latitude);
            currentAddress.setLongitude(longitude);
            currentAddress.setFromLocationService(isLocationService);

            if (!country.isEmpty()) {
                currentAddress.setCountry(country);
            }
            // The id is unset, so save inserts the row.
            addressDao.save(currentAddress);

            // A new row was added to the list, so ADDRESS_LIST_CHANGED is posted here rather than
            // CURRENT_LOCATION_DATA_CHANGED.
            TimedEvent currentLocationEvent = new TimedEvent(EventType.ADDRESS_LIST_CHANGED);
            EventBus.getDefault().post(currentLocationEvent);
        }
    }

    public List<FamousCity> searchFamousCities(String cityName) {
        QueryBuilder<FamousCity> cityQueryBuilder = daoSession.getFamousCityDao().queryBuilder();
        // Same lower-cased substring match as searchLocalCities, here over the famous-city table.
        cityQueryBuilder.where(FamousCityDao.Properties.Search_name.like("%" + cityName.toLowerCase() + "%"));
        return cityQueryBuilder.list();
    }

    /**
     * Finds the first address linked to the given forecast row. The result is null when none
     * matches or the query throws.
     */
    public Address getAddressByWeatherEntityId(long weatherEntityId) {
        List<Address> addresses;
        Address address = null;
        try {
            AddressDao addressDao = daoSession.getAddressDao();
            // Clears greenDAO's identity scope so the query builds new Address objects from the
            // stored rows instead of returning cached instances.
            addressDao.detachAll();

            QueryBuilder<Address> addressQueryBuilder = addressDao.queryBuilder();
            addressQueryBuilder.where(AddressDao.Properties.WeatherEntityId.eq(weatherEntityId));
            addresses = addressQueryBuilder.build().list();
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * Resolves the forecast through the Address entity's relation to its linked WeatherEntity. The
     * result is null when the address id is unknown or no forecast is linked.
     */
    public WeatherEntity getWeatherEntityByAddressId(long addressId) {
        WeatherEntity weatherEntity = null;

        Address address = getAddress(addressId);
        if (address != null) {
            weatherEntity = address.getWeatherEntity();
        }

        return weatherEntity;
    }

    /**
     * Replaces an address's regular forecast with the given one and stores every part of it.
     * Children are saved before their parents' keys are filled in.
     */
    private void saveWeatherData(long addressId, WeatherEntity weatherEntity) {
        WeatherEntityDao weatherEntityDao = daoSession.getWeatherEntityDao();
        org.greenrobot.greendao.AbstractDao currentlyDao = daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.currently;
        // Checked before the old data is deleted, so an incomplete reply keeps the stored weather
        // and the caller reports the failure.
        if (currently == null || weatherEntity.hourly == null || weatherEntity.hourly.data == null
                || weatherEntity.daily == null || weatherEntity.daily.data == null) {
            throw new IllegalStateException("Incomplete forecast");
        }
        // Deletes the address's previous regular forecasts with all their child rows;
        // hourly-by-time entries are kept. A failure here is printed and the new data is still
        // saved.
        try {
            QueryBuilder<WeatherEntity> weatherQueryBuilder = weatherEntityDao.queryBuilder();
            weatherQueryBuilder.where(
                    WeatherEntityDao.Properties.AddressId.eq(addressId),
                    WeatherEntityDao.Properties.IsHourlyByTime.eq(false)
            );

            List<WeatherEntity> weatherEntities = weatherQueryBuilder.build().list();
            if (weatherEntities != null && !weatherEntities.isEmpty()) {
                for (WeatherEntity entity : weatherEntities) {
                    deleteWeatherEntity(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each child is saved first so greenDAO assigns its id, and the setter then copies that id
        // into the WeatherEntity's foreign key.
        currentlyDao.save(currently);
        weatherEntity.setCurrently(currently);

        org.greenrobot.greendao.AbstractDao hourlyDao = daoSession.getHourlyDao();
        Hourly hourly = weatherEntity.hourly;

        hourlyDao.save(hourly);
        weatherEntity.setHourly(hourly);

        org.greenrobot.greendao.AbstractDao dataHourDao = daoSession.getDataHourDao();
        List<DataHour> dataHours = hourly.data;

        // DataHour rows point back to their Hourly row, whose id exists only after the save above.
        for (DataHour dataHour : dataHours) {
            dataHour.setHourlyId(hourly.getId());
        }
        dataHourDao.saveInTx(dataHours);

        org.greenrobot.greendao.AbstractDao dailyDao = daoSession.getDailyDao();
        Daily daily = weatherEntity.daily;

        dailyDao.save(daily);
        weatherEntity.setDaily(daily);

        org.greenrobot.greendao.AbstractDao dataDayDao = daoSession.getDataDayDao();
        List<DataDay> dataDays = daily.data;
        // Same step for DataDay rows and the Daily row saved just above.
        for (DataDay dataDay : dataDays) {
            dataDay.setDailyId(daily.getId());
        }
        dataDayDao.saveInTx(dataDays);

        // The fresh timestamp and address id go in before the entity is saved. save inserts when
        // the entity has no id and updates otherwise.
        weatherEntity.setUpdated(System.currentTimeMillis());
        weatherEntity.setAddressId(addressId);

        weatherEntityDao.save(weatherEntity);

        int i;
        List<Alert> alerts = weatherEntity.alerts;

        // Alerts need the entity's id, so they are linked only after the entity save. A null alert
        // list is skipped, and an empty one saves nothing.
        if (alerts != null) {
            for (i = 0; i < alerts.size(); i++) {
                alerts.get(i).setWeatherEntityId(weatherEntity.getId());
            }
            daoSession.getAlertDao().saveInTx(alerts);
        }
    }

    /**
     * Exact name match returning the first row, or null. There is no try/catch, so database errors
     * reach the caller, such as addAddress.
     */
    public Address getAddressByName(String addressName) {
        Address address = null;

        AddressDao addressDao = daoSession.getAddressDao();
        addressDao.detachAll();

        QueryBuilder<Address> addressQuery = addressDao.queryBuilder();
        addressQuery.where(AddressDao.Properties.AddressName.eq(addressName));
        List<Address> addresses = addressQuery.build().list();
        if (!WeatherUtils.isListEmpty(addresses)) {
            address = addresses.get(0);
        }

        return address;
    }

    /**
     * Lists active, non-ad addresses by ascending priority, so the current location with priority
     * 1 sorts ahead of rows with larger priorities. Never returns null; an empty list is returned
     * instead.
     */
    public List<Address> getVisibleAddresses() {
        AddressDao addressDao = daoSession.getAddressDao();
        addressDao.detachAll();

        QueryBuilder<Address> addressQueryBuilder = addressDao.queryBuilder();
        addressQueryBuilder.where(
                AddressDao.Properties.IsAds.eq(false),
                AddressDao.Properties.IsActive.eq(true)
        );
        addressQueryBuilder.orderAsc(AddressDao.Properties.Priority);
        List<Address> addresses = addressQueryBuilder.build().list();

        if (addresses == null) {
            addresses = new ArrayList<>();
        }

        return addresses;
    }

    /**
     * Does nothing for an unknown address id. When the forecast is incomplete, saveWeatherData
     * throws before the address is touched, so no event is posted.
     */
    public void saveWeatherForAddress(long addressId, WeatherEntity weatherEntity) {
        Address address = getAddress(addressId);
        if (address != null) {
            Logger.log("address: " + address.getAddressName());

            saveWeatherData(addressId, weatherEntity);
            // The entity now has its generated id, which this setter stores on the address.
            // getAddressByWeatherEntityId relies on this link.
            address.setWeatherEntity(weatherEntity);
            daoSession.getAddressDao().update(address);

            TimedEvent weatherEvent = new TimedEvent(EventType.WEATHER_DATA_CHANGED);
            // The event carries the address id so listeners can refresh only that address.
            weatherEvent.setAddressId(address.getId());
            EventBus.getDefault().post(weatherEvent);
        }
    }

    /**
     * Reactivates the current-location row, or creates a placeholder when there is none.
     * ADDRESS_LIST_CHANGED is posted on success, so creating a row posts two events in total.
     */
    public void activateCurrentAddress() {
        try {
            Logger.log("");

            AddressDao addressDao = daoSession.getAddressDao();
            addressDao.detachAll();

            Address address = null;
            QueryBuilder<Address> addressQueryBuilder = addressDao.queryBuilder();
            addressQueryBuilder.where(AddressDao.Properties.IsCurrentAddress.eq(true));
            List<Address> addresses = addressQueryBuilder.build().list();
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }

            if (address != null) {
                address.setIsActive(true);
                addressDao.update(address);
            } else {
                createCurrentLocation();
            }

            TimedEvent addressListEvent = new TimedEvent(EventType.ADDRESS_LIST_CHANGED);
            EventBus.getDefault().post(addressListEvent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Returns the first hourly-by-time entry matching both the address and the exact
     * TimeHourlyByTime value, or null. saveHourlyWeatherByTime does not set that time itself, so
     * the entity passed to it must already carry the value.
     */
    public WeatherEntity getHourlyWeatherByTime(long addressId, long timeByHour) {
        WeatherEntity weatherEntity = null;
        if (daoSession != null) {
            QueryBuilder<WeatherEntity> entityqb;
            entityqb = daoSession.getWeatherEntityDao().queryBuilder();
            entityqb.where(
                    WeatherEntityDao.Properties.IsHourlyByTime.eq(true),
                    WeatherEntityDao.Properties.AddressId.eq(addressId),
                    WeatherEntityDao.Properties.TimeHourlyByTime.eq(timeByHour)
            );
            List<WeatherEntity> weatherEntities = entityqb.build().list();
            if (weatherEntities != null && !weatherEntities.isEmpty()) {
                weatherEntity = weatherEntities.get(0);
            }
        }

        return weatherEntity;
    }

    /**
     * Loads by primary key after clearing the identity scope. Returns null when the id is unknown
     * or loading throws.
     */
    public Address getAddress(long id) {
        Address address = null;

        try {
            AddressDao addressDao = daoSession.getAddressDao();
            addressDao.detachAll();
            address = addressDao.load(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * unique() expects at most one matching city; greenDAO throws when several rows match, and
     * returns null when none do.
     */
    public void selectFamousCity(double latitude, double longitude) {
        FamousCityDao famousCityDao = daoSession.getFamousCityDao();
        QueryBuilder<FamousCity> cityQueryBuilder = famousCityDao.queryBuilder();
        cityQueryBuilder.where(
                FamousCityDao.Properties.Latitude.eq(latitude),
                FamousCityDao.Properties.Longitude.eq(longitude)
        );
        FamousCity city = cityQueryBuilder.build().unique();
        if (city != null) {
            city.setSelected(true);
            famousCityDao.update(city);
        }
    }

    /**
     * Stores an extra forecast tagged IsHourlyByTime for the address. It neither replaces the
     * regular forecast nor links to the address row, and only Currently and Hourly data are
     * stored.
     */
    public void saveHourlyWeatherByTime(long addressId, WeatherEntity weatherEntity) {
        WeatherEntityDao weatherEntityDao = daoSession.getWeatherEntityDao();

        org.greenrobot.greendao.AbstractDao currentlyDao = daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.currently;
        // Currently is optional here, unlike in saveWeatherData.
        if (currently != null) {
            currentlyDao.save(currently);
            weatherEntity.setCurrently(currently);
        }

        org.greenrobot.greendao.AbstractDao hourlyDao = daoSession.getHourlyDao();
        Hourly hourly = weatherEntity.hourly;
        // Without hourly data, the method returns before saving the entity or posting an event; a
        // Currently row saved above stays stored.
        if (hourly == null) {
            Logger.log("\n*********\nHourly NULL\n*********");
            return;
        }

        hourlyDao.save(hourly);
        weatherEntity.setHourly(hourly);

        org.greenrobot.greendao.AbstractDao dataHourDao = daoSession.getDataHourDao();
        List<DataHour> dataHours = hourly.data;
        for (DataHour dataHour : dataHours) {
            dataHour.setHourlyId(hourly.getId());
        }
        dataHourDao.saveInTx(dataHours);

        // Earlier entries for the same hour are not removed here; deleteHourlyWeatherByTime does
        // that, and getHourlyWeatherByTime returns only the first match.
        weatherEntity.setIsHourlyByTime(true);
        weatherEntity.setAddressId(addressId);

        weatherEntityDao.save(weatherEntity);

        TimedEvent weatherEvent = new TimedEvent(EventType.WEATHER_HOURLY_BY_TIME_DATA_CHANGED);
        weatherEvent.setAddressId(addressId);
        EventBus.getDefault().post(weatherEvent);
    }

    /**
     * Uses a lower-cased substring match, so "Lon" matches a stored key "london"; only the first
     * match is returned. hasSearchAddress instead compares keys exactly.
     */
    public SearchAddress getSearchAddressByKey(String key) {
        List<SearchAddress> searchAddresses;
        SearchAddress searchAddress = null;

        SearchAddressDao searchAddressDao = daoSession.getSearchAddressDao();
        try {
            QueryBuilder<SearchAddress> searchAddressQueryBuilder = searchAddressDao.queryBuilder();
            searchAddressQueryBuilder.where(SearchAddressDao.Properties.Key.like("%" + key.toLowerCase() + "%"));
            searchAddresses = searchAddressQueryBuilder.build().list();
            if (searchAddresses != null && !searchAddresses.isEmpty()) {
                searchAddress = searchAddresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return searchAddress;
    }

    /**
     * Removes every hourly-by-time entry for this address and hour, together with its child rows.
     * Nothing happens when the session is null.
     */
    public void deleteHourlyWeatherByTime(long addressId, long timeByHour) {
        if (daoSession != null) {
            QueryBuilder<WeatherEntity> entityQueryBuilder;
            entityQueryBuilder = daoSession.getWeatherEntityDao().queryBuilder();
            entityQueryBuilder.where(
                    WeatherEntityDao.Properties.IsHourlyByTime.eq(true),
                    WeatherEntityDao.Properties.AddressId.eq(addressId),
                    WeatherEntityDao.Properties.TimeHourlyByTime.eq(timeByHour)
            );
            List<WeatherEntity> weatherEntities = entityQueryBuilder.build().list();
            if (weatherEntities != null) {
                for (WeatherEntity entity : weatherEntities) {
                    deleteWeatherEntity(entity);
                }
            }
        }
    }

    /**
     * Deletes the forecast's Currently, DataDay, Daily, DataHour, Hourly and Alert rows, then the
     * WeatherEntity itself. The parent row goes last, after its children.
     */
    private void deleteWeatherEntity(WeatherEntity weatherEntity) {
        if (daoSession != null && weatherEntity != null) {
            org.greenrobot.greendao.AbstractDao currentlyDao = daoSession.getCurrentlyDao();
            Currently currently = weatherEntity.getCurrently();

            if (currently != null) {
                currentlyDao.delete(currently);
            }

            org.greenrobot.greendao.AbstractDao dataDayDao = daoSession.getDataDayDao();
            Daily daily = weatherEntity.getDaily();
            if (daily != null) {
                // Day and hour rows are deleted in one transaction each, before the Daily or
                // Hourly row they point to.
                List<DataDay> dataDays = daily.getData();
                if (dataDays != null && !dataDays.isEmpty()) {
                    dataDayDao.deleteInTx(dataDays);
                }
                daoSession.getDailyDao().delete(daily);
            }

            org.greenrobot.greendao.AbstractDao dataHourDao = daoSession.getDataHourDao();
            Hourly hourly = weatherEntity.getHourly();

            if (hourly != null) {
                List<DataHour> dataHours = hourly.getData();
                if (dataHours != null && !dataHours.isEmpty()) {
                    dataHourDao.deleteInTx(dataHours);
                }
                daoSession.getHourlyDao().delete(hourly);
            }

            List<Alert> alerts = weatherEntity.getAlerts();
            if (alerts != null) {
                daoSession.getAlertDao().deleteInTx(alerts);
            }

            daoSession.getWeatherEntityDao().delete(weatherEntity);
        }
    }

    /**
     * Coordinates are stored and compared as text, so "51.5" does not match "51.50". The result is
     * null when nothing matches or the session is null.
     */
    public GeoPlace getGeoPlace(String lat, String lng) {
        List<GeoPlace> geoPlaces;
        GeoPlace geoPlace = null;
        if (daoSession != null) {
            QueryBuilder<GeoPlace> geoPlaceQueryBuilder;
            geoPlaceQueryBuilder = daoSession.getGeoPlaceDao().queryBuilder();
            geoPlaceQueryBuilder.where(
                    GeoPlaceDao.Properties.Latitude.eq(lat),
                    GeoPlaceDao.Properties.Longitude.eq(lng)
            );

            geoPlaces = geoPlaceQueryBuilder.build().list();

            if (geoPlaces != null && !geoPlaces.isEmpty()) {
                geoPlace = geoPlaces.get(0);
            }
        }
        return geoPlace;
    }

    public void saveGeoPlace(GeoPlace geoPlace) {
        if (daoSession != null) {
            // save inserts a place without an id and updates one that has an id.
            daoSession.getGeoPlaceDao().save(geoPlace);
        }
    }

    /**
     * Saves the search result header first so it gets an id, then links and saves each address
     * found under it. Any exception is logged, and rows saved before the failure stay stored.
     */
    public void saveSearchAddress(SearchAddress searchAddress, List<SearchAddressEntity> entityList) {
        if (daoSession != null) {
            try {
                //save search address
                daoSession.getSearchAddressDao().save(searchAddress);

                //save list of address
                if (entityList != null && !entityList.isEmpty()) {
                    org.greenrobot.greendao.AbstractDao dao = daoSession.getSearchAddressEntityDao();
                    for (SearchAddressEntity entity : entityList) {
                        entity.setSearchAddressId(searchAddress.getId());
                        dao.save(entity);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Exact key match. The method also answers true when the session is null or the query throws.
     */
    public boolean hasSearchAddress(String key) {
        boolean result = true;
        if (daoSession != null) {
            SearchAddressDao addressDao = daoSession.getSearchAddressDao();
            try {
                QueryBuilder<SearchAddress> addressQueryBuilder = addressDao.queryBuilder();
                addressQueryBuilder.where(SearchAddressDao.Properties.Key.eq(key));

                result = !WeatherUtils.isListEmpty(addressQueryBuilder.build().list());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        return result;
    }

    public void saveFamousCity(FamousCity famousCity) {
        if (daoSession != null) {
            try {
                daoSession.getFamousCityDao().save(famousCity);
            } catch (Exception e) {
                // The failure is swallowed and only the city's name is logged; saveLocalCity below
                // handles errors the same way.
                Logger.log("Exception: " + famousCity.getAddress_name());
            }
        }
    }

    public void saveLocalCity(LocalCity localCity) {
        if (daoSession != null) {
            try {
                daoSession.getLocalCityDao().save(localCity);
            } catch (Exception e) {
                Logger.log("Exception: " + localCity.getAddress_name());
            }
        }
    }

    /**
     * Reverse of selectFamousCity; the coordinates must match exactly, and several matching rows
     * make unique() throw.
     */
    public void deselectFamousCity(double latitude, double longitude) {
        FamousCityDao famousCityDao = daoSession.getFamousCityDao();
        QueryBuilder<FamousCity> cityQueryBuilder = famousCityDao.queryBuilder();
        cityQueryBuilder.where(
                FamousCityDao.Properties.Latitude.eq(latitude),
                FamousCityDao.Properties.Longitude.eq(longitude)
        );
        FamousCity city = cityQueryBuilder.build().unique();
        if (city != null) {
            city.setSelected(false);
            famousCityDao.update(city);
        }
    }
}
