package com.tencent.tyic.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.tyic.TYICInitProvider;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the about screen, its privacy page and the way back. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

  @Test
  public void aboutShowsThePrivacyPageAndBackReturns() {
    // The provider is set up before any activity is built, in the order a device runs them:
    // provider first, then the launcher activity.
    Robolectric.setupContentProvider(TYICInitProvider.class, "com.tencent.tyic.app.TYICInitProvider");
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.tv_about).performClick();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

    ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class, intent).setup();
    AboutActivity about = controller.get();
    assertEquals("2.0.0.44", ((TextView) about.findViewById(R.id.tv_version_info)).getText().toString());
    // The year is taken from the clock when the test runs, so the check holds in any year.
    String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    assertTrue(((TextView) about.findViewById(R.id.tv_copyright_info)).getText().toString().contains(year));

    about.findViewById(R.id.tv_privacy).performClick();
    // The fragment change is posted to the main looper, so idling it applies the replacement
    // before the container is queried.
    shadowOf(getMainLooper()).idle();
    Fragment shown = about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    assertTrue(shown instanceof WebViewFragment);
    assertEquals("https://privacy.qq.com/", shadowOf((WebView) shown.getView()).getLastLoadedUrl());

    // The first back press returns the container to AboutFragment and leaves the activity open.
    // Only the second press, made while AboutFragment is showing, finishes it.
    about.onBackPressed();
    shadowOf(getMainLooper()).idle();
    assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutFragment);
    assertFalse(about.isFinishing());
    about.onBackPressed();
    assertTrue(about.isFinishing());
  }
}
