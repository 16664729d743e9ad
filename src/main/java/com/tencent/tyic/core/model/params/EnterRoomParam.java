/*
 * Read-only room-entry data: app id, room id, user id and signature, role and scene; with no
 * setters or constructor arguments, any unset field reads as 0 or null.
 */
package com.tencent.tyic.core.model.params;

/**
 * 进房参数
 */
public class EnterRoomParam {
    private int sdkAppId;
    private int roomId;
    private String userId;
    private String userSig;
    private int role;
    private int appScene;

    public int getSdkAppId() {
        return sdkAppId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public int getRole() {
        return role;
    }

    public int getAppScene() {
        return appScene;
    }
}
