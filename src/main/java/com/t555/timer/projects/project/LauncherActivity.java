/*
 * Shows a splash image that fades in over one second, then after 1.5 seconds opens MainActivity
 * and closes itself. The fade and the delayed hand-off run independently, and the Handler created
 * here posts its callback to the main thread's looper.
 */
package com.t555.timer.projects.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

public class LauncherActivity extends AppCompatActivity {

    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        imageView=(ImageView)findViewById(R.id.imageView_splash);
        Animation animation=new AlphaAnimation(0.0f,1.0f);
        animation.setDuration(1000);
        AnimationSet animationSet=new AnimationSet(true);
        animationSet.addAnimation(animation);
        imageView.setAnimation(animationSet);
        // Lets the window lay out beyond the screen bounds, so the splash can extend under the
        // area of the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(LauncherActivity.this,MainActivity.class);
                    startActivity(intent);
                    // finish() removes the splash from the back stack, so pressing Back in
                    // MainActivity does not return here.
                    finish();
                }
            },1500);
        }
        catch (Exception e){
            L.s(getApplicationContext(),"Some thing went wrong");
        }
    }
}
