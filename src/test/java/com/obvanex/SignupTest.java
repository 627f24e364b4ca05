/*
 * Tests the sign-up form: a good sign-up makes the user current, creates a GameScore row with
 * score 0 whose id is stored on the user, and opens sign-in; empty fields, a mismatched
 * confirmation, a taken name and a session that ends midway each give a notice dialog.
 */
package com.obvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignupTest extends AppTest {

    private MRVSignupActivity signup;

    /**
     * Builds a fresh form for each test, after AppTest's teardown of the previous one.
     */
    @Before
    public void open() {
        signup = Robolectric.buildActivity(MRVSignupActivity.class).setup().get();
    }

    private void fill(String name, String email, String password, String confirm) {
        signup.<EditText>findViewById(R.id.username_edittext).setText(name);
        signup.<EditText>findViewById(R.id.email_edittext).setText(email);
        signup.<EditText>findViewById(R.id.password_edittext).setText(password);
        signup.<EditText>findViewById(R.id.confirm_password_edittext).setText(confirm);
        signup.findViewById(R.id.singup_button).performClick();
    }

    @Test
    public void signUpCreatesScoreRowAndOpensSignIn() throws Exception {
        String name = unique("signup");
        fill(name, name + "@example.com", "secret", "secret");
        waitForStarted(signup, MRVSigninActivity.class);

        ParseUser user = ParseUser.getCurrentUser();
        assertEquals(name, user.getUsername());
        // The user is fetched again from the server, so Score_ObjectID is checked as it was
        // stored, not as held locally.
        ParseUser stored = ParseUser.getQuery().get(user.getObjectId());
        ParseObject score = ParseQuery.getQuery("GameScore").get(stored.getString("Score_ObjectID"));
        assertEquals(0, score.getInt("Score"));
        assertEquals(name, score.getString("Player"));
        // Update_Date is compared as MM/dd/yy text of the device's date, so a run that crosses
        // midnight can fail here.
        assertEquals(new SimpleDateFormat("MM/dd/yy").format(new Date()), score.getString("Update_Date"));
    }

    @Test
    public void failedScoreRowGivesNotice() throws Exception {
        String name = unique("ended");
        fill(name, name + "@example.com", "secret", "secret");
        // The sign-up's callback waits for the main looper, so the session ends before the score row is saved.
        for (int i = 0; ParseUser.getCurrentUser() == null; i++) {
            // This loop only sleeps and never idles the main looper, unlike waitFor; 750 tries of
            // 20 ms match waitFor's fifteen seconds.
            assertTrue("timed out", i < 750);
            Thread.sleep(20);
        }
        // With the session deleted, the pending score save fails, and waitForDialog then pumps the
        // looper so its callback can run.
        endSession();
        waitForDialog("Invalid session token");
    }

    @Test
    public void emptyFieldOrMismatchGivesNotice() {
        // The fields are checked in the order name, email, password, confirm; a confirmation that
        // differs gets the same message as an empty one.
        fill("", "a@example.com", "secret", "secret");
        waitForDialog("Enter UserName");
        fill("a", "", "secret", "secret");
        waitForDialog("Enter Email");
        fill("a", "a@example.com", "", "secret");
        waitForDialog("Enter Password");
        fill("a", "a@example.com", "secret", "");
        waitForDialog("Enter ConfirmPassword");
        fill("b", "b@example.com", "secret", "other");
        waitForDialog("Enter ConfirmPassword");
        // No case got past validation, so no user became current.
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void takenNameShowsServerMessage() throws Exception {
        String name = unique("taken");
        signUp(name);
        ParseUser.logOut();
        // Same name with a new email, so the rejection is about the username, and its text is
        // shown as the backend gives it.
        fill(name, "other" + name + "@example.com", "secret", "secret");
        waitForDialog("Account already exists for this username.");
    }
}
