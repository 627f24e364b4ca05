/*
 * Lists other registered users and sends a chosen one a push notification carrying the current
 * player's score. The list comes from a background Parse user query that leaves out the current
 * user and, after a search, keeps only names that contain the typed text. A row selection arrives
 * through MRVShareScoreListener.sendSelectedUser, which remembers the position and asks for
 * confirmation. The answer returns through MRVDialogListener.sendDialogRequest, which sends the
 * push on yes.
 */
package com.obvanex.card;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.obvanex.MRVHomeActivity;
import com.obvanex.R;
import com.obvanex.custom.Constants;
import com.obvanex.custom.MRVDialog;
import com.obvanex.custom.MRVDialogListener;
import com.obvanex.custom.MRVShareScoreAdapter;
import com.obvanex.custom.MRVShareScoreListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SendCallback;

import java.util.List;

public class MRVShareScoreActivity extends Activity implements
		MRVShareScoreListener, MRVDialogListener {
	private ImageButton mSearch_imgbutton;
	private EditText mSearch_edit;
	/**
	 * An empty value means no name filter; Search_User replaces it with the text in the search
	 * box.
	 */
	private String sSearchName = null;
	private ListView mUserList;
	private ImageButton mHome_ImageBtn;
	
	/**
	 * Holds the row position from the latest sendSelectedUser and is read again when the dialog
	 * answer arrives; it indexes mUsers as loaded at that moment.
	 */
	private int mPos;
	
	private List<ParseUser> mUsers;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_sharescore);
		mSearch_edit = (EditText)findViewById(R.id.search_edittext);
		mSearch_imgbutton = (ImageButton)findViewById(R.id.search_imgbtn);
		mHome_ImageBtn = (ImageButton)findViewById(R.id.home_imgbutton);
		mUserList = (ListView)findViewById(R.id.userlist_listview);
		
		mHome_ImageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MRVShareScoreActivity.this, MRVHomeActivity.class));
				finish();
			}
		});
		mSearch_imgbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Search_User();
			}
		});
		
		mSearch_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs both when the box gains focus and when it loses it, and clears the box only
				// while it still holds the searchforfriend prompt text.
				onFocusSearch();
			}
		});
		init();
	}
	
	private void init(){
		sSearchName = "";
		hidde_keyboard();
		populateUserNameList();
	}

	protected void onFocusSearch() {
		String sData = mSearch_edit.getText().toString();
		if(sData.equals(getString(R.string.searchforfriend))){
			mSearch_edit.setText("");
		}
	}
	private void hidde_keyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mSearch_edit.getWindowToken(), 0);
	}
	
	private void populateUserNameList(){
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		// Requires a logged-in user, whose own name is always left out of the list.
		query.whereNotEqualTo("username", ParseUser.getCurrentUser().getUsername());
		if(sSearchName != null && sSearchName.length() > 0)
			query.whereContains("username", sSearchName);
		
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Get UserList...");
		dialog.show();
		query.findInBackground(new FindCallback<ParseUser>() {
			
			@Override
			public void done(List<ParseUser> objects, ParseException e) {
				dialog.dismiss();
				
				// On error the dialog closes and the previous list stays on screen.
				if(e == null){
					mUsers = objects;
					showUsers();
				}
			}
		});
	}
	
	protected void showUsers(){
		mUserList.setAdapter(new MRVShareScoreAdapter(this, this, mUsers));
	}
	protected void Search_User() {
		sSearchName = mSearch_edit.getText().toString();
		if(sSearchName == null)
			sSearchName = "";
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard of the focused view before the query runs.
		inputManager.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(),
		0);
		populateUserNameList();
	}

	@Override
	public void sendSelectedUser(int pos) {
		mPos = pos;
		String message = "Would you like to share your score of " + Constants.g_Points + " with " + mUsers.get(pos).getUsername()+ "?";
		MRVDialog dlg = new MRVDialog(this);
		// This activity implements MRVDialogListener and is passed in, so its sendDialogRequest
		// receives the answer.
		dlg.showShareScoreDialog(this, message);
	}

	@Override
	public void sendDialogRequest(Boolean Yes_NO) {
		// A no answer sends nothing.
		if(Yes_NO){
			String message = "Hello, " + ParseUser.getCurrentUser().getUsername() + "'s High Score is " + Constants.g_Points;
			// The push targets only Android installations whose userName field equals the chosen
			// user's name.
			ParseQuery<ParseInstallation> query = ParseInstallation.getQuery();
			query.whereEqualTo("deviceType", "android");
			query.whereEqualTo("userName", mUsers.get(mPos).getUsername());
			
			ParsePush push = new ParsePush();
			push.setQuery(query);
			push.setMessage(message);
			push.sendInBackground(new SendCallback() {
				
				@Override
				public void done(ParseException e) {
					if(e == null)
						Toast.makeText(MRVShareScoreActivity.this, "Send Notification Success!", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(MRVShareScoreActivity.this, "Access to Server Failure!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	}
}
