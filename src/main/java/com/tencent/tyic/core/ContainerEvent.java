/*
 * Declares void callbacks through which a container is asked to enter or leave a classroom, change
 * its video and board layout, and close its web and splash views.
 */
package com.tencent.tyic.core;

import com.tencent.tyic.core.model.actions.InteractiveAction;
import com.tencent.tyic.core.model.params.InitWindowLayoutInfoParam;
import com.tencent.tyic.core.model.params.UpdateTRTCLayoutParam;

public interface ContainerEvent {
    void enterClassroom(InteractiveAction interactiveAction);

    void exitClassroom(InteractiveAction interactiveAction);

    void initWindowLayoutInfo(InitWindowLayoutInfoParam param);

    void updateTRTCLayout(UpdateTRTCLayoutParam param);

    void hiddenVideoLayout(boolean hidden);

    void showVideoOrBoardToMain(boolean isShowBoard);

    void showSubStreamLayout(boolean isShow);

    void closeWebView();

    void closeSplashView();
}
