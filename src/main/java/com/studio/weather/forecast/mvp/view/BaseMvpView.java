/*
 * A FrameLayout base for screen sections that inflates its subclass's layout, binds it with
 * ButterKnife and forwards progress and alert calls to the hosting BaseActivity. All setup happens
 * in the constructor, and only when the context is a BaseActivity. With any other context no
 * layout is inflated and the activity and unbinder stay null, which is why every forwarding method
 * checks them first. Subclasses supply getLayout() and may override the empty lifecycle hooks.
 */
package com.studio.weather.forecast.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weather.forecast.ui.base.BaseContract;

public abstract class BaseMvpView extends FrameLayout implements MvpView {

    private BaseContract    parentMvpView;
    private Unbinder        unbinder; //=============> Butterknife
    private BaseActivity    baseActivity;

    public BaseMvpView(@NonNull final Context context) {
        super(context);
        initView(context);
    }

    private void initView(@NonNull final Context context) {
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
            baseActivity.addLifecycleListener(this);
            final int layoutRes = getLayout();
            // Inflating with a null root drops the layout root's own layout_* attributes, so
            // addView then applies FrameLayout's default params to it.
            final View baseView = LayoutInflater.from(context).inflate(layoutRes, null);
            addView(baseView);
            // Binding runs on the inflated child after it is added, so subclass fields are already
            // set when onCreateView runs just below.
            unbinder = ButterKnife.bind(this, baseView);

            baseView.setOnClickListener(v -> {
                // Consume clicks so they do not reach views underneath
            });
            onCreateView();
        }
    }

    public @Nullable
    BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public abstract int getLayout();

    public @Nullable
    BaseContract getParentMvpView() {
        return parentMvpView;
    }

    public void setParentMvpView(@NonNull final BaseContract parentMvpView) {
        this.parentMvpView = parentMvpView;
    }

    public void onCreateView() {

    }

    /**
     * Clears any alert and progress the activity shows, then unbinds, so bound fields should not
     * be used after this call.
     */
    public void onDestroyView() {
        if (baseActivity != null) {
            baseActivity.dismissAlert();
        }

        if (baseActivity != null) {
            baseActivity.dismissProgress();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void onStartView() {

    }

    public void onStopView() {

    }

    public void onResumeView() {

    }

    public void onPauseView() {

    }

    @Override
    public void showProgress() {
        if (baseActivity != null) {
            baseActivity.showProgress();
        }
    }

    @Override
    public void showProgressMessage(@NonNull final String message) {
        if (baseActivity != null) {
            baseActivity.showProgressMessage(message);
        }
    }

    @Override
    public void dismissProgress() {
        if (baseActivity != null) {
            baseActivity.dismissProgress();
        }
    }

    @Override
    public void showAlert(@NonNull final String message) {
        if (baseActivity != null) {
            baseActivity.showAlert(message);
        }
    }
}
