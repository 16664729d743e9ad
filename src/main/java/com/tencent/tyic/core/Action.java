/*
 * Defines the string names, as public static final compile-time constants, for the actions, calls
 * and callbacks this package refers to, grouped by the comments into lifecycle, TIC, TRTC, layout,
 * callback and helper sets. Each value is a case-sensitive camelCase word that does not always
 * follow mechanically from its constant name, so a caller must use the constant rather than
 * rebuild the string. Java inlines compile-time constants into every class that reads them, so a
 * changed value reaches such a class only after it is recompiled. No two constants share a value.
 */
package com.tencent.tyic.core;

/**
 * Holds only constants and no state or methods, so nothing here needs an instance or any call
 * order.
 */
public class Action {

    /**
     * Stands outside the labelled groups below; its value is spelled regist, not register, and
     * must be matched exactly.
     */
    public static final String ACTION_REGIST_REPORT = "registReport";

    // 生命同期API
    public static final String ACTION_INIT_SDK = "initSDK";
    public static final String ACTION_UNINIT_SDK = "uninitSDK";
    /**
     * All lower case, unlike the WebView spelling in openWebView and the other helper actions
     * further down.
     */
    public static final String ACTION_WEBVIEW = "webview";
    public static final String ACTION_OS = "os";
    public static final String ACTION_TIC = "tic";
    public static final String ACTION_TRTC = "trtc";

    // TIC接口
    public static final String ACTION_REGIST_CALLBACKS = "registCallBacks";
    public static final String ACTION_SET_CLASS_INFO = "setClassInfo";
    public static final String ACTION_SET_SCHOOL_INFO = "setSchoolInfo";
    public static final String ACTION_SET_ENTER_INFO = "setEnterInfo";
    public static final String ACTION_SET_SELF_INFO = "setSelfInfo";
    public static final String ACTION_GET_NATIVE_PARAMS = "getNativeParams";
    public static final String ACTION_ENTER_ROOM = "enterRoom";
    public static final String ACTION_EXIT_ROOM = "exitRoom";
    /**
     * SDK keeps its capitals inside the value, as TRTC, TIC, BGM and HTML do in later constants.
     */
    public static final String ACTION_GET_SDK_VERSION = "getSDKVersion";
    public static final String ACTION_REFRESH_ROOM = "refreshRoom";
    /**
     * Differs from the plain reload and refresh helpers further down, which carry no Room suffix.
     */
    public static final String ACTION_RELOAD_ROOM = "reloadRoom";

    // TRTC接口
    public static final String ACTION_START_SPEED_TEST = "startSpeedTest";
    public static final String ACTION_STOP_SPEED_TEST = "stopSpeedTest";
    public static final String ACTION_SET_LOCAL_PREVIEW_PARAMS = "setLocalPreviewParams";
    public static final String ACTION_SET_REMOTE_PREVIEW_PARAMS = "setRemotePreviewParams";
    public static final String ACTION_SET_REMOTE_SUB_STREAM_PREVIEW_PARAMS = "setRemoteSubStreamPreviewParams";
    public static final String ACTION_START_REMOTE_VIEW = "startRemoteView";
    public static final String ACTION_START_REMOTE_SUB_STREAM_VIEW = "startRemoteSubStreamView";
    public static final String ACTION_START_LOCAL_PREVIEW = "startLocalPreview";
    public static final String ACTION_SWITCH_CAMERA = "switchCamera";
    public static final String ACTION_STOP_REMOTE_VIEW = "stopRemoteView";
    public static final String ACTION_STOP_REMOTE_SUB_STREAM_VIEW = "stopRemoteSubStreamView";
    public static final String ACTION_STOP_LOCAL_PREVIEW = "stopLocalPreview";
    public static final String ACTION_START_LOCAL_AUDIO = "startLocalAudio";
    public static final String ACTION_STOP_LOCAL_AUDIO = "stopLocalAudio";
    public static final String ACTION_MUTE_REMOTE_VIDEO_STREAM = "muteRemoteVideoStream";
    public static final String ACTION_MUTE_LOCAL_VIDEO = "muteLocalVideo";
    public static final String ACTION_MUTE_REMOTE_AUDIO = "muteRemoteAudio";
    public static final String ACTION_MUTE_LOCAL_AUDIO = "muteLocalAudio";
    /**
     * Value ends in the singular View, whereas the next two muteAll values differ: one ends in
     * plural Streams, the other in Audio.
     */
    public static final String ACTION_STOP_ALL_REMOTE_VIEW = "stopAllRemoteView";
    public static final String ACTION_MUTE_ALL_REMOTE_VIDEO_STREAMS = "muteAllRemoteVideoStreams";
    public static final String ACTION_MUTE_ALL_REMOTE_AUDIO = "muteAllRemoteAudio";
    public static final String ACTION_SHOW_BUG_VIEW = "showBugView";
    public static final String ACTION_GET_TRTC_STATS = "getTRTCStats";
    public static final String ACTION_SET_VIDEO_ENCODER_PARAM = "setVideoEncoderParam";
    public static final String ACTION_SET_NETWORK_QOS_PARAM = "setNetworkQosParam";
    public static final String ACTION_SET_LOG_PARAMS = "setLogParams";
    public static final String ACTION_ENABLE_ENC_SMALL_VIDEO_STREAM = "enableEncSmallVideoStream";
    public static final String ACTION_SET_REMOTE_VIDEO_STREAM_TYPE = "setRemoteVideoStreamType";

    /**
     * No group label precedes this block, so these audio, BGM and debug-view actions sit with the
     * TRTC interface set above.
     */
    public static final String ACTION_ENABLE_AUDIO_VOLUME_EVALUATION = "enableAudioVolumeEvaluation";
    public static final String ACTION_SET_REMOTE_AUDIO_VOLUME = "setRemoteAudioVolume";
    public static final String ACTION_SET_BGM = "setBGM";
    public static final String ACTION_PLAY_BGM = "playBGM";
    public static final String ACTION_PAUSE_BGM = "pauseBGM";
    public static final String ACTION_RESUME_BGM = "resumeBGM";
    public static final String ACTION_STOP_BGM = "stopBGM";
    public static final String ACTION_SET_DEBUG_VIEW_MARGIN = "setDebugViewMargin";

    // TRTCLayout配置
    public static final String ACTION_GET_TIC_TRTC_LAYOUT_INFO = "getTICTRTCLayoutInfo";
    public static final String ACTION_GET_RECOMMEND_LAYOUT_INFO = "getRecommendLayoutInfo";
    public static final String ACTION_UPDATE_TRTC_LAYOUT = "updateTRTCLayout";
    public static final String ACTION_SHOW_VIDEO_TO_MAIN = "showVideoToMain";
    public static final String ACTION_SHOW_BOARD_TO_MAIN = "showBoardToMain";
    public static final String ACTION_INIT_WINDOW_LAYOUT_INFO = "initWindowLayoutInfo";
    /**
     * Has its own value ending in 2, so it is a distinct action from initWindowLayoutInfo, not an
     * alias.
     */
    public static final String ACTION_INIT_WINDOW_LAYOUT_INFO2 = "initWindowLayoutInfo2";
    public static final String ACTION_SHOW_VIDEO_LAYOUT = "showVideoLayout";
    public static final String ACTION_HIDDEN_VIDEO_LAYOUT = "hiddenVideoLayout";
    public static final String ACTION_SHOW_SUB_STREAM_LAYOUT = "showSubStreamLayout";
    public static final String ACTION_HIDDEN_SUB_STREAM_LAYOUT = "hiddenSubStreamLayout";

    // TRTC回调
    public static final String ACTION_ON_ERROR = "onError";
    public static final String ACTION_ON_ENTER_ROOM = "onEnterRoom";
    public static final String ACTION_ON_USER_VIDEO_AVAILABLE = "onUserVideoAvailable";
    public static final String ACTION_ON_USER_SUB_STREAM_AVAILABLE = "onUserSubStreamAvailable";
    public static final String ACTION_ON_USER_AUDIO_AVAILABLE = "onUserAudioAvailable";
    public static final String ACTION_ON_REMOTE_USER_ENTER_ROOM = "onRemoteUserEnterRoom";
    public static final String ACTION_ON_REMOTE_USER_LEAVE_ROOM = "onRemoteUserLeaveRoom";
    public static final String ACTION_ON_EXIT_ROOM = "onExitRoom";
    public static final String ACTION_ON_SWITCH_ROLE = "onSwitchRole";
    public static final String ACTION_ON_CONNECTION_LOST = "onConnectionLost";
    public static final String ACTION_ON_TRY_TO_RECONNECT = "onTryToReconnect";
    public static final String ACTION_ON_CONNECTION_RECOVERY = "onConnectionRecovery";
    public static final String ACTION_ON_NETWORK_QUALITY = "onNetworkQuality";
    public static final String ACTION_ON_STATISTICS = "onStatistics";

    /**
     * Set off by a blank line from the callbacks before it, yet it carries the same on prefix.
     */
    public static final String ACTION_ON_WARNING = "onWarning";

    // 辅助动作
    public static final String ACTION_OPEN_UPSTREAM = "openUpStream";
    public static final String ACTION_CLOSE_UPSTREAM = "closeUpStream";
    public static final String ACTION_SEND_MSG_TO_WEBVIEW = "sendMsgToWebView";
    public static final String ACTION_OPEN_WEBVIEW = "openWebView";
    public static final String ACTION_CLOSE_WEBVIEW = "closeWebView";
    public static final String ACTION_OPEN_SUB_WEBVIEW = "openSubWebView";
    public static final String ACTION_CLOSE_SUB_WEBVIEW = "closeSubWebView";
    public static final String ACTION_SUB_WEBVIEW_REMOVE_SELF = "subWebViewRemoveSelf";
    public static final String ACTION_CLOSE_SPLASH_VIEW = "closeSplashView";
    /**
     * Bare reload and refresh are separate values from reloadRoom and refreshRoom in the TIC
     * group.
     */
    public static final String ACTION_RELOAD = "reload";
    /**
     * Url here is mixed case while loadFileURL below keeps URL in capitals, so the two must be
     * typed exactly.
     */
    public static final String ACTION_LOAD_URL = "loadUrl";
    public static final String ACTION_REFRESH = "refresh";
    public static final String ACTION_GO_BACK = "goBack";
    public static final String ACTION_GO_FORWARD = "goForward";
    public static final String ACTION_LOAD_HTML_STRING = "loadHTMLString";
    public static final String ACTION_LOAD_FILE_URL = "loadFileURL";

}
