/*
 * Feeds a ViewPager one guide page per WidgetGuide in the list, creating each page fragment from
 * the element at its position.
 */
package com.studio.weather.forecast.ui.widgets;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class WidgetGuidePagerAdapter extends FragmentPagerAdapter {

	List<WidgetGuide> guides;

	public WidgetGuidePagerAdapter(FragmentManager fm, List<WidgetGuide> guides) {
		// Only the visible page is resumed; off-screen pages stay at most started.
		super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.guides = guides;
	}

	@Override
	public int getCount() {
		return guides.size();
	}

	@Override
	public Fragment getItem(int position) {
		return PagerWidgetGuideItem.newInstance(guides.get(position));
	}
}
