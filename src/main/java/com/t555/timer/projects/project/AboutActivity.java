/*
 * Sets up the about screen from its layout and writes a fixed version string into its version
 * label when the activity is created.
 */
package com.t555.timer.projects.project;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        textView=(TextView) findViewById(R.id.textView_version);
        textView.setText("V3.1");
    }
}
