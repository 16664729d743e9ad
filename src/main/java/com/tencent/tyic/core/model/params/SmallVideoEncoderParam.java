/*
 * Mutable holder for the small video stream's encoder settings: resolution, orientation, frame
 * rate, bitrate, upstream type and two switches.
 */
package com.tencent.tyic.core.model.params;

/**
 * 小流参数， enable 控制打开和关闭小流
 */
public class SmallVideoEncoderParam extends Params {

    /**
     * All int fields default to 0 and both booleans to false. An instance that is never filled in
     * therefore has the small stream off and automatic resolution adjustment off.
     */
    private int videoResolution;        // 小流分辨率
    private int resMode;                // 分辨率方向
    private int videoFps;               // 视频帧率
    private int videoBitrate;           // 视频码率
    /**
     * No setter here checks these values against each other or against any range. Type, resolution
     * and the rest can be set whatever enable holds.
     */
    private int type;                   // 上行类型
    private boolean enable;             // 开关 true 打开 false 关闭
    private boolean enableAdjustRes;    // 打开或关闭 分辨率自动调整

    public int getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getResMode() {
        return resMode;
    }

    public void setResMode(int resMode) {
        this.resMode = resMode;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableAdjustRes() {
        return enableAdjustRes;
    }

    public void setEnableAdjustRes(boolean enableAdjustRes) {
        this.enableAdjustRes = enableAdjustRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
