/*
 * Shows a list of widget options in a RecyclerView as cards, each with a name, a preview image and
 * a background image. onCreateViewHolder inflates one row layout per holder. onBindViewHolder
 * passes only the position, and the holder reads the item from the adapter's own list. A tap on
 * any card calls the single listener with no argument, so the click does not say which widget was
 * chosen. The constructor keeps the caller's list without copying it.
 */
package com.studio.weather.forecast.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.util.WeatherUtils;

import java.util.List;

public class AppWidgetPreviewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<WidgetOption> items;
    /**
     * May be null; taps then do nothing.
     */
    private OnPreviewClickListener listener;

    public interface OnPreviewClickListener {
        void onPreviewClick();
    }

    public AppWidgetPreviewAdapter(Context context, List<WidgetOption> items, OnPreviewClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder looks up its own item, so position must index into items.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // gives the row the right layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_widgets, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Not static, so bind can reach the enclosing adapter's items, context and listener.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.iv_background_preview)
        AppCompatImageView ivBackgroundPreview;
        @BindView(R.id.iv_widget_preview)
        AppCompatImageView ivWidgetPreview;
        @BindView(R.id.tv_widget_name)
        TextView tvWidgetName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields from itemView; bind relies on this having run.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int pos) {
            super.bind(pos);

            // List.get throws if pos is outside 0 to items.size() - 1.
            WidgetOption item = items.get(pos);
            tvWidgetName.setText(item.title);
            WeatherUtils.loadResourceImage(context, item.previewRes, ivWidgetPreview, false);
            WeatherUtils.loadResourceImage(context, item.backgroundRes, ivBackgroundPreview, false);

            // A recycled holder gets a fresh listener on every bind, replacing the previous one.
            cardView.setOnClickListener(view -> {
                // Checked at tap time, not at bind time.
                if (AppWidgetPreviewAdapter.this.listener != null) {
                    AppWidgetPreviewAdapter.this.listener.onPreviewClick();
                }
            });
        }

        @Override
        protected void bindContent() {

        }
    }
}
