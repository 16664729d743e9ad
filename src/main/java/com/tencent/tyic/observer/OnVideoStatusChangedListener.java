/*
 * Told when the camera or the microphone is switched on or off.
 */
package com.tencent.tyic.observer;

public interface OnVideoStatusChangedListener {

    void onCameraEnable(boolean enable);

    void onMicEnable(boolean enable);
}
