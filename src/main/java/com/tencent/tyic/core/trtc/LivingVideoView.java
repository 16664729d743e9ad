/*
 * Contract for a view that hosts per-user SubVideoViews: it places and removes them, reports view
 * switches through one listener, exposes the teacher's view, and receives per-user volume levels.
 */
package com.tencent.tyic.core.trtc;

import com.tencent.tyic.widgets.video.SubVideoView;

import java.util.Map;

/**
 * 承载所有视频画面的视图
 */
public interface LivingVideoView {

    void addSubView(SubVideoView videoView);

    void addSubView(SubVideoView videoView, int position);

    void removeSubView(SubVideoView videoView);

    void setLiveVideoViewSwitchListener(LiveVideoViewSwitchListener liveVideoViewSwitchListener);

    SubVideoView getTeacherVideoView();

    /**
     * @param volumeMap userId 对应的音量，-1 表示无音频
     */
    void onUserVoiceVolume(Map<String, Integer> volumeMap, int totalVoice);
}
