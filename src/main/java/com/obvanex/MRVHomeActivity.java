/*
 * Home screen with practice and scoreboard buttons under a banner ad. Practice replaces this
 * screen with the prediction activity. The scoreboard opens only for a logged-in Parse user;
 * otherwise a notice dialog asks the user to log in. Back sends a guest to sign-in, while a
 * logged-in user is asked to confirm the exit, and the dialog's answer returns through
 * sendDialogRequest.
 */
package com.obvanex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obvanex.card.MRVPredictionActivity;
import com.obvanex.card.MRVScoreboardActivity;
import com.obvanex.custom.MRVDialog;
import com.obvanex.custom.MRVDialogListener;
import com.parse.ParseUser;

public class MRVHomeActivity extends Activity implements MRVDialogListener {

    private ImageButton imgbtn_practice, imgbtn_scoreboard;
    /**
     * Shared dialog used for the exit confirmation; the login notice in Go_Scoreboard builds its
     * own instance.
     */
    private MRVDialog mDialog;
    private AdView adView = null;
    private AdRequest bannerRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_home);


        imgbtn_practice = (ImageButton) findViewById(R.id.practice_imgbutton);
        imgbtn_scoreboard = (ImageButton) findViewById(R.id.scoreboard_imgbutton);
        mDialog = new MRVDialog(this);
        adView = (AdView) findViewById(R.id.adView);


        imgbtn_practice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(MRVHomeActivity.this, MRVPredictionActivity.class);
                startActivity(intent);
                // Home is finished here, so it is removed from the back stack once practice opens.
                finish();
            }
        });

        imgbtn_scoreboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Go_Scoreboard();
            }
        });

        init();
    }

    private void init() {
        bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
    }

    protected void Go_Scoreboard() {
        if (ParseUser.getCurrentUser() != null) {
            Intent intent = new Intent(this, MRVScoreboardActivity.class);
            // Home stays open beneath the scoreboard, unlike on the practice path.
            startActivity(intent);

        } else {
            String message = "You must Log in.";

            MRVDialog dlg = new MRVDialog(this);
            dlg.showNoticeDialog(this, message);
        }
    }

    @Override
    public void onBackPressed() {
        // A guest has no current user, so Back returns to sign-in instead of asking to exit.
        if (ParseUser.getCurrentUser() == null) {
            Intent intent = new Intent(this, MRVSigninActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        String message = "Are you going to exit app ?";
        mDialog.showShareScoreDialog(this, message);
    }

    @Override
    public void sendDialogRequest(Boolean Yes_NO) {
        // Only a true answer finishes the activity; false leaves the screen as it is.
        if (Yes_NO) {
            finish();
        }
    }

}
