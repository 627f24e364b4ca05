/*
 * Drives the sign-in screen through its fields and buttons: sign-in by email that also saves the
 * device installation, local validation and server errors, the forgotten-password mail, the skip
 * for a user already signed in, and guest entry, whose home screen blocks the scoreboard and goes
 * back to sign-in.
 */
package com.obvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SigninTest extends AppTest {

    private MRVSigninActivity signin;

    private void open() {
        signin = Robolectric.buildActivity(MRVSigninActivity.class).setup().get();
    }

    private void type(int id, String text) {
        signin.<EditText>findViewById(id).setText(text);
    }

    private void signIn(String email, String password) {
        type(R.id.email_edittext, email);
        type(R.id.password_edittext, password);
        signin.findViewById(R.id.start_button).performClick();
    }

    /**
     * The user exists on the backend but is logged out before the screen opens, so the form is
     * shown instead of skipped.
     */
    private String signedUpAndOut() throws Exception {
        String name = unique("signin");
        signUp(name);
        ParseUser.logOut();
        open();
        return name;
    }

    @Test
    public void signInByEmailSavesInstallationAndOpensHome() throws Exception {
        String name = signedUpAndOut();
        // The form is given the email, while the current user afterwards carries the name chosen
        // at sign-up, as the check below shows.
        signIn(name + "@example.com", "secret");
        waitForStarted(signin, MRVHomeActivity.class);

        assertEquals(name, ParseUser.getCurrentUser().getUsername());
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertNotNull(installation.getObjectId());
        // The installation is saved on the server and carries the username in userName, the same
        // field ScoreTest gives another device's installation.
        assertEquals(name, installation.getString("userName"));
    }

    @Test
    public void signInErrorsStayOnForm() throws Exception {
        String name = signedUpAndOut();
        // Each try changes one input: empty fields get a local dialog, while an unknown email and
        // a wrong password come back as toasts.
        signIn("", "secret");
        waitForDialog("Please enter email");
        signIn(name + "@example.com", "");
        waitForDialog("Please enter password");
        signIn(unique("nobody") + "@example.com", "secret");
        waitForToast("There is no matching user");
        signIn(name + "@example.com", "wrong");
        waitForToast("Invalid username/password.");
        // None of the four tries signs anyone in or leaves the form.
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void signedInUserSkipsForm() throws Exception {
        signUp(unique("skip"));
        open();
        waitForStarted(signin, MRVHomeActivity.class);
    }

    @Test
    public void forgotPasswordRequestsResetMail() throws Exception {
        String name = signedUpAndOut();
        // The email field starts empty, and the second try empties it explicitly; both get the
        // same dialog.
        signin.findViewById(R.id.forget_textview).performClick();
        waitForDialog("Please enter Email!");
        type(R.id.email_edittext, "");
        signin.findViewById(R.id.forget_textview).performClick();
        waitForDialog("Please enter Email!");

        type(R.id.email_edittext, name + "@example.com");
        signin.findViewById(R.id.forget_textview).performClick();
        // The dialog only confirms the request; the log check below shows the backend sent a reset
        // mail to that address.
        waitForDialog("Please check your Email!");
        // The mail stand-in writes each mail it is given to the server's log.
        waitForLog("\"to\":\"" + name + "@example.com\",\"subject\":\"Password Reset");
    }

    @Test
    public void guestGoesHomeWhereScoreboardNeedsSignIn() {
        open();
        // Guest entry opens home with no current user and finishes the sign-in screen.
        signin.findViewById(R.id.guest_button).performClick();
        waitForStarted(signin, MRVHomeActivity.class);
        assertTrue(signin.isFinishing());

        MRVHomeActivity home = Robolectric.buildActivity(MRVHomeActivity.class).setup().get();
        // With no user, the scoreboard button shows a dialog and opens nothing.
        home.findViewById(R.id.scoreboard_imgbutton).performClick();
        waitForDialog("You must Log in.");
        assertNull(shadowOf(home).getNextStartedActivity());
        // For a guest, back on home returns to sign-in, while the signed-in home in GameTest asks
        // to exit.
        home.onBackPressed();
        waitForStarted(home, MRVSigninActivity.class);
    }
}
