/*
 * Round-trips ParamCodec in both directions. A request wrapped for the wire is unwrapped again
 * after the URL decoding that the HTTP layer performs. A JSON reply that is encoded, wrapped and
 * decoded as the server produces it unwraps to the original text, including "&", "+" and "%". An
 * empty reply unwraps to null.
 */
package app.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamCodecTest {

    @Test
    public void requestWrappedAsWeatherRequestsSendsItIsUnwrappedBack() {
        String request = "version=1&type=8&app_id=YOUR_APP_ID_2&request=https://api.forecast.io/forecast/TOH_KEY/21.03,105.85?lang=en";
        String wire = ParamCodec.wrapPayload(request);
        // The wrapped form must differ from the plain request.
        assertNotEquals(request, wire);
        // the form encoding is undone by the HTTP layer before the server reads the parameter
        assertEquals(request, ParamCodec.unwrapPayload(ParamCodec.urlDecode(wire)));
    }

    @Test
    public void replyWrappedByTheServerSideIsReadBack() {
        String json = "{\"timezone\":\"Asia/Ho_Chi_Minh\",\"currently\":{\"summary\":\"Rain & wind +5%\"}}";
        String reply = ParamCodec.urlDecode(ParamCodec.wrapPayload(ParamCodec.urlEncode(json)));
        assertEquals(json, ParamCodec.unwrapPayload(reply));
        assertNull(ParamCodec.unwrapPayload(""));
    }
}
