/*
 * Hosts a classroom web page in a ClassroomContainer and bridges it to a live video room run by
 * LiveVideoManager. Requests from the page arrive through the ContainerEvent methods, which enter
 * or leave the room, size the layout and move video views. Room events arrive through the
 * LiveVideoEventListener methods, are turned into JSON and are evaluated as JavaScript calls on
 * the page. enterRoomAction, set in enterClassroom, is read later by onEnterRoom and onSwitchRole.
 * initWindowLayoutInfoParam, set in initWindowLayoutInfo, must be present before any floating
 * video view is built or toggled.
 */
package com.tencent.tyic.pages;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;
import com.tencent.tyic.Config;
import com.tencent.tyic.R;
import com.tencent.tyic.TYICInitProvider;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.ContainerEvent;
import com.tencent.tyic.core.model.TrtcCbHead;
import com.tencent.tyic.core.model.actions.InteractiveAction;
import com.tencent.tyic.core.model.jscallback.JsCallback;
import com.tencent.tyic.core.model.jscallback.ReportJsCallback;
import com.tencent.tyic.core.model.jscallback.TrtcCallback;
import com.tencent.tyic.core.model.params.EnterRoomParam;
import com.tencent.tyic.core.model.params.InitWindowLayoutInfoParam;
import com.tencent.tyic.core.model.params.RegisterCallbackParams;
import com.tencent.tyic.core.model.params.ReportFunc;
import com.tencent.tyic.core.model.params.ReportParams;
import com.tencent.tyic.core.model.params.UpdateTRTCLayoutParam;
import com.tencent.tyic.core.trtc.LiveVideoEventListener;
import com.tencent.tyic.core.trtc.LiveVideoManager;
import com.tencent.tyic.core.trtc.LiveVideoParam;
import com.tencent.tyic.util.Utils;
import com.tencent.tyic.widgets.ClassroomContainer;
import com.tencent.tyic.widgets.ContainerParams;
import com.tencent.tyic.widgets.video.LiveVideoSubStreamView;
import com.tencent.tyic.widgets.video.SubVideoView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the page's action handler, the room's event listener and the sub-stream listener at
 * once, so one instance is passed to both the container and the room builder.
 */
public class VerticalSmallClassFragment extends BaseClassFragment implements ContainerEvent, LiveVideoEventListener,
        LiveVideoManager.OnSubStreamListener {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private ClassroomContainer classroomContainer;
    ProgressBar progressBar;
    /**
     * 1000 * 15 = 15000 ms; the splash hides after this even if closeSplashView is never called.
     */
    private static final int SPLASH_MAX_TIME = 1000 * 15;
    private AppCompatImageView splashView;
    private Guideline guideLine;
    /**
     * Kept so onEnterRoom can answer this action's nativecb and onSwitchRole can read its
     * appScene; null until enterClassroom runs.
     */
    private InteractiveAction enterRoomAction;

    /**
     * The floating view that holds either the sub-stream view or the teacher view, added to
     * rootContainer below the guideline; null whenever no floating view is shown.
     */
    private LiveVideoSubStreamView videoViewContainer;

    /**
     * When true, showVideoOrBoardToMain only hides or shows the floating sub-stream view instead
     * of moving the teacher view.
     */
    private boolean subStreamAvailable = false;

    /**
     * Supplies the status-area height ratio and the video-strip width ratio; every floating-view
     * layout dereferences it, so it must be set first.
     */
    private InitWindowLayoutInfoParam initWindowLayoutInfoParam;


    protected ImageView ivFullscreen;

    /**
     * Reset to false whenever a new floating view is built, so the first click on the icon always
     * expands it.
     */
    private boolean fullScreen = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before initView so the lookups below and the later posted runnables can use it.
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_in_class_layout, container, false);

        initView(view);

        splashView = view.findViewById(R.id.aciv_splash_view);
        classroomContainer = view.findViewById(R.id.classroom_container);
        // Colored with the provider's application context rather than the fragment's context.
        classroomContainer.setBackgroundColor(ContextCompat.getColor(TYICInitProvider.context,
                R.color.darker_background_color));
        progressBar = view.findViewById(R.id.progressBar);
        guideLine = view.findViewById(R.id.guideline);
        Config config = TYICManager.getInstance().getConfig();
        // Guards setImageResource against a configured id that does not resolve to any resource.
        if (checkResExistence(context, config.getSplashResID())) {
            splashView.setVisibility(View.VISIBLE);
            splashView.setImageResource(config.getSplashResID());

            // 15秒后，移出闪屏
            splashView.postDelayed(() -> splashView.setVisibility(View.GONE),
                    SPLASH_MAX_TIME);
        }

        // 初始化容器
        ContainerParams params = new ContainerParams.Builder()
                .schoolId(config.getNewEnterId())
                .classId(config.getClassId())
                .userId(config.getUserId())
                .userSig(config.getUserSig())
                .token(config.getToken())
                .deviceType(config.getDeviceType())
                .container(this)
                .build();
        classroomContainer.initContainer(params);
        // Hides the progress bar on both finish and error, so it does not stay visible after a
        // failed load.
        classroomContainer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps every navigation inside the
                // container instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /**
     * 检查 pngResId 是否存在
     */
    private boolean checkResExistence(Context context, int pngResId) {
        // getResourceName throws Resources.NotFoundException for an id with no resource; that
        // exception is turned into false.
        boolean exists = false;
        try {
            String resIdName = context.getResources().getResourceName(pngResId);
            exists = (resIdName != null);
        } catch (Resources.NotFoundException e) {
            exists = false;
        }
        return exists;
    }


    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView: ");
        // Runs before super so the container is torn down while the view tree still holds it.
        releaseContainer();
        super.onDestroyView();
    }

    private void releaseContainer() {
        if (classroomContainer != null) {
            // Loads a blank page and clears history, then detaches the view and destroys it.
            // Setting the field to null makes postCallback, postTRTCCallback and report skip any
            // event that arrives afterwards.
            classroomContainer.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            classroomContainer.clearHistory();
            ((ViewGroup) classroomContainer.getParent()).removeView(classroomContainer);
            classroomContainer.destroy();
            classroomContainer = null;
        }
    }

    @Override
    public void enterClassroom(InteractiveAction action) {
        // Saved so that onEnterRoom, which the room calls later, can reply to this exact action.
        enterRoomAction = action;
        EnterRoomParam params = (EnterRoomParam) action.getParams();
        Config config = TYICManager.getInstance().getConfig();
        // Updates the shared Config first, so the userId sent in later callbacks is the one used
        // to enter this room.
        config.setSdkAppId(params.getSdkAppId())
                .setClassId(params.getRoomId())
                .setUserId(params.getUserId())
                .setUserSig(params.getUserSig());

        // Registers this fragment as both the event listener and the sub-stream listener. Role and
        // appScene come from the page, while the orientation and the resolution, fps and bitrate
        // values are fixed here.
        LiveVideoParam liveVideoParam = new LiveVideoParam.Builder()
                .sdkAppId(params.getSdkAppId())
                .roomId(params.getRoomId())
                .userId(params.getUserId())
                .userSig(params.getUserSig())
                .privateMapKey("")
                .liveVideoEventListener(this)
                .vertical(false)
                .role(params.getRole())
                .resolution(108)
                .fps(15)
                .bitrate(400)
                .subStreamListener(this)
                .appScene(params.getAppScene())
                .build();

        Log.i(TAG, "enterClassroom: " + liveVideoParam.toString());
        // The result arrives later, through onEnterRoom on success or through onError.
        LiveVideoManager.getInstance().enterRoom(liveVideoParam);

    }

    @Override
    public void onSubStreamAvailable(SubVideoView subStreamView, boolean available) {
        Utils.printStackTrace(TAG);
        Log.i(TAG, "onSubStreamAvailable: " + available);
        // The flag is set on the calling thread; each posted runnable acts on its own call's value.
        subStreamAvailable = available;
        // All view changes are posted to rootContainer so they run on the UI thread, whatever
        // thread delivered the event.
        rootContainer.post(() -> {
            if (available) {
                subStreamView.getTxCloudVideoView().setBackgroundColor(ContextCompat.getColor(context, R.color.background_color));
                subStreamView.disableStatusBar();

                // The floating view fills the space beside the video strip and under the
                // guideline. For example, statusLHRatio 0.1 and trtcAreaLWRatio 0.25 give a view
                // 75% wide and 90% tall, starting at the 10% guideline and pinned left.
                ConstraintLayout.LayoutParams cParams = new ConstraintLayout.LayoutParams(0, 0);
                cParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                cParams.topToBottom = guideLine.getId();
                cParams.matchConstraintPercentWidth = (1 - (float) initWindowLayoutInfoParam.getTrtcAreaLWRatio());
                cParams.matchConstraintPercentHeight = 1 - (float) initWindowLayoutInfoParam.getStatusLHRatio();

                subStreamView.disableStatusBar();
                // A floating view may already exist, holding the teacher view or an earlier
                // sub-stream. Its video view goes back to videoContainer before the new one
                // replaces it, so that view is not left without a parent.
                if (videoViewContainer != null) {
                    rootContainer.removeView(videoViewContainer);
                    videoContainer.addSubView(videoViewContainer.getVideoView());
                    videoViewContainer = null;
                }
                videoViewContainer = new LiveVideoSubStreamView(context, subStreamView);
                fullScreen = false;
                ivFullscreen = videoViewContainer.findViewById(R.id.iv_fullscreen);
                // Each new floating view gets its own click handler, because ivFullscreen is
                // looked up inside that view.
                ivFullscreen.setOnClickListener(v -> handleFullScreenSwitch(v));

                rootContainer.addView(videoViewContainer, cParams);


            } else {
                // Clears both references, so showSubStreamLayout and showVideoOrBoardToMain see
                // that no floating view is present.
                rootContainer.removeView(videoViewContainer);
                ivFullscreen = null;
                videoViewContainer = null;
            }
        });

    }

    @Override
    public void showVideoOrBoardToMain(boolean v2main) {
        // While a sub-stream is shown, v2main true hides the floating view and false shows it
        // again; the teacher view is left where it is.
        if (subStreamAvailable) {
            if (videoViewContainer != null) {
                videoViewContainer.post(() -> videoViewContainer.setVisibility(v2main ? View.GONE : View.VISIBLE));
            }
            return;
        }
        rootContainer.post(() -> {
            // v2main true lifts the teacher view out of the strip into a floating view that uses
            // the same layout rules as the sub-stream view; it does nothing if there is no teacher
            // view.
            if (v2main) {
                // 显示
                SubVideoView teacherVideoView = videoContainer.getTeacherVideoView();
                if (teacherVideoView == null) {
                    return;
                }
                ConstraintLayout.LayoutParams cParams = new ConstraintLayout.LayoutParams(0, 0);
                cParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                cParams.topToBottom = guideLine.getId();
                cParams.matchConstraintPercentWidth = (1 - (float) initWindowLayoutInfoParam.getTrtcAreaLWRatio());
                cParams.matchConstraintPercentHeight = 1 - (float) initWindowLayoutInfoParam.getStatusLHRatio();

                videoViewContainer = new LiveVideoSubStreamView(context, teacherVideoView);
                fullScreen = false;
                ivFullscreen = videoViewContainer.findViewById(R.id.iv_fullscreen);
                ivFullscreen.setOnClickListener(v -> handleFullScreenSwitch(v));
                rootContainer.addView(videoViewContainer, cParams);




            } else {
                // v2main false returns the teacher view to videoContainer through addSubView and
                // drops the floating wrapper; it does nothing if no wrapper exists.
                if (videoViewContainer == null) {
                    return;
                }
                // 移除
                rootContainer.removeView(videoViewContainer);
                videoContainer.addSubView(videoViewContainer.getVideoView());
                ivFullscreen = null;
                videoViewContainer = null;
            }
        });
    }

    /**
     * 处理放大/缩小
     */
    private void handleFullScreenSwitch(View view) {
        Log.i(TAG, "handleFullScreenSwitch: ");
        // Collapsing puts the guideline back at statusLHRatio and clears the parent top and bottom
        // constraints set while expanded. It re-anchors the view to the guideline with
        // horizontalBias 0 so it stays left, then restores the same percentages used when the view
        // was built.
        if (fullScreen) {
            guideLine.setGuidelinePercent((float) initWindowLayoutInfoParam.getStatusLHRatio());
            ConstraintLayout.LayoutParams cParams = (ConstraintLayout.LayoutParams) videoViewContainer.getLayoutParams();
            cParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            cParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            cParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            cParams.horizontalBias = 0f;
            cParams.topToBottom = guideLine.getId();
            cParams.matchConstraintPercentWidth = (1 - (float) initWindowLayoutInfoParam.getTrtcAreaLWRatio());
            cParams.matchConstraintPercentHeight = 1 - (float) initWindowLayoutInfoParam.getStatusLHRatio();
            videoViewContainer.setLayoutParams(cParams);
            fullScreen = false;
            ivFullscreen.setImageResource(R.drawable.zoom_out);
        } else {
            // Expanding pins all four edges to the parent at 100% width and height, so the view
            // also covers the status area above the guideline.
            ConstraintLayout.LayoutParams cParams = (ConstraintLayout.LayoutParams) videoViewContainer.getLayoutParams();
            cParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            cParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            cParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            cParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            cParams.matchConstraintPercentWidth = 1f;
            cParams.matchConstraintPercentHeight = 1f;
            videoViewContainer.setLayoutParams(cParams);
            fullScreen = true;
            ivFullscreen.setImageResource(R.drawable.zoom_in);
        }
    }


    @Override
    public void exitClassroom(InteractiveAction action) {
        Log.i(TAG, "exitClassroom: ");
        // exitRoom is run on the main thread; once the room confirms, onExitRoom reports the exit
        // and finishes the activity.
        TYICManager.getInstance().runOnMainThread(() -> {
            LiveVideoManager.getInstance().exitRoom();
        });
    }

    @Override
    public void closeWebView() {
        Logger.i(TAG, "closeWebView: ");
        // 退出课堂
        finish();
    }


    @Override
    public void updateTRTCLayout(UpdateTRTCLayoutParam updateTRTCLayoutParam) {
        runOnUiThread(() -> {
            // The layout items are copied into a new set, so duplicates collapse before the set is
            // handed to LiveVideoManager.
            final HashSet layoutItemInfoHashSet = new HashSet<>(updateTRTCLayoutParam.getLayoutItems());
            LiveVideoManager.getInstance().setLayoutItemInfoHashSet(layoutItemInfoHashSet);
        });
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Drops the action without any log when the fragment is detached, so layout requests that
     * arrive after detach are lost.
     */
    private void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    public void initWindowLayoutInfo(InitWindowLayoutInfoParam infoParam) {
        // Stored on the calling thread before posting, so layout code running later on the UI
        // thread already sees the new ratios.
        this.initWindowLayoutInfoParam = infoParam;
        runOnUiThread(() -> {
            // 更改状态栏的布局
            ConstraintLayout.LayoutParams baseLayoutParams = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
            // A guideline percent of 0.1, for example, places the guideline at 10% of the parent
            // height.
            baseLayoutParams.guidePercent = (float) infoParam.getStatusLHRatio();
            guideLine.setLayoutParams(baseLayoutParams);
            // 更改视频条的布局情况
            ConstraintLayout.LayoutParams lw = (ConstraintLayout.LayoutParams) ((ViewGroup) videoContainer).getLayoutParams();
            // The strip takes trtcAreaLWRatio of the width and the height below the guideline. For
            // example, 0.25 and 0.1 give a strip 25% wide and 90% tall, the complement of the
            // floating view's 75%.
            lw.matchConstraintPercentWidth = (float) initWindowLayoutInfoParam.getTrtcAreaLWRatio();
            lw.matchConstraintPercentHeight = 1 - (float) initWindowLayoutInfoParam.getStatusLHRatio();
            ((ViewGroup) videoContainer).setLayoutParams(lw);
        });
    }

    @Override
    public void hiddenVideoLayout(boolean hidden) {
        runOnUiThread(() -> {
            ((View) videoContainer).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        });
    }

    @Override
    public void showSubStreamLayout(boolean show) {
        // The field is checked again inside the runnable, because it can be cleared between the
        // post and the moment the runnable runs.
        if (videoViewContainer == null) {
            return;
        }
        videoViewContainer.post(() -> {
            if (videoViewContainer != null) {
                videoViewContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void closeSplashView() {
        // Lets the page hide the splash before the 15-second timeout; it does nothing if the view
        // was never found.
        if (splashView != null) {
            splashView.post(() -> {
                splashView.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
        // Forwards only the code and message; the module argument is not included in the payload.
        try {
            JSONObject data = new JSONObject();
            data.put("errCode", errCode);
            data.put("errMsg", errMsg);
            postTRTCCallback("onError", data);
        } catch (JSONException e) {
            Log.e(TAG, "onEnterRoom: ", e);
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg) {
        try {
            JSONObject data = new JSONObject();
            data.put("warningCode", warningCode);
            data.put("warningMsg", warningMsg);
            postTRTCCallback("onWarning", data);
        } catch (JSONException e) {
            Log.e(TAG, "onEnterRoom: ", e);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        // The callback is posted before finish so the page still receives onExitRoom while the
        // container exists.
        Log.i(TAG, "onExitRoom: " + reason);
        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            data.put("reason", reason);
            postTRTCCallback("onExitRoom", data);
        } catch (JSONException e) {
            Log.e(TAG, "onEnterRoom: ", e);
        }
        finish();
    }

    @Override
    public void onEnterRoom(long elapse) {
        Log.i(TAG, "onEnter: " + elapse);
        // Answers the enterClassroom action first, with code 0, an empty message and an empty
        // object, and then sends the separate onEnterRoom event with the elapsed time.
        postCallback(enterRoomAction, 0, "", new JSONObject());

        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            data.put("elapse", elapse);
            postTRTCCallback("onEnterRoom", data);
        } catch (JSONException e) {
            Log.e(TAG, "onEnterRoom: ", e);
        }

    }


    /**
     * 回调进入教室方法
     */
    private void postCallback(InteractiveAction action, int code, String message, JSONObject data) {
        // Returns early once the container has been released, so replies that arrive after
        // onDestroyView are dropped.
        if (classroomContainer == null) {
            Logger.i(TAG, "postCallback: classroomContainer is null");
            return;
        }
        JsCallback jsCallback = new JsCallback(action, code, message, data);
        String jsString = null;
        try {
            String js = jsCallback.toJson().toString();
            Log.i(TAG, "postCallback: " + js);
            // Builds a call to the action's own callback name; a nativecb of cb1 gives
            // cb1(<json>). Any failure is logged and not rethrown.
            jsString = action.getNativecb() + "(" + js + ")";
            if (classroomContainer != null) {
                classroomContainer.evaluateJs(jsString);
            }
        } catch (Exception e) {
            Logger.e(TAG, "postCallback: ", e);
        }

    }

    /**
     * Sends a room event only if the page registered a JavaScript function for that event name in
     * Config. Both the container and the registration must be present, otherwise the event is only
     * logged.
     */
    private void postTRTCCallback(String cbName, JSONObject data) {
        if (classroomContainer == null) {
            Log.i(TAG, "postTRTCCallback: classroomContainer is null");
            return;
        }
        RegisterCallbackParams registerCallbackParams = TYICManager.getInstance().getConfig().getRegisterCallbackParams();
        if (registerCallbackParams == null) {
            Log.i(TAG, "postTRTCCallback: registerCallbackParams == null");
            return;
        }
        TrtcCbHead trtcCbHead = new TrtcCbHead(cbName);
        TrtcCallback trtcCallback = new TrtcCallback(trtcCbHead, data);


        String jsString = null;
        try {
            String js = trtcCallback.toJson().toString();
            Log.i(TAG, "postTRTCCallback: " + js);
            if (registerCallbackParams.getCallbacks() != null
                    && registerCallbackParams.getCallbacks().containsKey(cbName)) {
                // With callbacks {onEnterRoom: handleEnter}, the event onEnterRoom becomes
                // handleEnter(<json>); names with no entry go to the error log instead.
                jsString = registerCallbackParams.getCallbacks().get(cbName) + "(" + js + ")";

                Log.i(TAG, "postTRTCCallback jsString: " + jsString);
                if (classroomContainer != null) {
                    classroomContainer.evaluateJs(jsString);
                }
            } else {
                Log.e(TAG, "postTRTCCallback: not found js callback method: " + cbName);
            }

        } catch (Exception e) {
            Logger.e(TAG, "postCallback: ", e);
        }
    }


    @Override
    public void onSwitchRole(int errorCode, String errorMsg) {
        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();

            data.put("userId", config.getUserId());
            // Needs enterRoomAction; if a role switch arrives before enterClassroom, the cast
            // throws and the catch below logs it, so no callback is sent.
            data.put("appScene", ((EnterRoomParam) enterRoomAction.getParams()).getAppScene());
            // The from and to roles come from Config, not from this event.
            data.put("fromRole", config.getFromRole());
            data.put("toRole", config.getToRole());
            data.put("errCode", errorCode);
            data.put("errMsg", errorMsg);

            postTRTCCallback("onSwitchRole", data);
        } catch (Exception e) {
            Log.e(TAG, "onSwitchRole: ", e);
        }
    }


    @Override
    public void onRemoteUserEnterRoom(String userId) {
        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            // userId is always the local user; remoteUserId names the peer who joined.
            data.put("userId", config.getUserId());
            data.put("remoteUserId", userId);
            postTRTCCallback("onRemoteUserEnterRoom", data);
        } catch (Exception e) {
            Log.e(TAG, "onRemoteUserEnterRoom: ", e);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            data.put("remoteUserId", userId);
            // The leave reason code is passed through unchanged for the page to interpret.
            data.put("reason", reason);

            postTRTCCallback("onRemoteUserLeaveRoom", data);
        } catch (Exception e) {
            Log.e(TAG, "onRemoteUserLeaveRoom: ", e);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {

        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            // availableUserId is the user whose audio changed; userId stays the local user, as in
            // every other payload here.
            data.put("availableUserId", userId);
            data.put("available", available);

            postTRTCCallback("onUserAudioAvailable", data);
        } catch (Exception e) {
            Log.e(TAG, "onUserAudioAvailable: ", e);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            data.put("availableUserId", userId);
            // Same payload shape as the audio event, so the page can handle both alike.
            data.put("available", available);
            postTRTCCallback("onUserVideoAvailable", data);
        } catch (Exception e) {
            Log.e(TAG, "onUserVideoAvailable: ", e);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            data.put("availableUserId", userId);
            // Reports the remote sub-stream state to the page; the floating sub-stream view itself
            // is handled by onSubStreamAvailable.
            data.put("available", available);

            postTRTCCallback("onUserSubStreamAvailable", data);
        } catch (Exception e) {
            Log.e(TAG, "onUserSubStreamAvailable: ", e);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQualities) {
        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            data.put("localQuality", trtcQualitytoJSON(localQuality));  // 本地网络质量
            JSONArray remoteQuality = new JSONArray();
            // One entry per remote user; an empty list gives an empty remoteQuality array.
            for (TRTCCloudDef.TRTCQuality quality : remoteQualities) {
                remoteQuality.put(trtcQualitytoJSON(quality));
            }
            data.put("remoteQuality", remoteQuality); // 远端网络质量
            postTRTCCallback("onNetworkQuality", data);
        } catch (Exception e) {
            Log.e(TAG, "onNetworkQuality: ", e);
        }
    }

    /**
     * Keeps only userId and the quality value from each quality object.
     */
    private JSONObject trtcQualitytoJSON(TRTCCloudDef.TRTCQuality trtcQuality) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("userId", trtcQuality.userId);
        obj.put("quality", trtcQuality.quality);
        return obj;
    }

    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {
        try {
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            data.put("statistics", getTRTCInfoObject(trtcStatistics)); // 当前通话质量统计数据
            postTRTCCallback("onStatistics", data);
        } catch (Exception e) {
            Log.e(TAG, "onStatistics: ", e);
        }
    }

    /**
     * 转换 TRTCStatistics 为 js callback 回参数据
     */
    private JSONObject getTRTCInfoObject(TRTCStatistics trtcStatistics) throws JSONException {
        // Copies the overall CPU, latency, loss and byte counters, then builds one array of local
        // streams and one array of remote streams.
        JSONObject obj = new JSONObject();
        obj.put("appCpu", trtcStatistics.appCpu);// 当前 App 的 CPU 使用率（%）
        obj.put("systemCpu", trtcStatistics.systemCpu);// 当前系统的 CPU 使用率（%）
        obj.put("rtt", trtcStatistics.rtt);// 当前客户端到腾讯云的延迟（ms）
        obj.put("upLoss", trtcStatistics.upLoss);// 当前上行丢包率（%）
        obj.put("downLoss", trtcStatistics.downLoss);// 当前下行丢包率（%）
        obj.put("sendBytes", trtcStatistics.sendBytes);// 保留字段
        obj.put("receiveBytes", trtcStatistics.receiveBytes);// 保留字段
        JSONArray localStatistics = new JSONArray();// 上行网络信息
        for (TRTCStatistics.TRTCLocalStatistics trtcLocalStatistics
                : trtcStatistics.localArray) {
            JSONObject item = new JSONObject();
            // Local entries with width and height both 0 are skipped, so localStatistics can be
            // shorter than localArray. Remote entries are never filtered.
            if (trtcLocalStatistics.width == 0 && trtcLocalStatistics.height == 0) {
                continue;
            }
            item.put("videoBitrate", trtcLocalStatistics.videoBitrate); // 视频码率（Kbps）
            item.put("audioBitrate", trtcLocalStatistics.audioBitrate); // 音频码率（Kbps）
            item.put("audioSampleRate", trtcLocalStatistics.audioSampleRate); // 音频采样率（Hz）
            item.put("frameRate", trtcLocalStatistics.frameRate); // 当前视频帧率
            item.put("streamType", trtcLocalStatistics.streamType); // 流类型
            item.put("height", trtcLocalStatistics.height); // 视频高度（px）
            item.put("width", trtcLocalStatistics.width); // 视频宽度（px）
            localStatistics.put(item);
        }
        obj.put("localStatistics", localStatistics);
        JSONArray remoteStatistics = new JSONArray();// 当前看到的远端网络信息
        // Unlike the local entries, each remote entry also carries userId and finalLoss.
        for (TRTCStatistics.TRTCRemoteStatistics trtcRemoteStatistics : trtcStatistics.remoteArray) {
            JSONObject item = new JSONObject();
            item.put("videoBitrate", trtcRemoteStatistics.videoBitrate); // 视频码率（Kbps）
            item.put("audioBitrate", trtcRemoteStatistics.audioBitrate); // 音频码率（Kbps）
            item.put("audioSampleRate", trtcRemoteStatistics.audioSampleRate); // 音频采样率（Hz）
            item.put("frameRate", trtcRemoteStatistics.frameRate); // 当前视频帧率
            item.put("userId", trtcRemoteStatistics.userId); // 远端用户 ID
            item.put("streamType", trtcRemoteStatistics.streamType); // 流类型
            item.put("height", trtcRemoteStatistics.height); // 视频高度（px）
            item.put("width", trtcRemoteStatistics.width); // 视频宽度（px）
            item.put("finalLoss", trtcRemoteStatistics.finalLoss); // 丢包率（%）
            remoteStatistics.put(item);
        }
        obj.put("remoteStatistics", remoteStatistics);
        return obj;
    }


    @Override
    public void onConnectionLost() {
        try {
            // The connection events send only the local userId; the event name alone tells the
            // page the state.
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            postTRTCCallback("onConnectionLost", data);
        } catch (JSONException e) {
            Log.e(TAG, "onConnectionLost: ", e);
        }
    }

    @Override
    public void onTryToReconnect() {
        try {
            // Sent while the room tries to reconnect, between onConnectionLost and
            // onConnectionRecovery.
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            postTRTCCallback("onTryToReconnect", data);
        } catch (JSONException e) {
            Log.e(TAG, "onTryToReconnect: ", e);
        }
    }

    @Override
    public void onConnectionRecovery() {
        try {
            // Sent once the room is connected again, with the same userId payload as the two
            // events above.
            JSONObject data = new JSONObject();
            Config config = TYICManager.getInstance().getConfig();
            data.put("userId", config.getUserId());
            postTRTCCallback("onConnectionRecovery", data);
        } catch (JSONException e) {
            Log.e(TAG, "onConnectionRecovery: ", e);
        }
    }

    @Override
    public void report(String action) {
        // Report events go to the page only after Config holds a report action; until then each
        // call returns without sending.
        Config config = TYICManager.getInstance().getConfig();
        InteractiveAction reportAction = config.getReportAction();
        if (reportAction == null) {
            return;
        }
        ReportFunc params = (ReportFunc) reportAction.getParams();
        // Gson serializes the userId, the class id converted with String.valueOf, and the action
        // name; a class id of 123 becomes "123".
        String reportParamsJson = new Gson().toJson(new ReportParams(config.getUserId(),
                String.valueOf(config.getClassId()), action));

        ReportJsCallback reportJsCallback = new ReportJsCallback(reportAction, reportParamsJson);
        String jsString = null;
        try {
            String js = reportJsCallback.toJson().toString();
            Log.i(TAG, "report: " + js);

            // Calls the page function named by the report action's params, not the action's
            // nativecb, and passes the wrapped JSON.
            jsString = params.getReportfunc() + "(" + js + ")";
            // Skipped once the container has been released in onDestroyView.
            if (classroomContainer != null) {
                classroomContainer.evaluateJs(jsString);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "postCallback: ", e);
        }


    }
}
