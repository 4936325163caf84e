/*
 * Shows one RecyclerView row per forecast day: the day's icon, date, maximum temperature with
 * summary, precipitation chance, wind, humidity, cloud cover, pressure, precipitation amount, moon
 * phase, ozone and UV index. onCreateViewHolder inflates the row layout, and the ViewHolder binds
 * its views. onBindViewHolder then passes the position to the holder, whose bind reads the DataDay
 * at that index and formats every field. All rows share the list, context and WeatherEntity given
 * to the constructor, and the list is kept by reference rather than copied.
 */
package com.studio.weather.forecast.ui.daily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.DateTimeUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Used only for the precipitation amount in inches and keeps one to three decimals, e.g.
     * 0.12345 gives "0.123" and 2 gives "2.0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0##");
    private Context context;
    private List<DataDay> days;
    private WeatherEntity weatherEntity;

    DailyAdapter(Context context, List<DataDay> days, WeatherEntity weatherEntity) {
        this.context = context;
        this.days = days;
        this.weatherEntity = weatherEntity;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The holder reads the shared list itself, so the position must be valid for days at bind
        // time.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_day, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_thumbnail_item)
        ImageView ivThumbnailItem;
        @BindView(R.id.tv_cloud_cover)
        TextView tvCloudCover;
        @BindView(R.id.tv_humidity)
        TextView tvHumidity;
        @BindView(R.id.tv_moon_phase)
        TextView tvMoonPhase;
        @BindView(R.id.tv_ozone)
        TextView tvOzone;
        @BindView(R.id.tv_precipitation)
        TextView tvPrecipitation;
        @BindView(R.id.tv_pressure)
        TextView tvPressure;
        @BindView(R.id.tv_rain_probability)
        TextView tvRainProbability;
        @BindView(R.id.tv_temp_and_summary)
        TextView tvTempAndSummary;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_uv_index)
        TextView tvUvIndex;
        @BindView(R.id.tv_wind)
        TextView tvWind;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bind(int position) {
            super.bind(position);
            DataDay item = days.get(position);
            // The icon variant depends on the location's current local hour, not on the day being
            // shown, so every row uses the same hour.
            ivThumbnailItem.setImageResource(WeatherIconHelper.getIconResId(item.getIcon(), WeatherIconHelper.getLocalHour(weatherEntity)));

            // Item time is in seconds
            tvTime.setText(DateFormatUtils.formatDateWithDay(context, item.getTime() * 1000L, weatherEntity.getTimezone()).trim());
            StringBuilder builder = new StringBuilder();

            // Temperatures arrive in Fahrenheit, and in Celsius mode they are converted before
            // rounding. For example, a maximum of 71.6 in Fahrenheit mode rounds to 72 before
            // formatting and is followed by "°F - " and the localized summary.
            if (AppPreferences.isFahrenheit(context)) {
                builder.append(DateTimeUtils.formatNumber(Math.round(item.getTemperatureMax())));
                builder.append("\u00b0F - ");
            } else {

                builder.append(DateTimeUtils.formatNumber(Math.round(WeatherUtils.fahrenheitToCelsius(item.getTemperatureMax()))));
                builder.append("\u00b0C - ");
            }
            builder.append(WeatherIconHelper.getLocalizedSummary(item.getSummary(), context, false));
            tvTempAndSummary.setText(builder.toString());
            StringBuilder sbRainProbability = new StringBuilder();
            sbRainProbability.append("(");
            sbRainProbability.append(WeatherIconHelper.getPrecipTypeLabel(context, item.getPrecipType()));
            sbRainProbability.append(")");
            try {
                // The probability is a fraction that is scaled and then truncated, not rounded:
                // 0.375 gives 37, so the text reads "(label) 37%".
                int percent = (int) (100 * item.getPrecipProbability());
                sbRainProbability.append(" ").append(percent);
            } catch (NumberFormatException e) {
                sbRainProbability.append(" 0");
            }

            sbRainProbability.append("%");


            tvRainProbability.setText(sbRainProbability.toString());
            String windSpeedText = WeatherUtils.formatWindSpeed(context, item.getWindSpeed(), true);
            String windDirectionText = WeatherIconHelper.getWindDirection(item.getWindBearing(), context);
            tvWind.setText(windSpeedText + " - " + windDirectionText);

            // Humidity is rounded but cloud cover is truncated: a value of 0.456 gives "46%" for
            // humidity and "45%" for cloud cover.
            long humidity = Math.round(item.getHumidity() * 100.0);
            tvHumidity.setText(String.format("%d%%", humidity));
            int cloud = (int) (item.getCloudCover() * 100);
            tvCloudCover.setText(String.format("%d%%", cloud));
            tvPressure.setText(WeatherUtils.formatPressure(context, item.getPressure(), new DecimalFormat("#0.##"), true));
            // Intensity is stored in inches. Only the exact preference value "mm" switches to the
            // millimetre conversion, and any other value shows inches.
            if (TextUtils.equals(AppPreferences.getPrecipitationUnit(context), "mm")) {
                tvPrecipitation.setText(String.format("%s %s", WeatherUtils.inToMm(item.getPrecipIntensity()), context.getString(R.string.unit_mm)));
            } else {
                tvPrecipitation.setText(String.format("%s %s", decimalFormat.format(item.getPrecipIntensity()), context.getString(R.string.unit_in)));
            }

            tvMoonPhase.setText(WeatherIconHelper.getMoonPhaseName(item.getMoonPhase(), context));
            long humidity1 = Math.round(item.getHumidity() * 100.0);
            tvHumidity.setText(String.format("%d%%", humidity1));


            try {
                int cloudCover = (int) (item.getCloudCover() * 100);
                tvCloudCover.setText(String.format("%d%%", cloudCover));
            } catch (Exception e) {
                tvCloudCover.setText("0%");
            }
            // Ozone is shown as the raw number with no unit or rounding.
            tvOzone.setText(String.valueOf(item.getOzone()));
            tvUvIndex.setText(WeatherIconHelper.getUvIndexText(context, item.getUvIndex()));

        }

        /**
         * Left empty; all row content is set in bind(position).
         */
        @Override
        protected void bindContent() {

        }
    }
}
