/*
 * Lists a diary's stage entries, each row showing date, day count, stage name, text and a grid of
 * its pictures; when isShow is on, rows also carry edit and delete actions. setList swaps in a new
 * list and collect flag and redraws. Editing hands the entry's text and pictures to the write
 * screen, while deleting asks for confirmation, runs a loader, and in its deleteFinish callback
 * removes the entry from the list and redraws.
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
import com.taldario.dddecorate.event.MyDiaryListLoader;
import com.taldario.dddecorate.mine.activity.MineWriteDiaryActivity;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.dddecorate.view.NoScrollGridView;
import com.taldario.util.DdUtil;
import com.taldario.util.IYNCallBack;
import com.taldario.util.MyTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DiaryDetailAdapter extends BaseAdapter {

    private ArrayList<StageNoteDiary> list;
    private Context mContext;
    LayoutInflater inflater;
    /**
     * Collect state passed to every picture grid; it stays 0 until setList is called.
     */
    private int inCollect;
    /**
     * Read only when a row view is first inflated, so it must be set before the list creates its
     * rows; recycled rows keep whatever edit views they were inflated with.
     */
    public boolean isShow ;

    /**
     * Handed to each grid adapter built after it is set; rows already bound keep the title they
     * got.
     */
    private String title = "";

    public DiaryDetailAdapter(ArrayList<StageNoteDiary> list, Context context) {
        this.list = list;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setList( ArrayList<StageNoteDiary> list,int inCollect ){
        this.list = list;
        this.inCollect = inCollect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so no rows are shown.
        return list ==null ?0:list.size();
    }

    @Override
    public StageNoteDiary getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Overwritten with the pictures of the most recently bound row that has any.
     */
    private ArrayList<String> pictureList = new ArrayList<String>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final StageNoteDiary item = getItem(position);

        ViewHolder viewHolder;
        // Views are looked up once per inflated row and read back from the tag when the row is
        // reused.
        if ( convertView==null ){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.write_second_diary_item, null);
            viewHolder.mDate = (MyTextView) convertView.findViewById(R.id.diary_date);
            viewHolder.mDays = (MyTextView) convertView.findViewById(R.id.days);
            viewHolder.mNode_name = (MyTextView) convertView.findViewById(R.id.node_name);
            viewHolder.mNoScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.listview_item_noScrollGridView);
            viewHolder.mContent = (MyTextView)convertView.findViewById(R.id.tv_home_diaye_item_diare_describe);
            if (isShow){
            	 convertView.findViewById(R.id.rl_edit).setVisibility(View.VISIBLE);
            	 viewHolder.tv_edit = (MyTextView)convertView.findViewById(R.id.tv_edit);
            	 viewHolder.tv_del = (MyTextView)convertView.findViewById(R.id.tv_del);
            }
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        
        if(null!=item){
        	 // createDate is parsed as "yyyy-MM-dd HH:mm", and only the date part is shown. If
        	 // parsing fails, the raw createDate is shown.
        	 DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        	 DateFormat df_1 = new SimpleDateFormat("yyyy-MM-dd");
             try {
               	 viewHolder.mDate.setText(df_1.format(df.parse(item.getCreateDate())));
                 
             } catch (ParseException e) {
                 e.printStackTrace();
                 viewHolder.mDate.setText(item.getCreateDate());
             }
        	// The count is wrapped in a fixed prefix and suffix, e.g. a spend day of 3 gives
        	// "第3天".
        	viewHolder.mDays.setText("第"+item.getSpendDay()+"天");
        	viewHolder.mNode_name.setText(item.getStageNoteName());
        	viewHolder.mContent.setText(item.getContent());
            
            // A new GridViewAdapter is built on every bind that has pictures, and it gets the
            // current title; a recycled row of an entry without pictures drops the old grid.
            if(item.getPictureList()!=null && item.getPictureList().size()>0){
            	pictureList = (ArrayList<String>) item.getPictureList();
            	GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,item,pictureList,inCollect);
            	gridViewAdapter.setTitle(title);
            	// a site's grid sets the shared flag; a diary's pictures share the diary
            	GridViewAdapter.isSiteVisit = false;
                viewHolder.mNoScrollGridView.setAdapter(gridViewAdapter);
            } else {
                viewHolder.mNoScrollGridView.setAdapter(null);
            }
            // Listeners are set again on every bind so they capture this row's item and position
            // rather than those of the row the view was last used for.
            if (isShow){
            	//编辑
            	viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent= new Intent(mContext,MineWriteDiaryActivity.class);
						// The write screen's static flag is set before the Intent is started.
						MineWriteDiaryActivity.FROM_DETAIL = true ;
						intent.putExtra("content", item.getContent());
						intent.putStringArrayListExtra("pictureList", (ArrayList<String>) item.getPictureList());
						mContext.startActivity(intent);
					}
            	});
            	//删除
            	viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Yes and No only record the choice; the deletion runs in the dismiss
						// callback and only when the last choice was "Y", so closing the dialog
						// any other way deletes nothing.
						DdUtil.showDialog(mContext, "确定要删除吗？", "取消", "删除",new IYNCallBack() {
							String yOrN="";
							@Override
							public void OnYCallBack() {
								yOrN="Y";
							}
							
							@Override
							public void OnNCallBack() {
								 yOrN="N";
							}
							
							@Override
							public void OnDismissCallBack() {
								if("Y".equals(yOrN)){
			                        
									String noteDiaryId = item.getNoteDiaryId();
									// The loader is given the entry's id, the entry itself and the
									// position this row was bound at.
									MyDiaryListLoader my = new MyDiaryListLoader(mContext, noteDiaryId, item, position);
									my.setDeletelistener(new MyDiaryListLoader.OndeletedListener() {
										
										@Override
										public void deleteFinish(StageNoteDiary item, int position) {
									          // Removes the entry at the position handed to
									          // deleteFinish, then redraws so the count and rows
									          // follow the shorter list.
									          list.remove(position);
									          DiaryDetailAdapter.this.notifyDataSetChanged();
											
										}
									});
									my.start();
			                    }
							}
						});
					}
            		
            	});
            }
            
            
        }
        return convertView;
    }

    /**
     * Caches a row's views; tv_edit and tv_del stay null unless isShow was true when the row was
     * inflated.
     */
    static class ViewHolder {
        ImageView mFirst, mSecond, mThird;
        MyTextView mDate, mDays, mNode_name,mContent;
        NoScrollGridView mNoScrollGridView;
        MyTextView tv_edit;
        MyTextView tv_del;
    }
}
