/*
 * Hands ApiCallback replies built by hand and checks that each one reaches the listener's failure
 * method. The replies are non-JSON text, JSON cut off before its end, an HTTP 503, and JSON
 * without the current, hourly and daily sections. The first test stores a real forecast through
 * WeatherLoader first, so it can compare that row's id, Updated time and hourly data afterwards.
 * The second covers the key path for ForecastListener: unreadable or empty wrapped replies fail
 * and leave the "API_KEY" preference at its default, while a good one is delivered and saved.
 * calls records every callback in order.
 */
package app.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.studio.weather.forecast.AppTestSupport;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AddressWeatherListener;
import app.listeners.ForecastListener;
import app.presenters.WeatherLoader;
import app.utils.Prefs;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Replies that cannot be used, handed to ApiCallback as Retrofit hands them on: each ends in the failure
 * callback, and nothing stored is lost or overwritten.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    private Application app;
    private Context context;
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        context = new ContextWrapper(app);
    }

    private static Response<ResponseBody> ok(String body) {
        // Response.success makes a 200 reply, so only the body decides whether it can be used.
        return Response.success(ResponseBody.create(MediaType.parse("text/plain"), body));
    }

    // a reply body as the server wraps it
    private static String wrapped(String text) {
        // Encode, wrap, then decode: the same steps that replyWrappedByTheServerSideIsReadBack in
        // ParamCodecTest reads back with unwrapPayload.
        return ParamCodec.urlDecode(ParamCodec.wrapPayload(ParamCodec.urlEncode(text)));
    }

    @Test
    public void unusableForecastReplyFailsAndKeepsTheStoredForecast() {
        AddressRepository store = WeatherManager.getInstance().getLocalStore();
        Address lisbon = new Address();
        lisbon.setAddressName("Lisbon, Portugal");
        lisbon.setLatitude(38.7223);
        lisbon.setLongitude(-9.1393);
        store.addAddress(lisbon);
        AddressWeatherListener listener = new AddressWeatherListener() {
            @Override
            public void onWeatherLoaded(String message, long addressId) {
                calls.add("loaded " + addressId);
            }

            @Override
            public void onAddressWeatherFailed(String message, long addressId) {
                calls.add("failed " + addressId);
            }
        };
        new WeatherLoader(context, listener).loadWeather(lisbon.getLatitude(), lisbon.getLongitude(), lisbon.getId());
        // Waits for the real load so that one forecast is stored before the unusable replies
        // arrive.
        AppTestSupport.idleUntil(() -> calls.size() == 1);
        WeatherEntity stored = store.getWeatherEntityByAddressId(lisbon.getId());

        ApiCallback<AddressWeatherListener> callback = new ApiCallback<>(context, listener);
        // The failure callbacks report this id, as the "failed <id>" strings show.
        callback.setLocationId(lisbon.getId());
        // Three unusable replies in turn: plain HTML, JSON missing its closing brace, and an HTTP
        // 503 error.
        callback.onResponse(null, ok("<html>Service unavailable</html>"));
        callback.onResponse(null, ok(wrapped("{\"timezone\":\"Europe/Lisbon\"")));
        callback.onResponse(null, Response.error(503, ResponseBody.create(MediaType.parse("text/plain"), "busy")));
        // read, but without the current conditions, hours and days
        callback.onResponse(null, ok(wrapped("{\"timezone\":\"Europe/Lisbon\",\"daily\":{\"data\":[]}}")));
        // Waits until the first load and all four failures have been recorded.
        AppTestSupport.idleUntil(() -> calls.size() == 5);

        String failed = "failed " + lisbon.getId();
        assertEquals("[loaded " + lisbon.getId() + ", " + failed + ", " + failed + ", " + failed + ", " + failed + "]",
                calls.toString());
        WeatherEntity kept = store.getWeatherEntityByAddressId(lisbon.getId());
        // The same id and Updated time show that no unusable reply replaced or refreshed the
        // stored row.
        assertEquals(stored.getId(), kept.getId());
        assertEquals(stored.getUpdated(), kept.getUpdated());
        assertTrue(kept.getHourly().getData().size() > 0);
    }

    @Test
    public void keyReplyThatCannotBeReadFailsInsteadOfStoringAnEmptyKey() {
        ForecastListener listener = new ForecastListener() {
            @Override
            public void onApiKeyLoaded(String key) {
                calls.add("key " + key);
            }

            @Override
            public void onApiKeyFailed(String message) {
                calls.add("failed");
            }
        };
        ApiCallback<ForecastListener> callback = new ApiCallback<>(context, listener);
        callback.onResponse(null, ok("garbage"));
        // A reply that unwraps correctly but carries no key text is still a failure.
        callback.onResponse(null, ok(wrapped("")));
        assertEquals("[failed, failed]", calls.toString());
        // Nothing was saved, so the preference still returns its default.
        assertEquals("", Prefs.getString(app, "API_KEY", ""));

        callback.onResponse(null, ok(wrapped("k-123")));
        assertEquals("key k-123", calls.get(2));
        // The accepted key is saved where ParamCodec.loadApiKey reads it.
        assertEquals("k-123", ParamCodec.loadApiKey(app));
    }
}
