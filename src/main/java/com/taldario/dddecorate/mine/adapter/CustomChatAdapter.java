/*
 * Binds chat messages to list rows. For each item it decides whether to show a timestamp header,
 * fills the text and avatar according to the message type, and shows a progress spinner until the
 * message is marked as sent. The timestamp decision compares the item with the item just before it
 * in the adapter's data, so the list must be ordered by creation time for the two-minute rule to
 * mean anything.
 */
package com.taldario.dddecorate.mine.adapter;

import android.content.Context;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.Chat;
import com.taldario.util.DdUtil;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

public class CustomChatAdapter extends AdapterEnhancedBase<Chat> {

    /**
     * Overwritten with whichever item convert bound last, so it follows the most recently drawn
     * row, not any row the user selected.
     */
    public Chat mChat = new Chat(); // 聊天消息实例

    long lasttime = 0;

    public CustomChatAdapter(Context context, int[] layoutResArray) {
        super(context, layoutResArray);
    }

    @Override
    protected void convert(ViewHolderHelper helper, Chat item) {

        mChat = item;
        // 判断是否隔两分钟之后再生成所需要的时间
        if (shouldDisplayTime(helper, item)) {
            helper.setVisiable(R.id.time_tv, View.VISIBLE)
                    .setText(
                            R.id.time_tv,
                            DdUtil.formatTime(null,
                                    item.getCreateDateTime()));
        } else {
            // The text is cleared as well as hidden because row views are reused and could still
            // hold an earlier row's time.
            helper.setText(R.id.time_tv, "");
            helper.setVisiable(R.id.time_tv, View.GONE);

        }

        // Type 0 is the user's own message and type 1 someone else's. Any other type leaves the
        // content and avatar views as the reused row left them.
        switch (item.getType()) {
            case 0:
                // 加载本人提交的内容
                helper.setText(R.id.content_tv, item.getContent());
                // 本人的头像
                helper.setImageFromUrl(R.id.img_head_mine,
                        DdUtil.getUser(mContext).getHead(),
                        R.drawable.decorate_icon);
                break;
            case 1:
                // 加载其他人提交的内容
                helper.setText(R.id.content_tv, item.getContent());
                // 其他人的头像
                switchImage(helper, item);

                break;
            default:
                break;
        }

        // The spinner stays visible for as long as isbSendSuccess is false, so a failed send keeps
        // spinning.
        if (item.isbSendSuccess()) {
            helper.setVisiable(R.id.progressBar, View.GONE);

        } else {
            helper.setVisiable(R.id.progressBar, View.VISIBLE);
        }

    }

    /**
     * Position 0 always shows the time. Any other position compares its createDateTime with the
     * item at position - 1 against 120000 ms, which is two minutes.
     */
    private boolean shouldDisplayTime(ViewHolderHelper helper, Chat item) {
        int position = helper.getPosition();
        boolean bresult = false;
        if (position == 0) {
            bresult = true;
            lasttime = System.currentTimeMillis();
        } else {

            bresult = (item.getCreateDateTime() - (getItem(position - 1)
                    .getCreateDateTime())) >= 120000;
        }

        return bresult;
    }

    private void switchImage(ViewHolderHelper helper, Chat item) {
        // Role codes 1 and 2 both get the default icon. Unknown codes set no image, so a reused
        // view keeps the previous row's avatar.
        switch (item.getCreateManType()) {
            case 1:
                helper.setImageResId(R.id.img_head_other, R.drawable.decorate_icon);
                break;
            case 2:
                // 工长
                helper.setImageResId(R.id.img_head_other, R.drawable.decorate_icon);
                break;
            case 3:
                // 业主
                helper.setImageResId(R.id.img_head_other,
                        R.drawable.head_landlord);
                break;
            case 4:
                // 管家
                helper.setImageResId(R.id.img_head_other,
                        R.drawable.head_supervisor);
                break;
            case 5:
                // 经理
                helper.setImageResId(R.id.img_head_other,
                        R.drawable.head_manager);
                break;
            case 6:
                // 客服
                helper.setImageResId(R.id.img_head_other,
                        R.drawable.head_service);
                break;
            default:
                break;
        }

    }
}
