/*
 * Lists message topics with their name, latest content and update time. Tapping a row remembers
 * that item in item_ and opens the chat page with the topic's type and id. When a SendMsgEvent
 * arrives, onEvent writes its action text into the remembered item and refreshes the list, so the
 * tapped row shows the latest sent text.
 */
package com.taldario.dddecorate.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.SendMsgEvent;
import com.taldario.dddecorate.mine.activity.MineMessageChatPageActivity;
import com.taldario.util.DdUtil;
import com.aldenex.decerate.api.mode.DDMessage;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

/**
 * 我的消息Adapter
 */
public class MineMessageAdapter extends AdapterEnhancedBase<DDMessage> {

    /**
     * The topic whose chat page was opened last: a reply sent there belongs to this row.
     */
    DDMessage item_;
    private Context mContext;


    public MineMessageAdapter(Context context, int[] layoutResArray) {
        super(context, layoutResArray);
        mContext = context;
    }


    @Override
    protected void convert(ViewHolderHelper helper, final DDMessage item) {
        helper.setClickListener(R.id.rl_msg_item, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        MineMessageChatPageActivity.class);
                // The item is stored before the activity starts, so a reply event from the chat
                // page finds the right row.
                item_ = item;
                intent.putExtra("topicType", item.getTopicType());
                intent.putExtra("topicId", item.getTopicId());
                mContext.startActivity(intent);
            }
        });
        // Both branches set the same drawable, so every row shows user_photo.
        if (helper.getPosition() == 0) {
            helper.setImageResId(R.id.msg_user,
                    R.drawable.user_photo);
        } else {
            helper.setImageResId(R.id.msg_user,
                    R.drawable.user_photo);
        }


        helper.setText(R.id.online_chat, item.getTopicName())
                .setText(R.id.msg_content, item.getContent());

        // An update time of 0 means there is no time, and the field is hidden. Otherwise only hour
        // and minute are shown, with no date.
        if (0 != item.getUpdateDateTime()) {
            helper.setText(R.id.online_time,
                    DdUtil.formatTime("HH:mm",
                            item.getUpdateDateTime())).setVisiable(R.id.online_time,
                    View.VISIBLE);
        } else {
            helper.setVisiable(R.id.online_time, View.GONE);
        }
    }

    /**
     * Puts the event's action text into the content of the topic that was opened.
     */
    public void onEvent(SendMsgEvent obj) {
        // item_ is set only by a row tap, so an event arriving before any tap has no row to
        // update.
        if (null != obj) {
            item_.setContent(obj.getAction());
            notifyDataSetChanged();
        }
    }

}
