/*
 * Wraps an existing SubVideoView inside a sub-stream layout that adds a fullscreen toggle icon.
 * The wrapped view is taken out of its current parent and placed at index 0 of the layout's root
 * container. The video surface and status bar getters pass through to it. The toggle only flips
 * the fullScreen flag and swaps the zoom icon. On TV devices the icon is made INVISIBLE, so it
 * still takes up its space.
 */
package com.tencent.tyic.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tyic.Constants;
import com.tencent.tyic.R;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.core.model.params.LayoutItem;

public class LiveVideoSubStreamView extends SubVideoView {

    private boolean fullScreen = false;
    protected DoubleClickListener doubleClickListener;

    /**
     * The wrapped tile. getTxCloudVideoView and getUserStatusBar call through it, so it must be
     * non-null.
     */
    SubVideoView videoView;
    protected ImageView ivFullscreen;

    public LiveVideoSubStreamView(Context context, SubVideoView videoView) {
        this(context, null, videoView);
    }

    public LiveVideoSubStreamView(Context context, AttributeSet attrs, SubVideoView videoView) {
        this(context, attrs, 0, videoView);
    }

    public LiveVideoSubStreamView(Context context, AttributeSet attrs, int defStyleAttr, SubVideoView videoView) {
        super(context, attrs, defStyleAttr);
        this.videoView = videoView;
        LayoutInflater.from(context).inflate(R.layout.sub_stream_video_layout, this);
        ViewGroup videoParent = findViewById(R.id.fl_sub_stream_root_container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A view may have only one parent; adding one that still has a parent throws
        // IllegalStateException.
        removeFromSelfParent(videoView);
        // Index 0 puts the video before the children already in that container, so they draw over
        // it.
        videoParent.addView(videoView, 0, lp);

        fullScreen = false;
        ivFullscreen = videoParent.findViewById(R.id.iv_fullscreen);
        if (TYICManager.getInstance().getConfig().getDeviceType() == Constants.DEVICE_TV) {
            ivFullscreen.setVisibility(View.INVISIBLE);
        }

        ivFullscreen.setOnClickListener(v -> {
            // Each click flips fullScreen. The icon shows zoom_in while the flag is true and
            // zoom_out while it is false.
            if (fullScreen) {
                fullScreen = false;
                ivFullscreen.setImageResource(R.drawable.zoom_out);
            } else {
                fullScreen = true;
                ivFullscreen.setImageResource(R.drawable.zoom_in);
            }
        });

    }

    private void removeFromSelfParent(View videoView) {
        // Does nothing for null or for a view without a parent. The cast expects any parent to be
        // a ViewGroup.
        if (videoView == null) return;

        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
    }

    @Override
    public void setLayoutItemInfo(LayoutItem layoutItemInfo) {
        super.setLayoutItemInfo(layoutItemInfo);
    }

    @Override
    public TXCloudVideoView getTxCloudVideoView() {
        return videoView.getTxCloudVideoView();
    }

    @Override
    public UserStatusBar getUserStatusBar() {
        return videoView.getUserStatusBar();
    }

    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
    }

    @Override
    public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public SubVideoView getVideoView() {
        return videoView;
    }
}
