/*
 * Shows a floating card with today's weather for one address as an overlay dialog, outside any
 * activity. show stores the context, address and weather, inflates and binds the layout, and
 * builds the dialog window. It calls bindWeather to fill the views before showing the dialog, then
 * records the showing through NewsPromptHelper. Buttons and taps either dismiss the dialog or open
 * MainActivity, for the address or for app settings, and then dismiss it. Exceptions during show
 * or binding are logged, a failed bind also dismisses the dialog, and unbind releases the bound
 * view fields.
 */
package com.studio.weather.forecast.ui.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.radar.NewsPromptHelper;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.html.HtmlBuilder;
import app.utils.DateTimeUtils;
import app.utils.Logger;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class WeatherNewsDialog {
    private Address address;

    private Context context;
    private WeatherEntity weatherEntity;
    private Dialog dialog;
    private Unbinder unbinder;

    // views
    @BindView(R.id.ll_content_news)
    LinearLayout llContentNews;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvHourType)
    TextView tvHourType;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tv_temp_max)
    TextView tvTempMax;
    @BindView(R.id.tv_temp_max_unit)
    TextView tvTempMaxUnit;
    @BindView(R.id.tv_temp_min)
    TextView tvTempMin;
    @BindView(R.id.tv_temp_min_unit)
    TextView tvTempMinUnit;
    @BindView(R.id.tvWind)
    TextView tvWind;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.ivPrecipType)
    ImageView ivSummary;
    @BindView(R.id.container_weather_news)
    CardView containerWeatherNews;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.iv_background_weather_news)
    ImageView ivBackgroundWeatherNews;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ll_turn_off_feature)
    LinearLayout llTurnOffFeature;
    @BindView(R.id.tv_rain_probability)
    TextView tvRainProbability;
    @BindView(R.id.tv_link_app_settings)
    TextView tvLinkToAppSettings;

    /**
     * Count taps on the background image and back-key events for the life of this object; show
     * does not reset them.
     */
    private int containerTapCount = 0;
    private int keyPressCount = 0;

    /**
     * Waits 250 ms so the container has been laid out, then gives the background image the
     * container's measured height, falling back to 500 pixels if nothing has been measured yet.
     * The null checks cover fields that unbind cleared before the delayed code runs.
     */
    private void scheduleBackgroundResize() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (rlContainer != null) {
                int height = rlContainer.getMeasuredHeight();
                Logger.log("height: " + height);
                if (height <= 0) {
                    height = 500;
                }

                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivBackgroundWeatherNews.getLayoutParams();
                params.height = height;
                ivBackgroundWeatherNews.post(() -> {
                    if (ivBackgroundWeatherNews != null) {
                        ivBackgroundWeatherNews.setLayoutParams(params);
                    }
                });
            }
        }, 250);
    }

    /**
     * Clears the reference after dismissing so a second call, such as a click after the back-key
     * dismissal, does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Picks the daily entry whose date, formatted in the forecast's time zone, equals today's date
     * in that zone; entry times are in seconds, hence the multiplication by 1000. If no entry
     * matches, the first one is used. A missing forecast, an empty list or any exception gives
     * null.
     */
    private DataDay findTodayData() {
        if (weatherEntity != null) {
            try {
                List<DataDay> dataDays = weatherEntity.getDaily().getData();
                for (int i = 0; i < dataDays.size(); i++) {
                    String targetDate = DateFormatUtils.formatInZone(
                            dataDays.get(i).getTime() * 1000L,
                            weatherEntity.getTimezone(),
                            "dd-MM-yyyy"
                    );
                    String currentDate = DateFormatUtils.formatInZone(
                            System.currentTimeMillis(),
                            weatherEntity.getTimezone(),
                            "dd-MM-yyyy"
                    );

                    if (targetDate.equals(currentDate)) {
                        return dataDays.get(i);
                    }
                }
                return dataDays.get(0);
            } catch (Exception e) {
                Logger.logException(e);
                return null;
            }
        }

        return null;
    }

    /**
     * Requires address, which show sets before any click can arrive. The new-task flag lets the
     * start work from a non-activity context, and clear-top reuses an existing MainActivity in the
     * task.
     */
    private void openMainScreen() {
        resetState();
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("ADDRESS_ID", address.getId());
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mainIntent);
    }

    public void show(Context context, Address address, WeatherEntity entity, DialogInterface.OnDismissListener dismissListener) {
        try {
            this.context = context;
            this.address = address;
            this.weatherEntity = entity;

            // Inflated with no parent because the view becomes the dialog's content; binding fills
            // the @BindView fields and attaches the @OnClick handlers.
            View view = LayoutInflater.from(context).inflate(R.layout.view_weather_news, null);
            unbinder = ButterKnife.bind(this, view);

            // format tv link to app settings
            HtmlBuilder htmlBuilder = new HtmlBuilder();
            // Builds the settings hint as white description text and a space, then the underlined
            // link label in a blue tint; the flagged fromHtml overload is used from Android N on
            // and the older one below it.
            HtmlBuilder.FontTag fontTag1 = htmlBuilder.font();
            fontTag1.color(Color.WHITE);
            fontTag1.text(context.getString(R.string.lbl_turn_off_feature_description));
            fontTag1.close().append(" ");
            htmlBuilder.underline();
            HtmlBuilder.FontTag fontTag2 = htmlBuilder.font();
            fontTag2.color(Color.parseColor("#42A8D0"));
            fontTag2.text(context.getString(R.string.lbl_app_settings));
            fontTag2.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvLinkToAppSettings.setText(Html.fromHtml(htmlBuilder.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvLinkToAppSettings.setText(Html.fromHtml(htmlBuilder.toString()));
            }

            dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so back presses and outside touches do not close the card by
            // themselves; the key listener below handles back instead.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            // The overlay window type lets the card appear over other apps; from Android O on,
            // TYPE_APPLICATION_OVERLAY is the type accepted for that, and older releases use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.setOnDismissListener(dismissListener);

            // Copies the current window attributes, then widens the window to full width with
            // content height, centered.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);

            // The listener receives both the down and the up event of a key press and does not
            // check the action. So one full press of back reaches a count of 2 and shows the hint,
            // and a second press reaches 4 and dismisses. Returning false leaves the key
            // unconsumed, but the non-cancelable dialog stays open.
            dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    keyPressCount += 1;
                    if (keyPressCount == 2) {
                        DateTimeUtils.showToast(context, R.string.msg_press_again_to_exit_dialog);
                    }
                    if (keyPressCount == 4) {
                        dismissDialog();
                    }
                }
                return false;
            });

            // Views are filled before show so the card appears complete; the turn-off row and card
            // margins are set afterwards.
            bindWeather(entity);
            dialog.show();

            if (NewsPromptHelper.shouldShowTurnOffFeature(this.context)) {
                llTurnOffFeature.setVisibility(View.VISIBLE);
            } else {
                llTurnOffFeature.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) containerWeatherNews.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Margins are raw pixel values, not scaled by screen density.
            layoutParams1.leftMargin = 32;
            layoutParams1.rightMargin = 32;
            containerWeatherNews.setLayoutParams(layoutParams1);

            // These updates run only if everything above succeeded, since an exception jumps to
            // the catch and skips them.
            NewsPromptHelper.incrementTurnOffCount(this.context);
            NewsPromptHelper.saveNewsDate(this.context);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Does nothing if show never reached the bind step; otherwise clears the bound fields and
     * click handlers.
     */
    public void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.iv_background_weather_news)
    void onClickContainer() {
        // The first tap does nothing; the second and every later tap open the main screen and
        // dismiss.
        containerTapCount += 1;
        if (containerTapCount >= 2) {
            openMainScreen();
            dismissDialog();
        }
    }

    @OnClick(R.id.btn_got_it)
    void onGotIt() {
        dismissDialog();
    }

    @OnClick(R.id.btn_more_details)
    void onMoreDetails() {
        openMainScreen();
        dismissDialog();
    }

    @OnClick(R.id.tv_link_app_settings)
    void onOpenAppSettings() {
        // Dismisses first, then opens MainActivity with the settings extra and posts OPEN_NAV_MENU
        // on the default EventBus for whichever subscribers handle it.
        resetState();
        dismissDialog();
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("OPEN_APP_SETTINGS", "OPEN_APP_SETTINGS");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mainIntent);
        EventBus.getDefault().post(SettingsEventType.OPEN_NAV_MENU);
    }

    @SuppressLint("DefaultLocale")
    public void bindWeather(WeatherEntity entity) {
        this.weatherEntity = entity;

        try {
            final Currently currently = entity.getCurrently();

            DataDay dataDay = findTodayData();
            // Whatever the helper returns is replaced below. For the current-location address the
            // device zone's offset is used, otherwise the forecast's named zone, in milliseconds
            // with daylight saving added when in effect. For example, a raw offset of 3,600,000
            // plus 3,600,000 of saving gives 7,200,000. An unrecognised zone ID makes TimeZone
            // fall back to GMT, giving 0.
            int gmtOffset = WeatherIconHelper.getTimezoneOffset(weatherEntity);

            if (address.getIsCurrentAddress()) {
                int defaultTimezone = TimeZone.getDefault().getRawOffset();
                if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                    defaultTimezone += TimeZone.getDefault().getDSTSavings();
                }
                if (gmtOffset != defaultTimezone) {
                    gmtOffset = defaultTimezone;
                }
            } else {
                TimeZone tz = TimeZone.getTimeZone(weatherEntity.getTimezone());
                int defaultTimezone = tz.getRawOffset();
                if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
                    defaultTimezone += tz.getDSTSavings();
                }
                if (gmtOffset != defaultTimezone) {
                    gmtOffset = defaultTimezone;
                }
            }

            final int localHour = WeatherIconHelper.getLocalHour(entity);
            final int bgIcon = WeatherIconHelper.getBackgroundResource(
                    entity.getCurrently().getIcon(), localHour);
            final int iconResId = WeatherIconHelper.getIconResId(currently.getIcon(), localHour);
            // The dark-background preference overrides the condition-based background.
            int bgIconFinal = AppPreferences.isDarkBackgroundEnabled(context) ? R.drawable.bg_dark_widget : bgIcon;

            ivBackgroundWeatherNews.setImageResource(bgIconFinal);
            ivSummary.setImageResource(iconResId);

            tvDate.setText(DateFormatUtils.formatCurrentDateWithDay(context, weatherEntity.getTimezone()));

            // The 24-hour text is set first and overwritten in 12-hour mode, where the AM/PM
            // marker goes in its own view; otherwise that view stays empty.
            tvHour.setText(DateFormatUtils.formatCurrentAtOffset(gmtOffset, "HH:mm"));
            tvHourType.setText("");
            if (AppPreferences.is12HourFormat(context)) {
                tvHour.setText(DateFormatUtils.formatCurrentAtOffset(gmtOffset, "hh:mm"));
                tvHourType.setText(DateFormatUtils.formatCurrentAtOffset(gmtOffset, "a"));
            }
            tvSummary.setText(WeatherIconHelper.getLocalizedSummary(currently.getSummary(), context, true));
            tvAddressName.setText(address.getAddressName());
            // Daily temperatures are treated as Fahrenheit: in Fahrenheit mode they are only
            // rounded, for example 68.4 becomes "68", while Celsius mode converts them before
            // rounding.
            if (AppPreferences.isFahrenheit(context)) {
                tvTempMax.setText(String.format("%d", Math.round(dataDay.getTemperatureMax())));
                tvTempMin.setText(String.format("%d", Math.round(dataDay.getTemperatureMin())));
                tvTempMinUnit.setText(context.getString(R.string.temp_f));
                tvTempMaxUnit.setText(context.getString(R.string.temp_f));
            } else {
                tvTempMax.setText(DateTimeUtils.formatNumber(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMax()))));
                tvTempMin.setText(DateTimeUtils.formatNumber(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMin()))));
                tvTempMinUnit.setText(context.getString(R.string.temp_c));
                tvTempMaxUnit.setText(context.getString(R.string.temp_c));
            }
            String windSpeed = WeatherUtils.formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed(), true);
            final String windDirectionOrdinal = WeatherIconHelper.getWindDirection(currently.getWindBearing(), context);
            tvWind.setText(windSpeed + ", " + windDirectionOrdinal);
            // Text is "(type) N%", where N is the probability times 100 truncated toward zero; for
            // example, 0.25 gives "(label) 25%".
            StringBuilder precipProbability = new StringBuilder();
            precipProbability.append("(").append(WeatherIconHelper.getPrecipTypeLabel(context, currently.getPrecipType())).append(")");

            try {
                precipProbability.append(" ").append((int) (currently.getPrecipProbability() * 100.0));
            } catch (NumberFormatException e) {
                precipProbability.append(" 0");
            }
            precipProbability.append("%");
            tvRainProbability.setText(precipProbability.toString().trim());
            scheduleBackgroundResize();
        } catch (Exception e) {
            dismissDialog();
            e.printStackTrace();
        }

    }

    private void resetState() {
        // Intentionally empty.
    }

    public void updateAddress(Address address) {
        // Only the name view is refreshed; a null address is ignored.
        if (address != null) {
            this.address = address;
            tvAddressName.setText(address.getAddressName());
        }
    }
}
