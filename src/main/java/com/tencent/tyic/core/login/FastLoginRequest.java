/*
 * Builds the quick-login request: a URL with only a random parameter, and a JSON body naming the
 * class and the user.
 */
package com.tencent.tyic.core.login;

import android.util.Log;

import com.tencent.tyic.Constants;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginRequest extends BaseRequest {
    private long classId;
    private String userId;

    public FastLoginRequest(long classId, String userId) {
        // The base gets an empty user id and no token. The real id lives in this class's own
        // userId field, so the inherited getUserId returns the empty string.
        super("");
        this.classId = classId;
        this.userId = userId;
        urlSplice("/user/quick_login");
    }


    @Override
    public void urlSplice(String path) {
        // Always uses Constants.SAAS_SERVER_URL, so setBaseDomainUrl has no effect here, and adds
        // no sdkappid, user or token parameters.
        final StringBuilder urlBuilder = new StringBuilder(Constants.SAAS_SERVER_URL);
        urlBuilder.append(path)
                .append("?random=").append(random());
        url = urlBuilder.toString();
        Log.i(TAG, "urlSplice: " + url);
    }

    @Override
    public String buildJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: classId 42 and userId "u1" give a body with class_id 42 and user_id "u1".
            // If a put fails, the exception is logged and the fields put so far are sent.
            jsonObject.put("class_id", classId);
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "FastLoginRequest{" +
                "classId=" + classId +
                ", userId='" + userId + '\'' +
                '}';
    }
}
