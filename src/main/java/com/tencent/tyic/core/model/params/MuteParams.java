/*
 * Single flag for muting local audio or video.
 */
package com.tencent.tyic.core.model.params;

public class MuteParams {
    private boolean mute;

    public boolean isMute() {
        return mute;
    }
}
