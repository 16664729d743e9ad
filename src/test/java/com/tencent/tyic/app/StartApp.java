package com.tencent.tyic.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.tencent.tyic.TYICInitProvider;
import com.tencent.tyic.pages.InClassActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host as a device does (the Application, then TYICInitProvider, then the
 * launcher activity) and writes a PNG of the screen. With -Dsaas=BASE_URL -DclassId=ID -DuserId=ID
 * it points the app at that SaaS server, logs in and shows the classroom that opens.
 * Run: mvn -q test -Dtest=StartApp [-Dscreen=target/screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

  @Test
  public void start() throws Exception {
    Robolectric.setupContentProvider(TYICInitProvider.class, "com.tencent.tyic.app.TYICInitProvider");
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.tencent.tyic.app");
    Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    String saas = System.getProperty("saas");
    if (saas != null) {
      // LoginActivity has applied the saved server env; the setting points the app at the server.
      com.tencent.tyic.Constants.SAAS_SERVER_URL = saas;
      ((EditText) activity.findViewById(R.id.input_class_id)).setText(System.getProperty("classId"));
      ((EditText) activity.findViewById(R.id.input_user_id)).setText(System.getProperty("userId"));
      activity.findViewById(R.id.btn_next).performClick();
      Intent next = null;
      for (int i = 0; i < 100 && next == null; i++) {
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        next = shadowOf(activity.getApplication()).getNextStartedActivity();
      }
      if (next != null) {
        System.out.println("logged in: " + next.getExtras());
        activity = Robolectric.buildActivity(InClassActivity.class, next).setup().get();
      }
    }
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File(System.getProperty("screen", "target/screen.png"));
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("screen written to " + out.getAbsolutePath());
  }
}
