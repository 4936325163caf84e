/*
 * Shows a two-column grid of sixteen widget previews and can open an add-widget guide fragment
 * over it. onCreate binds the views, fills the widget list, then builds the adapter with this
 * activity as the click listener. Tapping any preview, or the guide menu item, opens the guide;
 * opening it hides that menu item and changes the toolbar title. onBackPressed puts both back
 * while a back stack entry exists, and the toolbar's navigation arrow goes through the same
 * method. The settings menu item starts WidgetSettingsActivity.
 */
package com.studio.weather.forecast.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weather.forecast.util.WeatherIconHelper;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetsActivity extends BaseActivity implements AppWidgetPreviewAdapter.OnPreviewClickListener {
    /**
     * Set to this activity in onCreate; used for the adapter, the layout manager and the settings
     * intent.
     */
    private Context context;
    private AppWidgetPreviewAdapter adapter;
    /**
     * Given to the adapter without copying, so clearing and refilling it in loadWidgetItems
     * changes what the grid shows.
     */
    private List<WidgetOption> widgets = new ArrayList<>();
    /**
     * Null until onCreateOptionsMenu runs, which may be after onCreate; showWidgetGuide and
     * onBackPressed both check for null before using it.
     */
    private Menu menu;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_app_widgets)
    RecyclerView rvAppWidgets;
    @BindView(R.id.fr_ads_container)
    FrameLayout frAdsContainer;
    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widgets);
        this.context = this;
        // Binding must run before setSupportActionBar and setupWidgetList, which read the bound
        // toolbar and recycler view.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        loadWidgetItems();
        setupWidgetList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.widget_guide_menu, menu);
        // Kept so the guide item can be hidden and shown again outside this callback.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_widget_guide) {
            showWidgetGuide();
            return true;
        } else if (id == R.id.action_widget_settings) {
            Intent intent = new Intent(context, WidgetSettingsActivity.class);
            startActivity(intent);
            return true;
        }
        // Any other id, such as the home button, falls through to default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // Gives BaseActivity the bound ad frame as the banner container.
        return frAdsContainer;
    }

    private void loadWidgetItems() {
        // Cleared first so calling this again does not double the sixteen entries.
        widgets.clear();
        String basicWidget = getString(R.string.lbl_widget);
        String translucentWidget = getString(R.string.lbl_transparent_widget);
        // Eight plain sizes follow, then eight translucent ones. Each title is the label plus a
        // size tag, so a label "X" gives "X [4x1]". Every entry takes its background from a fresh
        // getPreviewBackground() call.
        widgets.add(new WidgetOption(R.drawable.widget_preview_4x1, basicWidget + " [4x1]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.widget_preview_4x2, basicWidget + " [4x2]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.widget_preview_4x3, basicWidget + " [4x3]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.widget_preview_4x4, basicWidget + " [4x4]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.widget_preview_5x1, basicWidget + " [5x1]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.widget_preview_5x2, basicWidget + " [5x2]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.widget_preview_5x3, basicWidget + " [5x3]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.widget_preview_5x4, basicWidget + " [5x4]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.preview_transparent_widget_4x1, translucentWidget + " [4x1]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.preview_transparent_widget_4x2, translucentWidget + " [4x2]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.preview_transparent_widget_4x3, translucentWidget + " [4x3]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.preview_transparent_widget_4x4, translucentWidget + " [4x4]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.preview_transparent_widget_5x1, translucentWidget + " [5x1]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.preview_transparent_widget_5x2, translucentWidget + " [5x2]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.preview_transparent_widget_5x3, translucentWidget + " [5x3]", WeatherIconHelper.getPreviewBackground()));
        widgets.add(new WidgetOption(R.drawable.preview_transparent_widget_5x4, translucentWidget + " [5x4]", WeatherIconHelper.getPreviewBackground()));
    }

    /**
     * Needs the bound views and a filled widget list, so it must run after ButterKnife.bind and
     * loadWidgetItems.
     */
    public void setupWidgetList() {
        adapter = new AppWidgetPreviewAdapter(context, widgets, this);
        // Span count 2 lays the sixteen cards out as eight rows of two.
        rvAppWidgets.setLayoutManager(new GridLayoutManager(context, 2));
        rvAppWidgets.setAdapter(adapter);
        // Routing the arrow through onBackPressed keeps the title and menu restore in one place.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onPreviewClick() {
        // No position is passed in, so every preview opens the same guide.
        showWidgetGuide();
    }

    // Shows the guide fragment and hides the guide menu entry while it is open
    public synchronized void showWidgetGuide() {
        // Places the guide in fragment_container with fade animations. The restore branch in
        // onBackPressed runs only if this call left a back stack entry.
        FragmentUtils.add(getSupportFragmentManager(),
                AppWidgetsGuideFragment.newInstance(),
                R.id.fragment_container,
                true,
                R.anim.fade_in, R.anim.fade_out);

        // Set on the toolbar directly; onBackPressed resets it through getSupportActionBar(),
        // which wraps the same toolbar after setSupportActionBar.
        toolbar.setTitle(R.string.lbl_how_to_add_widget);
        if (menu != null) {
            menu.findItem(R.id.action_widget_guide).setVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the guide: restore the menu entry and the title
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (menu != null) {
                menu.findItem(R.id.action_widget_guide).setVisible(true);
            }
            getSupportActionBar().setTitle(R.string.lbl_app_widgets);
        }
        // The super call pops the guide's back stack entry if there is one, or otherwise closes
        // the activity.
        super.onBackPressed();
    }
}
