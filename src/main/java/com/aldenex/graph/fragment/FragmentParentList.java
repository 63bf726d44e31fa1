/*
 * An abstract fragment that shows paged data in a pull-to-refresh list and loads it through
 * LoadContentAsyncTask. A load starts from onCreateView, a pull down or a pull up. A pull down
 * resets mPageIndex to 0, a pull up keeps it, and both go through onCallLoadTaskAction. The task
 * asks the subclass's onExecuteLoadResultTask for the slice at mPageIndex times mPageSize. It then
 * hands the result to onPostExecuteLoadCompleted, which clears the pulling flags, advances the
 * page and narrows or restores the pull mode. The two pulling flags make any new pull wait until
 * the current load has finished.
 */
package com.aldenex.graph.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.taldario.dddecorate.R;
import com.handmark.pulltorefresh.library.ListViewExtend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldenex.graph.AsyncTask;
import com.aldenex.graph.model.ResultAsyncTask;

/**
 * 带listview的下拉抽象类
 */
public abstract class FragmentParentList<T> extends FragmentParentAbstract
        implements OnRefreshListener2<ListViewExtend> {

    /**
     * Set in initBodyControl; it stays null until onCreateView has run that method.
     */
    protected PullToRefreshListView mPullListView;

    /**
     * Zero-based index of the next page to load: reset to 0 by a pull down and incremented only
     * after a successful result. After two successful loads it is 2.
     */
    protected int mPageIndex = 0;
    /**
     * Used both as the requested page size and as the step for the offset: page 2 with size 15
     * starts at offset 30.
     */
    protected int mPageSize = 15;

    // 是否上拉
    protected boolean isUpPulling;
    // 是否下拉
    protected boolean isDownPulling;

    // 是否存在更多数据
    protected boolean isHasMore = false;

    /**
     * 同View解析方式，此处建议聚合使用抽象方法解析
     *
     * @return 需要动态添加Adapter
     */
    protected abstract ListAdapter getAdapterContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getViewContentLayout(), null);
        // The list must be wired before the first load, because onPostExecuteLoadCompleted changes
        // the mode of mPullListView.
        initBodyControl(view);
        // Loads the first page at once when an initial refresh is wanted; otherwise this
        // method starts no load.
        if (isNeedPullDownRefresh()) {
            onPullDownToRefreshAction();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 进来后是否需要下拉刷新
     */
    protected boolean isNeedPullDownRefresh() {
        // Subclasses return false to skip the automatic first load in onCreateView.
        return true;
    }

    @Override
    protected void initBodyControl(View v) {
        // Headers and footers are added before setAdapter, the order older ListView versions
        // require. Each getter is called twice, so an override should return the same view on both
        // calls.
        mPullListView = (PullToRefreshListView) v.findViewById(R.id.id_list_fragment_parent_list);
        mPullListView.setMode(getPullMode());
        mPullListView.setOnRefreshListener(this);
        mPullListView.getRefreshableView().setDividerHeight(getDividerHeight());
        if (getListViewHeader() != null) {
            mPullListView.getRefreshableView().addHeaderView(getListViewHeader());
        }

        if (getListViewFooter() != null) {
            mPullListView.getRefreshableView().addFooterView(getListViewFooter());
        }

        if (getAdapterContent() != null) {
            mPullListView.getRefreshableView().setAdapter(getAdapterContent());
        }
    }

    @Override
    protected int getViewContentLayout() {
        return R.layout.fragment_listview;
    }

    // 动态添加
    protected View getListViewHeader() {
        return null;
    }

    protected View getListViewFooter() {
        return null;
    }

    protected int getDividerHeight() {
        return 1;
    }

    /**
     * onPostExecuteLoadCompleted compares against this value to narrow the mode when no more data
     * exists, and to restore it when more does.
     */
    protected Mode getPullMode() {
        return Mode.BOTH;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListViewExtend> refreshView) {
        onPullDownToRefreshAction();
    }

    public void onPullDownToRefreshAction() {
        // Ignores the request while any load, up or down, is in flight, so one task runs at a
        // time.
        if (isUpPulling || isDownPulling) {
            return;
        }
        isDownPulling = true;
        // A refresh always starts again from the first page, offset 0.
        mPageIndex = 0;
        onCallLoadTaskAction();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListViewExtend> refreshView) {
        if (isUpPulling || isDownPulling) {
            return;
        }
        isUpPulling = true;
        // mPageIndex is kept, so this load fetches the page after the last successful one.
        onCallLoadTaskAction();
    }

    protected void onCallLoadTaskAction() {
        // The pulling flags are cleared only in onPostExecuteLoadCompleted, so an override that
        // never reaches it leaves every later pull ignored.
        new LoadContentAsyncTask().execute(2);
    }

    protected void onPreExecuteLoadTask() {
    }

    /**
     * offset counts items, not pages: it is mPageIndex times mPageSize.
     */
    protected abstract ResultAsyncTask<T> onExecuteLoadResultTask(int offset, int pageSize);

    /**
     * 加载数据完成后
     */
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask<T> result) {
        boolean isSuccess = false;
        // Flags are cleared before the result is checked, so a null or failed load still lets the
        // user pull again.
        isUpPulling = false;
        isDownPulling = false;
        if (mPullListView != null) {
            mPullListView.onRefreshComplete();
        }
        // Only CODE_SUCCESS counts. On failure the page index and mode stay unchanged and false is
        // returned. With no more data, BOTH becomes pull-down only and PULL_UP_TO_REFRESH becomes
        // DISABLED. When more data exists, the configured mode is restored, which re-enables
        // pull-up after an earlier narrowing.
        if (result != null && result.resultCode == ResultAsyncTask.CODE_SUCCESS) {
            mPageIndex++;
            if (!result.hasMore) {
                if (getPullMode() == Mode.BOTH) {
                    mPullListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                } else if (getPullMode() == Mode.PULL_UP_TO_REFRESH) {
                    mPullListView.setMode(Mode.DISABLED);
                }
            } else {
                mPullListView.setMode(getPullMode());
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    public View getListEmptyView() {
        return null;
    }

    public boolean isNeedEmptyView() {
        return false;
    }


    /**
     * 加载数据 时需要的方法的实现
     */
    public class LoadContentAsyncTask extends AsyncTask<Void, Void, ResultAsyncTask<T>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onPreExecuteLoadTask();
        }

        @Override
        protected ResultAsyncTask<T> doInBackground(Void... params) {
            ResultAsyncTask<T> result = null;
            try {
                // For example, page index 3 with size 15 requests items from offset 45.
                int offset = mPageIndex * mPageSize;
                result = FragmentParentList.this.onExecuteLoadResultTask(offset, mPageSize);
                if (result != null) {
                    // hasMore is overwritten with the field isHasMore, so a subclass signals more
                    // data by setting that field, not result.hasMore. pageIndex records the index
                    // before the increment.
                    result.hasMore = isHasMore;
                    result.pageIndex = mPageIndex;
                }
            } catch (Exception e) {
                // Any exception yields a null result, which onPostExecuteLoadCompleted treats as a
                // failed load.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResultAsyncTask<T> result) {
            super.onPostExecute(result);
            // Skips all view updates once the hosting activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            onPostExecuteLoadCompleted(result);
        }
    }
}
