/*
 * Builds three modal dialogs without a title bar on a given Activity: a yes/no prompt that reports
 * a confirmed choice to the listener given at construction and then resets the shared score and
 * point list in Constants, a result dialog whose icon and text depend on a mode code, and a notice
 * with one OK button. Each call inflates its own layout, wires its buttons to dismiss that dialog
 * instance, and then shows it. Apart from the listener, no state is kept between calls. Tapping
 * outside never closes these dialogs, so the user leaves through a button.
 */
package com.obvanex.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanex.R;

public class MRVDialog
//////////////////////////////////////////////////////////////////////////////////////////////////////////
{
	/********************************************* Constructor ***********************************************/
	private MRVDialogListener mCallback;
	public MRVDialog(MRVDialogListener eventListener)
	{
		mCallback = eventListener;
	}
	
	public void showShareScoreDialog(final Activity mContext, String message)
	{
		final Dialog dialog = new Dialog(mContext);
        // This must come before setContentView, or Android throws when the feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        dialog.setContentView(R.layout.dialog_share);
        dialog.setCanceledOnTouchOutside(false);
        
        TextView contentTextView = (TextView) dialog.findViewById(R.id.content_textview);
        Button btnYes = (Button) dialog.findViewById(R.id.yes_btn);
        Button btnNo = (Button) dialog.findViewById(R.id.no_btn);
        
        contentTextView.setText(message);
        
        btnNo.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	// "No" only closes the dialog: the listener is not called, and the score and point
            	// list stay as they were.
            	dialog.dismiss();   				
            }
        });
        
        btnYes.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	// Dismisses and calls back before clearing the global score and point list, so
            	// the listener still sees the confirmed score.
            	dialog.dismiss();
            	
            	if(mCallback != null)
                    mCallback.sendDialogRequest(true);
            	
            	// After this reset, MRVPointAdapter also sees an empty list, because it holds this
            	// same list object rather than a copy.
            	Constants.g_Points = 0;
            	Constants.g_PointsList.clear();
            }
        });
        
        dialog.show();        
        
	}
	
	public void showPointDialog(final Activity mContext, int mode)
	{
		final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        dialog.setContentView(R.layout.dialog_point);
        dialog.setCanceledOnTouchOutside(false);
        
        TextView contentTextView = (TextView) dialog.findViewById(R.id.content_textview);
        Button btnOK = (Button) dialog.findViewById(R.id.okBtn);
        ImageView themeImg = (ImageView) dialog.findViewById(R.id.theme_imgview);
        
        String strShow = "";
        // Mode 0 shows the cross icon with "Try Again". Modes 1 and 2 both show the check icon,
        // each with its own text. Any other value leaves the text empty and the image as the
        // layout sets it.
        if(mode == 0){
        	themeImg.setImageResource(R.drawable.icon_no);
        	strShow = " Try Again ";
        }
        else if(mode == 1){
        	themeImg.setImageResource(R.drawable.icon_check);
        	strShow = " Correct Suit! ";
        }
        else if(mode == 2){
        	themeImg.setImageResource(R.drawable.icon_check);
        	strShow = " Correct!  Nice Job! ";
        }
        
        contentTextView.setText(strShow);
        
        btnOK.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	dialog.dismiss();
            }
        });
        
        dialog.show();        
	}
	
	public void showNoticeDialog(final Activity mContext, String message)
	{
		final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        // Reuses the point-dialog layout, so it needs the same content_textview, okBtn and
        // theme_imgview ids; the icon is set as the view's background here.
        dialog.setContentView(R.layout.dialog_point);
        dialog.setCanceledOnTouchOutside(false);
        
        TextView contentTextView = (TextView) dialog.findViewById(R.id.content_textview);
        Button btnOK = (Button) dialog.findViewById(R.id.okBtn);
        ImageView themeImg = (ImageView) dialog.findViewById(R.id.theme_imgview);
        themeImg.setBackgroundResource(R.drawable.icon_no);
        
        contentTextView.setText(message);
        
        btnOK.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	dialog.dismiss();
            }
        });
        
        dialog.show();        
	}
	
}
