/*
 * Carries local preview and encoding settings. Each int field starts at -1, so a consumer can skip
 * any value the caller never set.
 */
package com.tencent.tyic.core.model.params;

/**
 * 本地预览参数，-1 表示未设置
 */
public class LocalPreviewParams {
    private int mode = -1;                                    // 本地渲染模式
    private int rotation = -1;                                // 本地预览旋转角
    private int encoderRotation = -1;                         // 编码旋转角
    /**
     * Mirror is an int rather than a boolean, so it can hold -1 for unset alongside real mode
     * values.
     */
    private int mirror = -1;                                  // 图像水平镜像：
    /**
     * Unlike the int fields, this boolean has no unset value. It defaults to true, so encoder
     * mirroring stays on unless it is set to false.
     */
    private boolean encoderMirror = true;                     // 编码水平镜像：
    private int sensorMode = -1;                              // 启用手机陀螺仪摄像头动态调整功能

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getEncoderRotation() {
        return encoderRotation;
    }

    public void setEncoderRotation(int encoderRotation) {
        this.encoderRotation = encoderRotation;
    }

    public int getMirror() {
        return mirror;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public boolean isEncoderMirror() {
        return encoderMirror;
    }

    public void setEncoderMirror(boolean encoderMirror) {
        this.encoderMirror = encoderMirror;
    }

    public int getSensorMode() {
        return sensorMode;
    }

    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }
}
