/*
 * Base for server requests: it builds the query URL that carries the app, user and session ids,
 * and leaves the JSON body to each subclass. Call setBaseDomainUrl first if needed, then
 * urlSplice, then appendWithSign, because each later step reads the baseDomainUrl or url set by
 * the earlier one. BaseManager reads getUrl and getBytes to send the request.
 */
package com.tencent.tyic.core.base;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tyic.Config;
import com.tencent.tyic.Constants;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.common.log.Logger;

import java.util.Random;

import org.json.JSONObject;

public abstract class BaseRequest {
    protected final String TAG = getClass().getSimpleName();
    private static Random random = new Random();
    protected String userId;
    protected int sdkAppId;
    protected String token;
    protected String url;
    protected long globalRandom;
    protected String baseDomainUrl = null;
    protected int newEnterId;


    protected JSONObject jsonObject;

    public BaseRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;

        // The app id, new enter id and global random are copied from the config once, here. Later
        // config changes do not reach an existing request.
        Config config = TYICManager.getInstance().getConfig();
        sdkAppId = config.getSdkAppId();
        newEnterId = config.getNewEnterId();
        globalRandom = config.getGlobalRandom();
        jsonObject = new JSONObject();
    }

    public BaseRequest(String userId) {
        this(userId, null);
    }

    public void setBaseDomainUrl(String baseDomainUrl) {
        this.baseDomainUrl = baseDomainUrl;
    }

    /**
     * Example: path "/user/x", sdkAppId 1400, userId "a b" and no token give base +
     * "/user/x?sdkappid=1400&user_id=a%20b&random=<n>&globalrandom=<g>&new_enter_id=<e>". The
     * token parameter is added only when token is non-empty.
     */
    public void urlSplice(String path) {
        final StringBuilder urlBuilder = new StringBuilder(
                !TextUtils.isEmpty(baseDomainUrl) ? baseDomainUrl : Constants.SAAS_SERVER_URL);
        urlBuilder.append(path)
                .append("?sdkappid=").append(sdkAppId)
                .append("&user_id=").append(Uri.encode(userId));
        if (!TextUtils.isEmpty(token)) {
            urlBuilder.append("&token=").append(Uri.encode(token));
        }
        urlBuilder.append("&random=").append(random())
                .append("&globalrandom=").append(globalRandom)
                .append("&new_enter_id=").append(newEnterId);
        url = urlBuilder.toString();
        Logger.i(TAG, "urlSplice: " + loggableUrl());
    }

    protected int random() {
        // Draws from the shared static Random, giving a new value from 0 to 9999999 inclusive on
        // each call.
        return random.nextInt(10000000);
    }

    public String getUserId() {
        return userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void appendWithSign(String sign) {
        // Appends to whatever url currently holds, so it must follow urlSplice or setUrl. Calling
        // it twice adds two sign parameters.
        url += "&sign=" + sign;
        Log.i(TAG, "appendWithSign: " + loggableUrl());
    }

    // The url with the token hidden, for logging
    private String loggableUrl() {
        // replace hides every occurrence of the encoded token text, not only the query parameter.
        if (url == null || TextUtils.isEmpty(token)) {
            return url;
        }
        return url.replace(Uri.encode(token), "***");
    }

    public byte[] getBytes() {
        String jsonData = buildJsonString();
        Log.i(TAG, "buildJsonString getBytes: " + jsonData);
        // String.getBytes uses the platform default charset.
        return jsonData.getBytes();
    }

    public abstract String buildJsonString();

}
