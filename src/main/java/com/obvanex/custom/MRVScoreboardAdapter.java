/*
 * Lists scoreboard records held as ParseObjects, one row per object in the order given. Each row
 * shows the "Update_Date", "Player" and "Score" fields. The row whose object id equals
 * Constants.g_current_ObjectID is drawn in yellow and every other row in white. The list passed to
 * the constructor is used directly, so its size sets the row count.
 */
package com.obvanex.custom;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanex.R;
import com.parse.ParseObject;

import java.util.List;

public class MRVScoreboardAdapter extends BaseAdapter 
{
	/*********************************************** Data member ************************************************/
	
	private LayoutInflater layoutInflater;	
	private List<ParseObject> dataItems;
	
	/*********************************************** Constructor ************************************************/
	
	public MRVScoreboardAdapter (Activity activity, List<ParseObject> objects)
	{
		dataItems = objects;
		
		layoutInflater = LayoutInflater.from(activity);
	}
	
	/*********************************************** BaseAdapter override method ***********************************************/
	
	@Override
	public int getCount() 
	{
		return dataItems.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return dataItems.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// This is read on every getView call, so a change to the id affects rows drawn afterward.
		String objectID = Constants.g_current_ObjectID;
		
		if(convertView == null)
		{		
			convertView = layoutInflater.inflate(R.layout.item_scorelist, null);
			
			holder = new ViewHolder();
			
			holder.scorelayout = (LinearLayout) convertView.findViewById(R.id.scoreboard_layout);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_textview);
			holder.playerText = (TextView) convertView.findViewById(R.id.player_textview);
			holder.scoreText = (TextView) convertView.findViewById(R.id.score_textview);			
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		ParseObject item = dataItems.get(position);
		holder.dateText.setText(item.getString("Update_Date"));
		holder.playerText.setText(item.getString("Player"));
		// The score is read as an int and prefixed, so 42 shows "Score: 42".
		holder.scoreText.setText("Score: " + item.getInt("Score") + "");
		
		// Both branches set the colours because a recycled view keeps the colours of the row it
		// last showed. Without the white branch, a reused highlighted view would stay yellow.
		if(item.getObjectId().equals(objectID))
		{
			holder.dateText.setTextColor(Color.YELLOW);
			holder.playerText.setTextColor(Color.YELLOW);
			holder.scoreText.setTextColor(Color.YELLOW);
		}
		else
		{
			holder.dateText.setTextColor(Color.WHITE);
			holder.playerText.setTextColor(Color.WHITE);
			holder.scoreText.setTextColor(Color.WHITE);
		}	

		return convertView;
	}
	
	static class ViewHolder
	{
		LinearLayout scorelayout;
		TextView dateText;
		TextView playerText;
		TextView scoreText;
	}

}
