/*
 * Edit text that declares only the two-argument constructor, the one layout inflation calls, so it
 * can be placed in XML layouts.
 */
package com.tencent.tyic.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field of the login form.
 */
public class InputEditText extends AppCompatEditText {

  public InputEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
