/*
 * Tests the JSON bridge between the classroom page and the native side. Each page message names a
 * module and an action. The native side applies it to the engine and answers by evaluating the
 * page's callback with head, errinfo, jscontext and retval. Events registered through
 * registCallBacks are forwarded to the page functions they name, and reports go to the function
 * given to registReport. Malformed or unanswerable messages produce no script at all.
 */
package com.tencent.tyic.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.tencent.tyic.core.ClassroomStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest extends ClassroomTestBase {

  /**
   * Builds the callbacks array for registCallBacks, mapping each event to a page function of the
   * same name under page. For example, onError becomes
   * {'sdkcbName':'onError','jsRecvcbName':'page.onError'}. Only the first item is written without
   * a leading comma.
   */
  private void register(String... events) {
    StringBuilder list = new StringBuilder();
    for (String e : events) {
      list.append(list.length() == 0 ? "{" : ",{").append("'sdkcbName':'").append(e)
          .append("','jsRecvcbName':'page.").append(e).append("'}");
    }
    send("tic", "registCallBacks", "{'callbacks':[" + list + "]}");
  }

  private static JSONObject retval(List<String> scripts, String event) throws Exception {
    // Takes retval from the first page.<event> call. If the event never reached the page, call
    // returns null and this throws, which fails the test.
    return call(scripts, "page." + event).getJSONObject("retval");
  }

  @Test
  public void pageActionRunsAndIsAnsweredWithItsContext() throws Exception {
    open(loginExtras());

    // One message must yield exactly one script: the page.cb answer, with errcode 0, seq echoing
    // the action as send set it, and an empty retval.
    List<String> scripts = send("trtc", "enableAudioVolumeEvaluation", "{'interval':300}");

    assertEquals(300, (int) engine("audioVolumeIntervalMs"));
    assertEquals(1, scripts.size());
    JSONObject answer = call(scripts, "page.cb");
    assertEquals("enableAudioVolumeEvaluation", answer.getJSONObject("head").getString("action"));
    assertEquals(0, answer.getJSONObject("errinfo").getInt("errcode"));
    assertEquals("enableAudioVolumeEvaluation", answer.getJSONObject("jscontext").getString("seq"));
    assertEquals(0, answer.getJSONObject("retval").length());
  }

  @Test
  public void upStreamTurnsOnTheCameraOnlyForCameraAndMic() {
    open(loginExtras());
    enter();
    ClassroomStatus status = ClassroomStatus.getInstance();

    // interactiveType 1 turns on the mic only, and 0 turns on camera and mic. closeUpStream then
    // turns off both and resets the type.
    send("trtc", "openUpStream", "{'userId':'s1','interactiveType':1}");
    assertTrue(status.isMic());
    assertFalse(status.isCamera());
    send("trtc", "openUpStream", "{'userId':'s1','interactiveType':0}");
    assertTrue(status.isCamera());
    assertEquals(ClassroomStatus.INTERACTIVE_TYPE_CAMERA_MIC, status.getInteractiveType());
    send("trtc", "closeUpStream", "{'userId':'s1'}");
    assertFalse(status.isCamera());
    assertFalse(status.isMic());
    assertEquals(ClassroomStatus.INTERACTIVE_TYPE_INVALID, status.getInteractiveType());
  }

  @Test
  public void localPreviewParamsSetOnlyTheFieldsGiven() {
    open(loginExtras());

    // rotation -1 counts as not given, so rotation stays at 0, while mode and encoderMirror are
    // applied.
    send("trtc", "setLocalPreviewParams", "{'mode':1,'rotation':-1,'encoderMirror':false}");

    assertEquals(1, (int) engine("localViewFillMode"));
    assertEquals(0, (int) engine("localViewRotation"));
    assertFalse(engine("videoEncoderMirror"));
  }

  @Test
  public void badPageMessagesAreOnlyLogged() {
    open(loginExtras());

    // Non-JSON, a head without an action, a message without params, getSDKVersion and
    // updateTRTCLayout without layoutItems must each produce no script and leave the activity
    // open.
    assertEquals(0, sendRaw("not json").size());
    assertEquals(0, sendRaw("{\"head\":{\"module\":\"tic\"},\"params\":{}}").size());
    assertEquals(0, sendRaw("{\"head\":{\"module\":\"tic\",\"action\":\"initSDK\"}}").size());
    assertEquals(0, send("tic", "getSDKVersion", "{}").size());
    assertEquals(0, send("tic", "updateTRTCLayout", "{}").size());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void enterAndExitRoomAnswerThePage() throws Exception {
    open(loginExtras());
    // Registration comes before entering the room so that the onEnterRoom event has a page target
    // when it fires.
    register("onEnterRoom", "onExitRoom");

    List<String> scripts = enter();
    TRTCCloudDef.TRTCParams params = engine("params");
    assertEquals("s1", params.userId);
    assertEquals(123, params.roomId);
    assertEquals("enterRoom", call(scripts, "page.cb").getJSONObject("jscontext").getString("seq"));
    JSONObject entered = retval(scripts, "onEnterRoom");
    assertEquals("s1", entered.getString("userId"));
    // elapse is a duration, so only its sign is checked.
    assertTrue(entered.getLong("elapse") >= 0);

    scripts = send("tic", "exitRoom", "{}");
    assertEquals("exitRoom", call(scripts, "page.cb").getJSONObject("head").getString("action"));
    assertEquals("s1", retval(scripts, "onExitRoom").getString("userId"));
    // exitRoom answers the page, forwards onExitRoom and then finishes the activity.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void engineEventsAndReportsReachThePage() throws Exception {
    open(loginExtras());
    register("onRemoteUserEnterRoom", "onRemoteUserLeaveRoom", "onUserVideoAvailable",
        "onUserAudioAvailable", "onUserSubStreamAvailable", "onError", "onWarning",
        "onNetworkQuality", "onStatistics", "onConnectionLost", "onTryToReconnect",
        "onConnectionRecovery", "onSwitchRole");
    send("tic", "registReport", "{'reportfunc':'page.report'}");
    enter();

    // Events are fired straight on the manager's listener, and one idle afterwards collects every
    // forwarded script.
    TRTCCloudListener l = engineEvents();
    TRTCCloudDef.TRTCQuality quality = new TRTCCloudDef.TRTCQuality();
    quality.userId = "t1";
    quality.quality = 3;
    TRTCStatistics statistics = new TRTCStatistics();
    statistics.rtt = 42;
    l.onRemoteUserEnterRoom("t1");
    l.onUserVideoAvailable("t1", true);
    l.onUserAudioAvailable("t1", true);
    l.onUserSubStreamAvailable("t1", true);
    l.onError(-1301, "no camera", new Bundle());
    l.onWarning(1103, "slow", new Bundle());
    l.onNetworkQuality(quality, new ArrayList<>(Arrays.asList(quality)));
    l.onStatistics(statistics);
    l.onConnectionLost();
    l.onTryToReconnect();
    l.onConnectionRecovery();
    l.onSwitchRole(0, "");
    l.onRemoteUserLeaveRoom("t1", 2);
    List<String> scripts = idle();

    // The page receives renamed fields: remoteUserId and reason for enter and leave,
    // availableUserId for the three availability events, errCode, warningCode, localQuality with a
    // remoteQuality array, and statistics.
    assertEquals("t1", retval(scripts, "onRemoteUserEnterRoom").getString("remoteUserId"));
    assertEquals(2, retval(scripts, "onRemoteUserLeaveRoom").getInt("reason"));
    for (String event : new String[] {
        "onUserVideoAvailable", "onUserAudioAvailable", "onUserSubStreamAvailable"}) {
      JSONObject retval = retval(scripts, event);
      assertEquals("t1", retval.getString("availableUserId"));
      assertTrue(retval.getBoolean("available"));
    }
    assertEquals(-1301, retval(scripts, "onError").getInt("errCode"));
    assertEquals(1103, retval(scripts, "onWarning").getInt("warningCode"));
    JSONObject network = retval(scripts, "onNetworkQuality");
    assertEquals(3, network.getJSONObject("localQuality").getInt("quality"));
    assertEquals("t1", network.getJSONArray("remoteQuality").getJSONObject(0).getString("userId"));
    assertEquals(42, retval(scripts, "onStatistics").getJSONObject("statistics").getInt("rtt"));
    // Connection events carry the local user s1, not a remote one.
    for (String event : new String[] {
        "onConnectionLost", "onTryToReconnect", "onConnectionRecovery"}) {
      assertEquals("s1", retval(scripts, event).getString("userId"));
    }
    // appScene 1 is the value enterRoom was given in enter().
    assertEquals(1, retval(scripts, "onSwitchRole").getInt("appScene"));

    // Opening the mic through the page must send page.report the user, the class id as the string
    // 123, and the action enable_mic.
    scripts = send("trtc", "openUpStream", "{'userId':'s1','interactiveType':1}");
    JSONObject report = call(scripts, "page.report").getJSONObject("params");
    assertEquals("s1", report.getString("userId"));
    assertEquals("123", report.getString("classId"));
    assertEquals("enable_mic", report.getString("action"));
  }
}
