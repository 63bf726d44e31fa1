/*
 * Shows a review dialog for one phase, with one row per Comment in mCommentList; the list should
 * be set before show. The phase is a stage index, shown as design, service or construction. Each
 * row is a ViewHolder whose getCommentSize picks its state: an open rating with text, an existing
 * review with a follow-up button, or two read-only reviews. The submit button sends every newly
 * rated row in one form to a phase-specific API. The follow-up button sends a single extra text to
 * the comment API. Any dismissal of the dialog posts a HomeCommentMsgEvent.
 */
package com.taldario.dddecorate.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.taldario.act.event.HomeCommentMsgEvent;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.view.CustomRatingBar;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.aldenex.common.LogUtil;
import com.aldenex.decerate.api.mode.Comment;
import com.aldenex.decerate.api.mode.CommentNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDialog {

    LayoutInflater inflater;

    Context context;

    private Dialog dialog;

    /**
     * Stage index: 0, 1 or 2 picks the title, the submit URL and the follow-up stage value; any
     * other value leaves the title as in the layout and the submit URL empty.
     */
    private int phase = 0;

    /**
     * If this is null when show runs, the submit-visibility check throws inside its own try and
     * leaves the button as the layout has it; an empty list then replaces the null.
     */
    private ArrayList<Comment> mCommentList;

    public ArrayList<Comment> getmCommentList() {
        return mCommentList;
    }

    public void setmCommentList(ArrayList<Comment> mCommentList) {
        this.mCommentList = mCommentList;
    }

    public CommentDialog(Context context, int phase) {
        this.context = context;
        this.phase = phase;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilt on each show, one holder per comment in list order; the submit handler reads ratings
     * and text only from these holders.
     */
    private ArrayList<ViewHolder> mViewHolderList = new ArrayList<CommentDialog.ViewHolder>();

    public void show() {
        try {

            // A new Dialog and content view are made on every show, so rows from an earlier show
            // do not remain in the linear layout.
            dialog = new Dialog(context, R.style.MyDialog);
            // The event is posted however the dialog closes: the back view, the end of a submit
            // request, or system dismissal.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    // 回调通知
                    DdUtil.postEvent(new HomeCommentMsgEvent());
                }
            });
            dialog.setContentView(R.layout.comment_dialog_page);
            final View submit_tx = dialog.findViewById(R.id.submit_tx);
            try {
                // Submit is hidden when every comment already has a positive score. For example,
                // scores 4, 0 and 5 give commentCount 2, which is less than 3, so submit shows; an
                // empty list gives 0 >= 0, so it is hidden.
                int commentCount = 0;
                int count = mCommentList.size();
                for (int i = 0; i < count; i++) {
                    Comment mComment = mCommentList.get(i);
                    if (mComment.getScore() > 0) {
                        commentCount++;
                    }
                }
                if (commentCount >= count) {
                    submit_tx.setVisibility(View.GONE);
                } else {
                    submit_tx.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView title = (TextView) dialog.findViewById(R.id.usu_titletx);

            switch (phase) {
            case 0:
                title.setText("设计点评");
                break;
            case 1:
                title.setText("点评服务");
                break;
            case 2:
                title.setText("施工点评");
                break;
            default:
                break;
            }
            submit_tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each phase has its own save endpoint; an unmatched phase leaves the URL as
                    // the empty string.
                    String url = "";
                    switch (phase) {
                    case 0:
                        // 设计点评
                        url = DdUtil.getUrl(context,
                                R.string.api_save_design_comment);
                        break;
                    case 1:
                        // 点评服务
                        url = DdUtil.getUrl(context,
                                R.string.api_save_sign_comment);
                        break;
                    case 2:
                        // 施工点评
                        url = DdUtil.getUrl(context,
                                R.string.api_save_construction_comment);
                        break;
                    default:
                        break;
                    }

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    JSONObject root = new JSONObject();
                    try {
                        root.put("username", DdUtil.getUser(context)
                                .getUserName());
                        JSONArray jsonArray = new JSONArray();
                        int tagCount = 0;
                        // Only rows with no earlier review (getCommentSize 0) that now have a
                        // positive rating are sent; their text comes from content_edtx and may be
                        // empty.
                        for (ViewHolder holder : mViewHolderList) {
                            String commitStr = holder.getSubmitContent();
                            if (holder.getCommentSize() < 1
                                    && holder.mRatingBar.getmRating() > 0) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("orderId",
                                        holder.mComment.getOrderId());
                                jsonObject.put("comment", commitStr);
                                jsonObject.put("score",
                                        holder.mRatingBar.getmRating());
                                // Only the service phase carries the checkBudgetId of each
                                // comment.
                                if (phase == 1) {
                                    jsonObject.put("checkBudgetId",
                                            holder.mComment.getCheckBudgetId());
                                }
                                jsonArray.put(jsonObject);
                                tagCount++;
                            }
                        }
                        // When no row qualifies, the user is told to write a review and no request
                        // is sent; the dialog stays open.
                        if (tagCount <= 0) {
                            DdUtil.showTip(context, "亲，请填写评论后再提交");
                            return;
                        }
                        root.put("datas", jsonArray);
                        LogUtil.d("comment", root.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The whole payload travels as one string field, for example {"username":…,
                    // "datas":[{"orderId":…, "comment":…, "score":4}]}.
                    params.put("form", root.toString());

                    DdUtil.getJson(context, url, 0L,
                            DdUtil.LoadingType.SYSTEMLOADING, "", new OnCallBack() {
                                @Override
                                public void onGetFinish(String url,
                                        com.alibaba.fastjson.JSONObject json, AjaxStatus status) {
                                    // The success tip depends on the response, but the dialog
                                    // closes either way once a response arrives, which also posts
                                    // the dismiss event.
                                    if (DdUtil.isRequestSuccess(json)) {
                                        DdUtil.showTip(context, "您的评论提交成功");
                                    }
                                    DdUtil.getInfoMap(json);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onGetBinError(String errorMsg) {

                                }

                                @Override
                                public void onGet(int loading) {

                                }
                            }, params);
                }
            });
            View usu_back = dialog.findViewById(R.id.usu_back);
            usu_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    dialog.dismiss();
                }
            });
            // Rows are added in mCommentList order.
            LinearLayout dianping_linear = (LinearLayout) dialog
                    .findViewById(R.id.dianping_linear);
            if (mCommentList == null) {
                mCommentList = new ArrayList<Comment>();
            }
            mViewHolderList.clear();
            for (int i = 0; i < mCommentList.size(); i++) {
                View itemView = generateItemView();
                ViewHolder holder = new ViewHolder();
                Comment comment = mCommentList.get(i);
                holder.init(itemView, comment);
                mViewHolderList.add(holder);
                dianping_linear.addView(itemView);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflating with a null parent means the layout parameters on the root of comment_item are not
     * applied; the row takes the defaults of dianping_linear.
     */
    public View generateItemView() {
        return inflater.inflate(R.layout.comment_item, null);
    }

    /**
     * Binds the views of one comment_item row to its Comment and handles that row's follow-up
     * review.
     */
    public class ViewHolder {

        public Comment mComment;

        /**
         * 获取已有评论的条数，用于决定应该显示的UI状态
         * 
         * @return 0：未评论；1：已评论，可追评；2：已追评
         */
        public int getCommentSize() {
            // For example: no nodes and score 3 gives 1; no nodes and score 0 gives 0; a list of
            // one node gives 1; two or more nodes give 2, whatever the score.
            int resultSize = 0;
            if (mComment != null) {
                ArrayList<CommentNode> comment = mComment.getmCommentNodeList();
                int score = mComment.getScore();
                if (comment == null || comment.size() == 0) {
                    if (score > 0) {
                        // 有评分但无评论内容，按一条评论处理
                        resultSize = 1;
                    }
                } else {
                    if (comment.size() == 1) {
                        resultSize = 1;
                    } else {
                        resultSize = 2;
                    }
                }
            }
            return resultSize;
        }

        /**
         * 获取提交的评论字符
         */
        public String getSubmitContent() {
            // State 0 submits the first-review field and state 1 the follow-up field; state 2 has
            // nothing left to submit and gives null.
            if (getCommentSize() == 0) {
                return content_edtx.getText().toString();
            } else if (getCommentSize() == 1) {
                return content_add_edtx.getText().toString();
            }
            return null;
        }

        public TextView title_tx;

        public CustomRatingBar mRatingBar;

        public EditText content_edtx;

        public TextView content_submitted_tx;

        public TextView content_submitted_time_tx;

        public EditText content_add_edtx;

        public TextView content_add_submitted_tx;

        public TextView content_add_submitted_time_tx;

        public View content_add_btntx;

        public View divider_img;

        public void init(View root, Comment comment) {
            mComment = comment;
            mRatingBar = (CustomRatingBar) root
                    .findViewById(R.id.first_row_rating);
            content_edtx = (EditText) root.findViewById(R.id.content_edtx);
            content_add_edtx = (EditText) root
                    .findViewById(R.id.content_add_edtx);
            content_submitted_tx = (TextView) root
                    .findViewById(R.id.content_submitted_tx);
            content_submitted_time_tx = (TextView) root
                    .findViewById(R.id.content_submitted_time_tx);
            content_add_submitted_tx = (TextView) root
                    .findViewById(R.id.content_add_submitted_tx);
            content_add_submitted_time_tx = (TextView) root
                    .findViewById(R.id.content_add_submitted_time_tx);
            content_add_btntx = root.findViewById(R.id.content_add_btntx);
            divider_img = root.findViewById(R.id.divider_img);

            // 显示名称
            title_tx = (TextView) root.findViewById(R.id.title_tx);
            title_tx.setText(comment.getCompanyName());

            // 初始化评论评分的操作
            switch (getCommentSize()) {
            case 0:
                content_edtx.setVisibility(View.VISIBLE);
                mRatingBar.setIsIndicator(false);
                break;
            case 1:
                mRatingBar.setIsIndicator(true);
                mRatingBar.setmRating(mComment.getScore());
                content_submitted_tx.setVisibility(View.VISIBLE);
                if (mComment.getmCommentNodeList() != null
                        && mComment.getmCommentNodeList().size() > 0) {
                    // Only the first node is shown in state 1; its content and creation date fill
                    // the submitted fields.
                    content_submitted_tx.setText(mComment
                            .getmCommentNodeList().get(0).getContent());
                    content_submitted_time_tx.setText(mComment
                            .getmCommentNodeList().get(0).getCreateDate());
                } else {
                    content_submitted_tx.setText("");
                    content_submitted_time_tx.setText("");
                    content_submitted_tx.setVisibility(View.GONE);
                    content_submitted_time_tx.setVisibility(View.GONE);
                }
                content_submitted_time_tx.setVisibility(View.VISIBLE);
                content_edtx.setVisibility(View.GONE);
                content_add_btntx.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRatingBar.setIsIndicator(true);
                mRatingBar.setmRating(mComment.getScore());
                content_submitted_tx.setVisibility(View.VISIBLE);
                // State 2 reads nodes 0 and 1, which getCommentSize guarantees exist because it
                // only returns 2 for two or more nodes.
                content_submitted_tx.setText(mComment.getmCommentNodeList()
                        .get(0).getContent());
                content_submitted_time_tx.setVisibility(View.VISIBLE);
                content_submitted_time_tx.setText(mComment.getmCommentNodeList()
                        .get(0).getCreateDate());
                content_add_submitted_tx.setVisibility(View.VISIBLE);
                content_add_submitted_tx.setText(mComment.getmCommentNodeList()
                        .get(1).getContent());
                content_add_submitted_time_tx.setVisibility(View.VISIBLE);
                content_add_submitted_time_tx.setText(mComment
                        .getmCommentNodeList().get(1).getCreateDate());
                content_edtx.setVisibility(View.GONE);
                break;
            }
            // The state is recomputed at click time. In state 1 the first click reveals the
            // follow-up field, and the next click checks it and submits it. In state 2 a click
            // does nothing.
            content_add_btntx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    switch (getCommentSize()) {
                    case 0:
                        content_edtx.setVisibility(View.VISIBLE);
                        content_add_btntx.setVisibility(View.GONE);
                        break;

                    case 1:
                        // 如果是可以追评的情况
                        if (content_add_edtx.getVisibility() == View.GONE) {
                            content_add_edtx.setVisibility(View.VISIBLE);
                        } else {
                            // An empty follow-up shows a tip and sends no request.
                            if (TextUtils.isEmpty(content_add_edtx.getText())) {
                                DdUtil.showTip(context, "追评不能为空");
                                // 不发射请求
                            } else {

                                // 提交评论接口
                                String url = DdUtil.getUrl(context,
                                        R.string.api_save_comment);
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                params.put("orderId",
                                        mComment.getOrderId());
                                // Stage values map phase 0, 1 and 2 to 10, 20 and 30.
                                params.put("stage", (phase + 1) * 10);
                                params.put("content", content_add_edtx
                                        .getText().toString());
                                params.put("username", DdUtil.getUser(
                                        context).getUserName());

                                DdUtil.getJson(context, url, 0L,
                                        DdUtil.LoadingType.SYSTEMLOADING, "",
                                        new OnCallBack() {
                                            @Override
                                            public void onGetFinish(
                                                    String url, com.alibaba.fastjson.JSONObject json,
                                                    AjaxStatus status) {
                                                // Only on success is the row updated locally. The
                                                // button and input are hidden, and the sent text is
                                                // shown with the device's current time. The Comment
                                                // object is not changed, so getCommentSize still
                                                // reports state 1 afterwards.
                                                if (DdUtil
                                                        .isRequestSuccess(json)) {
                                                    DdUtil.showTip(context, "追评成功");
                                                    content_add_btntx.setVisibility(View.GONE);
                                                    content_add_submitted_tx.setVisibility(View.VISIBLE);
                                                    content_add_submitted_tx.setText(content_add_edtx.getText().toString());
                                                    content_add_submitted_time_tx.setVisibility(View.VISIBLE);
                                                    // The time string uses the default locale and the
                                                    // device clock, not a time from the server.
                                                    String curTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                                    content_add_submitted_time_tx.setText(curTime);
                                                    content_add_edtx.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onGetBinError(String errorMsg) {

                                            }

                                            @Override
                                            public void onGet(int loading) {

                                            }
                                        }, params);
                            }
                        }
                        break;
                    }
                }
            });
        }
    }
}
