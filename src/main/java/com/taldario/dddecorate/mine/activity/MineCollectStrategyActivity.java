/*
 * Shows the user's collected articles as a paged, swipeable list. The base class drives loading
 * through getUrl, getPostParams and getOnCallBack, and the callback merges each reply into the
 * adapter and advances toPage. Swiping a row and picking the first menu item posts a delete for
 * that article and drops the row once the server confirms. Tapping a row opens the article detail
 * screen with its articleId. The adapter field is set only in getListAdapter and is read by every
 * listener and callback, so row positions always index the adapter's current data.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdListBasesActivity;
import com.taldario.dddecorate.home.activity.HomeStrategyDetailActivity;
import com.taldario.dddecorate.home.adapter.HomeStrategyListAdapter;
import com.taldario.dddecorate.mode.Article;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的装修攻略
 *
 */
public class MineCollectStrategyActivity extends DdListBasesActivity<Article> {
    private HomeStrategyListAdapter adapter;
    /**
     * Page size sent with every list request; together with toPage it selects which slice of the
     * collection the server returns.
     */
    private int rows = 20;
    private List<Article> strategys = new ArrayList<Article>();

    @Override
    public void initView() {
        super.initView();
        setTitle("装修攻略", true);

        swipemenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Only menu index 0 is handled; any other index does nothing and falls through to
                // return false.
                switch (index) {
                    case 0:
                        // 删除
                        String url = DdUtil.getUrl("http://h.mapi.example/homeServerV2", "/user/delcollect.do");
                        Map<String, Object> param = new HashMap<>();
                        param.put("taldarioUserId", DdUtil.getUserId(mThis));
                        param.put("collectType", 3);
                        // The server is told which article to drop through its id, read from the
                        // adapter row at the swiped position; the reply removes that same article.
                        final Article item = adapter.getAllData().get(position);
                        param.put("contentId", item.getArticleId());
                        DdUtil.postJson(mThis, url, param, new OnCallBack() {
                            @Override
                            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                                // When getInfoMap yields null, nothing happens at all: no row is
                                // removed and no toast is shown.
                                HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
                                if (infoMap != null) {
                                    String reason = infoMap.get("reason").toString();
                                    // The row is removed locally only once the server has removed
                                    // it (flag 1), so the list is not fetched again after a delete.
                                    if ("1".equals(DdUtil.getStr(infoMap.get("flag")))) {
                                        adapter.getAllData().remove(item);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The server's reason is shown whether or not the delete
                                    // succeeded.
                                    ToastUtils.showToast(mThis, reason);
                                }
                            }

                            @Override
                            public void onGetBinError(String errorInfo) {

                            }

                            @Override
                            public void onGet(int percent) {

                            }
                        });
                        break;
                }
                return false;
            }
        });

        swipemenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mThis, HomeStrategyDetailActivity.class);
                // The clicked position is used directly as an index into the adapter's data list.
                intent.putExtra("articleId", adapter.getAllData().get(position).getArticleId());
                startActivity(intent);
            }
        });
    }


    @Override
    protected String getUrl() {
        return DdUtil.getUrl("http://h.mapi.example/homeServerV2", "/article/list.do");
    }

    @Override
    protected HashMap<String, Object> getPostParams() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("taldarioUserId", DdUtil.getUserId(this));
        // toPage is inherited state that the callback below advances, so each load asks for the
        // page after the last one received.
        map.put("page", toPage);
        map.put("rows", rows);
        return map;
    }

    @Override
    protected int getDataCount() {
        // The base class gets the loaded row count from the adapter, which holds all pages so far,
        // not just the last reply.
        return adapter.getCount();
    }

    @Override
    protected OnCallBack getOnCallBack() {
        OnCallBack onBack = new OnCallBack() {

            @Override
            public void onGetFinish(String url, JSONObject obj, AjaxStatus status) {
                // strategys is replaced by each reply's list rather than accumulated; the adapter
                // is what keeps earlier pages.
                strategys = DdUtil.getResultList(obj, Article.class);
                hasNextPage = DdUtil.hasNextPage(obj);
                if (strategys != null && strategys.size() > 0) {
                    // For example, the first load (toPage 1) replaces the rows with up to 20
                    // articles, and if more pages exist toPage becomes 2, so the next load appends
                    // instead.
                    if (toPage > 1) {
                        adapter.addData(strategys);
                    } else {
                        adapter.setData(strategys);
                    }
                } else if (toPage <= 1) {
                    //没有数据
                    adapter.clear();
                }
                // When the server reports no further page, toPage stays where it is.
                if (hasNextPage) {
                    toPage++;
                }
            }

            @Override
            public void onGetBinError(String error) {

            }

            @Override
            public void onGet(int percent) {

            }

        };
        return onBack;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        adapter = new HomeStrategyListAdapter(mThis, new int[]{R.layout.home_strategylist_item});
        adapter.isClick = false;
        return adapter;
    }

    /**
     * Empty: this screen adds no handling of its own for network errors or empty results.
     */
    @Override
    public void onNetError() {
    }

    @Override
    public void onNetEmpty() {
    }

}
