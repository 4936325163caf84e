/*
 * Turns JSON text into typed Java lists with Gson.
 */
package app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonParser {

    /**
     * Reads a JSON array into a list of the given element class. Malformed JSON throws Gson's
     * JsonSyntaxException.
     */
    public static <T> List<T> parseList(String json, Class<T> elementClass) {
        // Passing the parameterized List<elementClass> type makes Gson build elements of
        // elementClass rather than generic maps. A new Gson is made on each call. For null or
        // empty input, Gson's fromJson returns null rather than an empty list.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, elementClass).getType());
    }
}
