/*
 * Adapter for a row of daily bar-chart cells, one per ForecastSettings entry. Each bind writes two
 * numeric labels from the item's intervalMinutes and durationMinutes. It then sizes the bar image,
 * the upper label's top margin and the cell container from the item's hour, speed,
 * durationMinutes, minute and count fields, scaled against the shared maxBarHeight.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.content.Context;
import android.os.Build;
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
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.model.ForecastSettings;

import app.utils.DateTimeUtils;
import app.utils.Logger;

import java.util.List;

public class BarChartDailyItem extends RecyclerView.Adapter<BaseViewHolder> {

    private List<ForecastSettings> items;
    private Context context;
    /**
     * In dp and converted to pixels in sizeBars. Because the field is public and static, changing
     * it affects every adapter instance on its next bind.
     */
    public static int maxBarHeight = 120;

    public BarChartDailyItem(Context context, List<ForecastSettings> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // items must be non-null. The list is kept by reference, so a caller that changes it must
        // notify the adapter.
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chart_daily, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is delegated to the holder, which reads items by position.
        holder.bind(position);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_temp_max)
        TextView tvTempMax;
        @BindView(R.id.iv_chart_item_daily)
        ImageView ivChartItemDaily;
        @BindView(R.id.tv_temp_min)
        TextView tvTempMin;
        @BindView(R.id.ll_container_chart_daily)
        LinearLayout llContainerChartDaily;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindContent() {
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            StringBuilder minText = new StringBuilder();
            StringBuilder maxText = new StringBuilder();
            minText.append(" ").append(items.get(position).intervalMinutes);
            maxText.append(" ").append(items.get(position).durationMinutes);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                minText.append("\u1d52");
                maxText.append("\u1d52");
            }
            tvTempMin.setText(minText.toString().trim());
            tvTempMax.setText(maxText.toString().trim());
            sizeBars(ivChartItemDaily, tvTempMax, llContainerChartDaily, items.get(position));
        }

        private void sizeBars(View v, View tvTempMax, LinearLayout llContainerChartDaily, ForecastSettings item) {
            try {
                // Multiplies before dividing, so only the final remainder is lost: 360 px * 7 / 7
                // gives 360. If item.minute is 0 this throws ArithmeticException, which the catch
                // logs, and no sizes change.
                int recalculatedHeight = DateTimeUtils.dpToPx(context, maxBarHeight) * item.hour / item.minute;
                // The top margin of the upper label uses the same scale, for |speed - durationMinutes|.
                int recalculatedHeight2 = DateTimeUtils.dpToPx(context, maxBarHeight) * Math.abs(item.speed - item.durationMinutes) / item.minute;

                // Each view's existing LayoutParams are edited and reassigned so the new size
                // triggers a layout pass. The casts require all three views to sit inside
                // LinearLayouts.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.height = recalculatedHeight;
                v.setLayoutParams(params);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvTempMax.getLayoutParams();
                params1.topMargin = recalculatedHeight2;
                tvTempMax.setLayoutParams(params1);

                LinearLayout.LayoutParams llContainerChartDailyLayoutParams = (LinearLayout.LayoutParams) llContainerChartDaily.getLayoutParams();
                // count is used directly as pixels, with no dp conversion, unlike the two sizes
                // above.
                llContainerChartDailyLayoutParams.height = item.count;
                llContainerChartDaily.setLayoutParams(llContainerChartDailyLayoutParams);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
