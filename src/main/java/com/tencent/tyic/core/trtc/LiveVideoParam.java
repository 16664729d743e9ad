/*
 * Collects what is needed to join a TRTC room and publish video: app and room ids, user identity
 * and signature, role, auto-start flags, resolution, frame rate, bitrate, orientation, scene and
 * listeners. It can be created directly with identity and an event listener and then adjusted
 * through setters. It can also be assembled with the nested Builder, whose build copies every
 * builder field through the private constructor. The two paths give different defaults for
 * anything left unset.
 */
package com.tencent.tyic.core.trtc;

public class LiveVideoParam {

    int sdkAppId;
    int roomId;
    String userId;
    String userSig;
    String privateMapKey;
    int role;
    boolean autoCamera = false;
    boolean autoMic = false;

    /**
     * These initial values apply only on the public-constructor path. The Builder path overwrites
     * them with the builder's values, which start at 0.
     */
    private int resolution = 108;
    private int fps = 15;
    private int bitrate = 850;
    private int appScene;

    /**
     * Both listeners are stored as given and may be null; nothing here checks them.
     */
    LiveVideoEventListener liveVideoEventListener;
    LiveVideoManager.OnSubStreamListener subStreamListener;
    boolean vertical = true;

    /**
     * 直接传入房间与用户信息构造
     *      privateMapKey : Key权限密钥
     *      sdkAppId ：应用id
     *      roomId：房间ID
     *      userId: 用户ID
     */
    public LiveVideoParam(int sdkAppId, int roomId, String userId,
                          String userSig, String privateMapKey,
                          LiveVideoEventListener eventListener) {
        // Only identity and the event listener are set here. Role and appScene stay 0, autoCamera
        // and autoMic false, resolution 108, fps 15, bitrate 850, vertical true and the sub-stream
        // listener null until the setters are called.
        this.sdkAppId             = sdkAppId;
        this.roomId               = roomId;
        this.userId               = userId;
        this.userSig              = userSig;
        this.privateMapKey        = privateMapKey;
        this.liveVideoEventListener   = eventListener;
    }

    /**
     * 通过 Builder 构造
     */
    private LiveVideoParam(Builder builder){

        // Every builder field is copied, including those the caller never set. For example, new
        // Builder().sdkAppId(1).roomId(2).build() yields resolution 0, fps 0, bitrate 0 and
        // vertical false rather than 108, 15, 850 and true.
        this.sdkAppId = builder.sdkAppId;
        this.roomId = builder.roomId;
        this.userId = builder.userId;
        this.userSig = builder.userSig;
        this.privateMapKey = builder.privateMapKey;
        this.setRole(builder.role);
        this.setAutoCamera(builder.autoCamera);
        this.setAutoMic(builder.autoMic);
        this.setResolution(builder.resolution);
        this.setFps(builder.fps);
        this.setBitrate(builder.bitrate);
        this.liveVideoEventListener = builder.liveVideoEventListener;
        this.setSubStreamListener(builder.subStreamListener);
        this.setVertical(builder.vertical);
        this.setAppScene(builder.appScene);
    }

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

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public LiveVideoEventListener getLiveVideoEventListener() {
        return liveVideoEventListener;
    }

    public boolean isVertical() {
        return vertical;
    }

    public int getRole() {
        return role;
    }

    /**
     * Setters that return this can be chained, as in setRole(1).setVertical(false).setFps(20).
     * setBitrate and setAppScene return void and end a chain.
     */
    public LiveVideoParam setRole(int role) {
        this.role = role;
        return this;
    }

    public LiveVideoParam setVertical(boolean vertical) {
        this.vertical = vertical;
        return this;
    }

    public boolean isAutoCamera() {
        return autoCamera;
    }

    public LiveVideoParam setAutoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public boolean isAutoMic() {
        return autoMic;
    }

    public LiveVideoParam setAutoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    public LiveVideoParam setResolution(int level) {
        this.resolution = level;
        return this;
    }

    /**
     * Returns the value stored by setResolution or taken from the builder, with no conversion.
     */
    public int getTrtcResolution() {
        return this.resolution;
    }

    public int getFps() {
        return fps;
    }

    public LiveVideoParam setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getAppScene() {
        return appScene;
    }

    public void setAppScene(int appScene) {
        this.appScene = appScene;
    }

    public LiveVideoManager.OnSubStreamListener getSubStreamListener () { return subStreamListener; }

    public void setSubStreamListener (LiveVideoManager.OnSubStreamListener listener) { subStreamListener = listener; }

    @Override
    public String toString() {
        // The text leaves out userSig, privateMapKey, autoCamera, autoMic, appScene and the
        // listeners, so logging it shows none of them.
        return "LiveVideoParam{" +
                "sdkAppId=" + sdkAppId +
                ", roomId=" + roomId +
                ", userId='" + userId + '\'' +
                ", role='" + role + '\'' +
                ", resolution='" + resolution + '\'' +
                ", fps=" + fps +
                ", bitrate=" + bitrate +
                ", vertical=" + vertical +
                '}';
    }

    /**
     * 使用 Builder 模式来构造 LiveVideoParam 对象
     */
    public static final class Builder {

        /**
         * Any builder field that is not set keeps Java's default of 0, false or null, not the
         * outer class's initial values.
         */
        private int                     sdkAppId;
        private int                     roomId;
        private String                  userId;
        private String                  userSig;
        private String                  privateMapKey;
        private boolean                 autoCamera;
        private boolean                 autoMic;
        private int                     role;
        private int                     resolution;
        private int                     fps;
        private int                     bitrate;
        private boolean                 vertical;
        private LiveVideoEventListener  liveVideoEventListener;
        private int                     appScene;
        private LiveVideoManager.OnSubStreamListener subStreamListener;

        public Builder sdkAppId(int val) {
            sdkAppId = val;

            return this;
        }

        public Builder roomId(int val) {
            roomId = val;

            return this;
        }

        public Builder userId(String val) {
            userId = val;

            return this;
        }

        public Builder userSig(String val) {
            userSig = val;

            return this;
        }

        public Builder privateMapKey(String val) {
            privateMapKey = val;

            return this;
        }

        public Builder role(int val) {
            role = val;

            return this;
        }

        public Builder autoCamera(boolean val) {
            autoCamera = val;

            return this;
        }

        public Builder autoMic(boolean val) {
            autoMic = val;

            return this;
        }

        public Builder resolution(int val) {
            resolution = val;

            return this;
        }

        public Builder fps(int val) {
            fps = val;

            return this;
        }

        public Builder bitrate(int val) {
            bitrate = val;

            return this;
        }

        public Builder liveVideoEventListener(LiveVideoEventListener val) {
            liveVideoEventListener = val;

            return this;
        }

        public Builder subStreamListener(LiveVideoManager.OnSubStreamListener val) {
            subStreamListener = val;

            return this;
        }

        public Builder vertical(boolean val) {
            vertical = val;

            return this;
        }

        public Builder appScene(int val) {
            appScene = val;

            return this;
        }

        /**
         * Each call creates a new LiveVideoParam from the builder's current values without
         * validation. One builder can therefore produce several instances, and later builder calls
         * do not change instances already built.
         */
        public LiveVideoParam build() {
            return new LiveVideoParam(this);
        }
    }
}
