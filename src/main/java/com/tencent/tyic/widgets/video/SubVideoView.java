/*
 * Base class for one user's video tile: it holds the user id, the layout entry and the render and
 * status views, which it declares but never assigns, so subclasses set them. It answers whether
 * the tile belongs to the teacher or to the local user, and it leaves double-click wiring to
 * subclasses.
 */
package com.tencent.tyic.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tyic.Constants;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.core.model.params.LayoutItem;

/**
 * 单个用户的视频画面：视频渲染 View、状态栏与该用户的布局信息
 */
public abstract class SubVideoView extends FrameLayout {
    protected final String TAG = getClass().getSimpleName();

    protected String userId;
    protected LayoutItem layoutItem;
    protected TXCloudVideoView txCloudVideoView;
    protected UserStatusBar userStatusBar;

    public SubVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLayoutItemInfo(LayoutItem layoutItemInfo) {
        this.layoutItem = layoutItemInfo;
    }

    public TXCloudVideoView getTxCloudVideoView() {
        return txCloudVideoView;
    }

    public UserStatusBar getUserStatusBar() {
        return userStatusBar;
    }

    public void disableStatusBar() {
        // userStatusBar must already be set; GONE hides the bar and frees its layout space.
        getUserStatusBar().setVisibility(GONE);
    }

    /**
     * 布局信息中的角色为老师时即为老师画面
     */
    public boolean isTeacher() {
        // A tile without layout info is never the teacher, whatever its userId.
        return layoutItem != null && Constants.ROLE_TEACHER.equals(layoutItem.getRole());
    }

    public boolean isMySelf() {
        // The configured user id must be non-null here; a tile whose userId is still null then
        // reads as not the local user.
        return TYICManager.getInstance().getConfig().getUserId().equals(userId);
    }

    public abstract void setDoubleClickListener(DoubleClickListener doubleClickListener);
}
