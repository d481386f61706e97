/*
 * Gson helpers sharing one default Gson instance; both parse methods swallow any exception and
 * return null instead of throwing.
 */
package app.bookrating;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

public class JsonUtils {

    private final static Gson GSON = new GsonBuilder().create();

    public static String toJson(Object object) {
        String json = GSON.toJson(object);
        return json;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> clz) {
        List<T> lst;
        try {
            T[] arr = GSON.fromJson(json, clz);
            // Arrays.asList wraps the parsed array, so the returned list is fixed-size and rejects
            // add or remove.
            lst = Arrays.asList(arr);
        } catch (Exception ex) {
            lst = null;
        }

        return lst;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        T t = null;

        try {
            t = GSON.fromJson(json, cls);
        } catch (Exception ex) {
        }

        return t;
    }
}
