/*
 * Shows a paged chat list for one message topic on top of ListBaseFragment. getUrl and
 * getPostParams build the request from the topic type and id of mDDMessage, and getListAdapter
 * supplies an adapter with two row layouts. getOnCallBack turns each response into a replace or
 * append on that adapter depending on toPage. It advances toPage while the server reports more
 * pages and reports the outcome to netResultListener. mDDMessage and the listener must both be set
 * before a request runs, because neither is null-checked.
 */
package com.taldario.dddecorate.mine.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.mine.adapter.CustomChatAdapter;
import com.taldario.dddecorate.mode.Chat;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;
import com.aldenex.decerate.api.mode.DDMessage;

import java.util.HashMap;
import java.util.List;

public class FragmentCustomChat extends ListBaseFragment<Chat> {
    private NetResultListener netResultListener;

    public static final String code = "com.taldario.dddecorate.mine.fragment.FragmentCustomChat";
    private CustomChatAdapter mCustomChatAdapter;
    /**
     * Read by getPostParams on every request, so it must be assigned before the list loads.
     */
    public DDMessage mDDMessage;//消息

    /**
     * Both callbacks call the listener without a null check, so this must be set before any
     * response arrives.
     */
    public void setNetResultListener(NetResultListener netResultListener) {
        this.netResultListener = netResultListener;
    }


    public void requestMessage() {
        OnCallBack onCallBack = new OnCallBack() {

            @Override
            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                final List<Chat> caseList = DdUtil.getResultList(j, Chat.class);
                String reason = DdUtil.getStr(
                        DdUtil.getInfoMap(j).get("reason"));

                // hasNextPage and toPage are fields of ListBaseFragment, shared with the paging
                // logic there.
                hasNextPage = DdUtil.hasNextPage(j);

                if (DataUtils.notEmpty(caseList)) {
                    // The adapter change is posted with runOnUiThread so that it happens on the UI
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCustomChatAdapter.addData(caseList);
                        }
                    });
                }

            }

            @Override
            public void onGetBinError(String msg) {
                netResultListener.onError();
            }

            @Override
            public void onGet(int percent) {

            }
        };
    }

    @Override
    protected String getUrl() {
        return DdUtil.getUrl("http://mapi.host.example/homeServerV2", "/msg/addFeedback.do");
    }

    @Override
    protected HashMap<String, Object> getPostParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("topicType", mDDMessage.getTopicType());
        params.put("topicId", mDDMessage.getTopicId());
        return params;
    }

    @Override
    protected int getDataCount() {
        return mCustomChatAdapter.getCount();
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // The two layouts line up with the two view types returned below.
        mCustomChatAdapter = new CustomChatAdapter(getActivity(), new int[]{R.layout.mine_chat_content_cell, R.layout.other_chat_content_cell}) {
            @Override
            public int getItemViewType(int position) {
                // BaseAdapter requires each type to fall in the range 0 to getViewTypeCount() - 1,
                // so every Chat's getType() must be 0 or 1.
                Chat chat = getItem(position);
                return chat.getType();
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        };
        return mCustomChatAdapter;
    }

    @Override
    protected OnCallBack getOnCallBack() {
        OnCallBack onCallBack = new OnCallBack() {

            @Override
            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                List<Chat> caseList = DdUtil.getResultList(j, Chat.class);
                String reason = DdUtil.getStr(
                        DdUtil.getInfoMap(j).get("reason"));

                // The flag is taken from this response before the list is updated; it decides
                // below whether toPage moves on.
                hasNextPage = DdUtil.hasNextPage(j);
                if (DataUtils.notEmpty(caseList)) {
                    // Any page after the first is appended and the first page replaces the list.
                    // For example, with toPage 1 setData runs, and if hasNextPage then toPage
                    // becomes 2, so the next load calls addData.
                    if(toPage>1){
                        mCustomChatAdapter.addData(caseList);
                    }else {
                        mCustomChatAdapter.setData(caseList);
                    }
                    netResultListener.onFinish();
                } else {
                    // 显示空数据界面
                    if (toPage <= 1) {
                        mCustomChatAdapter.clear();
                    }
                    // An empty first page clears the whole list, and the server's reason is shown
                    // as a toast.
                    netResultListener.onEmpty();
                    ToastUtils.showToast(mThis, reason);
                }

                // The pull-to-refresh spinner is stopped on both the data and the empty path, and
                // also in onGetBinError.
                mSwipeLayout.setRefreshing(false);

                // toPage only moves on when the server reports another page, so after the last
                // page a further load asks for that same page again.
                if (hasNextPage) {
                    toPage++;
                }
            }

            @Override
            public void onGetBinError(String msg) {
                mSwipeLayout.setRefreshing(false);
                netResultListener.onError();
            }

            @Override
            public void onGet(int percent) {

            }
        };
        return onCallBack;
    }

    /**
     * Appends a chat built on the device, with createManType 3 and bSendSuccess false, to the end
     * of the current list without any request.
     */
    public void addMessage(String content, long time) {
        Chat chat = new Chat();
        chat.setContent(content);
        chat.setCreateManType(3);
        chat.setbSendSuccess(false);
        mCustomChatAdapter.addData(chat);
    }
}
