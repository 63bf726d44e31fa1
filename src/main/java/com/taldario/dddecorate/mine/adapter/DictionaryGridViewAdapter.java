/*
 * Shows SiftItem names in a grid as selectable filter choices. The selection lives in preferences
 * under "name" and "value". Each cell's colour comes from comparing its name with the stored
 * "name", so redrawing the grid after a click recolours every cell against the new choice.
 */
package com.taldario.dddecorate.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mine.activity.MineAccountActivity;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;

import java.util.List;

/**
 * Description：字典搜索条件对象
 */
public class DictionaryGridViewAdapter extends BaseAdapter {
    private List<SiftItem> mList;
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * The list is held by reference, not copied, and getCount reads its size, so a null list fails
     * when the grid first asks for a count.
     */
    public DictionaryGridViewAdapter(Context mContext, List<SiftItem> list) {
        this.mContext = mContext;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return mList.size();
    }

    public SiftItem getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final SiftItem item = getItem(position);
        // A view is inflated only when there is none to reuse. It is inflated with no parent, so
        // the root layout's params from the XML are not applied against the grid.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dictionarygridview_item,
                    null);

        }
        final MyTextView gridview_item_tv = (MyTextView) convertView.findViewById(R.id.gridview_item_tv);
        if (item != null) {
            if (item.getName().equals(MineAccountActivity.regionName)) {
                gridview_item_tv.setTextColor(mContext.getResources().getColor(R.color.blue_txt));
            }
            // This check sets the final colour in both branches: blue when the stored name
            // matches, grey otherwise. The value returned by readPreferences is dereferenced, so
            // it must not be null.
            if (DdUtil.readPreferences(mContext, "name").equals(item.getName())) {
                gridview_item_tv.setTextColor(mContext.getResources().getColor(R.color.blue_txt));
            } else {
                gridview_item_tv.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            }
            gridview_item_tv.setText(item.getName());
            gridview_item_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked cell turns blue at once, and the redraw recolours the other
                    // cells from the stored name. The name and value are written only after these
                    // two lines run.
                    notifyDataSetChanged();
                    gridview_item_tv.setTextColor(mContext.getResources().getColor(R.color.blue_txt));
                    DdUtil.writePreferences(mContext, "name", item.getName());
                    DdUtil.writePreferences(mContext, "value", item.getValue());
                }
            });
        }
        return convertView;
    }
}
