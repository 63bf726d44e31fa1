/*
 * Backs the home timeline list, where each row is either a Node or a Phase taken from mModeList
 * and drawn with its own layout. The constructor starts a JSON request for the timeShaft URL, but
 * the rows come only from the list passed to setmModeList. getItemViewType maps each mode to type
 * 0 or 1. getView inflates or recycles the matching layout through a ViewHolder and, for Node
 * rows, sets a click handler that opens a screen chosen by the node's content text.
 * configureViewByMode then writes the mode's text into the holder.
 */
package com.taldario.dddecorate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DetailFragmentActivity;
import com.taldario.dddecorate.activity.FindDecorateActivity;
import com.taldario.dddecorate.activity.Graduation;
import com.taldario.dddecorate.mode.BaseMode;
import com.taldario.dddecorate.mode.Node;
import com.taldario.dddecorate.mode.Phase;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import com.alibaba.fastjson.JSONObject;

/*
 * 首页主容器配置
 */

public class HomeListAdapter extends BaseAdapter {

    /**
     * Used for inflating layouts and for starting activities from row clicks, so it must be able
     * to start activities.
     */
    private Context mContext;

    public ArrayList<BaseMode> getmModeList() {
        return mModeList;
    }

    public void setmModeList(ArrayList<BaseMode> mModeList) {
        this.mModeList = mModeList;
    }

    /**
     * Backs getCount, getItemViewType and getView, so replacing it through setmModeList changes
     * the rows only once the list view refreshes.
     */
    private ArrayList<BaseMode> mModeList = new ArrayList<BaseMode>();

    /**
     * Filled asynchronously by the constructor's request callback and read by nothing else in this
     * class.
     */
    private ArrayList<HashMap<String, Object>> resultList;
    /**
     * Overwritten for each entry in the callback loop, so after the loop it holds the last entry
     * of resultList.
     */
    private HashMap<String, Object> hashMap;

    /*
     * 配置json
     */
    public HomeListAdapter(Context context) {
        super();
        mContext = context;
        // The request runs with page-loading feedback, and its result arrives later in onGetFinish
        // rather than during construction.
        String url = DdUtil.getUrl(mContext, R.string.timeShaft);
        DdUtil.getJson(mContext, url, DdUtil.LoadingType.PAGELOADING, new OnCallBack() {
            @Override
            public void onGetFinish(String url, JSONObject jsonObject, AjaxStatus status) {
                resultList =DdUtil.getResultList(jsonObject);
                for (int i = 0 ;i < resultList.size();i++){
                    hashMap = resultList.get(i);
                }
            }

            @Override
            public void onGetBinError(String responseString) {
            }

            @Override
            public void onGet(int total) {
            }
        });

    }


    @Override
    public int getCount() {
        return mModeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the BaseMode at it, so callers get back an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values that getItemViewType returns (0 and 1), so the
        // list view only hands back a recycled view inflated for the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 获得相应类型
        int itemType = 0;
        BaseMode mode = mModeList.get(position);
        if (mode instanceof Node) {
            itemType = 0;
        } else if (mode instanceof Phase) {
            itemType = 1;
        }
        return itemType;
    }

    /*
     * 注册视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Stays null if the type is neither 0 nor 1; configureViewByMode then returns without
        // binding anything.
        ViewHolder holder = null;
        BaseMode mode = mModeList.get(position);
        if (type == 0) {
            if (convertView == null) {
                // With a null parent the root's layout parameters from the XML are not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.node_layout, null);
                holder = new ViewHolder();

                holder.contentTextView = (TextView) convertView.findViewById(R.id.content_tv);
                holder.nodeDayTextView = (TextView) convertView.findViewById(R.id.node_day_tv);
                holder.nodeYearTextView = (TextView) convertView.findViewById(R.id.node_year_tv);
                holder.stateTextView = (TextView) convertView.findViewById(R.id.state_tv);
                holder.contentTextView = (TextView) convertView.findViewById(R.id.content_tv);
                holder.nodeDayTextView = (TextView) convertView.findViewById(R.id.node_day_tv);
                holder.nodeYearTextView = (TextView) convertView.findViewById(R.id.node_year_tv);
                holder.left_small_half_circle_view = convertView.findViewById(R.id.node_image);
                holder.stateTextView = (TextView) convertView.findViewById(R.id.state_tv);
                holder.node_imageview = (ImageView) convertView.findViewById(R.id.node_image);
                convertView.setTag(holder);
            } else {
                // The tag holds the ViewHolder set when this type's layout was inflated, which is
                // safe because recycling keeps to one view type.
                holder = (ViewHolder) convertView.getTag();
            }
            final Node node = (Node) mode;
            // The listener is set again on every bind, because a recycled view would otherwise
            // keep the click target of the node it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String category = node.getContent();
                    // Matching is on the exact content text, so any other text, such as a node
                    // whose content differs by one character, makes the click do nothing.
                    if("找装修公司".equals(category)){
                        Intent intent = new Intent(mContext, FindDecorateActivity.class);
                        // Passing node as an extra requires Node to be Serializable or Parcelable,
                        // and the started activity receives a copy under the key "node".
                        intent.putExtra("node", node);
                        mContext.startActivity(intent);
                    }
                    else if("免费量房·方案".equals(category)){
                        Intent intent = new Intent(mContext, DetailFragmentActivity.class);
                        intent.putExtra("node", node);
                        mContext.startActivity(intent);
                    }
                    else if("毕业啦 拍照炫耀吧".equals(category)){
                        Intent intent = new Intent(mContext, Graduation.class);
                        intent.putExtra("node", node);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (type == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.phase_layout, null);
                holder = new ViewHolder();
                holder.phaseTextView = (TextView) convertView.findViewById(R.id.phase_tv);
                holder.commentImageView = (ImageView) convertView.findViewById(R.id.circle_comment_image);
                holder.commentMsgImageView = (ImageView) convertView.findViewById(R.id.phase_msg_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        configureViewByMode(mode, holder);


        return convertView;
    }

    /*
     * 配置数据
     */
    private void configureViewByMode(BaseMode mode, ViewHolder holder){
        // Guards against the unmatched type in getView, where no holder is created.
        if (mode == null || holder == null) return;
        if (mode instanceof Node) {
            final Node node = (Node) mode;
            holder.contentTextView.setText(node.getContent());

            switch (node.getState()) {

                default:

                    break;

            }

        } else if (mode instanceof Phase) {

            Phase phase = (Phase) mode;
            holder.phaseTextView.setText(phase.getContent());

        }


    }

    static class ViewHolder {

        TextView nodeYearTextView;

        TextView nodeDayTextView;

        TextView stateTextView;

        TextView contentTextView;

        TextView phaseTextView;

        ImageView node_imageview;

        ImageView commentImageView;

        ImageView commentMsgImageView;

        View left_small_half_circle_view;

    }
}
