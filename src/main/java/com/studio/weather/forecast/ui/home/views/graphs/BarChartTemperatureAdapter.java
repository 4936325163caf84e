/*
 * Draws one vertical bar per ForecastSettings item in a horizontal list, with a number above and
 * below each bar and the bar's height scaled inside a fixed 110dp track. Widths are set from
 * outside: setItemWidth splits a total width evenly among the items and rebinds everything, and
 * each later bind forces that width onto the item container. Text turns white when whiteText is
 * set; otherwise the layout's own colour stays.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.model.ForecastSettings;
import com.studio.weather.forecast.ui.base.BaseViewHolder;

import app.utils.DateTimeUtils;
import app.utils.Logger;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class BarChartTemperatureAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<ForecastSettings> items;
    /**
     * Zero means no width has been shared yet, and bind then leaves the layout's width alone.
     */
    private int itemWidth = 0;
    private boolean whiteText = true;

    public void setItemWidth(int itemWidth) {
        // Integer division of the total by the item count: 700 px over 7 items gives 100 px each,
        // while 705 px also gives 100 and leaves 5 px unused. An empty list makes this throw
        // ArithmeticException.
        this.itemWidth = itemWidth / getItemCount();
        notifyDataSetChanged();
    }

    public BarChartTemperatureAdapter(Context context, List<ForecastSettings> items, boolean whiteText) {
        this.context = context;
        this.items = items;
        this.whiteText = whiteText;
    }

    // Scales the bar within a 110dp track
    private void setBarHeight(View view, ForecastSettings item) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Multiplied before dividing: a 330 px track, minute 30, speed 25 and durationMinutes
            // 20 give 330 * (30 - 5) / 30 = 275 px.
            params.height = DateTimeUtils.dpToPx(context, 110) * (item.minute - (item.speed - item.durationMinutes)) / item.minute;
            view.setLayoutParams(params);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_graph_temperature, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.lnl_item_bar_chart)
        LinearLayout lnlItemBarChart;

        @BindView(R.id.tv_temp_max)
        AutofitTextView tvTempMax;
        @BindView(R.id.tv_temp_min)
        AutofitTextView tvTempMin;
        @BindView(R.id.iv_chart_item_daily)
        ImageView ivChart;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindContent() {
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            ForecastSettings item = items.get(position);
            // intervalMinutes goes to the lower label and durationMinutes to the upper one.
            tvTempMin.setText(String.valueOf(item.intervalMinutes));
            tvTempMax.setText(String.valueOf(item.durationMinutes));
            // White is only ever set, never reset, so recycled holders stay consistent only
            // because whiteText is fixed for the adapter's lifetime.
            if (whiteText) {
                tvTempMax.setTextColor(Color.WHITE);
                tvTempMin.setTextColor(Color.WHITE);
            }
            setBarHeight(ivChart, item);
            if (itemWidth != 0) {
                // The width is written into the existing layout params without a new
                // setLayoutParams call, so it takes effect on the item's next layout pass.
                lnlItemBarChart.getLayoutParams().width = itemWidth;
            }
        }
    }
}
