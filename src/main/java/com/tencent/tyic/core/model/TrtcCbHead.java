/*
 * Header whose module is always Action.ACTION_TRTC and whose action is the callback name given.
 */
package com.tencent.tyic.core.model;

import com.tencent.tyic.core.Action;

/**
 * TRTC 回调的消息头，module 固定为 trtc，action 为回调名
 */
public class TrtcCbHead extends Head {

    public TrtcCbHead(String cbName) {
        this.module = Action.ACTION_TRTC;
        this.action = cbName;
    }
}
