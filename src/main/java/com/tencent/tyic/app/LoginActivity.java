/*
 * Starts the login flow. It fits the window to display cutouts, applies the server environment
 * saved in the "tyic_login" preferences, seeds the SDK config's global random value, and shows a
 * LoginFragment that gets this activity's intent extras as arguments. It also provides runtime
 * permission requests, a helper that logs a message and can show it as a toast, and a detector for
 * five taps within one second. It uses the same 360 dp width base for size adaptation as
 * LoginFragment.
 */
package com.tencent.tyic.app;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.tyic.TYICManager;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.notch.HwNotchUtils;
import com.tencent.tyic.notch.RomUtils;
import com.tencent.tyic.notch.XiaomiNotchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class LoginActivity extends AppCompatActivity implements CustomAdapt {

  public final String TAG = getClass().getSimpleName();

  private static final int REQUEST_CODE = 1;
  private long[] mHits = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // On Android 9 and later, the platform cutout mode lets the layout extend into short-edge
    // cutouts. Older Huawei or Xiaomi devices with a notch use their vendor helpers instead, and
    // other devices keep the default layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    } else {
      if (RomUtils.isHuawei() && HwNotchUtils.hasNotch(this)) {
        HwNotchUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
      } else if (RomUtils.isXiaomi() && XiaomiNotchUtils.hasNotch(this)) {
        XiaomiNotchUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
      }
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    SharedPreferences sp = getSharedPreferences("tyic_login", MODE_PRIVATE);

    // The environment is set before LoginFragment exists, so its login call uses it. "saas"
    // applies when nothing was saved, and LoginFragment's picker writes this key.
    String env = sp.getString("server_env", "saas");
    com.tencent.tyic.Constants.setServerEnv(env);
    initGlobalRandom(sp);

    Fragment fragment = new LoginFragment();
    // A failure here is only logged, and the fragment is then shown without arguments.
    try {
      fragment.setArguments(getIntent().getExtras());
    } catch (Exception e){
      Logger.e(TAG, "onCreate: getExtras error");
    }
    showFragment(fragment);
  }

  /**
   * On the first run the key is absent, so 0 is stored and used. Later runs read back whatever was
   * stored, and either value is passed to TYICManager's config.
   */
  private void initGlobalRandom(SharedPreferences sp){
    int globalRandom = 0;
    if(!sp.contains("globalrandom")) {
      SharedPreferences.Editor editor = sp.edit();
      editor.putInt("globalrandom", globalRandom);
      editor.apply();
    } else {
      globalRandom = sp.getInt("globalrandom",0);
    }
    TYICManager.getInstance().getConfig().setGlobalRandom(globalRandom);
  }

  protected void checkPermissions(String[] permissions) {
    // Runtime permissions only exist from Android 6 on
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
    // The array is copied into a mutable list so granted entries can be removed while looping over
    // the original. For example, with camera already granted, [CAMERA, RECORD_AUDIO] requests only
    // RECORD_AUDIO, and nothing is requested when every permission is granted.
    List<String> permissionNeedCheck = new ArrayList<>(Arrays.asList(permissions));
    for (String permission : permissions) {
      if (checkPermissionGranted(permission)) {
        permissionNeedCheck.remove(permission);
      }
    }
    Logger.i(TAG, "checkPermissions: " + permissionNeedCheck);
    if (permissionNeedCheck.size() < 1) return;
    ActivityCompat.requestPermissions(this, permissionNeedCheck.toArray(new String[0]), REQUEST_CODE);
  }

  private boolean checkPermissionGranted(String permission) {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == REQUEST_CODE) {
      // A permission is reported only if it was denied and the system says a rationale should be
      // shown. The one-argument postToast passes false, so each report is logged without a toast.
      for (int i = 0; i < grantResults.length; i++) {
        boolean showToast = false;
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          showToast = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
        }
        if (showToast) {
          postToast(permissions[i]+" 权限未申请");
        }
      }
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  protected void postToast(String info) {
    postToast(info, false);
  }

  protected void postToast(String msg, boolean isToast) {
    Logger.i(TAG, msg);
    // The toast is posted to the UI thread, where Toast must be created, so postToast can be
    // called from any thread.
    runOnUiThread(() -> {
      if (isToast) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void showFragment(Fragment fg) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.fragment_container, fg);
    transaction.commit();
  }

  /**
   * 检测一秒内连续点击五次
   */
  public void onEnvChangeClick(View view) {
    if (mHits == null) {
      mHits = new long[5];
    }
    // mHits keeps the last five tap times, oldest first: each tap shifts the array left and
    // appends the current time. Taps at 1000, 1200, 1400, 1600 and 1900 ms give 1900 − 1000 = 900
    // ≤ 1000, so a burst is detected and the array is reset. Empty slots hold 0, and uptimeMillis
    // counts from boot, so those slots cannot trigger a burst after the first second of uptime.
    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
    if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
      mHits = null;
    }
  }

  @Override
  public float getSizeInDp() {
    return 360;
  }

  @Override
  public boolean isBaseOnWidth() {
    return true;
  }
}
