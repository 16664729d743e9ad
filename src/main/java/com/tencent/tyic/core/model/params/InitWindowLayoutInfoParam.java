/*
 * Holds two layout ratios for window setup as doubles. Both stay 0.0 until set, so an unset ratio
 * looks the same as an explicit zero.
 */
package com.tencent.tyic.core.model.params;

public class InitWindowLayoutInfoParam extends Params {
    private double statusLHRatio;
    private double trtcAreaLWRatio;

    public double getStatusLHRatio() {
        return statusLHRatio;
    }

    public void setStatusLHRatio(double statusLHRatio) {
        this.statusLHRatio = statusLHRatio;
    }

    public double getTrtcAreaLWRatio() {
        return trtcAreaLWRatio;
    }

    public void setTrtcAreaLWRatio(double trtcAreaLWRatio) {
        this.trtcAreaLWRatio = trtcAreaLWRatio;
    }
}
