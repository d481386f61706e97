/*
 * Converts between objects and JSON through one shared Gson instance. Both parsing methods swallow
 * any exception and return null instead, so callers must check for null.
 */
package app.net.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().create();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Parses a JSON array into the given array class, then wraps it as a fixed-size list backed by
     * that array.
     */
    public static <T> List<T> fromJsonList(String json, Class<T[]> clazz) {
        try {
            T[] arr = GSON.fromJson(json, clazz);
            return Arrays.asList(arr);
        } catch (Exception e) {
            return null;
        }

    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            result = GSON.fromJson(json, clazz);
        } catch (Exception e) {
        }
        return result;
    }

}
