/*
 * Tests the scoreboard and score sharing against the backend: the board lists the twenty highest
 * GameScore rows and links to sharing and home, an upload with an ended session gives a toast, and
 * sharing lists the other users, filters them by search, asks for confirmation and pushes the
 * score to the chosen user's installations. androidInstallation posts straight to the REST
 * installations endpoint to give another user a device of their own.
 */
package com.obvanex.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanex.AppTest;
import com.obvanex.MRVHomeActivity;
import com.obvanex.R;
import com.obvanex.custom.Constants;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreTest extends AppTest {

    @Test
    public void scoreboardListsTopTwentyByScore() throws Exception {
        signUp(unique("board"));
        // 21 rows, one more than the board shows, so the limit of twenty applies even on an empty
        // backend.
        for (int i = 0; i < 21; i++) {
            ParseObject score = new ParseObject("GameScore");
            score.put("Score", i);
            score.put("Player", "player" + i);
            score.put("Update_Date", "12/15/26");
            score.save();
        }

        MRVScoreboardActivity board = Robolectric.buildActivity(MRVScoreboardActivity.class).setup().get();
        ListView list = board.findViewById(R.id.scoreboard_listview);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // One extra row at position 0, plus twenty scores.
        assertEquals(1 + 20, rows.getCount());
        // Descending order is checked pair by pair from position 1.
        for (int i = 2; i < rows.getCount(); i++) {
            assertTrue(((ParseObject) rows.getItem(i - 1)).getInt("Score") >= ((ParseObject) rows.getItem(i)).getInt("Score"));
        }
        ParseObject top = (ParseObject) rows.getItem(1);
        View row = rows.getView(1, null, list);
        assertEquals(top.getString("Update_Date"), ((TextView) row.findViewById(R.id.date_textview)).getText());
        assertEquals(top.getString("Player"), ((TextView) row.findViewById(R.id.player_textview)).getText());
        assertEquals("Score: " + top.getInt("Score"), ((TextView) row.findViewById(R.id.score_textview)).getText());

        board.findViewById(R.id.sharescore_button).performClick();
        waitForStarted(board, MRVShareScoreActivity.class);
        board.findViewById(R.id.home_imgbutton).performClick();
        waitForStarted(board, MRVHomeActivity.class);
    }

    @Test
    public void failedUploadTellsThePlayer() throws Exception {
        signUp(unique("ended"));
        // With the session ended, the flag extra makes the board upload the score, and that upload
        // fails.
        endSession();
        Robolectric.buildActivity(MRVScoreboardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MRVScoreboardActivity.class).putExtra("flag", true)).setup();
        waitForToast("Access Server Failure");
    }

    /** An Android installation of another device, whose user signed in as userName. */
    private static void androidInstallation(String userName) throws Exception {
        Context settings = RuntimeEnvironment.getApplication();
        // The path is parse_server_url with installations appended, so the setting must end with a
        // slash for the 201 below.
        HttpURLConnection connection = (HttpURLConnection) new URL(settings.getString(R.string.parse_server_url)
                + "installations").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Parse-Application-Id", settings.getString(R.string.parse_app_id));
        connection.setRequestProperty("X-Parse-Client-Key", settings.getString(R.string.parse_client_key));
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // deviceToken token-userName is the mark searched for in the push log later.
            out.write(("{\"deviceType\":\"android\",\"deviceToken\":\"token-" + userName + "\",\"userName\":\""
                    + userName + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // 201 Created means the backend stored a new installation.
        assertEquals(201, connection.getResponseCode());
    }

    @Test
    public void shareScorePushesConfirmedScoreToChosenUser() throws Exception {
        String friend = unique("friend");
        signUp(friend);
        // The friend logs out so that the sharer can sign up as the current user; only the posted
        // installation ties the friend to a device.
        ParseUser.logOut();
        androidInstallation(friend);
        String me = unique("me");
        signUp(me);
        // A fixed total of 7 makes the share question and the push text predictable.
        Constants.g_Points = 7;

        MRVShareScoreActivity share = Robolectric.buildActivity(MRVShareScoreActivity.class).setup().get();
        ListView list = share.findViewById(R.id.userlist_listview);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ParseUser) list.getAdapter().getItem(i)).getUsername());
        }
        assertTrue(names.contains(friend));
        // The list leaves out the current user.
        assertFalse(names.contains(me));

        EditText search = share.findViewById(R.id.search_edittext);
        // The player taps the field: Robolectric keeps the activity's focused view itself.
        search.requestFocus();
        shadowOf(share).setCurrentFocus(search);
        // Dropping the first three letters leaves end and the nanosecond digits, which only this
        // friend's name contains.
        search.setText(friend.substring(3));
        share.findViewById(R.id.search_imgbtn).performClick();
        // The list is polled until the search leaves a single row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // Each row is a bare TextView holding the username.
        assertEquals(friend, ((TextView) row).getText().toString());

        String question = "Would you like to share your score of 7 with " + friend + "?";
        row.performClick();
        waitForDialog(question);
        // No leaves g_Points unchanged and sends nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.no_btn).performClick();
        assertEquals(7, Constants.g_Points);
        row.performClick();
        waitForDialog(question);
        // Yes sends the push and, once it succeeds, resets g_Points to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        waitForToast("Send Notification Success!");
        assertEquals(0, Constants.g_Points);
        // The push stand-in writes each push, and the installations it goes to, to the server's log.
        waitForLog("\"alert\":\"Hello, " + me + "'s High Score is 7\"");
        // The push reached the installation posted above for the friend.
        waitForLog("token-" + friend);
    }
}
