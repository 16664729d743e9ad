/*
 * Packages the result of handling an InteractiveAction for the JavaScript side. The constructor
 * captures the action's head, its context and extension strings, an error code and message, and a
 * return value, and toJson assembles them into one JSONObject. Head and ErrorInfo are serialized
 * with Gson and parsed back, while the context and extension strings are parsed as JSON object
 * text.
 */
package com.tencent.tyic.core.model.jscallback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.tyic.core.model.Head;
import com.tencent.tyic.core.model.actions.InteractiveAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSCallBack回调对象
 */
public class JsCallback {

    Head head;              //  返回信息Head
    ErrorInfo errorInfo;    //  错误信息
    String jsContext;       //  原样返回jsContext信息
    String jsExt;           //  原样返回ext信息
    JSONObject returnValue; //  返回json value

    /**
     * Needs a non-null action with a non-null head, because getModule is called on that head to
     * fill in the ErrorInfo module.
     */
    public JsCallback (InteractiveAction action, int code, String errmsg, JSONObject retVal) {
        setHead(action.getHead());
        setReturnValue(retVal);
        setErrorInfo(new ErrorInfo(action.getHead().getModule(), code, errmsg));
        setJsContext(action.getJsContextString());
        setJsExt(action.getJsExtString());
    }

    public JSONObject toJson() throws JSONException {

        Gson gson = new Gson();
        JSONObject ret = new JSONObject();

        // Gson produces a JSON string, which is parsed back into a JSONObject so the head nests as
        // an object rather than as a quoted string.
        ret.put("head", new JSONObject(gson.toJson(head)));
        ret.put("errinfo", new JSONObject(gson.toJson(errorInfo)));

        // A null or empty context is left out, but non-empty text that is not a JSON object makes
        // toJson throw JSONException. The same holds for ext below.
        if (!TextUtils.isEmpty(jsContext)) {
            ret.put("jscontext", new JSONObject(jsContext));
        }

        if (!TextUtils.isEmpty(jsExt)) {
            ret.put("ext", new JSONObject(jsExt));
        }

        // org.json drops the key when the value is null, so a null return value leaves no "retval"
        // entry.
        ret.put("retval", returnValue);
        return ret;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public JSONObject getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(JSONObject retVal) {
        this.returnValue = retVal;
    }

    public ErrorInfo getErrorInfo() { return errorInfo; }

    public void setErrorInfo(ErrorInfo errinfo) { this.errorInfo = errinfo; }

    public String getJsContext() {
        return jsContext;
    }

    public void setJsContext(String jsContext) {
        this.jsContext = jsContext;
    }

    public String getJsExt() {
        return jsExt;
    }

    public void setJsExt(String jsExt) {
        this.jsExt = jsExt;
    }
}
