/*
 * Mutable settings holder for one classroom session: identifiers, credentials, roles, device type
 * and callback hooks. Nearly every setter returns the same instance so calls can be chained, for
 * example new Config().setSdkAppId(id).setUserId(u).role(a, b). setRegisterCallbackParams returns
 * void and ends such a chain. Fields keep their defaults until set, and no setter checks its
 * argument.
 */
package com.tencent.tyic;

import android.util.Log;

import com.tencent.tyic.core.model.actions.InteractiveAction;
import com.tencent.tyic.core.model.params.RegisterCallbackParams;

public class Config {

    /**
     * Taken from the runtime class name per instance, so a subclass would log under its own simple
     * name.
     */
    private final String TAG = getClass().getSimpleName();

    private int sdkAppId = 0;

    /**
     * Starts as an empty string rather than null, so getUserId returns a non-null value until
     * setUserId is passed null.
     */
    private String userId = "";

    private String userSig;

    private String token;

    private long classId;

    private int newEnterId = 0;

    private long globalRandom = 0;

    private String nickName;

    private boolean background = false;

    private InteractiveAction reportAction;

    private RegisterCallbackParams registerCallbackParams;

    private int fromRole;

    private int toRole;

    private int deviceType = 0;

    /**
     * Holds -1 until setSplashResID is called; the getter returns whatever was last stored without
     * checking it.
     */
    private int splashResID = -1;

    public String getUserId() {
        return userId;
    }

    public Config setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public Config setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
        return this;
    }

    public String getUserSig() {
        return userSig;
    }

    public Config setUserSig(String userSig) {
        this.userSig = userSig;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public long getClassId() {
        return classId;
    }

    public Config setClassId(long classId) {
        this.classId = classId;
        return this;
    }

    public int getNewEnterId() {
        return newEnterId;
    }

    public Config setNewEnterId(int newEnterId) {
        this.newEnterId = newEnterId;
        return this;
    }

    public long getGlobalRandom() {
        return globalRandom;
    }

    public Config setGlobalRandom(long globalRandom) {
        this.globalRandom = globalRandom;
        // Each assignment is written to the Android log at info level, so every change to this
        // value shows up there.
        Log.i(TAG, "setGlobalRandom: " + globalRandom);
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public Config setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public Config setBackground(boolean background) {
        this.background = background;
        return this;
    }

    public InteractiveAction getReportAction() {
        return reportAction;
    }

    public Config setReportAction(InteractiveAction reportAction) {
        this.reportAction = reportAction;
        return this;
    }

    public RegisterCallbackParams getRegisterCallbackParams() {
        return registerCallbackParams;
    }

    /**
     * Unlike the other setters this returns nothing, so it must be called as a separate statement.
     */
    public void setRegisterCallbackParams(RegisterCallbackParams registerCallbackParams) {
        this.registerCallbackParams = registerCallbackParams;
    }

    public int getFromRole() {
        return fromRole;
    }

    public int getToRole() {
        return toRole;
    }

    /**
     * Sets both role fields together; until this is called, both stay at the int default of 0.
     */
    public Config role(int fromRole, int toRole) {
        this.fromRole = fromRole;
        this.toRole = toRole;
        return this;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public Config setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public int getSplashResID() {
        return splashResID;
    }

    public Config setSplashResID(int splashResID) {
        this.splashResID = splashResID;
        return this;
    }

    @Override
    public String toString() {
        // Includes TAG and most fields but leaves out reportAction, registerCallbackParams and
        // splashResID.
        return "Config{" +
                "TAG='" + TAG + '\'' +
                ", sdkAppId=" + sdkAppId +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", token='" + token + '\'' +
                ", classId=" + classId +
                ", newEnterId=" + newEnterId +
                ", globalRandom=" + globalRandom +
                ", nickName='" + nickName + '\'' +
                ", background=" + background +
                ", fromRole=" + fromRole +
                ", toRole=" + toRole +
                ", deviceType=" + deviceType +
                '}';
    }
}
