package com.tencent.tyic.core.model.params;

/**
 * Carries the interval passed to enableAudioVolumeEvaluation.
 */
public class AudioVolumeEvaluationParam {
    private int interval;   // 音量回调间隔，单位 ms

    public int getInterval() {
        return interval;
    }
}
