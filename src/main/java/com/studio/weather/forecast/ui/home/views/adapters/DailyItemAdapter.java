/*
 * Adapter listing forecast days. Each row shows the weekday in the given time zone, underlined,
 * and a weather icon, and the weekday is clickable to report that day to a listener. When the
 * LOG_ENABLED build flag is set, each row also shows the date and a precipitation-probability
 * percentage, coloured and iconed by precipitation type; bindContent sets those views to GONE.
 * setTimeZone swaps the zone used by later binds.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weathersdk.models.weather.DataDay;


import java.util.List;

public class DailyItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<DataDay> days;
    private final Context context;
    private String timeZone;
    /**
     * May be null; the click handler checks it before calling.
     */
    private final OnDayClickListener listener;

    public DailyItemAdapter(Context context, List<DataDay> days, String timeZone, OnDayClickListener listener) {
        this.context = context;
        this.days = days;
        this.timeZone = timeZone;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_daily, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old labels until they are
     * bound again.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public interface OnDayClickListener {
        void onDayClick(DataDay dataDay);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_daily_day_of_week)
        TextView tvDailyDayOfWeek;
        @BindView(R.id.iv_summary)
        ImageView ivSummary;
        @BindView(R.id.ll_chance_of_rain)
        LinearLayout llChanceOfRain;
        @BindView(R.id.iv_chance_of_rain)
        ImageView ivChanceOfRain;
        @BindView(R.id.tv_chance_of_rain)
        TextView tvChanceOfRain;
        @BindView(R.id.tv_daily_date)
        TextView tvDailyDate;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindContent() {
            tvDailyDate.setVisibility(View.GONE);
            llChanceOfRain.setVisibility(View.GONE);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final DataDay day = days.get(position);
            // getTime is in seconds. Multiplying by 1000L gives milliseconds as a long, so the
            // product cannot overflow an int. The "EEE" pattern gives the short day name, which is
            // then uppercased.
            String dayOfWeek = DateFormatUtils.formatInZone(day.getTime() * 1000L, timeZone, "EEE").toUpperCase();
            // Html.fromHtml turns the u tags into an underline span.
            tvDailyDayOfWeek.setText(Html.fromHtml("<u>" + dayOfWeek + "</u>"));
            WeatherUtils.loadImage(context, WeatherIconHelper.getIconResId(day.getIcon(), 12), ivSummary);
            if (BuildFlags.LOG_ENABLED) {
                tvDailyDate.setVisibility(View.VISIBLE);
                llChanceOfRain.setVisibility(View.VISIBLE);
                tvDailyDate.setText(DateFormatUtils.formatInZone(day.getTime() * 1000L, timeZone, "MM/dd"));
                StringBuilder builder = new StringBuilder();
                try {
                    // The cast truncates rather than rounds. Example: 0.5 gives 50 and shows
                    // "50%", while 0.999 gives 99.9, which becomes 99.
                    builder.append((int)(day.getPrecipProbability() * 100));
                } catch (NumberFormatException f) {
                    builder.append(" 0");
                }
                builder.append("%");
                tvChanceOfRain.setText(builder.toString());
                // snow and sleet, in any letter case, get the snow colour; every other type,
                // including null or empty, gets the rain colour.
                if (!TextUtils.isEmpty(day.getPrecipType()) && (day.getPrecipType().equalsIgnoreCase("snow") || day.getPrecipType().equalsIgnoreCase("sleet"))) {
                    tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.chance_of_snow_color));
                } else {
                    tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.chance_of_rain_color));
                }
                ivChanceOfRain.setImageResource(WeatherIconHelper.getPrecipIconResId(day.getPrecipType()));
            }

            // A new listener is set on each bind and captures this position's day, so a recycled
            // row reports the day it now shows.
            tvDailyDayOfWeek.setOnClickListener(view -> {
                if (listener != null)
                    listener.onDayClick(day);
            });
        }
    }
}
