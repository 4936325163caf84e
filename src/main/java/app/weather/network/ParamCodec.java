/*
 * Converts request text to and from the wrapped form used by the weather proxy, and stores the API
 * key in preferences. wrapPayload gzips the text, Base64-encodes it, pads it with random
 * characters and URL-encodes it. unwrapPayload strips the same padding from a reply, decodes it
 * and unzips it. Failures inside these steps return null or an empty string instead of throwing.
 */
package app.weather.network;

import android.content.Context;
import android.util.Base64;

import app.utils.Prefs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class ParamCodec {
    /**
     * Returns null when compression fails.
     */
    private static byte[] gzipCompress(String str) {
        byte[] compressed;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));
            gzip.close();
            compressed = out.toByteArray();
            out.close();
        } catch (Exception e) {
            compressed = null;
        }
        return compressed;
    }

    /**
     * Reverses {@link #wrapPayload(String)}: strips the random padding, decodes Base64 and unzips.
     */
    static String unwrapPayload(String input) {
        // Inputs shorter than the padding make substring throw, and the catch below turns that
        // into null.
        if (input == null || input.isEmpty()) return null;
        try {
            // Drops 5 characters from each end. For example, a 40-character input leaves 30
            // characters, and removing characters 10 to 14 then leaves 25 characters to decode.
            String sub = input.substring(0, input.length() - 5).substring(5);
            byte[] encoded = Base64.decode(sub.substring(0, 10) + sub.substring(15), Base64.DEFAULT);
            return urlDecode(gunzip(encoded));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gzips and Base64-encodes the text, inserts 5 random characters at the start,
     * after the 10th character and at the end, then URL-encodes the result.
     */
    static String wrapPayload(String param) {
        String s1 = Base64.encodeToString(gzipCompress(param.trim()), Base64.DEFAULT);
        String s2 = s1.substring(0, 10) + randomAlphanumeric(5) + s1.substring(10);
        String s3 = randomAlphanumeric(5) + s2 + randomAlphanumeric(5);

        // Base64.DEFAULT breaks lines, so the newlines are removed after the padding is placed at
        // fixed offsets.
        s3 = s3.replace("\n", "");
        // URL-encoding here is required because WeatherService passes query values with encoded
        // set to true, so Retrofit will not escape the plus, slash and equals signs of Base64.
        return urlEncode(s3);
    }

    static String urlDecode(String str) {
        String result = str;
        if (str != null) {
            try {
                result = URLDecoder.decode(str, "utf-8");
            } catch (Exception e) {
            }
        }

        return result;
    }

    static String urlEncode(String str) {
        String s = str;
        if (str != null) {
            try {
                s = URLEncoder.encode(str, "utf-8");
            } catch (Exception e) {
            }
        }
        return s;
    }

    private static String gunzip(byte[] param) {
        String newStr = "";
        // Null or empty input yields an empty string.
        if (param == null || param.length == 0)
            return newStr;

        byte[] buffer = param;
        try {
            // Bytes without the gzip header are returned as text in the platform charset,
            // unchanged.
            if (isGzipped(buffer)) {
                GZIPInputStream gzis = new GZIPInputStream(
                        new ByteArrayInputStream(buffer));
                BufferedReader br = new BufferedReader(new InputStreamReader(gzis,
                        "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                // readLine drops line breaks, so multi-line content comes back joined on one line.
                while ((line = br.readLine()) != null) {
                    stringBuffer.append(line);
                }
                return stringBuffer.toString();
            } else {
                newStr = new String(buffer);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        return newStr;
    }

    private static boolean isGzipped(byte[] bytes) {
        // Reads the first two bytes little-endian so they can be compared with
        // GZIPInputStream.GZIP_MAGIC.
        int head = ((int) bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00);
        return head == GZIPInputStream.GZIP_MAGIC;
    }

    private static String randomAlphanumeric(int len) {
        String characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        // Draws uniformly from 62 letters and digits; a new generator is created on every call.
        SecureRandom rng = new SecureRandom();

        StringBuffer randStr = new StringBuffer();
        for (int i = 0; i < len; i++) {
            int randomInt = rng.nextInt(characters.length());
            randStr.append(characters.charAt(randomInt));
        }
        return randStr.toString();
    }

    static void saveApiKey(Context c, String key) {
        Prefs.putString(c, "API_KEY", key);
    }

    static String loadApiKey(Context c) {
        // Returns the given default when no key has been stored.
        return Prefs.getString(c, "API_KEY", "");
    }
}
