/*
 * Parses a JSON list of callback registrations into a map from each SDK callback name to the
 * JavaScript function that receives it.
 */
package com.tencent.tyic.core.model.params;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCallbackParams {

    private final String TAG = getClass().getSimpleName();
    private Map<String, String> callbacks = new HashMap<String, String>();

    public void initFromJson(String json) throws JSONException {

        Log.i(TAG, "RegisterCallbackParams::initFromJson: " + json);

        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("callbacks");

        int size = jsonArray.length();

        // A later entry with the same sdkcbName replaces the earlier one. A missing "callbacks",
        // "sdkcbName" or "jsRecvcbName" throws JSONException, and entries already added stay in
        // the map. Repeated calls add to the same map, which getCallbacks returns directly.
        for (int i = 0; i < size; ++i) {
            jsonObject = jsonArray.getJSONObject(i);
            callbacks.put(jsonObject.getString("sdkcbName"), jsonObject.getString("jsRecvcbName"));
        }

        for (String key : callbacks.keySet()) {
            Log.i(TAG, "initFromJson: " + key + ": " + callbacks.get(key));
        }
    }

    public Map<String, String> getCallbacks() {
        return callbacks;
    }
}
