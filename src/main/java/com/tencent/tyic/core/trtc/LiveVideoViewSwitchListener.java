/*
 * Notified with a video view and whether a switch applies to it.
 */
package com.tencent.tyic.core.trtc;

import com.tencent.tyic.widgets.video.SubVideoView;

public interface LiveVideoViewSwitchListener {

    void onSwitch(SubVideoView subVideoView, boolean isSwitch);
}
