/*
 * Wraps one shared Gson instance to serialize objects and to parse JSON, turning parse failures
 * into null instead of exceptions.
 */
package app.cache.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * Json帮助类
 */
public class JsonHelper {

  private static final Gson GSON = new GsonBuilder().create();

  /**
   * object to json
   */
  public static String toJson(Object src) {
    return GSON.toJson(src);
  }

  /**
   * string to list
   */
  public static <T> List<T> fromJsonList(String json, Class<T[]> cls) {
    // Parses through an array class such as Foo[].class. The returned list is fixed-size and
    // backed by the array, and it is null on failure or on JSON null.
    T[] array;
    try {
      array = GSON.fromJson(json, cls);
    } catch (Exception e) {
      return null;
    }
    return array == null ? null : Arrays.asList(array);
  }

  /**
   * 转换outputClass类型的对象
   */
  public static <T> T fromJson(String json, Class<T> outputClass) {
    T t = null;
    try {
      t = GSON.fromJson(json, outputClass);
    } catch (Exception e) {

    }
    return t;
  }

}
