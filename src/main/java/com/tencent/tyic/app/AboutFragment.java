package com.tencent.tyic.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.tyic.TYICInitProvider;

import java.util.Calendar;

public class AboutFragment extends Fragment {

  private TextView tvVersionInfo;
  private TextView tvCopyrightInfo;
  private TextView tvServiceProtocol;
  private TextView tvPrivacy;

  public AboutFragment() {
  }

  /**
   * The arguments bundle is empty, and nothing in this fragment reads it.
   */
  public static AboutFragment newInstance() {
    AboutFragment fragment = new AboutFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_about, container, false);

    tvVersionInfo = view.findViewById(R.id.tv_version_info);
    tvVersionInfo.setText("2.0.0.44");
    tvCopyrightInfo = view.findViewById(R.id.tv_copyright_info);
    tvCopyrightInfo.setText(getString(R.string.copyright, getYear()));
    tvServiceProtocol = view.findViewById(R.id.tv_service_protocol);
    tvServiceProtocol.setOnClickListener(v -> {});
    tvPrivacy = view.findViewById(R.id.tv_privacy);
    tvPrivacy.setOnClickListener(v -> gotoWebFragment("https://privacy.qq.com/"));
    return view;
  }

  /**
   * LocalBroadcastManager.getInstance returns one manager per process, so the receiver that
   * AboutActivity registered gets this intent.
   */
  private void gotoWebFragment(String webPage) {
    Intent intent = new Intent();
    intent.setAction(Constants.ACTION_SHOW_PRIVACY);
    Bundle bundle = new Bundle();
    bundle.putString("target_web_page", webPage);
    intent.putExtras(bundle);
    LocalBroadcastManager.getInstance(TYICInitProvider.context).sendBroadcast(intent);
  }

  private void showFragment(Fragment fg) {
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.fragment_container, fg);
    transaction.commitAllowingStateLoss();
  }

  /**
   * Read fresh on each call from a default Calendar.
   */
  private static int getYear() {
    return Calendar.getInstance().get(Calendar.YEAR);
  }
}
