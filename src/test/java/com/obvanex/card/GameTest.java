/*
 * Plays the game screens: home hands off to prediction, prediction shows the last picks, the total
 * and recent rounds and passes the chosen card indexes to result, and result draws a card, scores
 * it and records the round in Constants before going back. Because the draw is random, the scoring
 * test replays rounds until all four outcomes occur and checks each against its own tally.
 * Quitting uploads the total and opens the scoreboard with the new row highlighted; the last tests
 * cover the focus screen and MRVDialog's layouts.
 */
package com.obvanex.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvanex.AppTest;
import com.obvanex.MRVHomeActivity;
import com.obvanex.R;
import com.obvanex.custom.Constants;
import com.obvanex.custom.MRVDialog;
import com.obvanex.custom.MRVPointItem;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameTest extends AppTest {

    private static String text(Activity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    /**
     * Builds a result screen the way prediction starts it, with the picked number and suit indexes
     * as int extras.
     */
    private static MRVResultActivity result(int number, int flower) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRVResultActivity.class)
                .putExtra("number", number).putExtra("flower", flower);
        return Robolectric.buildActivity(MRVResultActivity.class, intent).setup().get();
    }

    @Test
    public void homePracticeOpensPredictionAndBackAsksToExit() throws Exception {
        signUp(unique("home"));
        MRVHomeActivity home = Robolectric.buildActivity(MRVHomeActivity.class).setup().get();
        assertEquals("Ad", text(home, R.id.adView));
        home.findViewById(R.id.practice_imgbutton).performClick();
        waitForStarted(home, MRVPredictionActivity.class);

        // A non-zero total shows whether each answer to the exit dialog keeps or clears it.
        Constants.g_Points = 4;
        home = Robolectric.buildActivity(MRVHomeActivity.class).setup().get();
        home.onBackPressed();
        waitForDialog("Are you going to exit app ?");
        // No dismisses the dialog and leaves the activity and total alone; Yes finishes home and
        // sets g_Points back to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.no_btn).performClick();
        assertFalse(home.isFinishing());
        assertEquals(4, Constants.g_Points);
        home.onBackPressed();
        waitForDialog("Are you going to exit app ?");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertTrue(home.isFinishing());
        assertEquals(0, Constants.g_Points);
    }

    @Test
    public void predictionShowsLastPicksTotalAndRoundsThenPredicts() {
        Constants.g_was_number = 10;
        Constants.g_was_flower = 2;
        Constants.g_Points = 3;
        // One earlier round: a king of spades seen against a jack of hearts predicted, by indexes
        // 12, 3 and 10, 2.
        Constants.g_PointsList.add(new MRVPointItem(12, 3, 10, 2));
        MRVPredictionActivity prediction = Robolectric.buildActivity(MRVPredictionActivity.class).setup().get();
        Spinner number = prediction.findViewById(R.id.numberpicker_widget);
        Spinner flower = prediction.findViewById(R.id.flowerpicker_widget);
        // All 13 ranks and 4 suits are offered, the lengths of g_numbers and g_flowers.
        assertEquals(13, number.getCount());
        assertEquals(4, flower.getCount());
        assertEquals("jack", number.getSelectedItem());
        assertEquals("hearts", flower.getSelectedItem());
        assertEquals("3 pts", text(prediction, R.id.totalpoints_textview));

        ListView list = prediction.findViewById(R.id.recentpoint_listview);
        // The added round sits at adapter position 1, not 0.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("king", ((TextView) row.findViewById(R.id.saw_textview)).getText());
        assertEquals("jack", ((TextView) row.findViewById(R.id.was_textview)).getText());
        assertNotNull(((ImageView) row.findViewById(R.id.saw_imgview)).getDrawable());
        assertNotNull(((ImageView) row.findViewById(R.id.was_imgview)).getDrawable());

        // Index 4 is 5 and index 1 is diamonds; idling lets the spinners' selection callbacks run
        // before the click reads them.
        number.setSelection(4);
        flower.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        prediction.findViewById(R.id.prediction_imgbtn).performClick();
        Intent intent = waitForStarted(prediction, MRVResultActivity.class);
        assertEquals(4, intent.getIntExtra("number", -1));
        assertEquals(1, intent.getIntExtra("flower", -1));

        prediction = Robolectric.buildActivity(MRVPredictionActivity.class).setup().get();
        // Back on prediction goes to home, not to the previous result.
        prediction.onBackPressed();
        waitForStarted(prediction, MRVHomeActivity.class);
    }

    @Test
    public void resultScoresEachMatchAndNextKeepsFiveRounds() {
        // The draw is random: rounds are played until no match, number, suit and both were seen.
        boolean[] seen = new boolean[4];
        // rounds mirrors every round played here, to compare with the five Constants keeps.
        List<MRVPointItem> rounds = new ArrayList<>();
        Random random = new Random();
        int total = 0;
        // seen is indexed by the number match plus two for the suit match: 0 none, 1 number only,
        // 2 suit only, 3 both.
        while (!(seen[0] && seen[1] && seen[2] && seen[3])) {
            // The prediction here is uniform over 52 cards, so both match with chance 1 in 52 per
            // round, and missing that in 3000 rounds has a chance near e to the minus 57.
            assertTrue(rounds.size() < 3000);
            int number = random.nextInt(13), flower = random.nextInt(4);
            MRVResultActivity result = result(number, flower);
            // Both images must load, so every index pair has to map to an existing card asset.
            assertNotNull(result.<ImageView>findViewById(R.id.card_imageview).getDrawable());
            assertNotNull(result.<ImageView>findViewById(R.id.prediction_imageview).getDrawable());
            String message = text(result, R.id.result_textview);
            String points = text(result, R.id.points_textview);
            String shownTotal = text(result, R.id.totalpoints_textview);
            // Next card records the round before opening prediction, so the round is read from
            // Constants only after that start is seen.
            result.findViewById(R.id.nextcard_button).performClick();
            waitForStarted(result, MRVPredictionActivity.class);

            MRVPointItem round = Constants.g_PointsList.get(Constants.g_PointsList.size() - 1);
            rounds.add(round);
            // The kept list is the last five rounds, oldest first: after round 7 it holds rounds 3
            // to 7.
            assertEquals(rounds.subList(Math.max(0, rounds.size() - 5), rounds.size()), Constants.g_PointsList);
            assertEquals(number, round.getPredictNumber());
            assertEquals(flower, round.getPredictFlower());
            // The picks become the preselection of the next prediction screen.
            assertEquals(number, Constants.g_was_number);
            assertEquals(flower, Constants.g_was_flower);
            boolean numberMatch = round.getSawNumber() == number, suitMatch = round.getSawFlower() == flower;
            // One point per matching property: predicting 5 of hearts against a 5 of spades gives
            // 1, against a 5 of hearts 2.
            int point = (numberMatch ? 1 : 0) + (suitMatch ? 1 : 0);
            total += point;
            assertEquals("+ " + point + " pts", points);
            assertEquals(total + " pts", shownTotal);
            assertEquals(total, Constants.g_Points);
            // Both matching comes first, then suit over number.
            assertEquals(numberMatch && suitMatch ? "Correct! Nice Job!" : suitMatch ? "Correct Suit!"
                    : numberMatch ? "Correct Number!" : "Try Again", message);
            seen[(numberMatch ? 1 : 0) + (suitMatch ? 2 : 0)] = true;
        }

        // A copy taken before back, to show that back on a result records no round.
        List<MRVPointItem> kept = new ArrayList<>(Constants.g_PointsList);
        MRVResultActivity result = result(0, 0);
        result.onBackPressed();
        waitForStarted(result, MRVPredictionActivity.class);
        assertEquals(kept, Constants.g_PointsList);
    }

    @Test
    public void quitUploadsScoreAndScoreboardHighlightsIt() throws Exception {
        String name = unique("quit");
        signUp(name);
        // Above every score saved before, so that its row comes first.
        Constants.g_Points = (int) (System.currentTimeMillis() / 1000);
        MRVResultActivity result = result(0, 0);
        // Quit uploads g_Points for the current user, keeps the new row's id in g_current_ObjectID
        // and opens the scoreboard.
        result.findViewById(R.id.quit_button).performClick();
        Intent intent = waitForStarted(result, MRVScoreboardActivity.class);

        // The board is built from the intent quit started, so any extras quit passed still apply.
        MRVScoreboardActivity board = Robolectric.buildActivity(MRVScoreboardActivity.class, intent).setup().get();
        ListView list = board.findViewById(R.id.scoreboard_listview);
        // The adapter is set only once the score query has returned.
        waitFor(() -> list.getAdapter() != null);
        ParseObject uploaded = ParseQuery.getQuery("GameScore").get(Constants.g_current_ObjectID);
        assertEquals(Constants.g_Points, uploaded.getInt("Score"));
        assertEquals(name, uploaded.getString("Player"));
        ListAdapter rows = list.getAdapter();
        // Position 0 is an extra row, so the top score sits at position 1.
        assertEquals(Constants.g_current_ObjectID, ((ParseObject) rows.getItem(1)).getObjectId());
        assertEquals(Color.YELLOW, ((TextView) rows.getView(1, null, list).findViewById(R.id.score_textview)).getCurrentTextColor());
        // Only the row whose id is in g_current_ObjectID is yellow; the others stay white.
        assertEquals(Color.WHITE, ((TextView) rows.getView(2, null, list).findViewById(R.id.score_textview)).getCurrentTextColor());
    }

    @Test
    public void focusScreenTapShowsToast() {
        MRVFocusActivity focus = Robolectric.buildActivity(MRVFocusActivity.class).setup().get();
        focus.findViewById(R.id.focus_layout).performClick();
        assertEquals("Click Focus", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogsShowIconTextAndOk() {
        Activity activity = Robolectric.buildActivity(MRVFocusActivity.class).setup().get();
        // The constructor is given null, and the activity is passed to each show method instead.
        MRVDialog dialogs = new MRVDialog(null);
        // Mode 0 pairs icon_no with Try Again; modes 1 and 2 both use icon_check.
        int[] icons = {R.drawable.icon_no, R.drawable.icon_check, R.drawable.icon_check};
        String[] texts = {" Try Again ", " Correct Suit! ", " Correct!  Nice Job! "};
        for (int mode = 0; mode < 3; mode++) {
            dialogs.showPointDialog(activity, mode);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(texts[mode], dialogText());
            ImageView icon = dialog.findViewById(R.id.theme_imgview);
            // Point dialogs set the icon as the image's drawable.
            assertEquals(icons[mode], shadowOf(icon.getDrawable()).getCreatedFromResId());
            dialog.findViewById(R.id.okBtn).performClick();
            assertFalse(dialog.isShowing());
        }
        dialogs.showNoticeDialog(activity, "Notice");
        assertEquals("Notice", dialogText());
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.theme_imgview);
        // The notice dialog sets icon_no as the background, not the drawable, so it is read
        // through getBackground.
        assertEquals(R.drawable.icon_no, shadowOf(icon.getBackground()).getCreatedFromResId());
    }
}
