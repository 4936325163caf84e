/*
 * RecyclerView holder whose bind passes straight to bindContent, which takes no position, so
 * subclasses draw from data they hold themselves.
 */
package com.studio.weather.forecast.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
        bindContent();
    }

    protected abstract void bindContent();

}
