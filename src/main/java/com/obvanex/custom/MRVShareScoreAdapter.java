/*
 * Lists Parse users by username, one row per user in the order given. A tap on a name is reported
 * to the MRVShareScoreListener passed to the constructor. The position passed with it matches the
 * index in the list given to the constructor, since the adapter shows that list unchanged.
 */
package com.obvanex.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvanex.R;
import com.parse.ParseUser;

import java.util.List;

public class MRVShareScoreAdapter extends BaseAdapter 
{
	/*********************************************** Data member ************************************************/
	
	private LayoutInflater layoutInflater;	
	private List<ParseUser> dataItems;
	
	private MRVShareScoreListener mCallback;
	
	/*********************************************** Constructor ************************************************/
	
	public MRVShareScoreAdapter (Activity activity, MRVShareScoreListener eventlistener, List<ParseUser> objects)
	{
		mCallback = eventlistener;
		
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		
		if(convertView == null)
		{		
			convertView = layoutInflater.inflate(R.layout.item_sharescore_list, null);
			
			holder = new ViewHolder();
			
			holder.UserNameTextView = (TextView) convertView.findViewById(R.id.playerName_textview);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		ParseUser item = dataItems.get(position);
		holder.UserNameTextView.setText(item.getUsername());
		
		// The click listener is set again on every call, so a recycled view reports the position
		// it now shows, not the one it was created for.
		holder.UserNameTextView.setOnClickListener(new OnClickListener() 
    	{
            @Override
            public void onClick(View v) 
            {
            	// The listener given to the constructor must be non-null, since it is called here
            	// without a check.
            	mCallback.sendSelectedUser(position);
            }
        });
		
		return convertView;
	}
	
	static class ViewHolder
	{
		TextView UserNameTextView;
	}

}
