/*
 * Plays one round: it draws a random rank and suit, shows the drawn card beside the predicted one,
 * and adds the score for the guess to the shared total in Constants.g_Points. onCreate reads the
 * prediction from the extras and builds its image name. init() then loads the banner ad, draws,
 * scores and stores the new total. Next_Card records the round and the guess before reopening
 * MRVPredictionActivity, while Go_Quit either exits the process or opens the scoreboard for
 * upload.
 */
package com.obvanex.card;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obvanex.R;
import com.obvanex.custom.Constants;
import com.obvanex.custom.MRVPointItem;
import com.parse.ParseUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MRVResultActivity extends Activity {
	private ImageView mCard_imgView;
	private ImageView mPrediction_imgView;
	private TextView mPoint_textView;
	private TextView mTotalPoint_textView;
	private TextView mResult_textView;
	private ImageButton mNext_btn;
	private ImageButton mQuit_btn;
	
	private String sCard;
	private String sPrediction;
	
	private int nNumber;
	private int nFlower;
	private int ranNumber;
	private int ranFlower;
	private AdRequest bannerRequest;
	
	private Typeface mFont;
	
	private AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_result);

		Bundle extras = getIntent().getExtras();
		// Without extras both picks stay 0, so the first entry of each card array is used as the
		// guess.
		if (extras != null) {
			nNumber = extras.getInt("number");
			nFlower = extras.getInt("flower");
		}

		mCard_imgView = (ImageView) findViewById(R.id.card_imageview);
		mPrediction_imgView = (ImageView) findViewById(R.id.prediction_imageview);
		mPoint_textView = (TextView) findViewById(R.id.points_textview);
		mTotalPoint_textView = (TextView) findViewById(R.id.totalpoints_textview);
		mNext_btn = (ImageButton) findViewById(R.id.nextcard_button);
		mQuit_btn = (ImageButton) findViewById(R.id.quit_button);
		mResult_textView = (TextView)findViewById(R.id.result_textview);
		adView = (AdView) this.findViewById(R.id.adView);

		mNext_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Next_Card();
			}
		});
		
		mQuit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Go_Quit();
			}
		});
		// Image names take the form <rank>_of_<suit>.png and are looked up under the cards/ asset
		// folder by setBitmapOnImageView.
		sPrediction = Constants.g_numbers[nNumber] + "_of_"+Constants.g_flowers[nFlower] + ".png";
		init();
	}

	/**
	 * Method Init
	 */
	private void init() {
		try {
			bannerRequest = new AdRequest.Builder().build();
			adView.loadAd(bannerRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mFont = Typeface.createFromAsset(getAssets(), "COVENTRY.TTF");
		mResult_textView.setTypeface(mFont);
		// Both bounds are inclusive: 0..12 gives 13 ranks and 0..3 gives 4 suits, so g_numbers
		// needs at least 13 entries and g_flowers at least 4.
		ranNumber = GetRandomNumber(0, 12);
		ranFlower = GetRandomNumber(0, 3);

		sCard = Constants.g_numbers[ranNumber] + "_of_"
				+ Constants.g_flowers[ranFlower] + ".png";

		setBitmapOnImageView(mCard_imgView, sCard);
		setBitmapOnImageView(mPrediction_imgView, sPrediction);
		// This runs on every onCreate, so each creation of this screen draws a new card and adds
		// its points to the total.
		int nPoint = GetPoints() + Constants.g_Points;

		mTotalPoint_textView.setText(nPoint + " pts");
		Constants.g_Points = nPoint;
	}
	
	protected void Next_Card() {
		// Save Current Data
		MRVPointItem item = new MRVPointItem(ranNumber, ranFlower, nNumber, nFlower);
		// When five rounds are already stored, the oldest is dropped before appending, so the
		// history this method builds stays at five with the newest last.
		if(Constants.g_PointsList.size() == 5)
			Constants.g_PointsList.remove(0);
		Constants.g_PointsList.add(item);
		// The guess is remembered so that MRVPredictionActivity reopens its spinners on it.
		Constants.g_was_number = nNumber;
		Constants.g_was_flower = nFlower;
		startActivity(new Intent(this, MRVPredictionActivity.class));
		finish();
	}
	////////////////////////////// Get Points ////////////////////////////////////
	private int GetPoints(){
		// Scores one point for a matching rank and one for a matching suit; the suit message
		// replaces the rank message, and a full match shows nicejob. Example: a guess of rank 3
		// suit 1 against a draw of rank 3 suit 2 gives 1 point and the correctnumber message.
		int point = 0;
		String message = getString(R.string.trayagin);
		if(nNumber == ranNumber){
			point ++;
			message = getString(R.string.correctnumber);
		}
		if(nFlower == ranFlower) {
			point ++;
			message = getString(R.string.correctsuit);
		}
		
		if(point == 2) message = getString(R.string.nicejob);
			
		mResult_textView.setText(message);
		mPoint_textView.setText("+ "+ point + " pts");
		return point;
	}
	
	///////////////////////////////Set Image to ImageView/////////////////////////
	private void setBitmapOnImageView(ImageView mImgView, String sfileName) {
		AssetManager assetManager = getAssets();
		InputStream istr;
		Bitmap bitmap = null;

		// A null or empty name leaves the image unchanged, and so does a missing asset, whose
		// exception is only printed.
		if (sfileName != null && sfileName.length() != 0) {
			try {
				istr = assetManager.open("cards/" + sfileName);
				bitmap = BitmapFactory.decodeStream(istr);
				mImgView.setImageBitmap(bitmap);
				istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//////////////////////////// Generate Random Number ///////////////////
	private int GetRandomNumber(int min, int max) {
		Random ran = new Random();
		// nextInt(max - min + 1) yields 0..max-min, which is then shifted by min, so
		// GetRandomNumber(0, 3) returns 0, 1, 2 or 3.
		return ran.nextInt((max - min) + 1) + min;
	}
	
	/**
	 * Go Quit
	 */
	protected void Go_Quit() {
		// With no logged-in user the process exits. Otherwise flag=true tells
		// MRVScoreboardActivity to upload g_Points under this user's name before it shows the
		// board.
		ParseUser currentUser = ParseUser.getCurrentUser();
		if(currentUser == null)
			System.exit(0);
		else {
			Intent intent = new Intent(this, MRVScoreboardActivity.class);
			intent.putExtra("flag", true);
			startActivity(intent);
		}
	}
	@Override
	public void onBackPressed() {
		// Back returns to the prediction screen without adding this round to g_PointsList or
		// updating the remembered guess, but the points added in init stay in the total.
		Intent intent = new Intent(this, MRVPredictionActivity.class);
		startActivity(intent);
		finish();
	}
	

}
