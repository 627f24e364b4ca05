/*
 * Lets the player pick a card rank and suit from two spinners before a draw, and shows the running
 * total and the recent rounds. The last picks are read from Constants.g_was_number and
 * g_was_flower, so the spinners reopen on the previous guess. Each selection change overwrites
 * nNumber or nFlower with the spinner position. The prediction button passes both positions to
 * MRVResultActivity as the "number" and "flower" extras, which that screen reads back by the same
 * keys, and then closes this screen.
 */
package com.obvanex.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvanex.MRVHomeActivity;
import com.obvanex.R;
import com.obvanex.custom.Constants;
import com.obvanex.custom.MRVPointAdapter;

public class MRVPredictionActivity extends Activity {
	//////////////////////// Variable Definition /////////////////////////////////
	private ImageButton btn_prediction;
	/**
	 * Spinner positions are used as indexes into Constants.g_numbers and g_flowers by
	 * MRVResultActivity, so the order of the card_number and card_flower arrays must match those
	 * arrays.
	 */
	private Spinner numberControl;
	private Spinner flowerControl;
	private int nNumber;
	private int nFlower;

	private TextView mTotal_textView;
	private TextView mPrediction;
	private ListView mPointsListView;
	
	private Typeface mFont;
	
	//////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_prediction);
		// Variable Link
		btn_prediction = (ImageButton) findViewById(R.id.prediction_imgbtn);
		numberControl = (Spinner) findViewById(R.id.numberpicker_widget);
		flowerControl = (Spinner) findViewById(R.id.flowerpicker_widget);
		mTotal_textView = (TextView)findViewById(R.id.totalpoints_textview);
		mPointsListView = (ListView)findViewById(R.id.recentpoint_listview);
		mPrediction = (TextView)findViewById(R.id.prediction_textview);
		
		// Event Handling
		btn_prediction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MRVPredictionActivity.this,
						MRVResultActivity.class);
				intent.putExtra("number", nNumber);
				intent.putExtra("flower", nFlower);
				startActivity(intent);
				// Finishing takes this screen off the back stack; MRVResultActivity's back handler
				// starts a fresh copy instead.
				finish();
			}
		});
		// These are set before init() so that setSelection restores the previous guess; if the
		// player never touches a spinner, these are the values that get sent.
		nNumber = Constants.g_was_number;
		nFlower = Constants.g_was_flower;
		
		init();
	}

	/**
	 * Method init
	 */
	private void init() {
		mFont = Typeface.createFromAsset(getAssets(), "georgia_3.ttf");
		mPrediction.setTypeface(mFont);
		showPointTable();
		// Binding Data to Spinner-Number
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.card_number,
						android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberControl.setAdapter(adapter);

		// Binding Data to Spinner-Flower
		adapter = ArrayAdapter.createFromResource(this, R.array.card_flower,
				android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flowerControl.setAdapter(adapter);
		// Selection is applied only after each adapter is attached, because a spinner without an
		// adapter has no positions to select.
		numberControl.setSelection(nNumber);
		flowerControl.setSelection(nFlower);
		
		// The listeners are attached after setSelection; a callback for the restored selection
		// reports the same position, so nNumber keeps its seeded value.
		numberControl.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						nNumber = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {

					}

				});

		flowerControl.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						nFlower = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {

					}
				});

	}
	
	private void showPointTable(){
		LayoutInflater inflater = getLayoutInflater();
		// The header is inflated with the list as parent but not attached, and it is added before
		// setAdapter, which older Android versions require.
		ViewGroup header = (ViewGroup)inflater.inflate(R.layout.item_pointlist_header, mPointsListView, false);
		mPointsListView.addHeaderView(header);
		
		mTotal_textView.setText(Constants.g_Points + " pts");
		mPointsListView.setAdapter(new MRVPointAdapter(this));
	}

	@Override
	public void onBackPressed() {
		// Back always starts MRVHomeActivity and closes this screen.
		Intent intent = new Intent(this, MRVHomeActivity.class);
		startActivity(intent);
		finish();
	}

}
