package com.tencent.tyic.widgets.video;

/**
 * 视频画面双击监听
 */
public interface DoubleClickListener {
}
