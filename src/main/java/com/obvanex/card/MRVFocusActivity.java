/*
 * Shows a focus screen without a title bar. A tap anywhere on its focus_layout container shows a
 * short "Click Focus" toast; the screen keeps no state and starts no other screen.
 */
package com.obvanex.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvanex.R;

public class MRVFocusActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_focus);
		
		LinearLayout layout_focus = (LinearLayout)findViewById(R.id.focus_layout);
		layout_focus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(MRVFocusActivity.this, "Click Focus", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
}
