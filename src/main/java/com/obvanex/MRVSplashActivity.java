/*
 * Splash screen that waits two seconds, then opens home if a Parse user is already logged in or
 * the policy screen otherwise, and finishes itself.
 */
package com.obvanex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

import com.parse.ParseUser;

public class MRVSplashActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which is when window features
        // must be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_splash);

        // The Handler is bound to the main thread's looper, so run executes on the UI thread after
        // 2000 ms.
        new Handler().postDelayed(new Runnable() {
            /*
             * Showing splash screen with a timer.
             */


            @Override
            public void run() {
                // This method will be executed once the timer is over

                if (ParseUser.getCurrentUser() != null) {
                    startActivity(new Intent(MRVSplashActivity.this, MRVHomeActivity.class));

                } else {
                    startActivity(new Intent(MRVSplashActivity.this, MRVAgreeActivity.class));
                }
                // close this activity
                finish();
            }
        }, 2000);
    }
}
