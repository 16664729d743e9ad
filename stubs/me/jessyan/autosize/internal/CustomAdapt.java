// Stand-in for the screen-adaptation library's per-screen adaptation hook.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
