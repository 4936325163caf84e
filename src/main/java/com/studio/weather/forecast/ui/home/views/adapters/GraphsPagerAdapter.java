/*
 * Supplies the home screen's six graph pages for one address. Page 0 is a temperature bar chart,
 * and pages 1 to 5 are line charts that receive their page index as the graph kind. Titles come
 * from a string-array resource. Because it is a FragmentStatePagerAdapter with resume-only-current
 * behaviour, only the visible page is resumed, and pages that already exist are handed the address
 * again whenever the pager rechecks item positions.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.home.views.graphs.BarChartTemperatureFragment;
import com.studio.weather.forecast.ui.home.views.graphs.WeatherLineChartFragment;

public class GraphsPagerAdapter extends FragmentStatePagerAdapter {
    private String[] graphNames;
    private long addressId;

    public GraphsPagerAdapter(FragmentManager fm, long addressId, Context context) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED, so only the
        // selected graph reaches onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.addressId = addressId;
        graphNames = context.getResources().getStringArray(R.array.graph_names);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pass the current address to pages that already exist
        if (object instanceof BarChartTemperatureFragment) {
            ((BarChartTemperatureFragment) object).setAddressId(addressId);
        } else if (object instanceof WeatherLineChartFragment) {
            ((WeatherLineChartFragment) object).loadAddress(this.addressId);
        }
        // The default result keeps each page where it is, so a data-set change updates the
        // existing fragments instead of recreating them.
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return BarChartTemperatureFragment.newInstance(addressId, false);
        } else {
            return WeatherLineChartFragment.newInstance(addressId, position, false);
        }
    }

    @Override
    public int getCount() {
        // Always 6. This must stay in line with the indices getItem(position) hands to
        // WeatherLineChartFragment.
        return 6;
    }

    @Nullable
    public CharSequence getPageTitle(int position) {
        // Titles past the end of graph_names fall back to an empty string instead of throwing, so
        // with fewer than six names the later tabs go untitled.
        if (position < graphNames.length) {
            return graphNames[position].toUpperCase();
        } else {
            return "";
        }
    }


    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null gives the base adapter no saved page state to hand back later.
        return null;
    }
}
