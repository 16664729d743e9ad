/*
 * Shows one user's video tile with a status bar and a small camera and mic menu. Taps on the video
 * surface reach a GestureDetector and a click listener. Both paths open the menu, but only on the
 * local user's own tile. The menu buttons toggle camera and mic through LiveVideoManager, taking
 * the current state from ClassroomStatus. Camera and mic change callbacks refresh the icons on the
 * local user's tile only, posting to the UI thread. The menu is hidden when its background is
 * tapped or when the view leaves the window.
 */
package com.tencent.tyic.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tyic.R;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.ClassroomStatus;
import com.tencent.tyic.core.model.params.LayoutItem;
import com.tencent.tyic.core.trtc.LiveVideoManager;
import com.tencent.tyic.observer.OnVideoStatusChangedListener;

public class LiveVideoSubView extends SubVideoView implements View.OnTouchListener, OnVideoStatusChangedListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    View operationMenu;
    ImageView ivCamera;
    ImageView ivMic;

    GestureDetector gestureDetector;
    protected DoubleClickListener doubleClickListener;

    public LiveVideoSubView(Context context) {
        this(context, null);
    }

    public LiveVideoSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.sub_video_layout, this);
        this.txCloudVideoView = findViewById(R.id.tx_video_view);
        // Touches go to the GestureDetector first. Whenever onTouch returns false, the view's own
        // touch handling, including the click listener set next, still runs.
        txCloudVideoView.setOnTouchListener(this);
        txCloudVideoView.setOnClickListener(v -> handleVideoViewClick(v));
        this.userStatusBar = findViewById(R.id.usb_user_status_bar);
        this.operationMenu = findViewById(R.id.ll_operation);
        operationMenu.setOnClickListener(v -> handleMenuClick(v));
        ivCamera = findViewById(R.id.iv_operation_camera);
        ivCamera.setOnClickListener(v -> handleCameraClick(v));
        ivMic = findViewById(R.id.iv_operation_mic);
        ivMic.setOnClickListener(v -> handleMicClick(v));
        // Confirmed single taps and double taps are delivered to this view as well.
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
    }

    private void handleVideoViewClick(View view) {
        // Compares the configured local user id with this tile's userId. The menu opens only on
        // the local user's own tile.
        if (TYICManager.getInstance().getConfig().getUserId().equals(this.userId)) {
            operationMenu.setVisibility(View.VISIBLE);
            updateMenu();
        }
    }

    private void updateMenu() {
        // The camera and mic buttons are forced visible only once a layout item is set; otherwise
        // they keep their current visibility.
        if (layoutItem != null) {
            ivCamera.setVisibility(VISIBLE);
            ivMic.setVisibility(VISIBLE);
        }
        // The icons show the shared ClassroomStatus, not state held by this view.
        boolean cameraOpen = ClassroomStatus.getInstance().isCamera();
        boolean micOpen = ClassroomStatus.getInstance().isMic();
        ivCamera.setImageResource(cameraOpen ? R.mipmap.camera_on : R.mipmap.camera_off);
        ivMic.setImageResource(micOpen ? R.mipmap.mic_on : R.mipmap.mic_off);
    }

    private void handleCameraClick(View view) {
        if (TYICManager.getInstance().getConfig().getUserId().equals(this.userId)) {
            Logger.i(TAG, "handleCameraClick: control himself.");
            // The new state is the inverse of ClassroomStatus. The icon is set right away instead
            // of waiting for onCameraEnable.
            boolean cameraOpen = !ClassroomStatus.getInstance().isCamera();
            LiveVideoManager.getInstance().enableCamera(cameraOpen);
            ivCamera.setImageResource(cameraOpen ? R.mipmap.camera_on : R.mipmap.camera_off);
        } else {
            // A click on another user's tile is only logged.
            Logger.i(TAG, "handleCameraClick: control student.");
        }
    }

    private void handleMicClick(View view) {
        if (TYICManager.getInstance().getConfig().getUserId().equals(this.userId)) {
            boolean micOpen = !ClassroomStatus.getInstance().isMic();
            LiveVideoManager.getInstance().enableMic(micOpen);
            ivMic.setImageResource(micOpen ? R.mipmap.mic_on : R.mipmap.mic_off);
        }
    }

    @Override
    public void setLayoutItemInfo(LayoutItem layoutItemInfo) {
        super.setLayoutItemInfo(layoutItemInfo);
    }

    private void handleMenuClick(View view) {
        // A tap on the menu background hides it. The camera and mic buttons have their own
        // listeners.
        operationMenu.setVisibility(INVISIBLE);
    }

    public void hideOperationContainer() {
        operationMenu.setVisibility(INVISIBLE);
    }

    @Override
    public TXCloudVideoView getTxCloudVideoView() {
        return txCloudVideoView;
    }

    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The menu is hidden before detaching, so a tile attached again later starts with the menu
        // closed.
        operationMenu.setVisibility(INVISIBLE);
        super.onDetachedFromWindow();
    }

    @Override
    public void onCameraEnable(boolean enable) {
        // Only the local user's tile reacts; notifications for any other tile are ignored.
        if (!userId.equals(TYICManager.getInstance().getConfig().getUserId())) {
            return;
        }
        Logger.i(TAG, "onCameraEnable: " + enable + ", userId: " + userId);
        // Posted so the icon change runs on the UI thread, whichever thread calls this.
        ivCamera.post(() -> ivCamera.setImageResource(enable ? R.mipmap.camera_on : R.mipmap.camera_off));
    }

    @Override
    public void onMicEnable(boolean enable) {
        if (!userId.equals(TYICManager.getInstance().getConfig().getUserId())) {
            return;
        }
        Logger.i(TAG, "onMicEnable: " + enable + ", userId: " + userId);
        // Posted so the icon and status bar updates run on the UI thread.
        userStatusBar.post(() -> {
            ivMic.setImageResource(enable ? R.mipmap.mic_on : R.mipmap.mic_off);
            // The status bar's volume display gets 0 when the mic is enabled and -1 when it is
            // disabled.
            userStatusBar.updateVolumeInfo(enable ? 0 : -1);
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A tap confirmed as not part of a double tap opens the menu the same way a click does.
        // handleVideoViewClick ignores its view argument, so null is passed.
        handleVideoViewClick(null);
        return true;
    }

    @Override
    public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
