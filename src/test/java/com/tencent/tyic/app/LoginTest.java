/*
 * Covers the login screen. The manifest's launch intent opens LoginActivity, whose form is filled
 * from cached values. A submit checks both fields locally before it posts to a SaaS server that
 * each test starts on a free port. An accepted login starts InClassActivity with the session
 * extras and caches the inputs. A rejected field, an unreachable server and a non-JSON reply each
 * end as an error on one field. A hidden five-tap gesture on the logo opens a picker that switches
 * the server environment and stores the choice. Constants is static state shared by all tests, so
 * tearDown restores it.
 */
package com.tencent.tyic.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tencent.tyic.Constants;
import com.tencent.tyic.TYICApplication;
import com.tencent.tyic.TYICInitProvider;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.core.trtc.LiveVideoManager;
import com.tencent.tyic.pages.InClassActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import saas.SaasServer;

/** Jobs 1 to 3: start, log in against the SaaS server's stand-in, and the server environment. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

  /**
   * Both fields are reassigned by setUp before each test, so no test sees another test's server.
   */
  private Application app;
  private SaasServer server;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(TYICInitProvider.class, "com.tencent.tyic.app.TYICInitProvider");
    // Port 0 lets the OS choose a free port, which launch() reads back through server.port().
    server = SaasServer.start(0);
  }

  @After
  public void tearDown() {
    server.stop();
    // Constants is static and outlives the test, so an environment picked here would otherwise
    // carry into the next test.
    Constants.setServerEnv("saas");
  }

  /** Starts the launcher activity the manifest names, then points the app at the local server. */
  private LoginActivity launch() {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    // The URL is assigned only after setup(), once the activity has applied the saved server
    // environment, and only this field is redirected to the local server.
    Constants.SAAS_SERVER_URL = "http://127.0.0.1:" + server.port() + "/saas/v1";
    return activity;
  }

  /**
   * Polls up to 100 times with 50 ms sleeps, about five seconds in all, and idles the main looper
   * after each sleep so that work posted back to the main thread runs. On timeout it returns
   * silently and leaves the following assertion to fail.
   */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(getMainLooper()).idle();
    }
  }

  /**
   * Fills both fields and clicks next. Any request this starts completes later, so callers wait
   * for its effect with waitFor.
   */
  private void submit(LoginActivity activity, String classId, String userId) {
    ((EditText) activity.findViewById(R.id.input_class_id)).setText(classId);
    ((EditText) activity.findViewById(R.id.input_user_id)).setText(userId);
    activity.findViewById(R.id.btn_next).performClick();
  }

  /**
   * The store where the login fragment keeps the last class id (as a long) and user id, under its
   * DEFAULT_SP name.
   */
  private SharedPreferences cache() {
    return app.getSharedPreferences(LoginFragment.DEFAULT_SP, Context.MODE_PRIVATE);
  }

  @Test
  public void startShowsTheFormFilledFromTheCache() {
    // Seeds both stores before launch: the inputs cache with class 1002 and a user, and tyic_login
    // with the rb environment, which launch must turn into the rb domain.
    cache().edit().putLong("classId", 1002).putString("userId", "carol").commit();
    SharedPreferences login = app.getSharedPreferences("tyic_login", Context.MODE_PRIVATE);
    login.edit().putString("server_env", "rb").commit();

    LoginActivity activity = launch();

    assertTrue(app instanceof TYICApplication);
    assertNotNull(LiveVideoManager.getInstance().getTrtcCloudEngine());
    assertEquals("1002", ((EditText) activity.findViewById(R.id.input_class_id)).getText().toString());
    assertEquals("carol", ((EditText) activity.findViewById(R.id.input_user_id)).getText().toString());
    assertEquals("https://iclass-rb.api.qcloud.com", Constants.DOMAIN_URL);
    // The default of -1 shows that the key was actually written as 0. The same 0 must also be
    // present in the manager's config.
    assertEquals(0, login.getInt("globalrandom", -1));
    assertEquals(0, TYICManager.getInstance().getConfig().getGlobalRandom());
  }

  @Test
  public void acceptedLoginOpensTheClassroomAndCachesTheInputs() throws Exception {
    LoginActivity activity = launch();
    submit(activity, "1001", "alice");

    Intent[] started = new Intent[1];
    // The one-element array lets the lambda keep the intent it found, because each
    // getNextStartedActivity call removes the intent it returns from the queue.
    waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

    assertEquals(InClassActivity.class.getName(), started[0].getComponent().getClassName());
    assertEquals(1001, started[0].getLongExtra("classId", 0));
    assertEquals("alice", started[0].getStringExtra("userId"));
    // userSig comes from the server's reply, and only its length of 64 characters is checked.
    assertEquals(64, started[0].getStringExtra("userSig").length());
    assertFalse(started[0].getStringExtra("token").isEmpty());
    assertEquals(1, started[0].getIntExtra("newEnterId", 0));
    assertEquals(1001, cache().getLong("classId", 0));
    assertEquals("alice", cache().getString("userId", ""));
  }

  @Test
  public void invalidInputsMarkTheirFieldAndSendNothing() {
    LoginActivity activity = launch();
    EditText classId = activity.findViewById(R.id.input_class_id);
    EditText userId = activity.findViewById(R.id.input_user_id);

    // Each case is checked right after its own submit. An empty class id and a non-digit id each
    // set an error on the class id field. With a valid id the class id error is cleared and the
    // empty user id is flagged instead.
    submit(activity, "", "alice");
    assertEquals(activity.getString(R.string.hint_error_class_id), classId.getError());
    submit(activity, "10a1", "alice");
    assertEquals(activity.getString(R.string.hint_error_number_class_id), classId.getError());
    // Twenty digits exceed Long.MAX_VALUE, which has 19 digits, so this id gets the same
    // not-a-number error as 10a1.
    submit(activity, "99999999999999999999", "alice");
    assertEquals(activity.getString(R.string.hint_error_number_class_id), classId.getError());
    submit(activity, "1001", "");
    assertNull(classId.getError());
    assertEquals(activity.getString(R.string.hint_error_userid), userId.getError());

    // After idling, the absence of any started activity and of a cached user id shows that none of
    // the four submits reached the server or the cache.
    shadowOf(getMainLooper()).idle();
    assertNull(shadowOf(app).getNextStartedActivity());
    assertFalse(cache().contains("userId"));
  }

  @Test
  public void serverErrorsShowOnTheirField() throws Exception {
    LoginActivity activity = launch();
    EditText classId = activity.findViewById(R.id.input_class_id);
    EditText userId = activity.findViewById(R.id.input_user_id);

    // Class 9999 must be refused, and the server's message must appear on the class id field.
    submit(activity, "9999", "alice");
    waitFor(() -> classId.getError() != null);
    assertEquals("加入课堂失败，课堂编号有误", classId.getError().toString());

    // A refused user id puts its message on the user id field instead.
    submit(activity, "1001", "carol");
    waitFor(() -> userId.getError() != null);
    assertEquals("加入课堂失败，帐号有误", userId.getError().toString());

    // With the server stopped the connection fails, and the error is reported with code -1.
    server.stop();
    submit(activity, "1001", "alice");
    waitFor(() -> userId.getError() != null);
    assertEquals("加入课堂失败，错误码：-1", userId.getError().toString());

    // A proxy's HTML page in place of the JSON reply is an error, not a crash or a login.
    HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Every path answers with status 200 and a short HTML body. The request succeeds at the HTTP
    // level, but the reply cannot be read as JSON, which must be reported as code -2, distinct
    // from -1 for a failed connection.
    page.createContext("/", ex -> {
      byte[] html = "<html></html>".getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, html.length);
      ex.getResponseBody().write(html);
      ex.close();
    });
    page.start();
    Constants.SAAS_SERVER_URL = "http://127.0.0.1:" + page.getAddress().getPort() + "/saas/v1";
    submit(activity, "1001", "alice");
    waitFor(() -> userId.getError() != null);
    page.stop(0);
    assertEquals("加入课堂失败，错误码：-2", userId.getError().toString());
    // No start intent either, so the HTML reply was not treated as a login.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void fiveQuickTapsOnTheLogoPickTheServerEnvironment() {
    LoginActivity activity = launch();
    // Four taps 400 ms apart, then four quick ones after a pause, open nothing; a fifth quick one does.
    SystemClock.sleep(1500);
    // With Robolectric's fake clock, taps land at 0, 400, 800 and 1200 ms, then four more at 2700
    // ms, and the ninth tap after the loop also lands at 2700 ms. Only that ninth tap completes
    // five quick taps in a row.
    for (int i = 0; i < 8; i++) {
      activity.findViewById(R.id.iv_logo).performClick();
      SystemClock.sleep(i < 3 ? 400 : i == 3 ? 1500 : 0);
    }
    assertNull(ShadowDialog.getLatestDialog());
    activity.findViewById(R.id.iv_logo).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());

    AlertDialog picker = (AlertDialog) dialog;
    // Selecting item 1 must switch DOMAIN_URL to the test domain before the dialog is confirmed.
    picker.getListView().performItemClick(null, 1, 1);
    assertEquals("https://iclass-test.api.qcloud.com", Constants.DOMAIN_URL);
    // Confirming must store the choice as server_env test in tyic_login.
    picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals("test", app.getSharedPreferences("tyic_login", Context.MODE_PRIVATE)
        .getString("server_env", ""));

    // The static value is reset and the app is launched again, so the stored choice, not the
    // leftover static, must decide the domain.
    Constants.setServerEnv("saas");
    launch();
    assertEquals("https://iclass-test.api.qcloud.com", Constants.DOMAIN_URL);
  }
}
