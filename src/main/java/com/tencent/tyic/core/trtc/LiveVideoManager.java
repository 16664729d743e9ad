/*
 * Runs one shared TRTC engine for a live classroom. It joins rooms, turns the local camera and
 * microphone on and off, and keeps a grid of video tiles in step with the room. init must run
 * first: it attaches the engine and the SDK listener built in the constructor. enterRoom then
 * stores the LiveVideoParam that most later calls and callbacks read. SDK callbacks are passed on
 * to the param's event listener, and they also start or stop remote rendering and feed volume
 * levels to the main view. setLayoutItemInfoHashSet compares each new permission set with the old
 * one to add or remove tiles and to start or stop local media. renderSubviews, memberIds,
 * selfLayoutItem and ClassroomStatus are the state shared by both paths.
 */
package com.tencent.tyic.core.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.tencent.tyic.Constants;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.common.report.ReporterHandler;
import com.tencent.tyic.core.ClassroomStatus;
import com.tencent.tyic.core.model.params.LayoutItem;
import com.tencent.tyic.util.Utils;
import com.tencent.tyic.widgets.video.LiveVideoSubView;
import com.tencent.tyic.widgets.video.SubVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A single process-wide instance with a private constructor. Public methods and the SDK listener
 * callbacks read and write the same fields.
 */
public final class LiveVideoManager {

    private static final String TAG = "LiveVideoManager";

    /**
     * Assigned in init. Most public methods throw IllegalStateException while it is null, but
     * stop, release and exitRoom just return.
     */
    private TRTCCloud trtcCloudEngine;
    /**
     * Built once in the constructor and attached to the engine in init, so no callbacks arrive
     * before init has run.
     */
    private TRTCCloudListener trtcCloudDelegate;

    /**
     * Assigned in enterRoom. Most methods and callbacks dereference it without a null check
     * (onError is the exception), so they rely on enterRoom having run.
     */
    private LiveVideoParam videoParam;
    /**
     * Handler on the thread that init starts. destroy quits its looper.
     */
    private Handler workerHandler;
    private Context context;
    /**
     * Container that tiles are added to and removed from. Set by setMainRenderView and nulled by
     * destroy. updateWithLayoutItems dereferences it without a check.
     */
    private LivingVideoView mainRenderView;
    /**
     * Tiles keyed by user id, with a sub-stream tile stored under the id plus "#2". getVideoView
     * creates missing entries. setMainRenderView and onExitRoom empty the map.
     */
    private Map<String, SubVideoView> renderSubviews = new HashMap<>();

    /**
     * Latest snapshot stored by onStatistics and returned by getStatistics. It is null until the
     * first callback.
     */
    private TRTCStatistics statistics;
    /**
     * Taken from the param in enterRoom and nulled by exitRoom. Sub-stream show and hide
     * notifications go through it.
     */
    private OnSubStreamListener subStreamListener;

    /**
     * Last value passed to enableBeauty. It is not read back from the engine.
     */
    private boolean beauty;
    /**
     * Last value passed to enableSpeaker, which picks the audio route from it.
     */
    private boolean speakerMode;

    private static final LiveVideoManager INSTANCE = new LiveVideoManager();

    public static LiveVideoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Receives a user's sub-stream tile with true once rendering into it starts, and with false
     * after rendering has stopped.
     */
    public interface OnSubStreamListener {

        void onSubStreamAvailable(SubVideoView subVideoView, boolean available);
    }

    /**
     * Scratch map reused for every volume push. It is cleared and refilled each time, so the view
     * only ever receives the current batch.
     */
    private Map<String, Integer> userVolumeInfoMapper = new HashMap<>();

    /**
     * Ids of users whose tile updateWithLayoutItems has added to mainRenderView. It keeps a remote
     * tile from being added twice.
     */
    private Set<String> memberIds = new HashSet<>();
    //互动权限列表
    private Set<LayoutItem> layoutItemHashSet = new HashSet<>();
    /**
     * The local user's item from the current layout set. While it is non-null, start opens the
     * microphone and onBackground mutes the local uplink.
     */
    private LayoutItem selfLayoutItem;
    /**
     * Users whose latest onUserAudioAvailable reported false. Their entries are left out of volume
     * batches.
     */
    private Set<String> audioUnavailableUsers = new HashSet<>();

    /**
     * Only the listener is built here. The engine needs a Context, so it is obtained later in
     * init.
     */
    private LiveVideoManager() {
        initTrtcDelegate();
    }

    /**
     * Must run before any other engine call. Each call starts a new HandlerThread and reattaches
     * the listener.
     */
    public void init(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("LiveVideoManagerHandler");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());

        trtcCloudEngine = TRTCCloud.sharedInstance(context);
        trtcCloudEngine.setListener(trtcCloudDelegate);
        // 设置 SDK 日志等级
        TXCLog.setLevel(3);
    }

    public TRTCCloud getTrtcCloudEngine() {
        return trtcCloudEngine;
    }

    /**
     * Order matters: store the param, apply encoder and QoS settings (setVideoParam reads
     * videoParam), set display and volume options, then join. The join result arrives later
     * through onEnterRoom.
     */
    public void enterRoom(LiveVideoParam param) {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("please init first.");
        }
        this.videoParam = param;
        Logger.i(TAG, "enterRoom LiveVideoParam: " + videoParam.toString());
        subStreamListener = videoParam.getSubStreamListener();
        // Passes 1 for both QoS control mode and QoS preference, then the param's resolution,
        // frame rate and bitrate.
        setVideoParam(1, 1,
                videoParam.getTrtcResolution(), videoParam.getFps(), videoParam.getBitrate());

        trtcCloudEngine.setLocalViewFillMode(0);
        trtcCloudEngine.setPriorRemoteVideoStreamType(0);

        // Built from the param's app id, user id, signature, room id and private map key. The role
        // is set on the object afterwards.
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(videoParam.getSdkAppId(),
                videoParam.getUserId(), videoParam.getUserSig(), videoParam.getRoomId(), videoParam.getPrivateMapKey(),
                "");
        trtcParams.role = videoParam.role;
        // The same role is passed as both arguments here, while the preview paths pass two
        // different roles.
        TYICManager.getInstance().getConfig().role(videoParam.role, videoParam.role);
        // Volume callbacks arrive every 1000 ms on a TV and every 500 ms otherwise.
        if (TYICManager.getInstance().getConfig().getDeviceType() == Constants.DEVICE_TV) {
            trtcCloudEngine.enableAudioVolumeEvaluation(1000);
        } else {
            trtcCloudEngine.enableAudioVolumeEvaluation(500);
        }
        trtcCloudEngine.enterRoom(trtcParams, videoParam.getAppScene());
    }

    /**
     * Going to the background mutes all remote playback through enableMute, and returning to the
     * foreground unmutes it.
     */
    public void onBackground(boolean isBackground) {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("not call init yet.");
        }
        Logger.i(TAG, "onBackground: " + isBackground);
        enableMute(isBackground);
        // 有互动权限时，随前后台切换暂停或恢复本地音视频上行
        if (selfLayoutItem != null) {
            trtcCloudEngine.muteLocalAudio(isBackground);
            trtcCloudEngine.muteLocalVideo(isBackground);
        }
    }

    /**
     * Leaves the room and quits the worker looper; quitSafely still delivers messages that were
     * already due. A later init is needed to get a new thread. Room state is cleared
     * asynchronously by onExitRoom.
     */
    public void destroy() {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("not call init yet.");
        }
        trtcCloudEngine.exitRoom();
        if (workerHandler.getLooper() != null) {
            workerHandler.getLooper().quitSafely();
        }
        mainRenderView = null;
    }

    public boolean shouldStart() {
        return true;
    }

    /**
     * Always opens the front-camera preview on the local tile. Audio starts only while the local
     * user holds a layout item.
     */
    public void start() {
        Logger.i(TAG, "start: " + ClassroomStatus.getInstance().toString());
        startPreview(true, getVideoView(videoParam.getUserId()));
        if (selfLayoutItem != null) {
            startAudio();
        }
    }

    /**
     * If ClassroomStatus already shows the camera on, the engine is left alone, but the status is
     * still set and enable_camera is still reported. The switch to anchor happens only when both
     * camera and mic are off, because startAudio switches to anchor whenever the camera is off.
     */
    public void startPreview(boolean isFront, SubVideoView videoView) {
        Logger.i(TAG, "startPreview: " + isFront);
        if (!ClassroomStatus.getInstance().isCamera()) {
            if (!ClassroomStatus.getInstance().isMic()) {
                trtcCloudEngine.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                TYICManager.getInstance().getConfig().role(TRTCCloudDef.TRTCRoleAudience,
                        TRTCCloudDef.TRTCRoleAnchor);
                Logger.i(TAG, "startPreview: switchRole: TRTCCloudDef.TRTCRoleAnchor");
            }
            // videoView is dereferenced here, so it must be non-null on this path.
            trtcCloudEngine.startLocalPreview(isFront, videoView.getTxCloudVideoView());
        } else {
            Logger.i(TAG, "startPreview: ClassSetting.getInstance().isCamera()");
        }
        // 更新相机流状态
        ClassroomStatus.getInstance().setCamera(true);
        report("enable_camera");
    }

    /**
     * Counterpart of startPreview. It always stops the preview, but drops to audience only when
     * the mic is off, so an open mic keeps publishing.
     */
    public void stopPreview() {
        Logger.i(TAG, "stopPreview");
        // 停止本地视频采集和预览
        trtcCloudEngine.stopLocalPreview();

        if (!ClassroomStatus.getInstance().isMic()) {
            trtcCloudEngine.switchRole(TRTCCloudDef.TRTCRoleAudience);
            TYICManager.getInstance().getConfig().role(TRTCCloudDef.TRTCRoleAnchor,
                    TRTCCloudDef.TRTCRoleAudience);
            Logger.i(TAG, "stopPreview: switchRole: TRTCCloudDef.TRTCRoleAudience");
        }

        // 更新相机流状态
        ClassroomStatus.getInstance().setCamera(false);
        report("disable_camera");
    }

    /**
     * Reached from start, enableMic and a layout grant for the local user.
     */
    private void startAudio() {
        Logger.i(TAG, "startAudio");
        // 相机未开启时切换为主播角色
        if (!ClassroomStatus.getInstance().isCamera()) {
            trtcCloudEngine.switchRole(TRTCCloudDef.TRTCRoleAnchor);
            Logger.i(TAG, "startAudio: switchRole: TRTCCloudDef.TRTCRoleAnchor");
        }

        trtcCloudEngine.startLocalAudio();
        // 更新麦克风状态
        ClassroomStatus.getInstance().setMic(true);
        report("enable_mic");
    }

    /**
     * Counterpart of startAudio. It stops capture and drops to audience only when the camera is
     * also off.
     */
    private void stopAudio() {
        Logger.i(TAG, "stopAudio");
        // 关闭本地音频采集并上行
        trtcCloudEngine.stopLocalAudio();
        // 若相机为关闭状态,则切换角色为旁听
        if (!ClassroomStatus.getInstance().isCamera()) {
            Log.i(TAG, "stopAudio: switchRole: TRTCCloudDef.TRTCRoleAudience");
            trtcCloudEngine.switchRole(TRTCCloudDef.TRTCRoleAudience);
        }
        // 更新麦克风状态
        ClassroomStatus.getInstance().setMic(false);
        report("disable_mic");
    }

    /**
     * Returns early when ClassroomStatus already matches the request, so repeated calls neither
     * restart the preview nor report again. Enabling reuses the stored front or back camera
     * choice.
     */
    public void enableCamera(boolean enable) {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("please init first.");
        }
        if (ClassroomStatus.getInstance().isCamera() == enable) {
            return;
        }
        Logger.i(TAG, "enableCamera: " + enable);
        if (enable) {
            SubVideoView myBaseSubVideoView = getVideoView(videoParam.getUserId());
            startPreview(ClassroomStatus.getInstance().isFront(), myBaseSubVideoView);
        } else {
            stopPreview();
        }
        ReporterHandler.getInstance().reportEvent("camera", 0, enable ? "enable" : "disable");
    }

    /**
     * Unlike enableCamera, there is no early return when the state is unchanged. With the camera
     * off, the local tile is added to mainRenderView before audio starts.
     */
    public void enableMic(boolean enable) {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("please init first.");
        }
        Logger.i(TAG, "enableMic: " + enable);
        Map<String, Integer> userVolumes = new HashMap<>();
        if (enable) {
            if (!ClassroomStatus.getInstance().isCamera()) {
                if (mainRenderView != null) {
                    SubVideoView myBaseSubVideoView = getVideoView(videoParam.getUserId());
                    if (myBaseSubVideoView != null) {
                        mainRenderView.addSubView(myBaseSubVideoView);
                    }
                }
            }
            startAudio();
            // The local volume entry is pushed straight to the view: 100 with a total of 0 on
            // enable, and -1 with a total of -1 on disable.
            userVolumes.put(videoParam.getUserId(), 100);
        } else {
            stopAudio();
            userVolumes.put(videoParam.getUserId(), -1);
        }

        if (mainRenderView != null) {
            mainRenderView.onUserVoiceVolume(userVolumes, enable ? 0 : -1);
        }
        ReporterHandler.getInstance().reportEvent("mic", 0, enable ? "enable" : "disable");
        report(enable ? "enable_mic" : "disable_mic");
    }

    /**
     * Passes event names to the param's listener. videoParam must be set.
     */
    private void report(String event) {
        if (videoParam.liveVideoEventListener != null) {
            videoParam.liveVideoEventListener.report(event);
        }
    }

    /**
     * Stops local capture but stays in the room. It returns without effect before init.
     */
    public void stop() {
    	if (trtcCloudEngine == null) {
    		return;
		}
        trtcCloudEngine.stopLocalPreview();
        trtcCloudEngine.stopLocalAudio();
    }

    /**
     * Stops capture, then leaves through exitRoom, which also drops subStreamListener. Unlike
     * destroy, the worker looper keeps running.
     */
    public void release() {
    	if (trtcCloudEngine == null) {
    		return;
		}
        trtcCloudEngine.stopLocalAudio();
        trtcCloudEngine.stopLocalPreview();
        exitRoom();
    }

    public void switchCamera() {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("please init first.");
        }
        Logger.i(TAG, "switchCamera");
        trtcCloudEngine.switchCamera();
    }

    public boolean isBeauty() {
        return beauty;
    }

    public void enableSpeaker(boolean enable) {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("please init first.");
        }
        Logger.i(TAG, "enableSpeaker: " + enable);
        this.speakerMode = enable;
        // The route is chosen from the stored flag, so isSpeakerMode reports the last request.
        trtcCloudEngine.setAudioRoute(!speakerMode ? 1 : 0);
        report(enable ? "speaker_open" : "speaker_close");
    }

    public void enableMute(boolean isMute) {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("please init first.");
        }
        Logger.i(TAG, "enableMute: " + isMute);
        trtcCloudEngine.muteAllRemoteAudio(isMute);
    }

    public void enableMirror(boolean isMirror) {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("please init trtc first.");
        }
        Logger.i(TAG, "enableMirror: " + isMirror);
        trtcCloudEngine.setLocalViewMirror(isMirror ? 1 : 2);
    }

    /**
     * 开启或关闭美颜
     */
    public void enableBeauty(boolean enable) {
        if (trtcCloudEngine == null) {
            throw new IllegalStateException("please init trtc first.");
        }
        // The flag is stored before the levels are applied. isBeauty returns it without reading
        // from the engine.
        this.beauty = enable;
        if (enable) {
            // 美颜风格
            trtcCloudEngine.getBeautyManager().setBeautyStyle(0);
            // 美颜等级
            trtcCloudEngine.getBeautyManager().setBeautyLevel(5);
            // 美白等级
            trtcCloudEngine.getBeautyManager().setWhitenessLevel(2);
            // 红润等级
            trtcCloudEngine.getBeautyManager().setRuddyLevel(5);
        } else {
            // Disabling keeps style 0 and sets each of the three levels to 0.
            trtcCloudEngine.getBeautyManager().setBeautyStyle(0);
            trtcCloudEngine.getBeautyManager().setBeautyLevel(0);
            trtcCloudEngine.getBeautyManager().setWhitenessLevel(0);
            trtcCloudEngine.getBeautyManager().setRuddyLevel(0);
        }
    }

    public boolean isSpeakerMode() {
        return speakerMode;
    }

    /**
     * Swapping the main view empties the tile cache, so later lookups build new tiles instead of
     * reusing tiles attached to the previous view.
     */
    public void setMainRenderView(LivingVideoView mainRenderView) {
        this.mainRenderView = mainRenderView;
        renderSubviews.clear();
    }

    public TRTCStatistics getStatistics() {
        return statistics;
    }

    /**
     * The room exit completes asynchronously in onExitRoom. Nulling the listener stops sub-stream
     * notifications until the next enterRoom.
     */
    public void exitRoom() {
        if (trtcCloudEngine == null) {
            return;
        }
        trtcCloudEngine.exitRoom();
        subStreamListener = null;
    }

    private void onExit() {
        // 离开房间时，停止所有远端视频并移除视图
        for (Map.Entry<String, SubVideoView> entry : renderSubviews.entrySet()) {
            SubVideoView subVideoView = entry.getValue();
            String userId = subVideoView.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // 停止视频
                if (trtcCloudEngine != null) {
                    trtcCloudEngine.stopRemoteView(userId);
                }
            }
            mainRenderView.removeSubView(subVideoView);
        }
        renderSubviews.clear();
        destroy();
    }

    /**
     * Reads videoParam.isVertical() to pick the resolution mode (1 when vertical, else 0), so
     * videoParam must already be set.
     */
    public void setVideoParam(int qosControlMode, int qosPreference, int videoResolution,
                              int videoFps, int videoBitrate) {
        // 配置视频编码参数
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = videoResolution;
        encParam.videoFps = videoFps;
        encParam.videoBitrate = videoBitrate;
        encParam.videoResolutionMode =  videoParam.isVertical() ? 1 : 0;
        trtcCloudEngine.setVideoEncoderParam(encParam);
        // 配置房间QOS参数
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.preference = qosPreference;
        qosParam.controlMode = qosControlMode;
        trtcCloudEngine.setNetworkQosParam(qosParam);
    }

    private void initTrtcDelegate() {
        // Each callback logs and passes the event on to videoParam's listener, and some also
        // update tiles, volumes or ClassroomStatus. Only onError checks videoParam for null.
        trtcCloudDelegate = new TRTCCloudListener() {

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                Logger.i(TAG, "sdk callback onError: errCode: " + errCode + ", errMsg: " + errMsg);
                if (videoParam != null && videoParam.getLiveVideoEventListener() != null) {
                    videoParam.getLiveVideoEventListener().onError("TRTC", errCode, errMsg);
                }
            }

            @Override
            public void onEnterRoom(long result) {
                Logger.i(TAG, "onEnterRoom: " + result);
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onEnterRoom(result);
                }
            }

            @Override
            public void onExitRoom(int reason) {
                Logger.i(TAG, "onExitRoom: elapsed = " + reason);
                // 注意退出房间，需要将所有数据清理
                memberIds.clear();
                renderSubviews.clear();
                layoutItemHashSet.clear();
                selfLayoutItem = null;
                ClassroomStatus.getInstance().uninit();
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onExitRoom(reason);
                }
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                Logger.i(TAG, "onWarning: " + warningCode + ", warningMsg: " + warningMsg);
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onWarning(warningCode, warningMsg);
                }
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                Logger.i(TAG, "sdk callback onAudioRouteChanged");
            }

            @Override
            public void onCameraDidReady() {
                super.onCameraDidReady();
                // Marks the camera as on when the engine reports it ready, without any role
                // switch.
                ClassroomStatus.getInstance().setCamera(true);
                Logger.i(TAG, "sdk callback onCameraDidReady");
            }

            @Override
            public void onMicDidReady() {
                super.onMicDidReady();
                // Marks the mic as on when the engine reports it ready, in the same way.
                ClassroomStatus.getInstance().setMic(true);
                Logger.i(TAG, "sdk callback onMicDidReady");
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                Logger.i(TAG, "sdk callback onFirstAudioFrame");
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onNetworkQuality(localQuality, remoteQuality);
                }
            }

            @Override
            public void onConnectionLost() {
                Logger.i(TAG, "sdk callback onConnectionLost");
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onConnectionLost();
                }
            }

            @Override
            public void onTryToReconnect() {
                Logger.i(TAG, "sdk callback onTryToReconnect");
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onTryToReconnect();
                }
            }

            @Override
            public void onConnectionRecovery() {
                Logger.i(TAG, "sdk callback onConnectionRecovery");
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onConnectionRecovery();
                }
            }

            @Override
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
                Logger.i(TAG, "sdk callback onSpeedTest");
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                super.onRemoteUserEnterRoom(userId);
                Logger.i(TAG, "onRemoteUserEnterRoom: userId: " + userId);
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onRemoteUserEnterRoom(userId);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                super.onRemoteUserLeaveRoom(userId, reason);
                Logger.i(TAG, "onRemoteUserLeaveRoom: userId is " + userId + ", reason is " + reason);
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onRemoteUserLeaveRoom(userId, reason);
                }
                // Stops main-stream rendering and tears down any sub-stream tile. The main tile
                // stays cached and in the view until a layout update removes it.
                handleUserVideoUnavailable(userId);
                handleUserSubStreamUnavailable(userId);
            }

            @Override
            public void onSwitchRole(int code, String message) {
                super.onSwitchRole(code, message);
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onSwitchRole(code, message);
                }
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
                Logger.i(TAG, "onUserVideoAvailable: " + userId + ", available: " + isVideoAvailable);
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onUserVideoAvailable(userId, isVideoAvailable);
                }
                // getVideoView creates the tile if it is missing, so rendering can start before
                // the user's layout item arrives. The tile is not added to mainRenderView here.
                if (isVideoAvailable) {
                    handleUserVideoAvailable(getVideoView(userId));
                } else {
                    handleUserVideoUnavailable(userId);
                }
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean isVideoAvailable) {
                Logger.i(TAG, "onUserSubStreamAvailable: " + userId + ", available: " + isVideoAvailable);
                // Only passed on to the listener. handleUserSubStreamAvailable is public and is
                // not called from this class.
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onUserSubStreamAvailable(userId, isVideoAvailable);
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
                Logger.i(TAG, "onUserAudioAvailable " + userId + ": " + isAudioAvailable);
                // 直接维护音频不可用用户列表
                if (isAudioAvailable) {
                    audioUnavailableUsers.remove(userId);
                } else {
                    audioUnavailableUsers.add(userId);
                }

                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onUserAudioAvailable(userId, isAudioAvailable);
                }

                // Example: when u1 turns audio off, the view receives {u1: -1} with total 1, and
                // {u1: 0} once audio is back. While u1 is in audioUnavailableUsers, later batches
                // skip u1.
                userVolumeInfoMapper.clear();
                if (mainRenderView != null) {
                    userVolumeInfoMapper.put(userId, isAudioAvailable ? 0 : -1);
                    mainRenderView.onUserVoiceVolume(userVolumeInfoMapper, 1);
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                // An empty batch returns early, so the view is never called with an empty map.
                if (userVolumes.size() == 0) {
                    return;
                }
                userVolumeInfoMapper.clear();
                if (mainRenderView != null) {
                    // Example: for the batch [(u1, 40), (u2, 70)] with u2 audio-off, the view gets
                    // {u1: 40} plus the SDK's total volume.
                    for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : userVolumes) {
                        // 检查用户是否被禁麦，如果被禁麦则直接跳过，不显示音量指示
                        if (audioUnavailableUsers.contains(volumeInfo.userId)) {
                            continue;
                        }
                        userVolumeInfoMapper.put(volumeInfo.userId, volumeInfo.volume);
                    }

                    mainRenderView.onUserVoiceVolume(userVolumeInfoMapper, totalVolume);
                }
            }

            @Override
            public void onStatistics(TRTCStatistics statistics) {
                LiveVideoManager.this.statistics = statistics;
                if (videoParam.liveVideoEventListener != null) {
                    videoParam.liveVideoEventListener.onStatistics(statistics);
                }
            }

        };
    }

    private SubVideoView showVideoView(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Logger.i(TAG, "showVideoView: invalid userId");
            return null;
        }
        Logger.i(TAG, "showVideoView: " + userId);
        SubVideoView baseSubVideoView = getVideoView(userId);
        if (baseSubVideoView == null) {
            Logger.e(TAG, "showVideoView: not found BaseSubVideoView");
            return null;
        }
        baseSubVideoView.setUserId(userId);
        return baseSubVideoView;
    }

    /**
     * 开始渲染用户对应的视频
     */
    private void handleUserVideoAvailable(SubVideoView baseSubVideoView) {
        // The view's userId is the key getVideoView set, so rendering targets the same user the
        // tile was fetched for.
        if (baseSubVideoView == null) {
            return;
        }
        // 启动对应userID的视频显示
        trtcCloudEngine.setRemoteViewFillMode(baseSubVideoView.getUserId(), 0);
        trtcCloudEngine.startRemoteView(baseSubVideoView.getUserId(), baseSubVideoView.getTxCloudVideoView());
    }

    /**
     * Only stops rendering. The tile, its cache entry and its place in the view are kept.
     */
    private void handleUserVideoUnavailable(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Logger.i(TAG, "handleUserVideoUnavailable: invalid userId");
            return;
        }
        Logger.i(TAG, "handleUserVideoUnavailable: " + userId);
        // 停止用户对应的视频渲染
        trtcCloudEngine.stopRemoteView(userId);
    }

    private void addVideoRenderView(String userId) {
        SubVideoView baseSubVideoView = getVideoView(userId);
        if (baseSubVideoView == null) {
            Logger.e(TAG, "addVideoRenderView: not found BaseSubVideoView");
            return;
        }
        baseSubVideoView.setUserId(userId);
        mainRenderView.addSubView(baseSubVideoView);
        trtcCloudEngine.startRemoteView(userId, baseSubVideoView.getTxCloudVideoView());
    }

    /**
     * Looks up without creating, so users with no tile are logged and skipped. The tile stays in
     * renderSubviews with its id blanked, and a later getVideoView for the same user reuses it and
     * restores the id.
     */
    private void removeVideoRenderView(String userId) {
        SubVideoView memberLeaveView = onMemberLeave(userId);
        if (memberLeaveView == null) {
            Logger.e(TAG, "removeVideoRenderView: not found BaseSubVideoView");
            return;
        }
        if (mainRenderView != null) {
            mainRenderView.removeSubView(memberLeaveView);
            // memberIds only changes while a main view exists, in step with
            // updateWithLayoutItems, which adds the tile and the member together.
            memberIds.remove(userId);
        }
        // 移除视图后清除其userId
        memberLeaveView.setUserId("");
    }

    /**
     * The listener gets the tile before the engine starts rendering into it. Fill mode is set
     * before rendering starts.
     */
    public void handleUserSubStreamAvailable(String userId) {
        // 此处 userId + "#2" 只是为了将辅流和主流的view id不一致
        String memberId = userId + "#2";
        SubVideoView baseSubVideoView = getVideoView(memberId);
        if (baseSubVideoView == null) {
            Logger.e(TAG, "handleUserSubStreamAvailable: not found BaseSubVideoView");
            return;
        }
        Logger.i(TAG, "handleUserSubStreamAvailable: " + userId);
        // Only the tile key and the tile's userId carry the suffix, so "u1" is stored under "u1#2".
        // The SDK calls below take the plain userId.
        baseSubVideoView.setUserId(memberId);
        if (subStreamListener != null) {
            subStreamListener.onSubStreamAvailable(baseSubVideoView, true);
        }
        // 启动对应userId的桌面流显示
        trtcCloudEngine.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_FILLMODE_FIT);
        trtcCloudEngine.startRemoteSubStreamView(userId, baseSubVideoView.getTxCloudVideoView());
    }

    /**
     * The lookup does not create a tile, so this does nothing for a user who never had a
     * sub-stream tile. The listener hears only after rendering has stopped, and the tile stays
     * cached.
     */
    public void handleUserSubStreamUnavailable(String userId) {
        Logger.i(TAG, "handleUserSubStreamUnavailable:" + userId);
        if (TextUtils.isEmpty(userId)) {
            Logger.i(TAG, "handleUserSubStreamUnavailable: invalid userId");
            return;
        }
        String memberId = userId + "#2";
        SubVideoView memberLeaveView = onMemberLeave(memberId);
        if (memberLeaveView == null) {
            Logger.e(TAG, "handleUserSubStreamUnavailable: memberLeaveView is null");
            return;
        }
        // 停止用户对应的辅流渲染
        trtcCloudEngine.stopRemoteSubStreamView(userId);
        if (subStreamListener != null) {
            subStreamListener.onSubStreamAvailable(memberLeaveView, false);
        }
    }

    /**
     * 获取或创建用户对应的视图
     */
    private SubVideoView getVideoView(String userId) {
        Logger.i(TAG, "getVideoView: " + userId);
        SubVideoView baseSubVideoView = renderSubviews.get(userId);
        if (baseSubVideoView != null) {
            baseSubVideoView.setUserId(userId);
            return baseSubVideoView;
        }
        // 新建一个View承载视频画面
        baseSubVideoView = new LiveVideoSubView(context);
        baseSubVideoView.setBackgroundColor(Color.BLACK);
        baseSubVideoView.setUserId(userId);
        renderSubviews.put(userId, baseSubVideoView);
        return baseSubVideoView;
    }

    /**
     * 成员退出
     */
    private SubVideoView onMemberLeave(String userId) {
        Logger.i(TAG, "onMemberLeave: " + userId);
        // 查找用户对应的视图
        return renderSubviews.get(userId);
    }

    /**
     * Example: with old set {A, B} and new set {B, C}, A's tile is deleted, C is set up, and B is
     * applied again. If B is the local user, preview and audio restart. needRemoveSet is reused as
     * scratch for the added and kept groups too.
     */
    public void setLayoutItemInfoHashSet(Set<LayoutItem> layoutItems) {
        Logger.i(TAG, "setLayoutItemInfoHashSet: " + Utils.setToString(layoutItems));

        // A null or empty set removes every tile of the old set, clears the member and permission
        // bookkeeping and returns before any diff is made.
        if (layoutItems == null || layoutItems.isEmpty()) {
            // If the old set held the local user's item, this also stops the local camera and mic.
            deleteVideoViewByPermissionInfo(layoutItemHashSet);
            memberIds.clear();
            layoutItemHashSet.clear();
            return;
        }
        if (layoutItemHashSet == null) {
            updateWithLayoutItems(layoutItems);
            layoutItemHashSet = layoutItems;
            return;
        }
        // 旧集合中不再存在的部分
        Set<LayoutItem> commonSet = new HashSet<>(layoutItemHashSet);
        commonSet.removeAll(layoutItems);
        // 需要被删除的view
        Set<LayoutItem> needRemoveSet = new HashSet<>(commonSet);
        deleteVideoViewByPermissionInfo(needRemoveSet);
        // 需要新增的view
        commonSet.clear();
        commonSet.addAll(layoutItems);
        commonSet.removeAll(layoutItemHashSet);
        // 增量部分
        needRemoveSet.clear();
        needRemoveSet.addAll(commonSet);
        updateWithLayoutItems(needRemoveSet);

        // 更新部分
        commonSet.clear();
        commonSet.addAll(layoutItems);
        commonSet.retainAll(layoutItemHashSet);
        needRemoveSet.clear();
        needRemoveSet.addAll(commonSet);
        updateWithLayoutItems(needRemoveSet);

        // 最后更新一下layoutItemHashSet
        layoutItemHashSet = layoutItems;
    }

    /**
     * Also runs for kept items, so setLayoutItemInfo is applied again to every item in the new
     * set.
     */
    private void updateWithLayoutItems(Set<LayoutItem> layoutItems) {
        for (LayoutItem layoutItem : layoutItems) {
            SubVideoView baseSubVideoView = getVideoView(layoutItem.getUserId());
            baseSubVideoView.setLayoutItemInfo(layoutItem);
            // A remote tile is added once, guarded by memberIds. The local tile is added only on
            // the first grant, while selfLayoutItem is null, but preview and audio are restarted
            // every time. Requires mainRenderView to be non-null.
            if (!videoParam.getUserId().equals(layoutItem.getUserId())) {
                if (!memberIds.contains(layoutItem.getUserId())) {
                    mainRenderView.addSubView(baseSubVideoView);
                    memberIds.add(layoutItem.getUserId());
                }
            } else {
                if (selfLayoutItem == null) {
                    mainRenderView.addSubView(baseSubVideoView);
                    memberIds.add(layoutItem.getUserId());
                }
                handleCameraAuthorized(true, baseSubVideoView);
                handleMicAuthorized(true);
                selfLayoutItem = layoutItem;
            }
        }
    }

    //根据摄像头权限开启或关闭本地预览
    private void handleCameraAuthorized(boolean isCameraAuthorized, SubVideoView view) {
        if (isCameraAuthorized) {
            startPreview(ClassroomStatus.getInstance().isFront(), view);
        } else {
            stopPreview();
        }
    }

    /**
     * Grants pass true and revocation passes false.
     */
    private void handleMicAuthorized(boolean isMicAuthorized) {
        if (isMicAuthorized) {
            startAudio();
        } else {
            stopAudio();
        }
    }

    /**
     * Order matters for the local user. stopPreview runs while the mic is still on, so the role
     * stays anchor. stopAudio then sees the camera off and switches to audience. Other users only
     * have main and sub-stream rendering stopped. Every item's tile is then detached.
     */
    private void deleteVideoViewByPermissionInfo(Set<LayoutItem> layoutItems) {
        if (layoutItems == null) {
            return;
        }
        for (LayoutItem layoutItem : layoutItems) {
            String layoutUserId = layoutItem.getUserId();
            //如果删除的是自己的权限信息，需要关闭摄像头和麦克风
            if (videoParam.getUserId().equals(layoutUserId)) {
                // Passing null is fine because the stop path never uses the view. The interactive
                // type is reset alongside.
                handleCameraAuthorized(false, null);
                handleMicAuthorized(false);
                ClassroomStatus.getInstance().setInteractiveType(ClassroomStatus.INTERACTIVE_TYPE_INVALID);
                selfLayoutItem = null;
            } else {
                handleUserVideoUnavailable(layoutUserId);
                handleUserSubStreamUnavailable(layoutUserId);
            }
            removeVideoRenderView(layoutUserId);
        }
    }

    /**
     * Builds a new map keyed by user id. If two items share an id, the one iterated last wins, and
     * HashSet order is not fixed.
     */
    public Map<String, LayoutItem> getLayoutItemInfoMap() {
        Map<String, LayoutItem> map = new HashMap<>();
        for (LayoutItem layoutItem : layoutItemHashSet) {
            map.put(layoutItem.getUserId(), layoutItem);
        }
        return map;
    }

    /**
     * Returns the stored set itself, so changing it changes the base for the next comparison.
     */
    public Set<LayoutItem> getLayoutItemInfoHashSet() {
        return layoutItemHashSet;
    }
}
