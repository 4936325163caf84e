/*
 * Clears EventBus's process-wide default instance by reflection, then runs the app's normal
 * start-up, so each test's BaseApplication registers with and posts to a new bus instead of one
 * left over from an earlier test.
 */
package com.studio.weather.forecast;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as each test's fresh process starts it: BaseApplication with an empty process-wide EventBus, as on a device.
 * Robolectric keeps static fields between the tests of a class but drops the main looper's pending messages, which can
 * leave the shared EventBus waiting for a main-thread message that never comes (the app posts from its background saves).
 * The start example, a single test, runs BaseApplication itself.
 */
public class TestApplication extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            // The field is static, so the target object is null; the next EventBus.getDefault()
            // builds a new bus.
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails set-up at once instead of letting the test run on the old bus.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
