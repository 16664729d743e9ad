/*
 * Parses each JSON message from the page, chooses an action class from head.module, and runs the
 * action on the main thread. handleJsMethodCall parses on the caller's thread and drops malformed
 * messages after logging them. handleAction then dispatches on head.action to the classroom
 * container, the shared LiveVideoManager, its TRTCCloud engine, or the shared config. Most handled
 * actions end in callback, which builds a reply with code 0 and passes a call expression to
 * evaluator to run in the page; enter-room and unknown actions return without that reply.
 */
package com.tencent.tyic.core;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.model.actions.InteractiveAction;
import com.tencent.tyic.core.model.actions.TICAction;
import com.tencent.tyic.core.model.actions.TRTCAction;
import com.tencent.tyic.core.model.jscallback.JsCallback;
import com.tencent.tyic.core.model.params.AudioVolumeEvaluationParam;
import com.tencent.tyic.core.model.params.InitWindowLayoutInfoParam;
import com.tencent.tyic.core.model.params.LocalPreviewParams;
import com.tencent.tyic.core.model.params.MuteParams;
import com.tencent.tyic.core.model.params.RegisterCallbackParams;
import com.tencent.tyic.core.model.params.SmallVideoEncoderParam;
import com.tencent.tyic.core.model.params.UpStreamParams;
import com.tencent.tyic.core.model.params.UpdateTRTCLayoutParam;
import com.tencent.tyic.core.model.params.UserIDParam;
import com.tencent.tyic.core.trtc.LiveVideoManager;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面与原生之间的桥：解析页面经 container.sendChannel 发来的消息，执行其动作，并把结果回调给消息中的
 * nativecb。页面在自己的线程上调用，动作在主线程执行。
 */
public class JsHandler {
    private final String TAG = getClass().getSimpleName();

    /**
     * Receives room, layout and window actions; handleAction calls it from inside the main-thread
     * task.
     */
    private final ContainerEvent containerEvent;
    /**
     * Takes a JavaScript call expression and runs it in the page; for example, if nativecb is cb1
     * it receives cb1({...}).
     */
    private final Consumer<String> evaluator;

    public JsHandler(ContainerEvent containerEvent, Consumer<String> evaluator) {
        this.containerEvent = containerEvent;
        this.evaluator = evaluator;
    }

    public void handleJsMethodCall(String json) {
        InteractiveAction action;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // head is fetched with getString and parsed again as its own JSON object; optString
            // yields an empty module when the field is absent.
            String module = new JSONObject(jsonObject.getString("head")).optString("module");
            // The module picks the concrete action class, which decides how initFromJson types
            // params; an unknown or empty module falls back to the base InteractiveAction.
            if (Action.ACTION_TRTC.equals(module)) {
                action = new TRTCAction();
            } else if (Action.ACTION_TIC.equals(module)) {
                action = new TICAction();
            } else {
                action = new InteractiveAction();
            }
            action.initFromJson(jsonObject);
        } catch (Exception e) {
            // Any failure while parsing, including one thrown by initFromJson, is logged with the
            // raw message, and nothing is sent back to the page.
            Logger.e(TAG, "handleJsMethodCall: invalid message: " + json, e);
            return;
        }
        // The action is built on the caller's thread but handled on the main thread; an exception
        // while handling is logged with the action name, and the page gets no reply because
        // callback is never reached.
        TYICManager.getInstance().runOnMainThread(() -> {
            try {
                handleAction(action);
            } catch (Exception e) {
                Logger.e(TAG, "handleJsMethodCall: " + action.getHead().getAction(), e);
            }
        });
    }

    private void handleAction(InteractiveAction action) {
        String name = action.getHead().getAction();
        // params is already typed by initFromJson; each case casts it to the class it expects, so
        // a mismatch throws ClassCastException, which the main-thread wrapper logs.
        Object params = action.getParams();
        LiveVideoManager liveVideoManager = LiveVideoManager.getInstance();
        // engine is fetched for every action, including those that never use it.
        TRTCCloud engine = liveVideoManager.getTrtcCloudEngine();
        switch (name) {
            // initSDK does no native work but still falls through to the reply.
            case Action.ACTION_INIT_SDK:
                break;
            case Action.ACTION_REGIST_CALLBACKS:
                // Stores the page's callback settings in the shared config, where other code can
                // read them.
                TYICManager.getInstance().getConfig().setRegisterCallbackParams((RegisterCallbackParams) params);
                break;
            case Action.ACTION_REGIST_REPORT:
                TYICManager.getInstance().getConfig().setReportAction(action);
                break;
            case Action.ACTION_ENTER_ROOM:
                // 进房结果由 onEnterRoom 回复
                containerEvent.enterClassroom(action);
                return;
            case Action.ACTION_EXIT_ROOM:
                containerEvent.exitClassroom(action);
                break;
            case Action.ACTION_INIT_WINDOW_LAYOUT_INFO:
                containerEvent.initWindowLayoutInfo((InitWindowLayoutInfoParam) params);
                break;
            case Action.ACTION_UPDATE_TRTC_LAYOUT:
                containerEvent.updateTRTCLayout((UpdateTRTCLayoutParam) params);
                break;
            case Action.ACTION_SHOW_VIDEO_LAYOUT:
            case Action.ACTION_HIDDEN_VIDEO_LAYOUT:
                // The show and hidden actions share one call with a flag: true for the hidden
                // action and false for show.
                containerEvent.hiddenVideoLayout(Action.ACTION_HIDDEN_VIDEO_LAYOUT.equals(name));
                break;
            case Action.ACTION_SHOW_VIDEO_TO_MAIN:
            case Action.ACTION_SHOW_BOARD_TO_MAIN:
                containerEvent.showVideoOrBoardToMain(Action.ACTION_SHOW_VIDEO_TO_MAIN.equals(name));
                break;
            case Action.ACTION_SHOW_SUB_STREAM_LAYOUT:
            case Action.ACTION_HIDDEN_SUB_STREAM_LAYOUT:
                // Here the flag is true for show, the opposite sense to the video-layout pair
                // above.
                containerEvent.showSubStreamLayout(Action.ACTION_SHOW_SUB_STREAM_LAYOUT.equals(name));
                break;
            case Action.ACTION_CLOSE_WEBVIEW:
                containerEvent.closeWebView();
                break;
            case Action.ACTION_CLOSE_SPLASH_VIEW:
                containerEvent.closeSplashView();
                break;
            case Action.ACTION_START_REMOTE_SUB_STREAM_VIEW:
                // The page drives a user's sub-stream view directly through the manager's
                // availability handlers, keyed by userId.
                liveVideoManager.handleUserSubStreamAvailable(((UserIDParam) params).getUserId());
                break;
            case Action.ACTION_STOP_REMOTE_SUB_STREAM_VIEW:
                liveVideoManager.handleUserSubStreamUnavailable(((UserIDParam) params).getUserId());
                break;
            case Action.ACTION_OPEN_UPSTREAM:
                // The interactive type is recorded before any device changes; the mic is always
                // enabled, while the camera is enabled only for INTERACTIVE_TYPE_CAMERA_MIC, and
                // any other type leaves the camera as it was.
                int interactiveType = ((UpStreamParams) params).getInteractiveType();
                ClassroomStatus.getInstance().setInteractiveType(interactiveType);
                liveVideoManager.enableMic(true);
                if (interactiveType == ClassroomStatus.INTERACTIVE_TYPE_CAMERA_MIC) {
                    liveVideoManager.enableCamera(true);
                }
                break;
            case Action.ACTION_CLOSE_UPSTREAM:
                // Closing reverses opening: both devices are switched off first, then the type is
                // reset to INTERACTIVE_TYPE_INVALID.
                liveVideoManager.enableCamera(false);
                liveVideoManager.enableMic(false);
                ClassroomStatus.getInstance().setInteractiveType(ClassroomStatus.INTERACTIVE_TYPE_INVALID);
                break;
            case Action.ACTION_MUTE_LOCAL_AUDIO:
                engine.muteLocalAudio(((MuteParams) params).isMute());
                break;
            case Action.ACTION_MUTE_LOCAL_VIDEO:
                engine.muteLocalVideo(((MuteParams) params).isMute());
                break;
            case Action.ACTION_SET_VIDEO_ENCODER_PARAM:
                // params is already a TRTCVideoEncParam here and goes to the engine unchanged.
                engine.setVideoEncoderParam((TRTCCloudDef.TRTCVideoEncParam) params);
                break;
            case Action.ACTION_SET_NETWORK_QOS_PARAM:
                engine.setNetworkQosParam((TRTCCloudDef.TRTCNetworkQosParam) params);
                break;
            case Action.ACTION_ENABLE_AUDIO_VOLUME_EVALUATION:
                engine.enableAudioVolumeEvaluation(((AudioVolumeEvaluationParam) params).getInterval());
                break;
            case Action.ACTION_ENABLE_ENC_SMALL_VIDEO_STREAM:
                SmallVideoEncoderParam small = (SmallVideoEncoderParam) params;
                // The engine takes a TRTCVideoEncParam, so the small-stream settings are copied
                // field by field into a fresh one, while the enable flag is passed on its own.
                TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
                encParam.videoResolution = small.getVideoResolution();
                encParam.videoResolutionMode = small.getResMode();
                encParam.videoFps = small.getVideoFps();
                encParam.videoBitrate = small.getVideoBitrate();
                encParam.enableAdjustRes = small.isEnableAdjustRes();
                engine.enableEncSmallVideoStream(small.isEnable(), encParam);
                break;
            case Action.ACTION_SET_LOCAL_PREVIEW_PARAMS:
                // -1 表示未设置，不下发
                LocalPreviewParams preview = (LocalPreviewParams) params;
                if (preview.getMode() != -1) {
                    engine.setLocalViewFillMode(preview.getMode());
                }
                if (preview.getRotation() != -1) {
                    engine.setLocalViewRotation(preview.getRotation());
                }
                if (preview.getEncoderRotation() != -1) {
                    engine.setVideoEncoderRotation(preview.getEncoderRotation());
                }
                if (preview.getMirror() != -1) {
                    engine.setLocalViewMirror(preview.getMirror());
                }
                // Unlike the int settings, encoder mirror is a boolean with no unset marker, so
                // every call to this action applies it, false included.
                engine.setVideoEncoderMirror(preview.isEncoderMirror());
                if (preview.getSensorMode() != -1) {
                    engine.setGSensorMode(preview.getSensorMode());
                }
                break;
            default:
                // Logged at info level only; the return skips the reply, so the page's nativecb is
                // not called.
                Logger.i(TAG, "handleAction: unhandled action: " + name);
                return;
        }
        // Reached by every case that breaks; the reply only confirms that the action was
        // dispatched and carries no result from the engine.
        callback(action);
    }

    /**
     * 以 nativecb(JsCallback) 的形式回复页面
     */
    private void callback(InteractiveAction action) {
        // The reply has code 0, an empty message and an empty data object; a JSONException while
        // serializing is logged, and the page then gets no reply.
        try {
            String js = new JsCallback(action, 0, "", new JSONObject()).toJson().toString();
            evaluator.accept(action.getNativecb() + "(" + js + ")");
        } catch (JSONException e) {
            Logger.e(TAG, "callback: ", e);
        }
    }
}
