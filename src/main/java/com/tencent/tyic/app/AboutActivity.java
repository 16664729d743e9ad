/*
 * Hosts the about screen in full screen and swaps its fragments inside R.id.fragment_container.
 * onCreate shows AboutFragment first, then registers a local receiver. When an ACTION_SHOW_PRIVACY
 * broadcast arrives, the receiver pushes a WebViewFragment for the page named in the extras. Each
 * fragment shown goes on the back stack, so back returns to the previous page and closes the
 * activity once only the first page remains.
 */
package com.tencent.tyic.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AboutActivity extends AppCompatActivity {

  private FragmentSwitchBroadcastReceiver receiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so these calls run ahead of
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setBackgroundDrawable(null);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);

    showFragment(AboutFragment.newInstance());

    receiver = new FragmentSwitchBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Constants.ACTION_SHOW_PRIVACY);
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
  }

  @Override
  public void onBackPressed() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // One entry means only the AboutFragment added in onCreate is left, and popping it would leave
    // the container empty.
    if (fragmentManager.getBackStackEntryCount() == 1) {
      finish();
    } else {
      fragmentManager.popBackStack();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate, so the receiver stops holding this activity once it is
    // destroyed.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
  }

  private void showFragment(Fragment fg) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.fragment_container, fg);
    transaction.addToBackStack(fg.getClass().getSimpleName());
    transaction.commitAllowingStateLoss();
  }

  /**
   * Declared as a non-static inner class so that onReceive can call this activity's showFragment.
   */
  public class FragmentSwitchBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (Constants.ACTION_SHOW_PRIVACY.equalsIgnoreCase(action)) {
        Bundle bundle = intent.getExtras();
        String webPage = bundle.getString("target_web_page", "https://www.qq.com");
        showFragment(WebViewFragment.newInstance(webPage));
      }
    }
  };
}
