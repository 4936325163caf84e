/*
 * Launches the real MainActivity under Robolectric with native graphics and a 360×640 dp mdpi
 * screen, after granting location permissions. A Paris GPS fix is fed repeatedly. The loop
 * re-sends the fix, gives the main looper 100 ms and sleeps briefly, until the temperature view
 * shows a value or 300 rounds have passed. One more second lets the panels settle, then the
 * address and temperature texts are printed and the decor view is drawn into an ARGB bitmap saved
 * as a PNG. Nothing is asserted; the output is the printed lines and the image.
 */
package com.studio.weather.forecast;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the host's part (Android's) and no more. Starts the stand-in server, points the app at it, lets
 * Robolectric create the app's own BaseApplication and launch MainActivity, runs the splash out, prints what shows
 * and saves a screenshot to target/start.png.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", application = BaseApplication.class)
public class StartExample {

    @BeforeClass
    public static void server() {
        // Runs before any activity is built, so the app's first requests reach the test server.
        AppTestSupport.startServer();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The device's GPS has a fix in Paris.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setAccuracy(10f);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Runs the app (splash, location, address, forecast) until the forecast shows, at most 30 s of app time.
        for (int i = 0; i < 300 && !forecastShown(root); i++) {
            // Time and elapsed realtime are refreshed on every round, so each re-sent fix carries
            // the current clock values.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // Re-sent every round, so it arrives whenever the app starts listening.
            shadowOf(locationManager).simulateLocation(fix);
            // At most 300 rounds × 100 ms = 30 s of looper time; the real sleep below lets
            // background network work progress between rounds.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        // The panels fade in.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        System.out.println("Address: " + textOf(root, R.id.tv_address_name));
        System.out.println("Temperature: " + textOf(root, R.id.tv_temperature) + " °" + textOf(root, R.id.tv_temperature_unit));
        // Uses the laid-out size of the decor view; Bitmap.createBitmap throws if either dimension
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static boolean forecastShown(View root) {
        TextView temperature = root.findViewById(R.id.tv_temperature);
        // A missing view, empty text and "--" all count as not shown yet.
        return temperature != null && temperature.getText().length() > 0 && !"--".contentEquals(temperature.getText());
    }

    private static String textOf(View root, int id) {
        TextView view = root.findViewById(id);
        // "-" marks a missing view in the printed lines.
        return view == null ? "-" : String.valueOf(view.getText());
    }
}
