/*
 * Feeds a RecyclerView with one weekday label per day, formatted in a given timezone; setItemWidth
 * spreads a measured width evenly across the items.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weathersdk.models.weather.DataDay;

import java.util.List;

/**
 * Shows a short weekday label for each DataDay, formatted in the timezone passed in.
 */
public class WeatherDailyAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    private Context context;
    private List<DataDay> days;
    private String timezone;
    /**
     * When true, labels are set to white; otherwise the colour from the layout is kept.
     */
    private boolean useWhiteText;
    /**
     * 0 means no width was set, so labels keep their layout width.
     */
    private int itemWidth = 0;

    public WeatherDailyAdapter(Context context, List<DataDay> days, String timeZone, boolean whiteText) {
        this.context = context;
        this.days = days;
        this.timezone = timeZone;
        this.useWhiteText = whiteText;

    }

    /**
     * Needs at least one day, since the integer division by getItemCount throws on an empty list.
     * Example: 700 px over 7 days gives 100 px per label, and leftover pixels are dropped. It then
     * rebinds all items to apply the width.
     */
    public void setItemWidth(int measuredWidth) {
        itemWidth = measuredWidth / getItemCount();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_day)
        TextView tvDay;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DataDay data = days.get(position);
            // A null day leaves the recycled holder's earlier text and width in place.
            if (data != null) {
                // getTime is multiplied by 1000 to get milliseconds, and the EEE pattern yields a
                // short weekday name.
                String day = DateFormatUtils.formatInZone(data.getTime() * 1000L, timezone, "EEE");
                tvDay.setText(day);

                if (useWhiteText) {
                    tvDay.setTextColor(Color.WHITE);
                }

                if (itemWidth != 0) {
                    tvDay.getLayoutParams().width = itemWidth;
                }
            }
        }

        @Override
        protected void bindContent() {

        }
    }
}
