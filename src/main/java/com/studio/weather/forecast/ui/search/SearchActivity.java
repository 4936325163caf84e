/*
 * Screen for searching places by name. Each keystroke and each submit in the search field goes to
 * the presenter, which holds this activity as its view; showResults and the progress methods are
 * the view side of that exchange. showResults clears and refills the one list the adapter also
 * holds, shows the empty-state text when nothing is left, updates the highlight query, and
 * refreshes the rows. A tapped row goes back to the presenter through onAddressClick.
 */
package com.studio.weather.forecast.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weathersdk.models.search.AddressComponent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchResultsView {

  @BindView(R.id.iv_dark_background) ImageView ivDarkBackground;
  @BindView(R.id.search_view) SearchView searchView;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.rv_address_search) RecyclerView rvAddressSearch;
  @BindView(R.id.tv_no_address_found) TextView tvNoAddressFound;
  @BindView(R.id.rl_banner_bottom) FrameLayout rlBannerBottom;
  @BindView(R.id.progress_bar) ProgressBar progressBar;

  private ItemSearchAdapter adapter;
  /**
   * This list is owned here but shared with the adapter, so it must be changed in place and never
   * reassigned.
   */
  private List<AddressComponent> addresses = new ArrayList<>();
  private SearchPresenter presenter;
  private Context context;

  private void setupSearch() {
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    adapter = new ItemSearchAdapter(context, this, addresses);
    rvAddressSearch.setLayoutManager(new LinearLayoutManager(context));
    rvAddressSearch.setAdapter(adapter);

    // Opens the search field already expanded when the screen starts.
    searchView.onActionViewExpanded();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextChange(String newText) {
        presenter.submitQuery(newText);
        // Returning false lets SearchView also carry out its default handling.
        return false;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        presenter.submitQuery(query);
        return false;
      }


    });
  }

  @Override
  public void dismissProgress() {
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void showProgress() {
    if (progressBar != null) {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected ViewGroup getBannerContainer() {
    return rlBannerBottom;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getHostContext();
    context = this;

    setContentView(R.layout.activity_search_location);
    ButterKnife.bind(this);

    // The presenter is created before setupSearch, whose listeners call it. Attaching the view
    // here pairs with detachView in onDestroy.
    presenter = new SearchPresenter(context);
    presenter.attachView(this);
    setupSearch();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (presenter != null) {
      presenter.detachView();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  @Override
  public void onAddressClick(AddressComponent address) {
    if (presenter != null) {
      presenter.selectAddress(address);
    }
  }

  @Override
  public void showResults(String query, List<AddressComponent> results) {
    addresses.clear();

    // A null result list is treated like an empty one, so the no-address text is shown.
    if (results != null) {
      addresses.addAll(results);
    }
    tvNoAddressFound.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);

    adapter.setQuery(query);
    adapter.notifyDataSetChanged();
  }
}
