/*
 * Runs a four-page walkthrough in a ViewPager with a dot indicator and a single next button.
 * onViewCreated fills the step list, hands it to the pager adapter and links the indicator. It
 * then keeps the button's text and icon in step with the selected page. On the last page the
 * button closes the guide through the host activity's onBackPressed, which in AppWidgetsActivity
 * also restores its title and menu.
 */
package com.studio.weather.forecast.ui.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.custom.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetsGuideFragment extends BaseFragment {

    @BindView(R.id.pager_widget_guide)
    ViewPager pagerWidgetGuide;
    @BindView(R.id.circle_pager)
    CirclePageIndicator circlePager;
    @BindView(R.id.tv_next_guide)
    TextView tvNextGuide;
    @BindView(R.id.iv_next_guide)
    AppCompatImageView ivNextGuide;
    private Unbinder unbinder;

    /**
     * Filled in onViewCreated; its size sets the last page index that onNextGuide and
     * updateNextButton compare against.
     */
    private List<WidgetGuide> steps = new ArrayList<>();
    private WidgetGuidePagerAdapter pagerAdapter;

    public static AppWidgetsGuideFragment newInstance() {
        Bundle args = new Bundle();
        AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView(LayoutInflater, ViewGroup, Bundle). The unbinder is set
        // there, so that must run first.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_guide, container, false);
        // Kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circlePager.setStrokeColor(getResources().getColor(R.color.white));
        circlePager.setFillColor(getResources().getColor(R.color.white));
        // Runs before the adapter is built, so the adapter receives the filled list.
        loadSteps();
        pagerAdapter = new WidgetGuidePagerAdapter(getChildFragmentManager(), steps);
        pagerWidgetGuide.setAdapter(pagerAdapter);
        circlePager.setViewPager(pagerWidgetGuide);
        // The page listener is added below and reacts only to later page changes, so page 0 is
        // labelled here.
        updateNextButton(0);
        pagerWidgetGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNextButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @OnClick(R.id.ll_next_page)
    void onNextGuide() {
        // With four steps the last index is 3. There the button calls onBackPressed on getActivity() instead
        // of moving to a fifth page.
        if (pagerWidgetGuide.getCurrentItem() == steps.size() - 1) {
            getActivity().onBackPressed();
        } else {
            // For example, from page 1 this moves to page 2.
            pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
        }
    }

    private void loadSteps() {
        // onViewCreated can run again when the view is recreated, and clearing first keeps the
        // list at four steps.
        steps.clear();
        steps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_0), R.drawable.guide_step_0));
        steps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_1), R.drawable.guide_step_1));
        steps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_2), R.drawable.guide_step_2));
        steps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_3), R.drawable.guide_step_3));
    }

    // The last step turns the "next" button into a confirmation
    private void updateNextButton(int position) {
        // With four steps, position 3 shows the check icon and "got it" text, and positions 0 to 2
        // show the arrow.
        if (position == steps.size() - 1) {
            tvNextGuide.setText(getString(R.string.action_ok_got_it));
            ivNextGuide.setImageResource(R.drawable.ic_check_black_24dp);
        } else {
            tvNextGuide.setText(getString(R.string.action_next));
            ivNextGuide.setImageResource(R.drawable.ic_arrow_right_black_24dp);
        }
    }
}
