/*
 * Horizontal row built in code with a mic icon and a volume bar; updateVolumeInfo drives both from
 * a single number.
 */
package com.tencent.tyic.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.tyic.R;

/**
 * 视频画面底部的麦克风状态与音量条
 */
public class UserStatusBar extends LinearLayout {
    private final ImageView ivMic;
    private final ProgressBar pbVolume;

    public UserStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16dp to pixels; at density 2.0 the icon is a 32px square.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        ivMic = new ImageView(context);
        ivMic.setImageResource(R.mipmap.mic_off);
        addView(ivMic, new LayoutParams(size, size));
        pbVolume = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pbVolume.setMax(100);
        // Width 0 with weight 1 lets the bar fill all the space left after the icon.
        addView(pbVolume, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * @param volume -1 表示麦克风关闭，0 ~ 100 为音量
     */
    public void updateVolumeInfo(int volume) {
        ivMic.setImageResource(volume < 0 ? R.mipmap.mic_off : R.mipmap.mic_on);
        // A negative volume shows the mic-off icon with an empty bar: -1 gives progress 0, while
        // 60 gives progress 60 of the max 100.
        pbVolume.setProgress(Math.max(volume, 0));
    }
}
