/*
 * Fills a horizontal list of hourly forecast rows, each showing the local time, a weather icon and
 * the chance of precipitation as a percentage. The adapter holds the hour list and one
 * WeatherEntity, whose timezone is used both to format times and to pick icons. onBindViewHolder
 * only delegates to ViewHolder.bind. The row's views are attached in the holder constructor, so
 * they are ready before any bind.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.List;

public class HourlyItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Every row reads its timezone from this entity, so it must be non-null before the first bind.
     */
    private WeatherEntity weatherEntity;
    private List<DataHour> items;
    protected Context context;

    public HourlyItemAdapter(Context context, List<DataHour> items, WeatherEntity weatherEntity) {
        this.context = context;
        this.items = items;
        this.weatherEntity = weatherEntity;
    }

    /**
     * Replaces the entity without notifying the adapter, so rows already on screen keep their old
     * times and icons until they are rebound.
     */
    public void setWeatherEntity(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes the caller makes to it show up here once the
        // adapter is notified.
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hourly, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_hour)
        TextView tvHour;

        @BindView(R.id.tv_hour_unit)
        TextView tvHourUnit;

        @BindView(R.id.iv_summary)
        ImageView ivSummary;

        @BindView(R.id.ll_chance_of_rain)
        LinearLayout llChanceOfRain;

        @BindView(R.id.iv_chance_of_rain)
        ImageView ivChanceOfRain;

        @BindView(R.id.tv_chance_of_rain)
        TextView tvChanceOfRain;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bindContent() {
            // Hides the precipitation row; bind sets it visible again before filling it.
            llChanceOfRain.setVisibility(View.GONE);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(int position) {
            super.bind(position);
            DataHour dataHour = items.get(position);
            //set data to hour text view
            if (AppPreferences.is12HourFormat(context)) {
                // getTime is in seconds and is scaled to milliseconds. The 12-hour branch splits
                // the time and the AM/PM marker across two views, while the 24-hour branch hides
                // the marker view.
                tvHour.setText(DateFormatUtils.formatInZone(dataHour.getTime() * 1000L, weatherEntity.getTimezone(), "hh:mm"));
                tvHourUnit.setText(DateFormatUtils.formatInZone(dataHour.getTime() * 1000L, weatherEntity.getTimezone(), "a"));
                tvHourUnit.setVisibility(View.VISIBLE);
            } else {
                tvHour.setText(DateFormatUtils.formatInZone(dataHour.getTime() * 1000L, weatherEntity.getTimezone(), "HH:mm"));
                tvHourUnit.setVisibility(View.GONE);
            }
            //set data to summary image view
            int drawable = WeatherIconHelper.getIconResId(dataHour.getIcon(), WeatherIconHelper.getLocalHour(dataHour.getTime(), weatherEntity));
            WeatherUtils.loadImage(context, drawable, ivSummary);

            //set chance of rain
            llChanceOfRain.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            try {
                // The fraction is scaled and truncated toward zero, so 0.5 gives 50 and the label
                // reads 50%. If reading it throws NumberFormatException, the label becomes " 0%".
                builder.append((int) (dataHour.getPrecipProbability() * 100.0));
            } catch (NumberFormatException nfe) {
                builder.append(" 0");
            }
            builder.append("%");
            tvChanceOfRain.setText(builder.toString());
            // Snow and sleet, in any letter case, get the snow colour; a null, empty or other type
            // falls back to the rain colour.
            if (!TextUtils.isEmpty(dataHour.getPrecipType()) && (dataHour.getPrecipType().equalsIgnoreCase("snow") || dataHour.getPrecipType().equalsIgnoreCase("sleet"))) {
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.chance_of_snow_color));
            } else {
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.chance_of_rain_color));
            }
            // The precipitation icon is chosen from the same type string, passed as it is even
            // when null or empty.
            ivChanceOfRain.setImageResource(WeatherIconHelper.getPrecipIconResId(dataHour.getPrecipType()));
        }

    }
}
