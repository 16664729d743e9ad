/*
 * Checks how InClassActivity starts and behaves while it runs. Login extras and a tyic link each
 * lead to a container URL built from newEnterId, class, user, sig and token. A splash is shown
 * only when a splash resource is passed. With muteOnBackground set, stopping the activity mutes
 * the class and resuming restores it. Pressing back twice in short succession finishes the
 * activity and clears the room parameters.
 */
package com.tencent.tyic.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.tyic.Config;
import com.tencent.tyic.Constants;
import com.tencent.tyic.R;
import com.tencent.tyic.TYICManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InClassActivityTest extends ClassroomTestBase {

  @Test
  public void loginExtrasOpenTheClassroomWithSplash() {
    // With deviceType 2 the URL gets a /tv suffix, which the link in the next test, with
    // deviceType 0, does not have.
    open(loginExtras().putExtra("deviceType", 2).putExtra("splashResID", R.drawable.zoom_in));

    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
        instanceof VerticalSmallClassFragment);
    assertEquals(Constants.CONTAINER_URL + "7/123/s1/sig/tok/tv", shadowOf(web).getLastLoadedUrl());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.aciv_splash_view).getVisibility());
  }

  @Test
  public void tyicLinkOpensOneClassroomWithItsToken() {
    // The link's query carries everything the extras would, plus sdkAppId, which must reach the
    // shared config.
    open(new Intent(Intent.ACTION_VIEW, Uri.parse("tyic://class?userId=s1&userSig=sig&token=tok"
        + "&classId=123&sdkAppId=1400&newEnterId=7&deviceType=0&env=saas")));

    Config config = TYICManager.getInstance().getConfig();
    assertEquals("tok", config.getToken());
    assertEquals(1400, config.getSdkAppId());
    // Exactly one fragment shows that the link opened the classroom only once.
    assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    assertEquals(Constants.CONTAINER_URL + "7/123/s1/sig/tok", shadowOf(web).getLastLoadedUrl());
    assertEquals(View.GONE, activity.findViewById(R.id.aciv_splash_view).getVisibility());
  }

  @Test
  public void muteOnBackgroundSilencesTheClassUntilReturn() {
    open(loginExtras().putExtra("muteOnBackground", true));
    enter();

    // Without a layout item only the remote audio is muted.
    controller.pause().stop();
    assertTrue(engine("allRemoteAudioMuted"));
    assertFalse(engine("localAudioMuted"));
    controller.restart().resume();
    assertFalse(engine("allRemoteAudioMuted"));

    // Once s1 is a layout item, the local audio and video are muted as well, and all three are
    // restored on resume.
    send("tic", "updateTRTCLayout", "{'layoutItems':[{'userId':'s1','role':'student'}]}");
    controller.pause().stop();
    assertTrue(engine("allRemoteAudioMuted"));
    assertTrue(engine("localAudioMuted"));
    assertTrue(engine("localVideoMuted"));
    controller.restart().resume();
    assertFalse(engine("allRemoteAudioMuted"));
    assertFalse(engine("localAudioMuted"));
    assertFalse(engine("localVideoMuted"));
  }

  @Test
  public void withoutMuteOnBackgroundTheClassKeepsSounding() {
    open(loginExtras());
    enter();

    controller.pause().stop();
    // Without the flag, the remote audio stays on after stop.
    assertFalse(engine("allRemoteAudioMuted"));
  }

  @Test
  public void backPressedTwiceWithinASecondLeavesTheClass() {
    open(loginExtras());
    enter();
    ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

    // The first two presses land 1500 ms apart, so the second only shows the warning toast again.
    // The third comes with no clock advance and finishes the class.
    activity.onBackPressed();
    ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertEquals("再按一次退出课堂", ShadowToast.getTextOfLatestToast());

    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    // After leaving, the engine holds no room parameters.
    assertNull(engine("params"));
  }
}
