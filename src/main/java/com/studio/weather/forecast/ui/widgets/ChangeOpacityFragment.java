/*
 * Lets the user choose a widget background opacity with a seek bar, shown live as the alpha of a
 * preview image. The stored opacity is a float from WidgetSettings, and it seeds both the bar
 * (times 100) and the preview. Moving the bar changes only the preview. Apply saves the bar value
 * as a fraction, asks WidgetRefresher to redraw the widgets and shows a toast.
 */
package com.studio.weather.forecast.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;
import com.studio.weather.forecast.appwidgets.render.WidgetSettings;
import com.studio.weather.forecast.ui.base.BaseFragment;

import app.utils.DateTimeUtils;

public class ChangeOpacityFragment extends BaseFragment {
    @BindView(R.id.iv_background_preview)
    ImageView ivBackgroundPreview;
    @BindView(R.id.seek_bar_opacity)
    AppCompatSeekBar seekBarOpacity;
    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;
    private Unbinder unbinder;
    private Context context;

    public static ChangeOpacityFragment newInstance() {
        Bundle args = new Bundle();
        ChangeOpacityFragment fragment = new ChangeOpacityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_widget_opacity, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Taken here so onViewCreated and onApply can pass it to WidgetSettings.
        context = getContext();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A stored 0.75 gives progress 75; the int cast truncates, so 0.756 also gives 75.
        seekBarOpacity.setProgress((int) (WidgetSettings.getOpacity(context) * 100));
        // Uses the stored float directly, so the preview can differ slightly from the truncated
        // bar value until the bar moves.
        ivBackgroundPreview.setAlpha(WidgetSettings.getOpacity(context));
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by 100f keeps the division in floating point, so progress 40 gives
                // alpha 0.4 rather than an integer 0.
                ivBackgroundPreview.setAlpha(seekBarOpacity.getProgress() / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.btn_apply)
    void onApply() {
        // Progress 40 is saved as 0.4. Saving comes before the refresh, so the refresh runs after
        // the new value is written.
        WidgetSettings.setOpacity(context, seekBarOpacity.getProgress() / 100f);

        WidgetRefresher.refreshWidgets(context);
        DateTimeUtils.showToast(context, context.getString(R.string.msg_set_opacity_successfully));
    }
}
