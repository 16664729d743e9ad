// Stand-in for the real-time audio/video engine: keeps what it is told and
// calls its listener back on the main looper. No server, so no remote users.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares only some of the real engine's methods, so calls to any others won't compile against
 * this stub.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;

    private TRTCCloudDef.TRTCParams params;
    private int scene;
    private int role;

    private boolean frontCamera;
    private TXCloudVideoView localView;
    private boolean audioStarted;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean allRemoteAudioMuted;

    private TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    private TRTCCloudDef.TRTCNetworkQosParam networkQosParam;
    private int audioVolumeIntervalMs;
    private boolean smallStreamEnabled;
    private TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam;

    private int localViewFillMode;
    private int localViewRotation;
    private int videoEncoderRotation;
    private int localViewMirror;
    private boolean videoEncoderMirror;
    private int gSensorMode;
    private int priorRemoteVideoStreamType;
    private int audioRoute;

    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteSubStreamViews = new HashMap<>();
    private final Map<String, Integer> remoteFillModes = new HashMap<>();
    private final Map<String, Integer> remoteSubStreamFillModes = new HashMap<>();

    private final BeautyManager beautyManager = new BeautyManager();

    /**
     * The context is ignored here; the real engine uses it.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void post(Callback callback) {
        mainHandler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) {
                callback.call(l);
            }
        });
    }

    private interface Callback {
        void call(TRTCCloudListener listener);
    }

    /**
     * Always reports success with the elapsed milliseconds, even 0; the real engine can report a
     * negative error code.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        this.scene = scene;
        this.role = params == null ? 0 : params.role;
        final long start = SystemClock.elapsedRealtime();
        post(l -> l.onEnterRoom(Math.max(0, SystemClock.elapsedRealtime() - start)));
    }

    public void exitRoom() {
        params = null;
        scene = 0;
        role = 0;
        post(l -> l.onExitRoom(0));
    }

    /**
     * Reports success at once; the real engine can report an error.
     */
    public void switchRole(int role) {
        this.role = role;
        post(l -> l.onSwitchRole(0, ""));
    }

    /**
     * Opens no camera and renders nothing into the view, unlike the real engine.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        this.localView = view;
        post(TRTCCloudListener::onCameraDidReady);
    }

    public void stopLocalPreview() {
        localView = null;
    }

    /**
     * Captures no microphone input, unlike the real engine.
     */
    public void startLocalAudio() {
        audioStarted = true;
        post(TRTCCloudListener::onMicDidReady);
    }

    public void stopLocalAudio() {
        audioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    /**
     * This and the setters below only store values; the real engine applies them.
     */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        videoEncParam = param;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        networkQosParam = param;
    }

    /**
     * No onUserVoiceVolume calls ever follow, while the real engine sends them at this interval.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        audioVolumeIntervalMs = intervalMs;
    }

    public void enableEncSmallVideoStream(boolean enable,
            TRTCCloudDef.TRTCVideoEncParam smallParam) {
        smallStreamEnabled = enable;
        smallVideoEncParam = smallParam;
    }

    public void setLocalViewFillMode(int mode) {
        localViewFillMode = mode;
    }

    public void setLocalViewRotation(int rotation) {
        localViewRotation = rotation;
    }

    public void setVideoEncoderRotation(int rotation) {
        videoEncoderRotation = rotation;
    }

    public void setLocalViewMirror(int mirrorType) {
        localViewMirror = mirrorType;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        videoEncoderMirror = mirror;
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
        priorRemoteVideoStreamType = streamType;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        remoteFillModes.put(userId, mode);
    }

    /**
     * Only records the view; nothing is rendered into it.
     */
    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
        remoteSubStreamFillModes.put(userId, mode);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        remoteSubStreamViews.put(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        remoteSubStreamViews.remove(userId);
    }

    public BeautyManager getBeautyManager() {
        return beautyManager;
    }

    // Stand-in for the engine's beauty-filter controls; keeps the values set.
    public static class BeautyManager {
        private int beautyStyle;
        private int beautyLevel;
        private int whitenessLevel;
        private int ruddyLevel;

        public void setBeautyStyle(int style) {
            beautyStyle = style;
        }

        public void setBeautyLevel(int level) {
            beautyLevel = level;
        }

        public void setWhitenessLevel(int level) {
            whitenessLevel = level;
        }

        public void setRuddyLevel(int level) {
            ruddyLevel = level;
        }
    }
}
