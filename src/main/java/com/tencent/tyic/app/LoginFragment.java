/*
 * Shows the login form, restores the last class id and user id from the DEFAULT_SP preferences,
 * validates the input and calls TYICManager.login. On success it starts InClassActivity with the
 * class id and the credentials from the response; on failure it marks the matching field with an
 * error. Five quick taps on the logo open a picker that switches the server environment at once.
 * Confirming saves it under the key LoginActivity reads at startup, and the about link opens
 * AboutActivity.
 */
package com.tencent.tyic.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tencent.tyic.TYICInitProvider;
import com.tencent.tyic.TYICManager;
import com.tencent.tyic.app.widgets.InputEditText;
import com.tencent.tyic.common.callback.Callback;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.login.FastLoginResponse;
import com.tencent.tyic.pages.InClassActivity;

import me.jessyan.autosize.internal.CustomAdapt;

public class LoginFragment extends Fragment implements CustomAdapt {


  private final String TAG = getClass().getSimpleName();

  public static final String KEY_SAAS_INFO = "tyic_info";
  public static final String DEFAULT_SP = "tyic_info_login";
  private InputEditText inputUserId;
  private InputEditText inputClassId;
  private Button btnLogin;
  private String userId;
  private long classId;

  /**
   * These are the choices in the environment picker; an entry's position here is its item index in
   * the dialog.
   */
  private final CharSequence[] envs = new CharSequence[]{"pre", "test", "ra", "rb", "rd"};
  /**
   * Every new fragment starts with "saas", and the picker changes it.
   */
  private String env = "saas";
  private long[] mHits = null;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before onCreateView, so the restored values are ready when the fields are filled.
    resumeCacheInfo();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_login, container, false);
    view.findViewById(R.id.iv_logo).setOnClickListener(this::onEnvChangeClick);
    btnLogin = view.findViewById(R.id.btn_next);
    btnLogin.setOnClickListener(v -> login(v));
    inputClassId = view.findViewById(R.id.input_class_id);
    // A stored 0 means no class id was saved, and it is shown as an empty field.
    inputClassId.setText(classId == 0 ? "" : classId + "");
    // Returning true when the field is empty consumes the editor action, which keeps focus on the
    // class id field with its error shown.
    inputClassId.setOnEditorActionListener((v, actionId, event) -> {
      inputClassId.setError(TextUtils.isEmpty(inputClassId.getText()) ? getString(R.string.hint_error_class_id) : null);
      return TextUtils.isEmpty(inputClassId.getText());
    });
    inputUserId = view.findViewById(R.id.input_user_id);
    inputUserId.setText(userId);
    // When the user id field has text, its editor action submits the form directly.
    inputUserId.setOnEditorActionListener((v, actionId, event) -> {
      if (TextUtils.isEmpty(inputUserId.getText())) {
        inputUserId.setError(getString(R.string.hint_error_userid));
        return false;
      } else {
        login(null);
      }
      return true;
    });

    view.findViewById(R.id.tv_about).setOnClickListener(v -> {
      Intent intent = new Intent(getActivity(), AboutActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
    });

    return view;
  }

  private void closeKeyBoard() {
    InputMethodManager imm = (InputMethodManager) TYICInitProvider.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(inputUserId.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Validation order is: class id present, trimmed text digits only and parsed, then user id present.
   * Each failure sets its field's error and stops.
   */
  private void login(View view) {
    if (TextUtils.isEmpty(inputClassId.getText())) {
      inputClassId.setError(getString(R.string.hint_error_class_id));
      return;
    } else {
      inputClassId.setError(null);
    }
    String classIdText = inputClassId.getText().toString().trim();
    if (!TextUtils.isDigitsOnly(classIdText)) {
      inputClassId.setError(getString(R.string.hint_error_number_class_id));
      return;
    } else {
      inputClassId.setError(null);
    }
    try {
      classId = Long.parseLong(classIdText);
    } catch (NumberFormatException e) {
      // Blank or too long for a long: the digits-only check passes both.
      inputClassId.setError(getString(R.string.hint_error_number_class_id));
      return;
    }

    if (TextUtils.isEmpty(inputUserId.getText())) {
      inputUserId.setError(getString(R.string.hint_error_userid));
      return;
    } else {
      inputUserId.setError(null);
    }
    userId = inputUserId.getText().toString();
    // Login is asynchronous, so the inputs are saved and the keyboard is closed right away,
    // whatever the server answers later.
    login(classId, userId);

    saveInputInfo();
    closeKeyBoard();
  }

  private void login(long classId, String userId){
    TYICManager.getInstance().login(classId, userId, new Callback<FastLoginResponse>() {
      @Override
      public void onError(String module, int errCode, String errMsg) {
        Logger.e(TAG, "onError : errCode: " + errCode +", errMsg： " + errMsg);
        // post hands the work to the view's UI thread, so field errors are set there whichever
        // thread reports the failure.
        inputUserId.post(() -> {
          // 10310 marks the user id field and 10202 marks the class id field. Any other code goes
          // to the user id field with the code included in the text.
          switch (errCode) {
            case 10310:
              inputUserId.setError("加入课堂失败，帐号有误");
              break;
            case 10202:
              inputClassId.setError("加入课堂失败，课堂编号有误");
              break;
            default:
              inputUserId.setError("加入课堂失败，错误码：" + errCode);
          }
        });
      }

      @Override
      public void onSuccess(FastLoginResponse data) {
        launchInActivity(data);
      }
    });
  }

  private void launchInActivity(FastLoginResponse loginResponse) {
    Intent intent = new Intent(getActivity(), InClassActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    Bundle bundle = new Bundle();
    // classId is the value parsed in login, while the user id, signature, token and enter id come
    // from the server response.
    bundle.putLong("classId", classId);
    bundle.putString("userId", loginResponse.getUserId());
    bundle.putString("userSig", loginResponse.getUserSig());
    bundle.putString("token", loginResponse.getToken());
    bundle.putInt("newEnterId", loginResponse.getNewEnterId());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public void onEnvChangeClick(View view) {
    if (mHits == null) {
      mHits = new long[5];
    }
    // Uses the same five-slot window as LoginActivity: a tap opens the picker when it comes at
    // most 1000 ms after the tap four places earlier. For example, taps at 0, 200, 400, 600 and
    // 950 ms open it. The reset means the next trigger needs five fresh taps.
    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
    if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
      mHits = null;
      showEnvPickerDialog();
    }
  }

  /**
   * 切换环境入口
   */
  private void showEnvPickerDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("选择环境（默认正式环境）");

    // Preselects the entry equal to env. When none matches, as with the initial "saas", item 0 is
    // checked.
    int checkedItem = 0;
    for (int i = 0; i < envs.length; i++) {
      if (env.equals(envs[i])) {
        checkedItem = i;
        break;
      }
    }

    // Choosing an item applies the environment immediately. The negative button only closes the
    // dialog and does not undo the change.
    builder.setSingleChoiceItems(envs, checkedItem, (dialog, which) -> {
      Log.i(TAG, "showEnvPickerDialog setSingleChoiceItems: " + which);
      env = String.valueOf(envs[which]);
      com.tencent.tyic.Constants.setServerEnv(env);
      Toast.makeText(getActivity(), "环境已切换至 " + env, Toast.LENGTH_SHORT).show();
    });
    // The positive button saves env under "server_env" in "tyic_login", the value LoginActivity
    // applies on its next onCreate.
    builder.setPositiveButton("确定", (dialog, which) -> {
      SharedPreferences sp = getActivity().getSharedPreferences("tyic_login", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString("server_env", env);
      editor.apply();
    });

    builder.setNegativeButton("取消", null);

    builder.create().show();
  }

  /**
   * Called by login once validation passes; resumeCacheInfo reads the same keys back.
   */
  private void saveInputInfo(){
    SharedPreferences sp =  TYICInitProvider.context.getSharedPreferences(DEFAULT_SP, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("userId", userId);
    editor.putLong("classId", classId);
    editor.apply();
  }

  private void resumeCacheInfo() {
    SharedPreferences sp = TYICInitProvider.context.getSharedPreferences(DEFAULT_SP, Context.MODE_PRIVATE);
    classId = sp.getLong("classId", 0);
    userId = sp.getString("userId", "");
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
