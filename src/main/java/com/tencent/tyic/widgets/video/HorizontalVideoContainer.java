/*
 * Lays out video tiles horizontally: a teacher column holding one tile, followed by a strip of
 * student tiles. Each tile's width is 4:3 relative to the available height. onMeasure recomputes
 * subViewWidth, sizes the teacher column to fit one tile plus its padding, and writes the width
 * into every tile before measuring the children; addSubView uses the latest width for new tiles.
 * removeSubView leaves teacher tiles in place, and student tiles are cleared when the view leaves
 * the window.
 */
package com.tencent.tyic.widgets.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.tyic.R;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.trtc.LiveVideoViewSwitchListener;
import com.tencent.tyic.core.trtc.LivingVideoView;

import java.util.Map;

public class HorizontalVideoContainer extends LinearLayout implements LivingVideoView {
    final String TAG = getClass().getSimpleName();
    final float SIZE_RATIO = 4.0f / 3.0f;

    private ViewGroup teacherContainer;
    private ViewGroup studentContainer;

    /**
     * Tile width in pixels: (height - the teacher container's vertical padding) * 4/3. It is 0
     * before the first measure.
     */
    private int subViewWidth;
    private int padding;

    public HorizontalVideoContainer(Context context) {
        this(context, null);
    }

    public HorizontalVideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.hsv_living_video_container, this);

        teacherContainer = findViewById(R.id.ll_teacher_video_container);
        studentContainer = findViewById(R.id.ll_student_video_container);

        // Only the item padding is read here; this layout takes no orientation attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoContainer);
        padding = (int) a.getDimension(R.styleable.VideoContainer_ItemPadding, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int containerPadding = this.teacherContainer.getPaddingTop() + this.teacherContainer.getPaddingBottom();
        // For example, height 240 with 8 + 8 padding gives (240 - 16) * 4/3 = 298.67, truncated to
        // 298.
        this.subViewWidth = (int) ((measureSize - containerPadding) * SIZE_RATIO);
        // Must follow the width computation, because the teacher column's width is derived from
        // subViewWidth.
        updateTeacherContainerLayoutParams();
        // Tiles added before the first measure get the width too.
        for (ViewGroup container : new ViewGroup[]{teacherContainer, studentContainer}) {
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).getLayoutParams().width = subViewWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Student tiles are removed without requesting a new layout. Teacher tiles stay in their
        // column.
        this.studentContainer.removeAllViewsInLayout();
    }

    private void updateTeacherContainerLayoutParams() {
        // The cast needs the teacher container's parent to give it LinearLayout params; any other
        // kind throws ClassCastException.
        LinearLayout.LayoutParams teacherContainerLayoutParams = (LayoutParams) this.teacherContainer.getLayoutParams();
        // Column width is one tile plus the column's own left and right padding, for example 298 +
        // 8 + 8 = 314, so exactly one teacher tile fits.
        teacherContainerLayoutParams.width = subViewWidth + teacherContainer.getPaddingLeft() + teacherContainer.getPaddingRight();
        teacherContainerLayoutParams.height = LayoutParams.MATCH_PARENT;
        teacherContainer.setLayoutParams(teacherContainerLayoutParams);
    }

    @Override
    public void addSubView(SubVideoView videoView) {
        Logger.i(TAG, "addSubView: " + videoView.getUserId());
        addSubView(videoView, this.studentContainer.getChildCount());
    }

    @Override
    public void addSubView(SubVideoView videoView, int index) {
        // A view can have only one parent, so the tile is first detached from any current one.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }

        // subViewWidth is 0 until the first measure, which then gives these tiles their width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(subViewWidth, LayoutParams.MATCH_PARENT);
        if (videoView.isTeacher()) {
            this.teacherContainer.addView(videoView, 0, lp);
            this.teacherContainer.requestLayout();
            Logger.i(TAG, "addSubView teacherContainer: " + videoView.getUserId() + ", subViewWidth : " + subViewWidth);
        } else {
            // Student tiles are spaced by a right margin taken from the ItemPadding attribute and
            // are always appended after the last child.
            lp.rightMargin = padding;
            this.studentContainer.addView(videoView, this.studentContainer.getChildCount(), lp);
            this.studentContainer.requestLayout();
            Logger.i(TAG, "addSubView studentContainer: " + videoView.getUserId() + ", subViewWidth : " + subViewWidth + ", child index = " + index);
        }
    }

    @Override
    public void removeSubView(SubVideoView videoView) {
        Logger.e(TAG, "removeSubView: " + videoView.getUserId());
        // Only teacher tiles are protected here. The local user's own student tile can still be
        // removed.
        if (videoView.isTeacher()) {
            Logger.i(TAG, "removeSubView: not allow to remove teacher video view : " + videoView.getUserId());
            return;
        }
        studentContainer.removeView(videoView);
    }

    @Override
    public void setLiveVideoViewSwitchListener(LiveVideoViewSwitchListener liveVideoViewSwitchListener) {

    }

    @Override
    public SubVideoView getTeacherVideoView() {
        return null;
    }

    @Override
    public void onUserVoiceVolume(Map<String, Integer> volumeMap, int totalVoice) {
        onUserVoiceVolume(teacherContainer, volumeMap);
        onUserVoiceVolume(studentContainer, volumeMap);
    }

    private void onUserVoiceVolume(ViewGroup container, Map<String, Integer> volumeMap) {
    }
}
