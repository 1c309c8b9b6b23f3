/*
 * Maps JSON text onto objects by reflection, and converts between JSON objects and flat string
 * maps. parseJson(String, Class) builds a new instance and fills each declared field from the key
 * of the same name. It recurses for nested objects and for list elements that are JSON objects.
 * The map helpers share getJson, which turns every value into a string, while toJson goes the
 * other way.
 */
package com.miretix.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Json相关 */
@SuppressWarnings({"UnnecessaryLocalVariable", "unused"})
public class JsonUtil {

  /**
   * JSON字符串转实体
   *
   * @param json json字符串
   * @param clazz 实体类
   * @return clazz
   * @throws Exception 解析或反射失败
   */
  public static <T> T parseJson(String json, Class<T> clazz) throws Exception {

    JSONObject jsonObject = new JSONObject(json);
    // The class needs a public no-argument constructor; getDeclaredFields covers only the class's
    // own fields, so inherited fields are never filled.
    T t = clazz.getConstructor().newInstance();
    Field[] fields = clazz.getDeclaredFields();
    for (Field field : fields) {
      field.setAccessible(true);

      // The lowercased simple name lets Long, Double, Float and Boolean fields match their
      // primitive branches too. Integer gives "integer" and is matched alongside int.
      String fieldType = field.getType().getSimpleName().toLowerCase();
      // Every matched field's name must exist as a key; org.json getters such as getInt throw
      // JSONException on a missing key, which aborts the whole parse.
      if ("int".equals(fieldType) || "integer".equals(fieldType))
        field.set(t, jsonObject.getInt(field.getName()));
      else if ("double".equals(fieldType))
        field.set(t, jsonObject.getDouble(field.getName()));
      else if ("float".equals(fieldType))
        field.set(t, (float) jsonObject.getDouble(field.getName()));
      else if ("boolean".equals(fieldType))
        field.set(t, jsonObject.getBoolean(field.getName()));
      else if ("long".equals(fieldType)) field.set(t, jsonObject.getLong(field.getName()));
      else {
        Object temp;
        // 不属于基本类型，应该是一个实体类，继续递归
        if (List.class.isAssignableFrom(field.getType())) temp = new ArrayList<>();
        else temp = field.getType().getConstructor().newInstance();
        if (temp instanceof Integer) field.set(t, jsonObject.getInt(field.getName()));
        else if (temp instanceof Boolean) field.set(t, jsonObject.getBoolean(field.getName()));
        else if (temp instanceof String) field.set(t, jsonObject.getString(field.getName()));
        else if (temp instanceof Double || temp instanceof Float)
          field.set(t, jsonObject.getDouble(field.getName()));
        else if (temp instanceof Long) field.set(t, jsonObject.getLong(field.getName()));
        else if (temp instanceof Collection) {
          // A JSON object element is parsed into the list's first generic type argument, so the
          // field must be declared with a type argument, such as List<Item>; any other element
          // (number, string, nested array) is added unchanged.
          JSONArray jsonArray = jsonObject.getJSONArray(field.getName());
          List<Object> list = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.get(i) instanceof JSONObject) {
              JSONObject jo = jsonArray.getJSONObject(i);
              ParameterizedType ptype = (ParameterizedType) field.getGenericType();
              Class<T> clazz1 = (Class<T>) ptype.getActualTypeArguments()[0];
              list.add(parseJson(jo.toString(), clazz1));
            } else list.add(jsonArray.get(i));
          }
          field.set(t, list);
        } else {
          // Any other field type is treated as a nested object; its JSON value is turned back into
          // text and parsed recursively into the field's declared class.
          Object tObject = parseJson(jsonObject.getJSONObject(field.getName()).toString(), field.getType());
          field.set(t, tObject);
        }
      }
    }
    return t;
  }

  // synchronized使其同一时刻只能被一个线程调用
  public static synchronized HashMap<String, String> parseJson(String json) {
    // Both overloads funnel into getJson; the synchronized modifier lets only one thread run
    // either at a time.
    return getJson(json, null);
  }

  public static synchronized HashMap<String, String> parseJson(JSONObject jsonObject) {
    return getJson(null, jsonObject);
  }

  /**
   * Json转HashMap，值统一转为字符串
   *
   * @param json JsonString
   * @return HashMap
   */
  private static HashMap<String, String> getJson(String json, JSONObject jsonObject) {
    HashMap<String, String> map = new HashMap<>();
    try {
      // A given JSONObject wins and json is ignored; a parse failure is printed and an empty map
      // comes back rather than an exception.
      if (null == jsonObject) jsonObject = new JSONObject(json);
      Iterator<String> it = jsonObject.keys();
      while (it.hasNext()) {
        String key = it.next();
        // String.valueOf turns nested objects and arrays into their JSON text and numbers and
        // booleans into their plain text, so the map stays one level deep.
        String value = String.valueOf(jsonObject.get(key));
        map.put(key, value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return map;
  }

  public static synchronized String toJson(HashMap<String, Object> map) {
    Iterator<String> it = map.keySet().iterator();
    JSONObject jsonObject = new JSONObject();
    while (it.hasNext()) {
      String key = it.next();
      Object value = map.get(key);
      try {
        // org.json put removes the key when the value is null, and a value it rejects throws; that
        // key is printed and skipped while the rest are still written.
        jsonObject.put(key, value);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return jsonObject.toString();
  }
}
