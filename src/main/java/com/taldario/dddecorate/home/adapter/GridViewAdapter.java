/*
 * Shows a diary entry's pictures as a grid of at most nine images. Tapping one opens the image
 * browser with the whole entry, a one-based position, the collect state, the shared site-visit
 * flag and the title. The three-argument constructor leaves inCollect at 0.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.home.activity.ContentImageBrowseActivity;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.util.MyQuery;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private List<String> list;
    private Context mContext;
    private StageNoteDiary mStageNoteDiary;
    private MyQuery mMyQuery;// 本类共用

    private int inCollect;
    /**
     * Shared by all grids and read when an image is tapped, not when the grid is built, so a tap
     * sends whatever value was last assigned by any caller.
     */
    public  static boolean isSiteVisit ;
	/**
	 * Empty unless setTitle is called; it is sent with every tap.
	 */
	private String title = "";

    public GridViewAdapter(Context mContext, StageNoteDiary snd,List<String> list){

        this.mContext = mContext;
        mStageNoteDiary = snd;
        this.list = list;
        mMyQuery = new MyQuery(mContext);
    }

    public GridViewAdapter(Context mContext, StageNoteDiary snd,List<String> list, int inCollect){

        this.mContext = mContext;
        mStageNoteDiary = snd;
        this.list = list;
        this.inCollect = inCollect;
        mMyQuery = new MyQuery(mContext);
    }

    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public int getCount() {
        // Nine cells at most, like ContentImageBrowserAdapter's page count: 12 URLs give 9 cells
        // and 5 give 5.
        return list.size()<=9?list.size():9;// 只显示9张图片
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the picture URL.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.gridview_item, null);

            viewHolder.mImageView = (ImageView) convertView
                    .findViewById(R.id.item_image_gridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       
        if(null!=list){
        	// Each cell loads the URL at its own position, with default_diary_ic passed as the
        	// default image.
        	mMyQuery.id(viewHolder.mImageView).image(list.get(position), R.drawable.default_diary_ic);
        	
            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext,ContentImageBrowseActivity.class);
                    intent.putExtra("mStageNoteDiary",mStageNoteDiary);
                    // The position is sent one-based, so tapping the first cell sends 1.
                    intent.putExtra("position", position+1);
                    intent.putExtra("inCollect", inCollect);
                    intent.putExtra("flage",isSiteVisit);
					intent.putExtra("title",title);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView mImageView;
    }
}
