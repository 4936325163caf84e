/*
 * Shows saved addresses as cards in a RecyclerView and reports selection and removal to a
 * listener. The list passed in is used as it is, not copied, so its owner can change it and notify
 * the adapter. Rows are found by address id for in-place updates and for removal. Removal comes
 * from a popup menu: the row goes first and the listener hears of it 1.5 seconds later. Each
 * ViewHolder fills its card with the address name, a weather icon and background, and the
 * temperature in the unit the user has chosen.
 */
package com.studio.weather.forecast.ui.menu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class ItemAddressAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Held by reference; NavMenuFragment passes its own list and refills that same instance.
     */
    private List<Address> addresses;
    private OnAddressListener listener;

    ItemAddressAdapter(Context context, List<Address> addresses, OnAddressListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    private void removeAddress(Address address) {
        // Only the first row with a matching id is removed; an address whose id is not in the list
        // is ignored.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId().equals(address.getId())) {
                // The removal is announced with the index found before the item is taken out of
                // the backing list.
                notifyItemRemoved(i);
                addresses.remove(i);
                break;
            }
        }
    }

    private void showPopupMenu(View view, Address address) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() != R.id.action_remove) {
                // Returning false leaves any item other than "remove" unhandled.
                return false;
            }
            removeAddress(address);
            if (listener != null) {
                // The Handler is created on the thread handling the menu click, and the listener
                // is called 1500 ms after the row has already left the list.
                new Handler().postDelayed(() -> listener.onRemoveAddress(address), 1500L);
            }
            return true;
        });
        popupMenu.inflate(R.menu.menu_address_item);
        popupMenu.show();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    void updateAddress(Address address) {
        for (int i = 0; i < addresses.size(); i++) {
            // Replaces the first entry whose id matches and redraws only that row; an unknown id
            // changes nothing.
            if (addresses.get(i).getId().equals(address.getId())) {
                addresses.set(i, address);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public interface OnAddressListener {
        void onRemoveAddress(Address address);

        void onSelectAddress(Address address);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.card_address_item)
        CardView cardAddressItem;
        @BindView(R.id.iv_address_more)
        ImageView ivAddressMore;
        @BindView(R.id.iv_background)
        ImageView ivBackground;
        @BindView(R.id.iv_current_location)
        ImageView ivCurrentLocation;
        @BindView(R.id.iv_summary)
        ImageView ivSummary;
        @BindView(R.id.loading_icon)
        AVLoadingIndicatorView loadingIcon;
        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.tv_temperature)
        TextView tvTemperature;
        @BindView(R.id.tv_temperature_unit)
        TextView tvTemperatureUnit;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bindContent() {
            // Placeholder values: the name and temperature read "--" and the loading icon is
            // hidden until bind fills in real data.
            tvAddressName.setText("--");
            tvTemperature.setText("--");
            if (AppPreferences.isFahrenheit(ItemAddressAdapter.this.context)) {
                tvTemperatureUnit.setText("F");
            } else {
                tvTemperatureUnit.setText("C");
            }
            loadingIcon.hide();
            ivCurrentLocation.setVisibility(View.GONE);
            ivAddressMore.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Position indexes straight into the shared list, so that list must match what the
            // adapter last announced.
            Address address = ItemAddressAdapter.this.addresses.get(position);
            WeatherEntity weatherEntity = address.getWeatherEntity();
            tvAddressName.setText(address.getAddressName());
            // Without current conditions the placeholders stay and the loading icon is shown
            // instead of icons and a temperature.
            if (weatherEntity != null && weatherEntity.getCurrently() != null) {
                // The icon and background both depend on the current icon code and the location's
                // local hour; the given drawables serve as placeholders.
                WeatherUtils.loadImageWithPlaceholder(ItemAddressAdapter.this.context,
                        WeatherIconHelper.getIconResId(weatherEntity.getCurrently().getIcon(),
                                WeatherIconHelper.getLocalHour(weatherEntity)),
                        R.drawable.cloudy_color, ivSummary);
                WeatherUtils.loadImageWithPlaceholder(ItemAddressAdapter.this.context,
                        WeatherIconHelper.getBackgroundResource(weatherEntity.getCurrently().getIcon(),
                                WeatherIconHelper.getLocalHour(weatherEntity)),
                        R.drawable.bg_clear_day, ivBackground);
                if (AppPreferences.isFahrenheit(ItemAddressAdapter.this.context)) {
                    // The Fahrenheit branch shows the stored value rounded, for example 67.6 shows
                    // as 68, while the other branch converts before rounding, which implies the
                    // stored temperature is in Fahrenheit.
                    tvTemperature.setText(String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                } else {
                    tvTemperature.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(
                            weatherEntity.getCurrently().getTemperature()))));
                }
            } else {
                loadingIcon.show();
            }
            // This only ever makes the icon visible. Hiding it is done in bindContent().
            if (address.isCurrentAddress()) {
                ivCurrentLocation.setVisibility(View.VISIBLE);
            }
            // The listeners capture this bind's address, so each rebind replaces them with the
            // row's current item.
            cardAddressItem.setOnClickListener(view -> {
                if (ItemAddressAdapter.this.listener != null) {
                    ItemAddressAdapter.this.listener.onSelectAddress(address);
                }
            });
            ivAddressMore.setOnClickListener(view -> ItemAddressAdapter.this.showPopupMenu(ivAddressMore, address));
        }
    }
}
