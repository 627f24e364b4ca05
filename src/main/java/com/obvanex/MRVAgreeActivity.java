/*
 * Shows a bundled policy page in a WebView with an agreement checkbox. Once the box is checked, it
 * records the consent flag "isObvaNex" in the default shared preferences and moves on to the
 * sign-in screen. On a later launch, a stored flag ticks the box and skips ahead at once, so the
 * policy screen passes through without user input.
 */
package com.obvanex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;

public class MRVAgreeActivity extends Activity {

    private WebView mWebView;
    private CheckBox mCheckBox;
    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agree);


        mCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Agree_Process();
            }
        });

        mWebView = (WebView) findViewById(R.id.myWebView);

        try {
            mWebView.loadUrl("file:///android_asset/policy/index.html");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mWebView.getSettings().setJavaScriptEnabled(true);

        mSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
    }


    private void init() {
        // Defaults to false, so a first run stays on the policy screen.
        boolean isAgreed = mSettings.getBoolean("isObvaNex", false);
        if (isAgreed) {
            mCheckBox.setChecked(true);
            Agree_Process();
        }
    }

    protected void Agree_Process() {
        // Unchecking the box does nothing: the flag is only ever written as true, and nothing here
        // clears it.
        if (mCheckBox.isChecked()) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean("isObvaNex", true);
            // commit writes synchronously, so the flag is stored before this activity finishes.
            editor.commit();

            Intent intent = new Intent(MRVAgreeActivity.this, MRVSigninActivity.class);
            startActivity(intent);
            finish();
        }

    }

}
