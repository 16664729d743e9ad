/*
 * Builds the message that forwards a report to the JavaScript side: the action's head, renamed to
 * the report function, plus optional JSON params.
 */
package com.tencent.tyic.core.model.jscallback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.tyic.core.model.Head;
import com.tencent.tyic.core.model.actions.InteractiveAction;
import com.tencent.tyic.core.model.params.ReportFunc;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsCallback {

    Head head;
    String params;

    public ReportJsCallback(InteractiveAction action, String params) {
        setHead(action.getHead());
        // Replaces the action name on the head just stored with the report function name. The cast
        // throws ClassCastException unless the action's params are a ReportFunc.
        head.setAction(((ReportFunc)action.getParams()).getReportfunc());
        setParams(params);
    }

    public JSONObject toJson()  throws JSONException {
        Gson gson = new Gson();
        JSONObject ret = new JSONObject();

        ret.put("head", new JSONObject(gson.toJson(head)));
        // Null or empty params are omitted; any other text must parse as a JSON object.
        if (!TextUtils.isEmpty(params)) {
            ret.put("params", new JSONObject(params));
        }
        return ret;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
