/*
 * Account creation with Parse in three chained background steps. The form is read and checked,
 * then the user is signed up. On success, a "GameScore" row is created holding Constants.g_Points,
 * the new username and the date. Its object id is then saved on the user as "Score_ObjectID"
 * before sign-in opens in a fresh task. A failed step shows a message and leaves the user on this
 * form. Each step has its own progress dialog, dismissed in its callback.
 */
package com.obvanex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.obvanex.custom.Constants;
import com.obvanex.custom.MRVDialog;
import com.obvanex.custom.MRVDialogListener;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MRVSignupActivity extends Activity implements MRVDialogListener {


    /**
     * Trimmed form values, refreshed on each submit and used only within singup_process.
     */
    private String mUserName, mEmail, mPassword, mConfirmPassword;
    private EditText m_editUserName, m_editEmail, m_editPassword, m_editConfirmPassword;
    /**
     * Holds this activity so the progress dialog in singup_process attaches to this screen.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_signup);


        m_editUserName = (EditText) findViewById(R.id.username_edittext);
        m_editEmail = (EditText) findViewById(R.id.email_edittext);
        m_editPassword = (EditText) findViewById(R.id.password_edittext);
        m_editConfirmPassword = (EditText) findViewById(R.id.confirm_password_edittext);

        mContext = this;

        findViewById(R.id.singup_button).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                singup_process();
            }
        });

        m_editUserName.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                // Fires on both gaining and losing focus; the field is cleared only while its text
                // still equals the username hint string.
                OnFocusUserName();
            }
        });

        m_editEmail.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                onFocusEmail();
            }
        });

        m_editPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                onFocusPassword();
            }
        });

        m_editConfirmPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                onFocusConfirm();
            }
        });
    }


    protected void OnFocusUserName() {
        String sData = m_editUserName.getText().toString();
        if (sData.equals(getString(R.string.username))) {
            m_editUserName.setText("");
        }
    }

    protected void onFocusEmail() {
        String sData = m_editEmail.getText().toString();
        if (sData.equals(getString(R.string.email))) {
            m_editEmail.setText("");
        }
    }

    protected void onFocusPassword() {

        String sData = m_editPassword.getText().toString();
        if (sData.equals(getString(R.string.choose_pasword))) {
            m_editPassword.setText("");
        }
        // Masking is switched on at the first focus change and stays on afterwards.
        m_editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    protected void onFocusConfirm() {

        String sData = m_editConfirmPassword.getText().toString();

        if (sData.equals(getString(R.string.confirm_password))) {
            m_editConfirmPassword.setText("");
        }
        m_editConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    protected void singup_process() {

        //
        //	Check Input data
        //
        mUserName = m_editUserName.getText().toString().trim();
        mEmail = m_editEmail.getText().toString().trim();
        mPassword = m_editPassword.getText().toString().trim();
        mConfirmPassword = m_editConfirmPassword.getText().toString().trim();

        String message = null;
        // Checks run in order, and only the first failure is reported. For example, an empty email
        // with a filled username gives "Enter Email" even if both passwords are empty. Mismatched
        // passwords report the same "Enter ConfirmPassword" text as an empty confirm field.
        if (mUserName == null || mUserName.length() <= 0)
            message = "Enter UserName";
        else if (mEmail == null || mEmail.length() <= 0)
            message = "Enter Email";
        else if (mPassword == null || mPassword.length() <= 0)
            message = "Enter Password";
        else if (mConfirmPassword == null || mConfirmPassword.length() <= 0)
            message = "Enter ConfirmPassword";
        else if (!mPassword.equals(mConfirmPassword))
            message = "Enter ConfirmPassword";

        if (message != null) {
            report_Result(message);
            return;
        }

        final ProgressDialog prgDlg = new ProgressDialog(mContext);
        prgDlg.setMessage("Sign up now...");
        prgDlg.show();

        //
        //	Sign up process
        //
        ParseUser user = new ParseUser();
        // The username, password and email are the trimmed values that passed the checks above.
        user.setUsername(mUserName);
        user.setPassword(mPassword);
        user.setEmail(mEmail);

        user.signUpInBackground(new SignUpCallback() {
            public void done(ParseException e) {

                prgDlg.dismiss();
                if (e != null) {

                    report_Result(e.getMessage());
                } else {

                    // After sign-up succeeds, the new user is Parse's current user, which the
                    // score and link steps both rely on.
                    singup_success();
                }
            }
        });

    }

    private void report_Result(String message) {
        // A new notice dialog is built for each message.
        MRVDialog dlg = new MRVDialog(this);
        dlg.showNoticeDialog(this, message);
    }

    protected void singup_success() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Sign up now...");
        dialog.show();

        // Month, day and a two-digit year, formatted in the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
        String currentDate = sdf.format(new Date());


        final ParseObject gameScore = new ParseObject("GameScore");
        // Stores whatever value Constants.g_Points holds at the moment of sign-up.
        gameScore.put("Score", Constants.g_Points);
        gameScore.put("Player", ParseUser.getCurrentUser().getUsername());
        gameScore.put("Update_Date", currentDate);

        gameScore.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {

                dialog.dismiss();

                if (e == null) {

                    // The object id exists only after a successful save, so it is read inside the
                    // success branch.
                    String objectID = gameScore.getObjectId();
                    Log.d("post score", objectID);

                    Go_SigninActivity(objectID);

                } else {
                    // On failure the server's message is shown, and the user stays on this screen.
                    Log.d("post score", "failure");
                    report_Result(e.getMessage());
                }
            }
        });

    }

    protected void Go_SigninActivity(String objectID) {
        //
        //	Move to Sign In Activity
        //
        ParseUser user = ParseUser.getCurrentUser();
        // Links the user to the new score row by storing that row's id.
        user.put("Score_ObjectID", objectID);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.progress_uploadScore));
        dialog.show();

        user.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {

                dialog.dismiss();
                if (e == null) {

                    Intent intent = new Intent(MRVSignupActivity.this, MRVSigninActivity.class);
                    // Sign-in opens as a new task with the old one cleared, which removes this
                    // form and the earlier screens; this activity does not call finish itself.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    // By this point, the account and the score row already exist; only saving the
                    // link on the user failed.
                    Toast.makeText(MRVSignupActivity.this, "Access to Server Disable", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void sendDialogRequest(Boolean Yes_NO) {

    }

}
