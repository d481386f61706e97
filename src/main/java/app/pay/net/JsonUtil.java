/*
 * Shares one default Gson instance for turning objects into JSON and parsing JSON into a class or
 * a list.
 */
package app.pay.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

public class JsonUtil {

    private static final Gson gson = new GsonBuilder()
            .create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> fromJsonArray(String jsonString, Class<T[]> clazz) {
        T[] array;
        try {
            array = gson.fromJson(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
        // Arrays.asList gives a fixed-size list backed by the parsed array.
        return array == null ? null : Arrays.asList(array);
    }

    /**
     * Any parse exception is swallowed and returned as null, so callers need a null check.
     */
    public static <T> T fromJson(String jsonString, Class<T> clazz) {
        T t;
        try {
            t = gson.fromJson(jsonString, clazz);
        } catch (Exception e) {
            t = null;
        }
        return t;
    }
}
