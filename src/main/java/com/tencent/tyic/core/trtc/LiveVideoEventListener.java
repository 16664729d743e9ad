/*
 * Event callbacks for room entry and exit, role switches, remote users joining or leaving, their
 * audio, video and sub-stream availability, network quality, statistics, and connection loss,
 * retry and recovery, plus report for a named action. Errors carry a module name as well as a code
 * and message, and the available flags say whether a stream is now on or off.
 */
package com.tencent.tyic.core.trtc;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * 音视频事件回调，由 LiveVideoManager 转发给课堂页面
 */
public interface LiveVideoEventListener {

    void onError(String module, int errCode, String errMsg);

    void onWarning(int warningCode, String warningMsg);

    void onEnterRoom(long elapse);

    void onExitRoom(int reason);

    void onSwitchRole(int errorCode, String errorMsg);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onUserAudioAvailable(String userId, boolean available);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onStatistics(TRTCStatistics statistics);

    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();

    void report(String action);
}
