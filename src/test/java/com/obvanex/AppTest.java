/*
 * Gives every test class a shared teardown and polling helpers. A test acts on a screen, then
 * calls waitFor or one of its wrappers, which pump the main looper until Parse's asynchronous
 * callbacks have produced the expected started activity, dialog, toast or server log line.
 * resetState undoes Parse's static setup and the game statics after each test, so no test sees
 * another's user, installation or score. signUp and endSession act on the backend directly to set
 * up a signed-in user or an expired session.
 */
package com.obvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obvanex.custom.Constants;
import com.parse.ParseException;
import com.parse.ParseSession;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import bolts.Task;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: they run in Robolectric against the Parse backend that
 * stubs/parse-server/start.sh runs on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs after each test; Parse and Constants keep static state across tests in one JVM, so each
     * Constants field goes back to its declared initial value here.
     */
    @After
    public void resetState() {
        ParseTestReset.reset();
        Constants.g_Points = 0;
        Constants.g_PointsList.clear();
        Constants.g_was_number = 0;
        Constants.g_was_flower = 0;
        Constants.g_current_ObjectID = "";
    }

    /** Runs the main looper, where Parse posts its callbacks, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds in all; the assertion below fails the test instead of looping forever
        // when the backend never answers.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle runs every task already posted to the main looper, which is how callbacks
            // queued by Parse's worker threads get delivered; the sleep gives those threads time
            // to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity that the given one started next, waiting for it. */
    protected static Intent waitForStarted(Activity activity, Class<?> expected) {
        Intent[] started = new Intent[1];
        // The lambda stores what it polled through a one-element array, since it cannot assign a
        // local; getNextStartedActivity removes the intent it returns, so the value must be kept
        // on the first read.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Only the first activity started is checked, so a different class started first fails
        // even if the expected one follows.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The text of the latest dialog if it is a showing MRVDialog, else null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one without content_textview, yields null, which waitForDialog
        // treats as not yet.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.content_textview);
        return text == null ? null : text.getText().toString();
    }

    protected static void waitForDialog(String text) {
        waitFor(() -> text.equals(dialogText()));
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the backend's log, where its mail and push stand-ins write, holds the text. */
    protected static void waitForLog(String text) {
        waitFor(() -> {
            try {
                // The path is relative to the working directory, so the tests must run from the
                // project root; a missing log throws and fails the test instead of counting as not
                // yet.
                return Files.readString(Paths.get("stubs/parse-server/server.log")).contains(text);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    protected static String unique(String name) {
        // The nanosecond clock keeps usernames and emails distinct between tests and between runs
        // against the same backend.
        return name + System.nanoTime();
    }

    /** Signs a new user up on the backend; the user is then the current one. */
    protected static ParseUser signUp(String name) throws ParseException {
        ParseUser user = new ParseUser();
        user.setUsername(name);
        user.setEmail(name + "@example.com");
        user.setPassword("secret");
        user.signUp();
        return user;
    }

    /** Ends the current user's session on the backend, as its expiry would; the app still holds it. */
    protected static void endSession() throws Exception {
        // Blocks on the background task, then deletes the session object on the server, so later
        // requests with the token the app still caches are rejected.
        Task<ParseSession> session = ParseSession.getCurrentSessionInBackground();
        session.waitForCompletion();
        session.getResult().delete();
    }
}
