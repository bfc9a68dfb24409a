/*
 * Wraps org.json so that parsing and reading never throw and return null instead. A null comes
 * back when the input is blank, the object is null, the key is blank, missing or JSON null, or the
 * value cannot be converted. Every field getter first checks isContinueResolve and only then
 * reads. Numbers and booleans come back boxed, so callers can tell a missing value from 0 or
 * false, but they must null-check before unboxing.
 */
package com.velrivo.livestream.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据
 *
 */
public class JsonUtil {

    public static final String TAG = "";

    public JsonUtil() {
    }

    public static JSONObject getJSONObject(String jsonString) {
        JSONObject jsonObject = null;
        // A blank string returns null without parsing. Malformed text also ends as null through
        // the catch.
        if (!StrUtil.isBlank(jsonString)) {
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
            }
        }
        return jsonObject;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String name) {
        JSONObject result = null;
        if (isContinueResolve(jsonObject, name)) {
            try {
                // A value that exists but is not an object, such as a string, throws here and
                // yields null.
                result = jsonObject.getJSONObject(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static JSONArray getJSONArray(String jsonString) {
        JSONArray jsonArray = null;
        if (!StrUtil.isBlank(jsonString)) {
            try {
                // Text whose top level is an object rather than an array fails to parse and
                // returns null.
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {
            }
        }
        return jsonArray;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String name) {
        JSONArray jsonArray = null;
        if (isContinueResolve(jsonObject, name)) {
            try {
                jsonArray = jsonObject.getJSONArray(name);
            } catch (JSONException e) {
            }
        }
        return jsonArray;
    }

    public static String getString(JSONObject jsonObject, String name) {
        String result = null;
        if (isContinueResolve(jsonObject, name)) {
            try {
                result = jsonObject.getString(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static Integer getInt(JSONObject jsonObject, String name) {
        Integer result = null;
        if (isContinueResolve(jsonObject, name)) {
            try {
                // Numeric strings such as "12" are converted by org.json. A fractional number such
                // as 3.7 is truncated to 3.
                result = jsonObject.getInt(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static Boolean getBoolean(JSONObject jsonObject, String name) {
        Boolean result = null;
        if (isContinueResolve(jsonObject, name)) {
            try {
                result = jsonObject.getBoolean(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static Long getLong(JSONObject jsonObject, String name) {
        Long result = null;
        if (isContinueResolve(jsonObject, name)) {
            try {
                result = jsonObject.getLong(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static boolean isContinueResolve(JSONObject jsonObject, String name) {
        // isNull is true both for a missing key and for an explicit JSON null. With {"a":null},
        // asking for "a" returns false, just as asking for "b" does.
        return jsonObject != null && !StrUtil.isBlank(name) && !jsonObject.isNull(name);
    }
}
