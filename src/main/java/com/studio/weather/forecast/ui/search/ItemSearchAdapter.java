/*
 * Lists address search results as text rows and shows the part of each address that matches the
 * current query in bold white. A tapped address is passed to the click listener. The address list
 * belongs to the owner, which changes it in place, sets the query and then asks for a refresh. The
 * adapter only holds a reference to that list.
 */
package com.studio.weather.forecast.ui.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weathersdk.models.search.AddressComponent;

import app.utils.Logger;

import java.util.List;
import java.util.Locale;

public class ItemSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  private Context context;
  private List<AddressComponent> addresses;
  private AddressClickListener listener;
  /**
   * The text to highlight. When it is null or empty, each address is shown plainly.
   */
  private String query;

  ItemSearchAdapter(Context context, AddressClickListener listener, List<AddressComponent> addresses) {
    this.context = context;
    this.listener = listener;
    this.addresses = addresses;
  }

  public void setQuery(String query) {
    Logger.log(query);
    this.query = query;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.bind(position);
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_search_address, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return addresses.size();
  }

  public interface AddressClickListener {
    void onAddressClick(AddressComponent address);
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_address) TextView tvAddress;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(int position) {
      super.bind(position);

      AddressComponent address = addresses.get(position);
      if (address != null) {
        String cityName = address.formatted_address;

        if (query != null && !query.isEmpty()) {
          // Matching ignores case by lowering both strings in the default locale, and only the
          // first hit is used. For example, the query "par" against "Paris, France" gives
          // fromIndex 0 and toIndex 3.
          int fromIndex = cityName.toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()));
          int toIndex = fromIndex + query.length();


          if (fromIndex != -1) {
            Spannable spannable = new SpannableString(cityName);

            // A single empty state set matches every state, so the span's text stays white
            // whatever state the row is in.
            ColorStateList myColor = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.WHITE});
            // A size of -1 keeps the view's own text size. The span covers fromIndex up to, but
            // not including, toIndex.
            spannable.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, myColor, null), fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAddress.setText(spannable);
          } else {
            tvAddress.setText(cityName);
          }
        } else {
          tvAddress.setText(cityName);
        }

        // Set again on every bind because holders are reused for other positions.
        itemView.setOnClickListener(v -> {
          if (listener != null) {
            listener.onAddressClick(address);
          }
        });

      }
    }

    @Override
    protected void bindContent() {

    }
  }
}
