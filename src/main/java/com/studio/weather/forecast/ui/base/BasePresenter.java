package com.studio.weather.forecast.ui.base;

import android.content.Context;

public class BasePresenter {

    /**
     * Null before attachView and after detachView, so callers of getView must check.
     */
    private BaseContract view;

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(BaseContract view) {
        this.view = view;
    }

    public BaseContract getView() {
        return view;
    }

    public void detachView() {
        this.view = null;
    }

}
