/*
 * The screen a login opens: one button leads on to the home screen and closes this one.
 */
package com.raldevel.snackyvideos.app2021;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LyTutorialActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        findViewById(R.id.start).setOnClickListener(v -> {
            startActivity(new Intent(this, LyricalMainActivity.class));
            finish();
        });
    }
}
