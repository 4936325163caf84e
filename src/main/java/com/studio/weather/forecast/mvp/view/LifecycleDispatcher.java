/*
 * Keeps a list of BaseMvpView instances and, for a given LifecycleEvent, calls the matching hook
 * on each one in the order the views were added.
 */
package com.studio.weather.forecast.mvp.view;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {

    private final List<BaseMvpView> views = new ArrayList<>();

    public void addView(@NonNull final BaseMvpView view) {
        // Duplicates are not filtered, so a view added twice gets each hook twice.
        views.add(view);
    }

    public void dispatch(@NonNull final LifecycleEvent event) {
        if (views != null) {
            // The size is read on each pass, so a view added to this list during dispatch is also
            // reached.
            for (int i = 0; i < views.size(); i++) {
                if (event == LifecycleEvent.ON_CREATE) {
                    views.get(i).onCreateView();
                } else if (event == LifecycleEvent.ON_START) {
                    views.get(i).onStartView();
                } else if (event == LifecycleEvent.ON_RESUME) {
                    views.get(i).onResumeView();
                } else if (event == LifecycleEvent.ON_PAUSE) {
                    views.get(i).onPauseView();
                } else if (event == LifecycleEvent.ON_STOP) {
                    views.get(i).onStopView();
                } else if (event == LifecycleEvent.ON_DESTROY) {
                    views.get(i).onDestroyView();
                }
            }
        }
    }
}
