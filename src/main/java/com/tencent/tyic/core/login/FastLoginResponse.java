/*
 * Reads the login reply into the app id, user id, user signature, token and new enter id. The base
 * class first parses the body and its error code.
 */
package com.tencent.tyic.core.login;

import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.base.BaseResponse;

import org.json.JSONException;

public class FastLoginResponse extends BaseResponse {
    // Placeholder: the SDKAppID used when the response carries none
    private static final int DEFAULT_SDK_APP_ID = 0;

    private int sdkAppId;
    private String userId;
    private String userSig;
    private String token;
    private int newEnterId;

    @Override
    public void initFromJsonString(String body) {
        super.initFromJsonString(body);
        // A null jsonObject means the body was empty or not a JSON object, so every field keeps
        // its default.
        if (jsonObject == null) {
            return;
        }

        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }

        // sdkappid is optional, but the other four keys are required and read in order, so a
        // missing key stops the reading there. Example: with no token, userId and userSig are set
        // while token stays null and newEnterId stays 0. The failure is only logged, and code
        // stays 0.
        try {
            sdkAppId = jsonObject.optInt("sdkappid", DEFAULT_SDK_APP_ID);
            userId = jsonObject.getString("user_id");
            userSig = jsonObject.getString("user_sig");
            token = jsonObject.getString("token");
            newEnterId = jsonObject.getInt("new_enter_id");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }



    public int getSdkAppId() {
        return sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getToken() {
        return token;
    }

    public int getNewEnterId() {
        return newEnterId;
    }

    @Override
    public String toString() {
        return "FastLoginResponse{" +
                "sdkAppId=" + sdkAppId +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", token='" + token + '\'' +
                ", newEnterId=" + newEnterId +
                '}';
    }
}
