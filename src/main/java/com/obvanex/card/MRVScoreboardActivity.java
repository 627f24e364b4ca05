/*
 * Shows the top scores stored in the Parse GameScore class, optionally after uploading the current
 * player's score. The boolean "flag" extra picks the path. When it is true, Upload_Score saves
 * g_Points with the player's name and the date, and show_ScoreBoard loads the board only after the
 * save succeeds. When it is false, the board loads directly. Both steps run in the background
 * behind a progress dialog, and a failure ends with a toast.
 */
package com.obvanex.card;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.obvanex.MRVHomeActivity;
import com.obvanex.R;
import com.obvanex.custom.Constants;
import com.obvanex.custom.MRVScoreboardAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MRVScoreboardActivity extends Activity{
	
	private ImageButton mShareScore_btn;
	private ImageButton mHome_imgbtn;
	private ListView mListView;
	
	private List<ParseObject> mObjects;
	
	/**
	 * Read from the "flag" extra; it also controls whether show_ScoreBoard stores the saved
	 * object's id.
	 */
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_scoreboard);
		
		mShareScore_btn = (ImageButton)findViewById(R.id.sharescore_button);
		mHome_imgbtn = (ImageButton)findViewById(R.id.home_imgbutton);
		mListView = (ListView)findViewById(R.id.scoreboard_listview);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			if(extras.getBoolean("flag"))
				flag = true;
		}
		
		mShareScore_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Share_Score();
			}
		});
		
		mHome_imgbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The home button opens MRVHomeActivity without closing this screen.
				startActivity(new Intent(MRVScoreboardActivity.this, MRVHomeActivity.class));
			}
		});
		
		init();
	}

	private void init() {
		if(flag){
			// Upload Score to Server
			Upload_Score();
		}
		else {
			// Show Score Board from Server
			show_ScoreBoard("");
		}
	}
	/**
	 * Requires a logged-in Parse user, because the player name comes from
	 * ParseUser.getCurrentUser(); MRVResultActivity sends flag=true only when such a user exists.
	 */
	private void Upload_Score(){
		//Display ProgressDialog
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.progress_uploadScore));
		dialog.show();
		
		// Save the current score with player name and date
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");		
		String currentDate = sdf.format(new Date());
		
		final ParseObject gameScore = new ParseObject("GameScore");
		gameScore.put("Score", Constants.g_Points);
		gameScore.put("Player", ParseUser.getCurrentUser().getUsername());
		gameScore.put("Update_Date", currentDate);
		gameScore.saveInBackground(new SaveCallback() {
			
			@Override
			public void done(ParseException e) {
				dialog.dismiss();
				// On failure the dialog closes, the player is told, and the board is not loaded.
				if(e == null){
					// Loading the board from this callback means the query runs only once the new
					// score is on the server.
					String objectID = gameScore.getObjectId();
					Log.d("post score", objectID);
					show_ScoreBoard(objectID);
				}
				else {
					Log.d("post score", "failure");
					Toast.makeText(MRVScoreboardActivity.this, "Access Server Failure", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	protected void show_ScoreBoard(String objectID) {
		if(flag){
			// The id is stored only after an upload; the plain view passes an empty id and leaves
			// the stored one as it was.
			Constants.g_current_ObjectID = objectID;
		}
		ParseQuery<ParseObject> query = ParseQuery.getQuery("GameScore");
		// Fetches at most 20 rows, highest Score first.
		query.setLimit(20);
		query.orderByDescending("Score");
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Get Score From Server ...");
		dialog.show();
		query.findInBackground(new FindCallback<ParseObject>() {
			
			@Override
			public void done(List<ParseObject> objects, ParseException e) {
				dialog.dismiss();
				if(e == null){
					// The results are kept so that showRecentScore can hand them to the adapter.
					mObjects = objects;
					showRecentScore();
				} else {
					Toast.makeText(MRVScoreboardActivity.this, "Access Server Failure", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void showRecentScore(){
	
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup header = (ViewGroup)inflater.inflate(R.layout.item_scoreheader, mListView, false);
		// The header is inflated with the list as parent but not attached, and it is added before
		// setAdapter.
		mListView.addHeaderView(header);		
		mListView.setAdapter(new MRVScoreboardAdapter(this, mObjects));
	}

	private void Share_Score(){
		Intent intent = new Intent(this, MRVShareScoreActivity.class);
		startActivity(intent);
	}
}
