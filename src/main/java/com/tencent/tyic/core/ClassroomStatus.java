/*
 * Keeps one shared set of classroom flags and an interactive type in a single lazily created
 * instance from getInstance. Callers flip the flags through setters and read them back through the
 * matching getters, and isAudioOnly derives a mode from two of them. uninit puts most flags back
 * to their starting values between uses.
 */
package com.tencent.tyic.core;

import android.content.SharedPreferences;
import android.util.Log;

public class ClassroomStatus {
    private final String TAG = "ClassSetting";

    /**
     * The interactive type starts at this value until setInteractiveType is called; that setter
     * does not check its argument against these three constants.
     */
    public static final int INTERACTIVE_TYPE_INVALID = -1;
    public static final int INTERACTIVE_TYPE_CAMERA_MIC = 0;
    public static final int INTERACTIVE_TYPE_MIC = 1;

    private int interactiveType = INTERACTIVE_TYPE_INVALID;
    private boolean camera;
    private boolean mic;
    private boolean front = true;
    private boolean beauty = false;
    private boolean mirror = false;
    private boolean mute = false;
    private boolean banned = false;
    private boolean drawable;

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile ClassroomStatus INSTANCE;
    private static final byte[] SYNC = new byte[1];

    private SharedPreferences sharedPreferences;

    private ClassroomStatus() {
    }

    private String settingInfoPrefix;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second, inside the lock, stops two racing threads from each building one.
     */
    public static ClassroomStatus getInstance() {
        if (INSTANCE == null) {
            synchronized (SYNC) {
                if (INSTANCE == null) {
                    INSTANCE = new ClassroomStatus();
                }
            }
        }
        return INSTANCE;
    }

    public void setCamera(boolean camera) {
        Log.i(TAG, "setCamera: " + camera);
        this.camera = camera;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }

    public void setFront(boolean front) {
        this.front = front;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isMic() {
        return mic;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public boolean isFront() {
        return front;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public boolean isDrawable() {
        return drawable;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    /**
     * Restores front to true and the other listed flags to false; drawable and interactiveType are
     * not touched, so they keep their values.
     */
    public void uninit() {
        front = true;
        camera = false;
        mic = false;
        beauty = false;
        mirror = false;
        mute = false;
        banned = false;
    }

    public void setInteractiveType(int interactiveType) {
        this.interactiveType = interactiveType;
    }

    public int getInteractiveType() {
        return this.interactiveType;
    }

    /**
     * True only when mic is on and camera is off: mic=true, camera=false gives true; mic=true,
     * camera=true gives false.
     */
    public boolean isAudioOnly() {
        return mic && (!camera);
    }

    @Override
    public String toString() {
        return "ClassStatus{" +
                ", camera=" + camera +
                ", mic=" + mic +
                ", beauty=" + beauty +
                ", front=" + front +
                ", mirror=" + mirror +
                ", mute=" + mute +
                '}';
    }
}
