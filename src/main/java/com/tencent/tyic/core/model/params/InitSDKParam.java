package com.tencent.tyic.core.model.params;

/**
 * initSDK 参数，暂无字段
 */
public class InitSDKParam {
}
