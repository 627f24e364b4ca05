/*
 * Shows the shared point list from Constants in a list that always reports five rows. Each filled
 * row gives its 1-based index, the seen number and flower, and the predicted number and flower.
 * The adapter holds Constants.g_PointsList itself, so entries added or cleared elsewhere, for
 * example by MRVDialog's yes button, are seen by later getView calls. Numbers turn into text
 * through Constants.g_numbers, and flowers turn into asset images through Constants.g_flowers and
 * setBitmapOnImageView. Rows use a view holder, so recycled views skip the findViewById lookups.
 */
package com.obvanex.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MRVPointAdapter extends BaseAdapter 
{
	/*********************************************** Data member ************************************************/
	
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<MRVPointItem> dataItems;
	
	/*********************************************** Constructor ************************************************/
	
	public MRVPointAdapter (Activity activity)
	{
		mContext = activity;
		dataItems = Constants.g_PointsList;
		
		layoutInflater = LayoutInflater.from(activity);
	}
	
	/*********************************************** BaseAdapter override method ***********************************************/
	
	@Override
	public int getCount() 
	{
		// The row count is fixed at five whatever the list size; getView fills only the positions
		// the list actually holds.
		return 5;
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
		
		if(convertView == null)
		{		
			convertView = layoutInflater.inflate(R.layout.item_pointlist_content, null);
			
			holder = new ViewHolder();
			
			holder.autoText = (TextView) convertView.findViewById(R.id.auto_textview);
			holder.sawText = (TextView) convertView.findViewById(R.id.saw_textview);
			holder.sawImg = (ImageView) convertView.findViewById(R.id.saw_imgview);
			holder.wasText = (TextView) convertView.findViewById(R.id.was_textview);
			holder.wasImg = (ImageView) convertView.findViewById(R.id.was_imgview);
			holder.lineImg = (ImageView) convertView.findViewById(R.id.itemline_imageview);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Positions at or past the list size are returned without setting texts or images. With
		// two items, rows 3 to 5 keep whatever the inflated or recycled view already showed.
		if(dataItems.size() > position)
		{
			MRVPointItem item = dataItems.get(position);
						
			// Numbering is 1-based: position 0 shows "1".
			holder.autoText.setText(String.valueOf(position+1));
			// Item fields are used as array indices, so each must be within the bounds of
			// Constants.g_numbers or g_flowers.
			holder.sawText.setText(Constants.g_numbers[item.getSawNumber()]);
			setBitmapOnImageView(holder.sawImg, Constants.g_flowers[item.getSawFlower()]);
			holder.wasText.setText(Constants.g_numbers[item.getPredictNumber()]);
			setBitmapOnImageView(holder.wasImg, Constants.g_flowers[item.getPredictFlower()]);
			
			holder.lineImg.setVisibility(View.GONE);
		}
	
		return convertView;
	}

    /**
     * Opens "icon/<fileName>.png" from the app assets and decodes it into the view; for example,
     * "abc" opens icon/abc.png. A null or empty name returns early, and an IOException is printed;
     * in both cases the view's current image stays.
     */
    private void setBitmapOnImageView(ImageView mImgView, String fileName)
    {
    	AssetManager assetManager = mContext.getAssets();
    	if(fileName == null || fileName.length() == 0)
    		return;
    	
    	String strImg = "icon/" + fileName + ".png";
        try {
            InputStream istr = assetManager.open(strImg);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            mImgView.setImageBitmap(bitmap);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/*********************************************** ViewHolder class ************************************************/
	
	static class ViewHolder
	{
		TextView autoText;
		TextView sawText;
		ImageView sawImg;
		TextView wasText;
		ImageView wasImg;
		ImageView lineImg;
	}

}
