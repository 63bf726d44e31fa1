/*
 * Paged list screen on a fixed layout with a swipe-menu list, a single swipe action per row and a
 * load-more footer. onResume restarts from page 1 through reLoadData, and scrolling to the end of
 * the data calls loadData again; both post getPostParams to getUrl and pass results to the
 * subclass's OnCallBack. This class only resets toPage and reads hasNextPage, so advancing the
 * page and setting hasNextPage are up to subclasses.
 */
package com.taldario.dddecorate.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.aldenex.common.DensityUtil;
import com.widget.dialog.CustomeProgressDialog;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuCreator;
import com.widget.swipemenulistview.SwipeMenuItem;
import com.widget.swipemenulistview.SwipeMenuListView;

import java.util.HashMap;
import java.util.Map;

public abstract class DdListBasesActivity<T> extends DdNetActivity {
    protected DdListBasesActivity mThis;
    protected CustomeProgressDialog progressForListBase;
    protected SwipeMenuListView swipemenuListView;
    protected View mLoadMoreFooterView;
    /**
     * False by default and never set here, so load-more stays off until a subclass sets it.
     */
    protected boolean hasNextPage;
    /**
     * Reset to 1 by reLoadData; nothing here advances it.
     */
    protected int toPage = 1;
    /**
     * The last lastItem value that started a load, so repeated onScroll calls at that same
     * position do not start another.
     */
    protected int preLast = 0;
    /**
     * True here means idle: a load may start. It is set false when loading more begins and true
     * again in onGetFinish or onGetBinError.
     */
    protected boolean canLoadMore = true;
    protected BaseAdapter adapter;

    protected abstract HashMap<String, Object> getPostParams();

    protected abstract String getUrl();

    protected abstract BaseAdapter getListAdapter();

    protected abstract OnCallBack getOnCallBack();

    protected abstract int getDataCount();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mThis = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.swiperefresh_and_swipemenulistview);
        progressForListBase = CustomeProgressDialog.getInstence(this);
        init();
    }

    @Override
    public void initView() {
        super.initView();
        swipemenuListView = (SwipeMenuListView) findViewById(R.id.swipemenuListView);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mThis);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(mThis,90));
                deleteItem.setTitle("取消\n收藏");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(20);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        swipemenuListView.setMenuCreator(creator);

        swipemenuListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Added here, ahead of setAdapter in initData; older ListView versions require footers to
        // be added before the adapter is set.
        mLoadMoreFooterView = LayoutInflater.from(mThis).inflate(R.layout.loadmore_layout, null);
        swipemenuListView.addFooterView(mLoadMoreFooterView);
        // Hidden until a load-more starts, and hidden again when the request ends.
        mLoadMoreFooterView.setVisibility(View.GONE);
        swipemenuListView.setFooterDividersEnabled(false);
    }


    @Override
    public void initListener() {
        swipemenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 12 and visibleItemCount 9 give lastItem 21; with 20
                // data rows, 21 >= 20 passes the first test.
                int lastItem = firstVisibleItem + visibleItemCount;
                // getDataCount is used instead of totalItemCount, which also counts the footer.
                int realItemCount = getDataCount();
                // realItemCount > 1 keeps lists of zero or one row from triggering; preLast !=
                // lastItem blocks a second load at the same position.
                if (lastItem >= realItemCount && canLoadMore && realItemCount > 1 && preLast != lastItem) {
                    if (hasNextPage) {
                        preLast = lastItem;
                        canLoadMore = false;
                        mLoadMoreFooterView.setVisibility(View.VISIBLE);
                        loadData();
                    }
                }
            }
        });
    }

    public void loadData() {
        if (DataUtils.notEmpty(getUrl())) {
            // The dialog appears for load-more too, not only for the first page.
            progressForListBase.show("加载中");
            String baseUrl = getUrl();
            Map<String, Object> params = getPostParams();

            DdUtil.postJson(this, baseUrl, params, new OnCallBack() {
                @Override
                public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                    // The footer hides and canLoadMore resets only after the subclass has handled
                    // the page, so the appended rows are counted before the next check.
                    hideLoadMoreFooterView();
                    getOnCallBack().onGetFinish(url, j, status);
                    canLoadMore = true;
                    progressForListBase.hide();
                }

                @Override
                public void onGetBinError(String msg) {
                    // On failure the footer and flag reset first; preLast still holds the failed
                    // position, so a retry needs the scroll position to change.
                    hideLoadMoreFooterView();
                    canLoadMore = true;
                    getOnCallBack().onGetBinError(msg);
                    progressForListBase.hide();
                }

                @Override
                public void onGet(int percent) {
                    getOnCallBack().onGet(percent);
                }
            });
        }
    }

    /**
     * Restarts from page 1. preLast is reset to 0.
     */
    public void reLoadData() {
        // canLoadMore and hasNextPage keep their current values.
        toPage = 1;
        preLast = 0;
        loadData();
    }

    @Override
    public void initData() {
        adapter = getListAdapter();
        // The adapter is bound here, but the data comes from onResume.
        swipemenuListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first start, so the list is refetched
        // from page 1 each time.
        reLoadData();
    }

    public void hideLoadMoreFooterView() {
        mLoadMoreFooterView.setVisibility(View.GONE);
    }

}
