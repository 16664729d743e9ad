package com.tencent.tyic.core.model.params;

/**
 * 参数基类
 */
public class Params {
}
