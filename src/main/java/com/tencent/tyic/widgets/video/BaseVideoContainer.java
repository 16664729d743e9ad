/*
 * Lays out teacher and student video tiles either as a vertical list or as a horizontal strip,
 * depending on the orientation attribute. In vertical mode both kinds of tile share one inner
 * container; in horizontal mode teachers and students each get their own. Every measure pass works
 * out a 4:3 tile size from the available width or height, writes it into every tile's
 * LayoutParams, and keeps it for tiles that addSubView creates later. Voice volume updates are
 * routed by user id to each tile's status bar.
 */
package com.tencent.tyic.widgets.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.tyic.R;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.trtc.LiveVideoViewSwitchListener;
import com.tencent.tyic.core.trtc.LivingVideoView;

import java.util.Map;

public class BaseVideoContainer extends LinearLayout implements LivingVideoView {
    final String TAG = getClass().getSimpleName();
    /**
     * Width-to-height ratio of a tile: 4:3.
     */
    final float SIZE_RATIO = 4.0f / 3.0f;

    protected ViewGroup teacherContainer;
    protected ViewGroup studentContainer;

    /**
     * Holds the tile height in vertical mode and the tile width in horizontal mode. It is 0 until
     * the first onMeasure.
     */
    protected int subViewSize;
    protected int padding;
    protected boolean vertical = true;
    protected static final String ORIENTATION_VERTICAL = "vertical";
    protected static final String ORIENTATION_HORIZONTAL = "horizontal";

    public BaseVideoContainer(Context context) {
        this(context, null);
    }

    public BaseVideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoContainer);
        padding = (int) a.getDimension(R.styleable.VideoContainer_ItemPadding, 0);
        // Any orientation value other than exactly "vertical", including a missing attribute,
        // gives horizontal mode and overrides the field's initial true.
        vertical = ORIENTATION_VERTICAL.equals(a.getString(R.styleable.VideoContainer_orientation));
        a.recycle();
        if (vertical) {
            LayoutInflater.from(context).inflate(R.layout.vertical_living_video_container, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.hsv_living_video_container, this);
        }
        teacherContainer = findViewById(R.id.ll_teacher_video_container);
        // In vertical mode studentContainer is the same view as teacherContainer, so the loops
        // over both containers visit each tile twice.
        studentContainer = vertical ? teacherContainer : findViewById(R.id.ll_student_video_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // subViewSize is worked out first and given to the tiles already added, so tiles added
        // before the first measure are sized too.
        Log.i(TAG, "onMeasure: " + vertical);
        if (vertical) {
            int measureSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int containerPadding = this.teacherContainer.getPaddingLeft() + this.teacherContainer.getPaddingRight();
            // Vertical: height = (width - horizontal padding) / (4/3). For example, width 400 with
            // 20 padding gives 380 * 0.75 = 285.
            this.subViewSize = (int) ((measureSize - containerPadding) / SIZE_RATIO);
        } else {
            int measureSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int containerPadding = this.teacherContainer.getPaddingTop() + this.teacherContainer.getPaddingBottom();
            // Horizontal: width = (height - vertical padding) * 4/3. For example, height 300 with
            // no padding gives 400.
            this.subViewSize = (int) ((measureSize - containerPadding) * SIZE_RATIO);
        }
        Log.i(TAG, "onMeasure: subViewSize = " + subViewSize);
        for (ViewGroup container : new ViewGroup[]{teacherContainer, studentContainer}) {
            for (int i = 0; i < container.getChildCount(); i++) {
                ViewGroup.LayoutParams lp = container.getChildAt(i).getLayoutParams();
                if (vertical) {
                    lp.height = subViewSize;
                } else {
                    lp.width = subViewSize;
                }
            }
        }
        // The new sizes are written before super.onMeasure, so this same pass measures the tiles
        // at those sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the student container is cleared, but in vertical mode it is also the teacher
        // container, so teacher tiles go too. removeAllViewsInLayout removes the children without
        // requesting a new layout.
        this.studentContainer.removeAllViewsInLayout();
    }

    @Override
    public void addSubView(SubVideoView videoView) {
        Logger.i(TAG, "addSubView: " + videoView.getUserId());
        // The position passed is the current student count, so the tile goes at the end.
        addSubView(videoView, studentContainer.getChildCount());
    }

    @Override
    public void addSubView(SubVideoView videoView, int position) {
        // A view can have only one parent, so the tile is detached from any current one before it
        // is added here.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }

        // Tiles fill the cross axis and take subViewSize along the list. Before the first measure
        // that size is 0, and onMeasure resizes them later.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(vertical ? LayoutParams.MATCH_PARENT : subViewSize, vertical ? subViewSize : LayoutParams.MATCH_PARENT);
        if (videoView.isTeacher()) {
            // Teacher tiles always go to index 0, which getTeacherVideoView relies on.
            teacherContainer.addView(videoView, 0, lp);
            teacherContainer.requestLayout();
            Logger.i(TAG, "addSubView teacherContainer: " + videoView.getUserId() + ", subViewSize : " + subViewSize);
        } else {
            if (vertical) {
                // Student tiles are spaced by the ItemPadding attribute: a top margin in a
                // vertical list, a right margin in a horizontal strip.
                lp.topMargin = padding;
            } else {
                lp.rightMargin = padding;
            }
            studentContainer.addView(videoView, lp);
            studentContainer.requestLayout();
            Logger.i(TAG, "addSubView studentContainer: " + videoView.getUserId() + ", subViewSize : " + subViewSize + ", child index = " + position);
        }
    }

    @Override
    public void removeSubView(SubVideoView videoView) {
        Logger.e(TAG, "removeSubView: " + videoView.getUserId());
        // Teacher tiles and the local user's own tile are kept. Only other users' tiles are
        // removed from the student container.
        if (videoView.isTeacher()) {
            Logger.i(TAG, "removeSubView: not allow to remove teacher video view : " + videoView.getUserId());
            return;
        }
        if (videoView.isMySelf()) {
            Logger.i(TAG, "removeSubView: not allow to remove self video view : " + videoView.getUserId());
            return;
        }
        studentContainer.removeView(videoView);
    }

    @Override
    public void setLiveVideoViewSwitchListener(LiveVideoViewSwitchListener liveVideoViewSwitchListener) {

    }

    @Override
    public SubVideoView getTeacherVideoView() {
        // The teacher tile is always added at index 0 of the teacher container.
        View first = teacherContainer.getChildAt(0);
        // Returns null when the container is empty, because getChildAt gives null and null fails
        // instanceof, or when the first child is not a teacher tile.
        if (first instanceof SubVideoView && ((SubVideoView) first).isTeacher()) {
            return (SubVideoView) first;
        }
        return null;
    }

    @Override
    public void onUserVoiceVolume(Map<String, Integer> volumeMap, int totalVoice) {
        onUserVoiceVolume(teacherContainer, volumeMap);
        onUserVoiceVolume(studentContainer, volumeMap);
    }

    private void onUserVoiceVolume(ViewGroup container, Map<String, Integer> volumeMap) {
        // Children that are not SubVideoView are skipped. Tiles whose user id is missing from
        // volumeMap keep their current volume display.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SubVideoView) {
                Integer volume = volumeMap.get(((SubVideoView) child).getUserId());
                if (volume != null) {
                    ((SubVideoView) child).getUserStatusBar().updateVolumeInfo(volume);
                }
            }
        }
    }
}
