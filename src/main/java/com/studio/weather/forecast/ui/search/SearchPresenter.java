/*
 * Turns typed search text into address results for a SearchResultsView. Queries enter through
 * submitQuery and pass a 600 ms debounce. Each settled query becomes lastQuery before
 * performSearch runs. performSearch first asks AddressSearchHelper for suggestions and, if none
 * come back, falls through to searchRemote. There a SearchLoader tries its main search and then
 * OpenStreetMap; processResults hands the response to AddressSearchHelper.searchAddresses, and
 * loadSuggestions reads the suggestions again to show them. Each async step compares its query
 * with lastQuery, so a response for an older query is not shown, and selectAddress stores the
 * chosen place and closes the screen.
 */
package com.studio.weather.forecast.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.AddressComponent;
import com.studio.weathersdk.models.search.ResultSearch;

import com.studio.weather.forecast.util.WeatherUtils;

import app.utils.DateTimeUtils;
import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.listeners.SearchListener;
import app.presenters.SearchLoader;
import app.weather.location.AddressSearchHelper;
import app.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

class SearchPresenter extends BasePresenter<SearchResultsView> {

    /**
     * Receives every raw query from submitQuery; only its debounced output reaches performSearch.
     */
    private PublishProcessor<String> queryRelay;
    /**
     * Newest query to pass the debounce; result callbacks for any other query do not show their
     * results.
     */
    private String lastQuery;

    /**
     * Subscription to the debounced query stream, disposed in detachView.
     */
    private io.reactivex.disposables.Disposable searchDisposable;
    /**
     * Loader created by the latest searchRemote call; its listener reads this field to start the
     * OpenStreetMap search.
     */
    private SearchLoader geocodeTask;

    SearchPresenter(Context context) {
        super(context);
        // Subscribing in the constructor means submitQuery always finds a subscriber, since a
        // PublishProcessor drops items sent while it has none.
        observeQuery();
    }

    @SuppressLint("CheckResult")
    private void observeQuery() {
        queryRelay = PublishProcessor.create();
        // debounce emits a query only after 600 ms pass with no newer one: typing "Par" then
        // "Paris" 300 ms apart emits just "Paris".
        searchDisposable = queryRelay.debounce(600, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    Logger.log("Search: " + query);
                    // Set before any lookup starts, so each later callback can compare its own
                    // query against it.
                    lastQuery = query;

                    performSearch(query);
                });
    }

    @SuppressLint("CheckResult")
    private void loadSuggestions(final String query) {
        AddressSearchHelper.getAddressSuggestions(query)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addressComponents -> {
                    // Results for a query that is no longer the newest are skipped, but progress
                    // is still dismissed below.
                    if (query.equals(lastQuery)) {
                        if (getView() != null)
                            getView().showResults(query, addressComponents);

                        // The no-result message comes only from this remote path, not from the
                        // first local lookup in performSearch.
                        if (WeatherUtils.isListEmpty(addressComponents) && context != null) {
                            DateTimeUtils.showToast(context, R.string.msg_no_result_found);
                        }
                    }

                    // Runs whether or not the query is still current.
                    if (getView() != null) getView().dismissProgress();
                });

    }

    @SuppressLint("CheckResult")
    private void performSearch(String query) {
        // A blank or whitespace-only query clears the list instead of searching; lastQuery holds
        // that blank text, so showResults pairs the empty list with it.
        if (query.trim().isEmpty()) {
            showResults(new ArrayList<>());
            return;
        }
        getView().showProgress();

        AddressSearchHelper.getAddressSuggestions(query)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addressComponents -> {
                    // A response for a query the user has moved past does nothing.
                    if (query.equals(lastQuery)) {
                        // An empty local answer sends the query to the server with showMessage
                        // false; a missing view also takes this branch.
                        if (WeatherUtils.isListEmpty(addressComponents) || getView() == null) {
                            searchRemote(query, false);
                        } else {
                            getView().showResults(query, addressComponents);
                            getView().dismissProgress();
                        }
                    }
                });
    }

    /**
     * Can be called on every text change, because the debounce collapses bursts into one search.
     */
    void submitQuery(String query) {
        queryRelay.onNext(query);
    }

    @Override
    public void detachView() {
        super.detachView();

        // Disposing ends the debounced stream, so queries submitted after detach are no longer
        // searched.
        if (searchDisposable != null && !searchDisposable.isDisposed())
            searchDisposable.dispose();
    }

    private void showResults(ArrayList<AddressComponent> results) {
        if (getView() != null) {
            // Shows the list under lastQuery, not under a query passed in.
            getView().showResults(lastQuery, results);
        }
    }

    /**
     * Asks server for results for a query
     */
    private void searchRemote(final String query, boolean showMessage) {
        // With showMessage false, as performSearch passes it, the network check is skipped and the
        // request goes ahead even when offline.
        if (!NetworkUtils.isNetworkAvailable(context) && showMessage) {
            DateTimeUtils.showToast(context, R.string.msg_alert_network_not_found);
            return;
        }

        if (getView() != null)
            getView().showProgress();

        geocodeTask = new SearchLoader(context, new SearchListener() {
            @Override
            public void onSearchResult(final String query, final ResultSearch resultSearch) {
                Logger.log("\nonSearchAddressSuccess - resultSearch - emptyAddress: " + AddressSearchHelper.isEmptyResult(resultSearch));

                // An empty primary result starts a second, OpenStreetMap search for the same
                // query, whose answer arrives in onOsmResult.
                if (AddressSearchHelper.isEmptyResult(resultSearch)) {
                    /* Search over OpenStreetMap */
                    geocodeTask.searchPlacesOsm(query);
                } else {
                    // In the shown calls only one of the two result arguments is non-null, which
                    // tells processResults which source answered.
                    processResults(query, resultSearch, null);
                }

            }

            @Override
            public void onOsmResult(final String query, ResultOpenStreetMap osmResult) {
                Logger.log("onSearchAddressSuccess - resultOpenStreetMap: ");
                processResults(query, null, osmResult);
            }

            @Override
            public void onSearchFailed(final String query, String errorMessage) {
                Logger.log(errorMessage);

                // On failure the list is cleared only while the query is still the newest one, as
                // on the success path.
                if (getView() != null) {
                    getView().dismissProgress();
                    if (query.equals(lastQuery)) getView().showResults(query, new ArrayList<>());
                }
            }
        });
        // Starts the primary search; its outcome comes back through the listener above.
        geocodeTask.searchPlaces(query);
    }

    @SuppressLint("CheckResult")
    private void processResults(String query, ResultSearch resultSearch, ResultOpenStreetMap osmResult) {
        // A null or empty query only clears the progress indicator.
        if (query == null || query.isEmpty()) {
            if (getView() != null) getView().dismissProgress();
            return;
        }

        // The emitted Boolean is ignored; completion of searchAddresses is the cue to reload the
        // suggestions for this query and show them.
        AddressSearchHelper.searchAddresses(query, resultSearch, osmResult)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> loadSuggestions(query));
    }

    void selectAddress(AddressComponent addressComponent) {
        if (addressComponent == null) return;

        Address address = new Address();
        // Copies longitude, latitude and formatted name from the suggestion's geometry into a new
        // Address before it is stored.
        address.setLongitude(addressComponent.geometry.location.lng);
        address.setLatitude(addressComponent.geometry.location.lat);
        address.setAddressName(addressComponent.formatted_address);
        address.setIsCurrentAddress(false);
        WeatherManager.getInstance().getLocalStore().addAddress(address);

        if (getView() != null) {
            try {
                // The id is read after addAddress and kept in a local, so the delayed post does
                // not touch address; if context is not an Activity the cast throws, and the catch
                // prints the trace, so neither the finish nor the post happens.
                long addressId = address.getId();
                ((Activity) context).finish();

                // The post runs 250 ms after finish is requested, on the looper of the thread that
                // created the Handler.
                new Handler().postDelayed(() -> WeatherUtils.postAddressSelected(addressId), 250);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
