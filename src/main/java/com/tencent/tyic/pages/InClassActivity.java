/*
 * Hosts a class session full screen. onCreate sets fullscreen and cutout layout, requests runtime
 * permissions, inflates the layout, reads launch parameters and adds a VerticalSmallClassFragment.
 * The parameters come from intent extras, or from a tyic-scheme data URI when the intent has one.
 * Both paths write them into the shared TYICManager config that later code reads. onStart and
 * onStop report foreground and background to TYICManager, and mute or unmute LiveVideoManager when
 * the launch asked for that. Two back presses within one second leave the room and finish.
 */
package com.tencent.tyic.pages;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.tyic.Constants;
import com.tencent.tyic.R;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.trtc.LiveVideoManager;
import com.tencent.tyic.notch.HwNotchUtils;
import com.tencent.tyic.notch.RomUtils;
import com.tencent.tyic.notch.XiaomiNotchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class InClassActivity extends AppCompatActivity implements CustomAdapt {
    public final String TAG = this.getClass().getSimpleName();

    int sdkAppId;
    long classId;
    String userId;
    String userSig;
    int newEnterId;
    String token;
    int globalRandom;

    /**
     * Set in onStop only after onBackground(true) returned without throwing, so onStart only
     * unmutes a mute that really happened.
     */
    private volatile boolean muteOnBackground = false;
    /**
     * Comes only from the muteOnBackground extra. A URI launch leaves it at its earlier value,
     * false by default.
     */
    private volatile boolean muteOnBackgroundConfig = false;

    /**
     * Uptimes of the last two back presses, oldest first. The array is created lazily and dropped
     * after an exit.
     */
    private long[] mHits = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView below, which is why this
        // runs first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // From API 28 the platform cutout mode lets content extend into short-edge cutouts. Older
        // builds use a vendor helper, and only when both the ROM check and that helper's notch
        // check pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        } else {
            if (RomUtils.isHuawei() && HwNotchUtils.hasNotch(this)) {
                HwNotchUtils.setFullScreenWindowLayoutInDisplayCutout(this.getWindow());
            } else if (RomUtils.isXiaomi() && XiaomiNotchUtils.hasNotch(this)) {
                XiaomiNotchUtils.setFullScreenWindowLayoutInDisplayCutout(this.getWindow());
            }
        }

        // The request is asynchronous. Startup continues at once, and the answers arrive in
        // onRequestPermissionsResult.
        checkPermissions(new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"});

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_class);

        // Runs after setContentView because loadFragment needs fragment_container to exist.
        handleIntent();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent: ");
        // setIntent must come first because handleIntent reads getIntent(). Each new intent also
        // adds one more fragment through loadFragment.
        setIntent(intent);
        super.onNewIntent(intent);
        handleIntent();
    }

    /**
     * Parse errors are only logged, so the fragment still loads with whatever config values were
     * already set.
     */
    private void handleIntent() {
        try {
            handleIntent(getIntent());
        } catch (Exception e) {
            Log.i(TAG, "onCreate: exception happened when getIntent()");
        }

        loadFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only when muting was enabled: unmute if onStop muted, then clear the flag either way.
        // The background state is reset on every start.
        if (muteOnBackgroundConfig) {
            Logger.i(TAG, "onStart muteOnBackgroundConfig: " + muteOnBackgroundConfig);

            if (muteOnBackground) {
                try {
                    LiveVideoManager.getInstance().onBackground(false);
                } catch (Exception e) {
                    Logger.e(TAG, "onStart: ", e);
                }
            }
            muteOnBackground = false;
        }
        onBackgroundStateChanged(false);
    }

    @Override
    protected void onStop() {
        // Skipped while finishing, so leaving the class neither mutes nor marks the app as
        // background.
        if (!this.isFinishing()) {
            Logger.i(TAG, "onStop muteOnBackgroundConfig: " + muteOnBackgroundConfig);
            if (muteOnBackgroundConfig) {
                try {
                    LiveVideoManager.getInstance().onBackground(true);
                    muteOnBackground = true;
                } catch (Exception e) {
                    Logger.e(TAG, "onStop: ", e);
                }
            }
            onBackgroundStateChanged(true);
        }

        super.onStop();
    }

    private void onBackgroundStateChanged(boolean isBackground) {
        TYICManager.getInstance().setBackground(isBackground);
    }

    /**
     * A data URI means a link launch. Otherwise the values come from extras.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleIntent: intent is null or intent.getData() is null.");
            return;
        }

        if (intent.getData() == null) {
            getUserInfoFromIntent(getIntent());
        } else {
            handleUrlLaunch(intent.getData());
        }

    }

    private void getUserInfoFromIntent(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "onCreate: null intent");
            return;
        }

        Bundle bundle = null;
        // Any exception from getExtras is logged and treated as no extras. The method then returns
        // without touching the config.
        try {
            bundle = intent.getExtras();
        } catch (Exception e) {
            Logger.e(TAG, "getUserInfoFromIntent: getExtras error");
        }

        if (bundle == null) {
            return;
        }

        try {
            // Missing keys give defaults: 0 for ids and device type, -1 for splashResID, null for
            // strings and false for muting. If any read throws, the whole config chain below is
            // skipped.
            sdkAppId = bundle.getInt("sdkAppId", 0);
            classId = bundle.getLong("classId");
            userId = bundle.getString("userId");
            token = bundle.getString("token");
            userSig = bundle.getString("userSig");
            newEnterId = bundle.getInt("newEnterId", 0);
            muteOnBackgroundConfig = bundle.getBoolean("muteOnBackground", false);
            int deviceType = bundle.getInt("deviceType", 0);
            int splashResID = bundle.getInt("splashResID", -1);

            TYICManager.getInstance().getConfig().setSdkAppId(sdkAppId)
                    .setClassId(classId)
                    .setUserId(userId)
                    .setUserSig(userSig)
                    .setToken(token)
                    .setDeviceType(deviceType)
                    .setNewEnterId(newEnterId)
                    .setSplashResID(splashResID);
        } catch (Exception e) {
            Logger.e(TAG, "getUserInfoFromIntent: exception happened when get data from bundle.", e);
        }

        // Reported even after a failure, so the log shows the config values actually in effect.
        Logger.report(TAG, "getUserInfoFromIntent: " + TYICManager.getInstance().getConfig().toString());

    }


    private void handleUrlLaunch(Uri uri) {
        if (uri == null) {
            Logger.e(TAG, "handleUrlLaunch: invalid uri");
            return;
        }

        // query parameters carry userSig and token, so they are left out of the log
        Logger.i(TAG, "handleUrlLaunch: " + uri.buildUpon().clearQuery().build().toString());

        // Only the tyic scheme is accepted. An empty or other scheme returns without changing any
        // field or the config.
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            Logger.e(TAG, "handleUrlLaunch: null scheme");
            return;
        }

        if (!"tyic".equals(scheme)) {
            Logger.e(TAG, "handleUrlLaunch: invalid scheme: " + scheme);
            return;
        }

        // Missing or empty numbers become 0. Example with ?sdkAppId=abc&classId=123: userId,
        // userSig, token and env are set, then parseInt("abc") throws. classId and newEnterId keep
        // their earlier values, deviceType stays 0, and the config below is still written.
        int deviceType = 0;
        try {
            userId = uri.getQueryParameter("userId");
            userSig = uri.getQueryParameter("userSig");
            token = uri.getQueryParameter("token");
            Constants.setServerEnv(uri.getQueryParameter("env"));

            String sdkAppIdStr = uri.getQueryParameter("sdkAppId");
            sdkAppId = TextUtils.isEmpty(sdkAppIdStr) ? 0 : Integer.parseInt(sdkAppIdStr);

            String classIdStr = uri.getQueryParameter("classId");
            classId = TextUtils.isEmpty(classIdStr) ? 0 : Long.parseLong(classIdStr);

            String newEnterIdStr = uri.getQueryParameter("newEnterId");
            newEnterId = TextUtils.isEmpty(newEnterIdStr) ? 0 : Integer.parseInt(newEnterIdStr);

            String deviceTypeStr = uri.getQueryParameter("deviceType");
            if (!TextUtils.isEmpty(deviceTypeStr)) {
                deviceType = Integer.parseInt(deviceTypeStr);
            }
        } catch (Exception e) {
            Logger.e(TAG, "handleUrlLaunch: ", e);
        }

        // Unlike the extras path, this write happens even after a parse error. It also leaves
        // muteOnBackground and splashResID unchanged.
        TYICManager.getInstance().getConfig()
                .setSdkAppId(sdkAppId)
                .setClassId(classId)
                .setUserId(userId)
                .setUserSig(userSig)
                .setToken(token)
                .setNewEnterId(newEnterId)
                .setDeviceType(deviceType);

        Logger.report(TAG,"handleUrlLaunch: " + TYICManager.getInstance().getConfig().toString());
    }

    /**
     * commitAllowingStateLoss lets this run from onNewIntent after state has been saved, but the
     * add can be lost on restore. Each call stacks a new fragment in fragment_container.
     */
    private void loadFragment() {
        VerticalSmallClassFragment fragment = new VerticalSmallClassFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String toString() {
        return "InClassActivity{" +
                "sdkAppId=" + sdkAppId +
                ", classId=" + classId +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", newEnterId=" + newEnterId +
                ", token='" + token + '\'' +
                ", globalRandom=" + globalRandom +
                '}';
    }


    /**
     * Posts to the UI thread, so callers on any thread can use it.
     */
    private void showToast(String msg) {
        runOnUiThread(() -> {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onBackPressed() {
        // The check compares the current press with the previous one. Example: presses at 5000 ms
        // and 5800 ms differ by 800, which is at most 1000, so the room is exited. A first press
        // compares against 0 and only shows the hint.
        if (null == mHits) {
            mHits = new long[2];
        }

        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();

        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
            mHits = null;
            // The video room is left before finish tears the activity down.
            LiveVideoManager.getInstance().exitRoom();
            finish();
        } else {
            Toast.makeText(this, "再按一次退出课堂", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The same code is checked in onRequestPermissionsResult to recognise this request's answer.
     */
    static final int REQUEST_CODE = 1;

    /**
     * Below API 23 permissions are granted at install, so nothing is asked. Granted entries are
     * removed and only the rest are requested. Example: with CAMERA and RECORD_AUDIO already
     * granted, only the other two appear in the dialog, and with none left no dialog is shown.
     */
    protected void checkPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        List<String> list = new ArrayList<>(Arrays.asList(permissions));
        for (String permission : permissions) {
            if (checkPermissionGranted(permission)) {
                list.remove(permission);
            }
        }
        Logger.i(TAG, "checkPermissions: " + list);
        if (list.size() < 1) return;

        ActivityCompat.requestPermissions(this, list.toArray(new String[0]), REQUEST_CODE);
    }


    private boolean checkPermissionGranted(String permission) {
        // 6.0才用动态权限
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // PERMISSION_GRANTED : Android 6.0中的PERMISSION_GRANTED其值为0
    // PERMISSION_DENIED : Android 6.0中的PERMISSION_DENIED其值为-1
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Other request codes are ignored, including the super call. A denial is posted only when
        // a rationale should be shown, meaning the user denied without choosing never to be asked.
        // The one-argument postToast only logs it and shows no toast.
        if (requestCode == REQUEST_CODE) { // 此处的requestCode用于标识哪个获取权限的请求的回调
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        postToast(permissions[i] + " 权限未申请");
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void postToast(final String msg) {
        postToast(msg, false);
    }

    /**
     * The message is logged on the calling thread. The toast, when asked for, is shown on the UI
     * thread.
     */
    protected void postToast(final String msg, final boolean isShowToast) {
        Logger.i(TAG, msg);
        runOnUiThread(() -> {
            if (isShowToast) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Screen-adaptation design size: layouts are scaled so the screen width counts as 1024 dp,
     * unlike the 667 dp used by BaseClassFragment.
     */
    @Override
    public float getSizeInDp() {
        return 1024f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
