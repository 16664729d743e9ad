/*
 * Decodes an action message as InteractiveAction does, then decodes params again for the encoder,
 * room, network, mute and upstream actions.
 */
package com.tencent.tyic.core.model.actions;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.tyic.core.model.params.EnterRoomParam;
import com.tencent.tyic.core.model.params.MuteParams;
import com.tencent.tyic.core.model.params.UpStreamParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TRTCAction extends InteractiveAction {
    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        // super must run first because the switch reads the head, paramsString and gson set there.
        // Each action here maps to the same class as in the base switch, so params is rebuilt with
        // an unchanged type. Other actions keep the base result.
        super.initFromJson(jsonObject);
        switch (head.getAction()) {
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
        }
    }
}
