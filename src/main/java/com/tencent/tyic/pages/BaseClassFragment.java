/*
 * Base fragment that ties the inflated layout to the live video layer. initView finds the root
 * container and the LivingVideoView, and logs each video switch. It then registers the
 * LivingVideoView as LiveVideoManager's main render view, so subclasses must call it once their
 * view exists. The fragment also sets its screen-adaptation design size to 667 dp, measured on
 * width.
 */
package com.tencent.tyic.pages;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.tyic.R;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.trtc.LiveVideoManager;
import com.tencent.tyic.core.trtc.LiveVideoViewSwitchListener;
import com.tencent.tyic.core.trtc.LivingVideoView;
import com.tencent.tyic.widgets.video.SubVideoView;

import me.jessyan.autosize.internal.CustomAdapt;

public class BaseClassFragment extends Fragment implements CustomAdapt {

    public final String TAG = getClass().getSimpleName();
    public final int DEFAULT_DELAY_TIME = 1000;

    protected LivingVideoView videoContainer;
    protected ViewGroup rootContainer;
    protected Context context;
    private long[] mHits = null;


    /**
     * The view must contain living_video_container. If it doesn't, findViewById gives null and the
     * listener call throws before LiveVideoManager is set up.
     */
    protected void initView(View view) {
        rootContainer = view.findViewById(R.id.fl_in_class_root_view);

        videoContainer = view.findViewById(R.id.living_video_container);
        videoContainer.setLiveVideoViewSwitchListener(new LiveVideoViewSwitchListener() {
            @Override
            public void onSwitch(SubVideoView subVideoView, boolean isSwitch) {
                // subVideoView can arrive null. In that case the switch is silently ignored.
                if (null != subVideoView) {
                    Logger.i(TAG, "initView setLiveVideoViewSwitchListener: " + subVideoView.getUserId());
                }
            }
        });
        LiveVideoManager.getInstance().setMainRenderView(videoContainer);
    }



    /**
     * Keeps the last five tap times in a sliding window. Each call shifts the array left by one
     * and writes the current uptime last. When the oldest entry is within 1000 ms, five taps fell
     * inside one second, and the window is dropped so counting starts over.
     */
    private void dumpComponentLog(View v) {
        if (null == mHits) {
            mHits = new long[5];
        }

        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();


        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
            mHits = null;
        }
    }

    @Override
    public float getSizeInDp() {
        return 667f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
