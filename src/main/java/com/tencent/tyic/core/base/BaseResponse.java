package com.tencent.tyic.core.base;

import android.text.TextUtils;

import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse implements Serializable {
    /** The reply is empty, not a JSON object, or has no error_code. */
    public static final int ERR_PARSE = -2;
    protected final String TAG = getClass().getSimpleName();
    protected int code;
    protected String msg;

    protected JSONObject jsonObject;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }

    /**
     * jsonObject is assigned before error_code is read. A body lacking error_code therefore keeps
     * jsonObject, with code ERR_PARSE. An empty body, or one that is not a JSON object, leaves
     * jsonObject null with code ERR_PARSE. A missing error_msg leaves msg null.
     */
    public void initFromJsonString(String body) {
        if (TextUtils.isEmpty(body)) {
            Logger.e(TAG, "initFromJson: invalid response: " + body);
            code = ERR_PARSE;
            return;
        }
        try {
            jsonObject = new JSONObject(body);
            code = jsonObject.getInt("error_code");
            msg = jsonObject.optString("error_msg", null);
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJonString: ", e);
            code = ERR_PARSE;
            msg = e.getMessage();
        }
    }

    /**
     * 提供给子类解析使用
     */
    public JSONObject getJsonObject(){
        return jsonObject;
    }

    public String listToString(List strings) {
        return Utils.listToString(strings);
    }

    /**
     * 转换为给 flutter 使用的 Map 格式数据
     *
     * @return Map 数据
     */
    public Map<String, Object> toDartMap() {
        // Returns an empty map when nothing was parsed. It also returns one when conversion
        // throws, since map is replaced only after toMap returns.
        Map<String, Object> map = new HashMap<>();

        if (jsonObject == null || jsonObject == JSONObject.NULL) {
            return map;
        }

        try {
            map = toMap(jsonObject);
        } catch (JSONException e) {
            Logger.e(TAG, "toDartMap: ", e);
        }

        return map;
    }

    /**
     * Recursively turns nested objects into maps and arrays into lists. JSON null values stay as
     * JSONObject.NULL, not Java null.
     */
    private Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                // JSONArray 转 List
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                // JSONObject 转 Map
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Keeps element order; nested arrays and objects are converted the same way as in toMap.
     */
    private List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
