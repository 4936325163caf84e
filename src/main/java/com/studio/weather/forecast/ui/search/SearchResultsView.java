/*
 * View contract for search: progress display, row taps, and a results list that comes with the
 * query to highlight.
 */
package com.studio.weather.forecast.ui.search;

import com.studio.weather.forecast.ui.base.ProgressView;
import com.studio.weathersdk.models.search.AddressComponent;

import java.util.List;

public interface SearchResultsView extends ProgressView, ItemSearchAdapter.AddressClickListener {
  void showResults(String query, List<AddressComponent> addresses);
}
