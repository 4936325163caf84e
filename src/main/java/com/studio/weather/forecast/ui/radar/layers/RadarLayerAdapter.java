/*
 * Shows the radar layers as rows, each with an icon, a title and a check mark on the selected one,
 * and reports taps. Each layer is carried in a CityInfo whose getCountry() value is used as the
 * layer key. The adapter keeps the chosen key itself, so a tap updates the key, tells the
 * listener, and rebinds every row to move the mark.
 */
package com.studio.weather.forecast.ui.radar.layers;

import android.content.Context;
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
import com.studio.weather.forecast.model.CityInfo;
import com.studio.weather.forecast.ui.base.BaseViewHolder;

import java.util.List;

public class RadarLayerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<CityInfo> layers;
    /**
     * Key of the checked layer, compared against each row's getCountry(). It starts from the value
     * the caller passes in.
     */
    private String selectedLayer;
    private RadarLayerListener listener;

    RadarLayerAdapter(Context context, List<CityInfo> layers, String selectedLayer, RadarLayerListener listener) {
        this.context = context;
        this.layers = layers;
        this.selectedLayer = selectedLayer;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return layers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_radar_layer, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.img_item_selected)
        ImageView itemSelected;
        @BindView(R.id.img_radar_layer)
        ImageView imgRadarLayer;
        @BindView(R.id.tv_radar_layer_title)
        TextView tvRadarLayerTitle;
        /**
         * This field hides RecyclerView.ViewHolder's own itemView field, so the click listener in
         * bind goes on this bound LinearLayout.
         */
        @BindView(R.id.item_view)
        LinearLayout itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            CityInfo cityInfo = layers.get(position);

            // getCode() is the layer's image resource id and getName() its title.
            imgRadarLayer.setImageResource(cityInfo.getCode());
            tvRadarLayerTitle.setText(cityInfo.getName());

            // Each row's getCountry() must be non-null here, because equals is called on it. A
            // null selectedLayer only leaves every row unchecked.
            if (cityInfo.getCountry().equals(selectedLayer)) {
                itemSelected.setVisibility(View.VISIBLE);
            } else {
                itemSelected.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(view -> {
                selectedLayer = cityInfo.getCountry();
                if (listener != null) {
                    listener.onLayerSelected(selectedLayer);
                }
                // A full refresh is needed so the old row drops its mark and the new row shows it.
                notifyDataSetChanged();
            });
        }

        @Override
        protected void bindContent() {

        }


    }
}
