/*
 * Wraps a TRTC callback head and its JSON return value into the object sent back, with "head" and
 * "retval" keys.
 */
package com.tencent.tyic.core.model.jscallback;

import com.google.gson.Gson;
import com.tencent.tyic.core.model.Head;
import com.tencent.tyic.core.model.TrtcCbHead;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TRTC 回调对象
 */
public class TrtcCallback {

    Head head;              //  返回信息Head
    JSONObject returnValue; //  返回json value

    public TrtcCallback (TrtcCbHead head, JSONObject retVal) {
        this.head = head;
        this.returnValue = retVal;
    }

    public JSONObject toJson() throws JSONException {

        Gson gson = new Gson();
        JSONObject ret = new JSONObject();

        // Gson's toJson(Object) uses the runtime class, so fields declared in TrtcCbHead are
        // serialized too. A null retVal leaves "retval" out.
        ret.put("head", new JSONObject(gson.toJson(head)));

        ret.put("retval", returnValue);
        return ret;
    }
}
