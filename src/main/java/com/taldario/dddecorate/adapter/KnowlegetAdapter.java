/*
 * Binds Knowledge items into rows via the AdapterEnhancedBase base class, using the layouts given
 * to its constructors. For each item, convert sets the title, loads the logo image with a default
 * drawable, and makes the row container open the item's detail as a web page titled "知识库". It then
 * splits the comma-separated keywords and shows up to three tag views, or hides the tag area when
 * there are none.
 */
package com.taldario.dddecorate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.util.DdUtil;
import com.aldenex.decerate.api.mode.Knowledge;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

/*
 *  知识库分类适配其adapter
 */
public class KnowlegetAdapter extends AdapterEnhancedBase<Knowledge> {

    public KnowlegetAdapter(Context context, int[] layoutResArrays) {
        super(context, layoutResArrays);
    }

    public KnowlegetAdapter(Context context, int[] layoutResArrays,
                            List<Knowledge> data) {
        super(context, layoutResArrays, data);
    }

    @Override
    protected void convert(ViewHolderHelper helper, final Knowledge item) {
        super.convert(helper, item);
        // Concatenating the logo with "" turns a null logo into the string "null" rather than
        // passing null to the image loader.
        helper.setText(R.id.content_tv, item.getTitle())
                .setImageFromUrl(R.id.imageview, item.getLogoPic() + "", R.drawable.default_knowledge_ic)
                .setClickListener(R.id.container, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DdUtil.toWeb(mContext, "知识库", item.getDetail());

                    }
                });

        String tags = item.getKeywords();
        String[] tagArray = null;
        if (!TextUtils.isEmpty(tags)) {
            // String.split drops trailing empty strings, so "a,b" gives two tags while ",," gives
            // an empty array and the tag area is hidden.
            tagArray = tags.split("\\,");

        }
        if (null != tagArray && tagArray.length > 0) {
            helper.setVisiable(R.id.tag_rootview, View.VISIBLE);
            // Every branch sets the visibility of all three tag views, because recycled rows may
            // still show tags from an earlier item.
            switch (tagArray.length) {
                case 1:
                    helper.setText(R.id.tag_tv1, tagArray[0]);
                    helper.setVisiable(R.id.tag_tv1, View.VISIBLE);
                    helper.setVisiable(R.id.tag_tv2, View.GONE);
                    helper.setVisiable(R.id.tag_tv3, View.GONE);


                    break;
                case 2:
                    helper.setText(R.id.tag_tv1, tagArray[0]);
                    helper.setVisiable(R.id.tag_tv1, View.VISIBLE);
                    helper.setText(R.id.tag_tv2, tagArray[1]);
                    helper.setVisiable(R.id.tag_tv2, View.VISIBLE);
                    helper.setVisiable(R.id.tag_tv3, View.GONE);

                    break;
                // Three or more tags land here, and only the first three are shown, so "a,b,c,d"
                // displays a, b and c.
                default:
                    helper.setText(R.id.tag_tv1, tagArray[0]);
                    helper.setVisiable(R.id.tag_tv1, View.VISIBLE);
                    helper.setText(R.id.tag_tv2, tagArray[1]);
                    helper.setVisiable(R.id.tag_tv2, View.VISIBLE);
                    helper.setText(R.id.tag_tv3, tagArray[2]);
                    helper.setVisiable(R.id.tag_tv3, View.VISIBLE);

                    break;
            }

        } else {

            helper.setVisiable(R.id.tag_rootview, View.GONE);

        }

    }


}
