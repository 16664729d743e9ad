/*
 * Activity whose only behavior is inflating activity_main, referenced through the app module's
 * fully qualified R class.
 */
package com.tencent.tyic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.tencent.tyic.app.R.layout.activity_main);
    }
}
