/*
 * Shows hourly forecast entries as rows of a RecyclerView. The adapter keeps the list it is given
 * by reference and reads its size on each getItemCount, so the owner can refill that list and call
 * notifyDataSetChanged. onCreateViewHolder inflates one row layout per holder. onBindViewHolder
 * passes the position to the holder, whose bind reads that entry and the shared location weather.
 * It fills the row in the location's time zone, using the user's unit and clock settings.
 */
package com.studio.weather.forecast.ui.hourly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.DateTimeUtils;

import java.util.List;

public class HourlyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * The fragment passes its own list and refills it in place; holding a copy here instead would
     * leave the rows on stale data.
     */
    private List<DataHour> hours;
    /**
     * Supplies the time zone for every row's time and date and the local hour used for icons; it
     * is the same for all rows.
     */
    private WeatherEntity weather;

    HourlyAdapter(Context context, List<DataHour> hours, WeatherEntity weather) {
        this.context = context;
        this.hours = hours;
        this.weather = weather;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_hour, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_thumbnail_item) ImageView ivThumbnailItem;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_temp_and_summary) TextView tvTempAndSummary;
        @BindView(R.id.tv_rain_probability) TextView tvRainProbability;
        @BindView(R.id.tv_humidity) TextView tvHumidity;
        @BindView(R.id.tv_cloud_cover) TextView tvCloudCover;
        @BindView(R.id.tv_uv_index) TextView tvUvIndex;
        @BindView(R.id.tv_wind) TextView tvWind;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void bind(int position) {
            super.bind(position);
            DataHour dataHour = hours.get(position);

            // The icon comes from the entry's icon code together with the location's local hour,
            // not the device's hour.
            ivThumbnailItem.setImageResource(WeatherIconHelper.getIconResId(dataHour.getIcon(), WeatherIconHelper.getLocalHour(weather)));

            // Entry times are in seconds; multiplying by 1000L in long arithmetic gives
            // milliseconds without int overflow.
            long curTime = dataHour.getTime()*1000L;

            StringBuilder sbTime = new StringBuilder();
            if (AppPreferences.is12HourFormat(context)) {
                sbTime.append(DateFormatUtils.formatInZone(curTime, weather.getTimezone(), "hh:mm a"));
            } else {
                sbTime.append(DateFormatUtils.formatInZone(curTime, weather.getTimezone(), "HH:mm"));
            }

            // The date follows the time in parentheses, formatted in the same location zone as the
            // time.
            sbTime.append(" (").append(DateFormatUtils.formatDateForLocale(context, curTime, weather.getTimezone(), false)).append(")");
            tvTime.setText(sbTime.toString().trim());

            StringBuilder sbTempAndSum = new StringBuilder();
            // The stored temperature is shown unchanged as °F, so entries hold Fahrenheit and only
            // the Celsius branch converts; Math.round rounds half up, so 71.5 becomes 72.
            if (AppPreferences.isFahrenheit(context)) {
                sbTempAndSum.append(DateTimeUtils.formatNumber(Math.round(dataHour.getTemperature())))
                        .append("\u00b0F - ");
            } else {
                sbTempAndSum.append(DateTimeUtils.formatNumber(Math.round(WeatherUtils.fahrenheitToCelsius(dataHour.getTemperature()))))
                        .append("\u00b0C - ");
            }
            sbTempAndSum.append(WeatherIconHelper.getLocalizedSummary(dataHour.getSummary(), context, true));
            tvTempAndSummary.setText(sbTempAndSum.toString());

            StringBuilder sbRainProbability = new StringBuilder();
            sbRainProbability.append("(").append(WeatherIconHelper.getPrecipTypeLabel(context, dataHour.getPrecipType())).append(")");

            try {
                // The probability is a fraction and the cast truncates, so 0.376 shows as 37%,
                // after the precipitation-type label in parentheses.
                sbRainProbability.append(" ").append((int) (dataHour.getPrecipProbability() * 100));
            } catch (NumberFormatException e) {
                sbRainProbability.append(" 0");
            }

            sbRainProbability.append("%");
            tvRainProbability.setText(sbRainProbability.toString());

            String windSpeedText = WeatherUtils.formatWindSpeed(context, dataHour.getWindSpeed(), true);
            String windDirectionText = WeatherIconHelper.getWindDirection(dataHour.getWindBearing(), context);

            tvWind.setText(windSpeedText + " - " + windDirectionText);
            // Humidity rounds (0.376 gives 38%) while cloud cover truncates (0.376 gives 37%); %%
            // prints a literal percent sign.
            tvHumidity.setText(String.format("%d%%", Math.round(dataHour.getHumidity() * 100)));
            tvCloudCover.setText(String.format("%d%%", (int) (dataHour.getCloudCover() * 100)));
            tvUvIndex.setText(WeatherIconHelper.getUvIndexText(context, dataHour.getUvIndex()));
        }

        @Override
        protected void bindContent() {

        }
    }
}
