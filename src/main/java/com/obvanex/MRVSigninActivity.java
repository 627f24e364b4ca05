/*
 * Sign-in screen backed by Parse. Login is a chain of background calls. The entered email is
 * looked up with a user query to find its username, and that username plus the saved password
 * field are used to log in. On success, the current installation is tagged with "userName" and
 * saved before home opens. Each step shows its own progress dialog and dismisses it in its
 * callback. If a Parse user is already current when the screen is created, it skips straight to
 * the installation step. Guest opens home without logging in, and a reset link can be requested
 * for the typed email.
 */
package com.obvanex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanex.custom.MRVDialog;
import com.obvanex.custom.MRVDialogListener;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SaveCallback;

import java.util.List;

public class MRVSigninActivity extends Activity implements MRVDialogListener {

    /**
     * Shows notices and the exit confirmation; this activity receives the exit answer through
     * sendDialogRequest.
     */
    private MRVDialog mDialog;
    /**
     * Set in validate_userinfo and read later by setUserName after the email lookup returns,
     * because the login call needs it across two callbacks.
     */
    private String password;
    private ImageButton btn_guest, btn_start, btn_need_account;
    private TextView textview_forgot;
    private EditText text_email, text_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_signin);


        btn_guest = (ImageButton) findViewById(R.id.guest_button);
        btn_start = (ImageButton) findViewById(R.id.start_button);
        btn_need_account = (ImageButton) findViewById(R.id.newaccount_button);
        textview_forgot = (TextView) findViewById(R.id.forget_textview);
        text_email = (EditText) findViewById(R.id.email_edittext);
        text_password = (EditText) findViewById(R.id.password_edittext);
        mDialog = new MRVDialog(this);

        // ============================================================
        //	Event Process for Buttons
        //
        // ============================================================

        btn_guest.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Guest skips login entirely; home then sees a null current user and treats the
                // user as a guest.
                Go_HomeActivity();
            }

        });

        textview_forgot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forgotPassword_process();
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                validate_userinfo();
            }

        });


        btn_need_account.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MRVSigninActivity.this, MRVSignupActivity.class);
                // Sign-up opens on top without finishing this screen, so Back from sign-up returns
                // here.
                startActivity(intent);

            }

        });

        // ======================================================================
        // Event Process for EditText
        //
        // ======================================================================

        text_email.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus because hasFocus is ignored; the field is
                // cleared only while its text still equals the email hint string.
                onFocus_EmailTextView();
            }
        });

        text_password.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                onFocus_PasswordTextView();
            }
        });


        init();
    }

    // ========================================================================
    // Initiate process
    //
    // ========================================================================
    private void init() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            Go_mainPage();
        }
    }

    protected void onFocus_EmailTextView() {
        String sEmail = text_email.getText().toString();
        if (sEmail.equals(getString(R.string.email))) {
            text_email.setText("");
        }
    }

    protected void onFocus_PasswordTextView() {
        String sPwd = text_password.getText().toString();
        if (sPwd.equals(getString(R.string.password))) {
            text_password.setText("");
        }
        // Switches to masked input on any focus change, so the password stays hidden once the
        // field has been touched.
        text_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    // ====================================================================
    //
    //	If you press 'Forgot Password?' button,
    //
    // ====================================================================
    private void forgotPassword_process() {
        String email = text_email.getText().toString().trim();
        // Trimmed text that is empty, or that still equals the placeholder email string, counts as
        // no email and stops before any request.
        if (email == null || email.length() <= 0 || email.equals(getString(R.string.email))) {
            String message = "Please enter Email!";
            mDialog.showNoticeDialog(this, message);
            return;
        }

        // Declared final so the callback can dismiss it; it is shown before the request starts and
        // dismissed before either outcome is reported.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.progress_sendmail));
        dialog.show();

        ParseUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
            public void done(ParseException e) {

                dialog.dismiss();

                if (e == null) {
                    // An email was successfully sent with reset instructions.
                    reportSuccessfulReset();
                } else {
                    // Something went wrong. Look at the ParseException to see what's up.
                    reportResetError(e);
                }

            }
        });

    }

    protected void reportSuccessfulReset() {

        String message = "Please check your Email!";
        mDialog.showNoticeDialog(this, message);
    }

    protected void reportResetError(ParseException e) {

        // The server's error text is shown unchanged in the notice dialog.
        String message = e.getMessage();
        mDialog.showNoticeDialog(this, message);

    }


    protected void validate_userinfo() {


        String email = text_email.getText().toString().trim();
        // Both values are trimmed, so spaces around the password are dropped before it is used to
        // log in.
        password = text_password.getText().toString().trim();

        // Unlike forgotPassword_process, an email still equal to the placeholder text passes this
        // check and goes on to the lookup.
        if (email == null || email.length() <= 0) {

            String message = "Please enter email";
            mDialog.showNoticeDialog(this, message);

            return;
        }

        if (password == null || password.length() <= 0) {

            String message = "Please enter password";
            mDialog.showNoticeDialog(this, message);

            return;
        }


        // Login is by username, so the email is first resolved to a username; everything after
        // this continues asynchronously from the query callback.
        getUserName(email);

    }

    // ====================================================================
    //		If you log-In successfully,
    //
    //		1. Get current username
    //		2. store userName on the Installation.
    //		3. move to the next activity.
    //
    // ====================================================================
    protected void Go_mainPage() {

        // Get Current user name
        String userName = ParseUser.getCurrentUser().getUsername();
        // Reached from init and after a successful login, and in both cases a current user exists;
        // its username is stored on this device's installation under "userName".
        final ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("userName", userName);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.progress_uploadScore));
        dialog.show();

        installation.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {

                dialog.dismiss();
                // Home opens only once the installation save succeeds; on failure, the user stays
                // on this screen with a toast.
                if (e == null) {
                    //Move to Home Activity
                    Go_HomeActivity();

                } else {
                    Toast.makeText(MRVSigninActivity.this, "Access to Server Disable", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void Go_HomeActivity() {

        Intent intent = new Intent(this, MRVHomeActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task, so Back from home cannot return to
        // sign-in or the policy screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    @Override
    public void onBackPressed() {

        // Back does not close the screen immediately; the confirmation's answer arrives in
        // sendDialogRequest.
        String message = "Are you going to exit app ?";
        mDialog.showShareScoreDialog(this, message);
    }

    @Override
    public void sendDialogRequest(Boolean Yes_NO) {

        if (Yes_NO) {
            finish();
        }
    }

    private void getUserName(final String email) {

        ParseQuery<ParseUser> query = ParseUser.getQuery();
        // The query matches the email column exactly; the callback then re-checks each result's
        // email with equals, which is case sensitive.
        query.whereEqualTo("email", email);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Get UserList...");
        dialog.show();

        query.findInBackground(new FindCallback<ParseUser>() {
            public void done(List<ParseUser> objects, ParseException e) {

                dialog.dismiss();
                // The first user whose email matches exactly goes on to log in, and the return
                // skips the toast. A query error shows the server's message, and no match shows "no
                // matching user".
                if (e == null) {
                    ParseUser myUser;
                    for (int i = 0; i < objects.size(); i++) {
                        myUser = objects.get(i);
                        if (myUser.getEmail().equals(email)) {
                            setUserName(myUser.getUsername());
                            return;
                        }
                    }
                }

                Toast.makeText(MRVSigninActivity.this, e == null ? "There is no matching user" : e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void setUserName(String username) {

        // A null or empty username stops here silently, before any progress dialog is shown.
        if (username == null || username.length() <= 0)
            return;

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.progress_login));
        dialog.show();
        // Uses the password field saved by validate_userinfo rather than the box's current
        // contents, so edits made while the lookup ran are ignored.
        ParseUser.logInInBackground(username, password, new LogInCallback() {
            public void done(ParseUser user, ParseException e) {

                dialog.dismiss();

                // Success continues into Go_mainPage, the same path init takes for a returning
                // user.
                if (e != null) {

                    Toast.makeText(MRVSigninActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                } else {

                    //Move to Home Activity
                    Go_mainPage();
                }
            }
        });
    }

}
