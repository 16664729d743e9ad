/*
 * Shared harness for classroom tests. open() sets up the init provider, starts InClassActivity
 * from an intent and keeps its controller, activity and ClassroomContainer in fields. Tests then
 * act as the web page does: they pass JSON messages into the container's JavaScript interface and
 * collect the scripts the native side evaluates in reply. Engine and manager state is read by
 * reflection. After each test the video manager is released if it holds video parameters, and the
 * singletons the tests change are reset.
 */
package com.tencent.tyic.pages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.trtc.TRTCCloudListener;
import com.tencent.tyic.Config;
import com.tencent.tyic.R;
import com.tencent.tyic.TYICInitProvider;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.core.ClassroomStatus;
import com.tencent.tyic.core.trtc.LiveVideoManager;
import com.tencent.tyic.widgets.ClassroomContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Starts the classroom as the host does and plays the classroom page against it. */
abstract class ClassroomTestBase {
  /**
   * These fields are set by open(). idle() checks web for null so that it also works before a
   * classroom is opened.
   */
  ActivityController<InClassActivity> controller;
  InClassActivity activity;
  ClassroomContainer web;

  /**
   * The extras the login screen passes: class 123 as a long, user s1, sig, token and newEnterId 7.
   * From them the container URL ends in 7/123/s1/sig/tok.
   */
  static Intent loginExtras() {
    return new Intent(RuntimeEnvironment.getApplication(), InClassActivity.class)
        .putExtra("classId", 123L).putExtra("userId", "s1").putExtra("userSig", "sig")
        .putExtra("token", "tok").putExtra("newEnterId", 7);
  }

  InClassActivity open(Intent intent) {
    Robolectric.setupContentProvider(TYICInitProvider.class,
        "com.tencent.tyic.app.TYICInitProvider");
    controller = Robolectric.buildActivity(InClassActivity.class, intent).setup();
    activity = controller.get();
    web = activity.findViewById(R.id.classroom_container);
    return activity;
  }

  /** Sends a page message (single quotes stand for double quotes) and returns the JS run after. */
  List<String> send(String module, String action, String params) {
    // The jscontext seq is set to the action name, so a page.cb reply can be matched to its
    // request by seq. No value may contain a single quote, because every single quote becomes a
    // double quote.
    String json = "{'head':{'module':'" + module + "','action':'" + action + "'},'params':" + params
        + ",'jscontext':{'seq':'" + action + "'},'nativecb':'page.cb'}";
    return sendRaw(json.replace('\'', '"'));
  }

  List<String> sendRaw(String json) {
    ((ClassroomContainer.ContainerJsCallback) shadowOf(web).getJavascriptInterface("container"))
        .sendChannel(json);
    return idle();
  }

  /** Enters room 123 as s1, the way the page does. */
  List<String> enter() {
    return send("tic", "enterRoom",
        "{'sdkAppId':1400,'roomId':123,'userId':'s1','userSig':'sig','role':20,'appScene':1}");
  }

  /** Runs the main looper task by task, keeping every script the web view was given. */
  List<String> idle() {
    List<String> scripts = new ArrayList<>();
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    // A new script is detected when the last evaluated one changes reference after a single task.
    // If one task evaluates several scripts, only its last is seen. The javascript: prefix is
    // stripped so that call() can match scripts by function name.
    String last = web == null ? null : shadowOf(web).getLastEvaluatedJavascript();
    while (!looper.isIdle()) {
      looper.runOneTask();
      String js = web == null ? null : shadowOf(web).getLastEvaluatedJavascript();
      if (js != last) {
        scripts.add(js.replaceFirst("^javascript:", ""));
        last = js;
      }
    }
    return scripts;
  }

  /** The JSON argument of the first script calling {@code function}, or null. */
  static JSONObject call(List<String> scripts, String function) throws Exception {
    for (String js : scripts) {
      if (js.startsWith(function + "(")) {
        // For page.cb({...}), the argument is the text between the first opening parenthesis and
        // the final character, so a script must end right at its closing parenthesis for the JSON
        // to parse.
        return new JSONObject(js.substring(function.length() + 1, js.length() - 1));
      }
    }
    return null;
  }

  static TRTCCloudListener engineEvents() {
    // Reads the manager's private listener so tests can fire events on it as the engine itself
    // would.
    return ReflectionHelpers.getField(LiveVideoManager.getInstance(), "trtcCloudDelegate");
  }

  static <T> T engine(String field) {
    // The field's value is returned as whatever type the caller assigns it to. A mismatch fails
    // with a ClassCastException at the call site.
    return ReflectionHelpers.getField(LiveVideoManager.getInstance().getTrtcCloudEngine(), field);
  }

  @After
  public void leaveClassroom() {
    LiveVideoManager manager = LiveVideoManager.getInstance();
    // release runs only when the manager still holds video parameters.
    if (ReflectionHelpers.getField(manager, "videoParam") != null) {
      manager.release();
    }
    // Runs whatever release posted before the singletons are reset.
    idle();
    // Config and ClassroomStatus are process-wide and outlive the test, so the callbacks, report
    // action, splash and interactive type are set back to their empty values.
    Config config = TYICManager.getInstance().getConfig();
    config.setRegisterCallbackParams(null);
    config.setReportAction(null).setSplashResID(-1);
    ClassroomStatus.getInstance().setInteractiveType(ClassroomStatus.INTERACTIVE_TYPE_INVALID);
  }
}
