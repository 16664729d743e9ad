/*
 * Launches MainActivity under Robolectric and checks what it shows: the first child of the layout
 * set as its content must be a TextView whose text equals the app_name string from the app
 * module's resources.
 */
package com.tencent.tyic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void showsItsLayout() {
    Activity activity = Robolectric.setupActivity(MainActivity.class);

    ViewGroup content = activity.findViewById(android.R.id.content);
    ViewGroup layout = (ViewGroup) content.getChildAt(0);
    assertEquals(activity.getString(com.tencent.tyic.app.R.string.app_name),
        ((TextView) layout.getChildAt(0)).getText().toString());
  }
}
