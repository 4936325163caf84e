/*
 * Keeps a view between attachView and detachView, plus a Context fixed at construction. getView
 * returns null outside that span, so callers must check it.
 */
package com.studio.weather.forecast.ui.base;

import android.content.Context;

public class BasePresenter<V extends BaseContract> {

    private V view;

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void detachView() {
        this.view = null;
    }

}
