/*
 * Decodes one action message, a JSON object with head, params, ext, jscontext and nativecb
 * entries, into a Head and a typed params object. initFromJson keeps the raw head and params text,
 * parses head with Gson, and picks the params class from the head's action name. The getters then
 * expose both the raw strings and the decoded objects. TICAction and TRTCAction call it and then
 * decode params again for their own actions, relying on the head, paramsString and gson set here.
 */
package com.tencent.tyic.core.model.actions;

import com.google.gson.Gson;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.tyic.core.model.Head;
import com.tencent.tyic.core.model.params.AudioVolumeEvaluationParam;
import com.tencent.tyic.core.model.params.EnterRoomParam;
import com.tencent.tyic.core.model.params.InitSDKParam;
import com.tencent.tyic.core.model.params.InitWindowLayoutInfoParam;
import com.tencent.tyic.core.model.params.LocalPreviewParams;
import com.tencent.tyic.core.model.params.MuteParams;
import com.tencent.tyic.core.model.params.RegisterCallbackParams;
import com.tencent.tyic.core.model.params.ReportFunc;
import com.tencent.tyic.core.model.params.SmallVideoEncoderParam;
import com.tencent.tyic.core.model.params.UpStreamParams;
import com.tencent.tyic.core.model.params.UpdateTRTCLayoutParam;
import com.tencent.tyic.core.model.params.UserIDParam;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveAction {
    private String headString;
    /**
     * paramsString, head, params and gson are package-private so the subclasses can read them and
     * replace params.
     */
    String paramsString;
    private String jsContextString;
    private String jsExtString;
    private String nativecb;
    Head head;
    Object params;
    Gson gson;

    public void initFromJson(JSONObject jsonObject) throws JSONException {
        // A new Gson is made on each call and kept in the field for the subclasses, which call
        // this method first.
        this.gson = new Gson();
        // getString throws JSONException when head or params is absent, while optString gives an
        // empty string for a missing ext or jscontext.
        headString = jsonObject.getString("head");
        paramsString = jsonObject.getString("params");
        jsExtString = jsonObject.optString("ext");
        jsContextString = jsonObject.optString("jscontext");
        head = gson.fromJson(headString, Head.class);
        // The action name chooses the class that params is decoded into. An action not listed here
        // leaves params unchanged, which is null on a first call. A null action makes the string
        // switch throw NullPointerException.
        switch (head.getAction()) {
            case "initSDK":
                params = gson.fromJson(paramsString, InitSDKParam.class);
                break;
            case "updateTRTCLayout":
                params = gson.fromJson(paramsString, UpdateTRTCLayoutParam.class);
                break;
            case "initWindowLayoutInfo":
                params = gson.fromJson(paramsString, InitWindowLayoutInfoParam.class);
                break;
            case "setVideoEncoderParam":
                params = gson.fromJson(paramsString, TRTCCloudDef.TRTCVideoEncParam.class);
                break;
            case "enterRoom":
                params = gson.fromJson(paramsString, EnterRoomParam.class);
                break;
            case "setNetworkQosParam":
                params = gson.fromJson(paramsString, TRTCCloudDef.TRTCNetworkQosParam.class);
                break;
            case "muteLocalAudio":
            case "muteLocalVideo":
               params = gson.fromJson(paramsString, MuteParams.class);
               break;
            case "openUpStream":
            case "closeUpStream":
                params = gson.fromJson(paramsString, UpStreamParams.class);
                break;
            case "enableAudioVolumeEvaluation":
                params = gson.fromJson(paramsString, AudioVolumeEvaluationParam.class);
                break;
            case "enableEncSmallVideoStream":
                params = gson.fromJson(paramsString, SmallVideoEncoderParam.class);
                break;
            case "registReport":
                params = gson.fromJson(paramsString, ReportFunc.class);
                break;
            case "registCallBacks":
                // registCallBacks is the one action decoded by RegisterCallbackParams itself
                // rather than by Gson.
                RegisterCallbackParams registerCallbackParams = new RegisterCallbackParams();
                registerCallbackParams.initFromJson(paramsString);
                params = registerCallbackParams;
                break;
            // These six view actions all decode into UserIDParam.
            case "startRemoteSubStreamView":
            case "stopRemoteSubStreamView":
            case "showSubStreamLayout":
            case "hiddenSubStreamLayout":
            case "showVideoToMain":
            case "showBoardToMain":
                params = gson.fromJson(paramsString, UserIDParam.class);
                break;

            case "setLocalPreviewParams":
                params = gson.fromJson(paramsString, LocalPreviewParams.class);
                break;
        }
        // nativecb is read last, so a Gson parse error above leaves it unset. That error is
        // unchecked and propagates to the caller.
        nativecb = jsonObject.optString("nativecb");
    }

    public String getHeadString() {
        return headString;
    }

    public String getParamsString() {
        return paramsString;
    }

    public String getJsContextString() {
        return jsContextString;
    }

    public String getJsExtString() {
        return jsExtString;
    }

    public Head getHead() {
        return head;
    }

    public Object getParams() {
        return params;
    }

    public String getNativecb() {
        return nativecb;
    }

    @Override
    public String toString() {
        // head is dereferenced here, so this needs initFromJson to have run.
        return "InteractiveAction{" +
                "headString='" + headString + '\'' +
                ", paramsString='" + paramsString + '\'' +
                ", jsContextString='" + jsContextString + '\'' +
                ", jsExtString='" + jsExtString + '\'' +
                ", head=" + head.toString() +
                ", nativecb='" + nativecb + '\'' +
                '}';
    }
}
