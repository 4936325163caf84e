/*
 * Shows one step of the widget guide as a pager page. newInstance stores a WidgetGuide in the
 * arguments bundle, and onCreate reads it back. onCreateView then inflates the page and binds its
 * image and text views, and onViewCreated fills them with the step's description and image
 * resource. The Unbinder from onCreateView is released in onDestroyView, so the view fields are
 * only valid between those two callbacks.
 */
package com.studio.weather.forecast.ui.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.util.WeatherUtils;

public class PagerWidgetGuideItem extends Fragment {
    private Unbinder unbinder;
    private WidgetGuide widgetGuide;
    @BindView(R.id.iv_step_of_guide)
    AppCompatImageView ivStepOfGuide;
    @BindView(R.id.tv_step_description)
    TextView tvStepDescription;

    /**
     * Passing the guide through arguments rather than a field lets the framework recreate the
     * fragment with the same step after a configuration change or process restart.
     */
    public static PagerWidgetGuideItem newInstance(WidgetGuide widgetGuide) {
        Bundle args = new Bundle();
        args.putParcelable("widgetGuide", widgetGuide);
        PagerWidgetGuideItem fragment = new PagerWidgetGuideItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            widgetGuide = getArguments().getParcelable("widgetGuide");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_guide_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs widgetGuide from onCreate, so the fragment must be built through newInstance.
        tvStepDescription.setText(widgetGuide.description);
        WeatherUtils.loadResourceImage(getContext(), widgetGuide.imageRes, ivStepOfGuide, false);
    }
}
