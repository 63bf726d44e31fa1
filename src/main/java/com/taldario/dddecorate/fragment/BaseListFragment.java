/*
 * Base for paged lists shown in a pull-to-refresh list view, with a load-more footer and a
 * tappable empty or error panel. Creating the view wires up the list, adapter and listeners and
 * starts the first load. Each load runs onExecuteLoadResultTask for the current page on a worker
 * thread, then onPostExecuteLoadCompleted on the UI thread. That hook hides the footer, toggles
 * the empty view, advances toPage when more data exists and clears isLoading. The pull-down,
 * tap-to-retry and scroll-to-end triggers all read that flag and counter, and a separate
 * JSON-by-URL path builds page URLs and updates the same two fields.
 */
package com.taldario.dddecorate.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.constant.HttpConstant;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.handmark.pulltorefresh.library.ListViewExtend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.aldenex.graph.AsyncTask;
import com.aldenex.graph.model.ResultAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseListFragment<T> extends BaseFragment {

	protected ListView mListView;

	protected PullToRefreshListView mWrapListView;
	protected TextView mEmptyTextView, mEmptyTextView2;
	protected BaseAdapter mListAdapter;

	protected View mLoadMoreFooterView;

	/**
	 * Set when a load task starts and cleared when it completes; the empty-panel tap and the
	 * scroll trigger check it so they do not start a second load.
	 */
	private boolean isLoading = false;

	protected View mEmptyView, mEmptyRootView;
	protected ProgressBar mLoadPb;

	private boolean isLoadMore = false, isPullToRefreshing = false,
			scrollFlag = false;
	/**
	 * toPage is the next page to request, starting at 1; preLast holds the last visible position
	 * that fired a scroll load, so that position cannot fire again.
	 */
	protected int toPage = 1, preLast = 0;
	protected String mCurrentUrl;
	private ArrayList<HashMap<String, Object>> nextPage = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> hasNextPage = new ArrayList<HashMap<String, Object>>();

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_list_layout;
	}

	/**
	 * Showing the panel also hides its progress bar, which the tap handler makes visible during a
	 * retry.
	 */
	protected void showEmptyView(boolean bShow) {
		if (bShow) {
			mEmptyRootView.setVisibility(View.VISIBLE);
			mLoadPb.setVisibility(View.GONE);
		} else
			mEmptyRootView.setVisibility(View.GONE);
	}

	@Override
	protected void initView(View mRootView) {
		mWrapListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.wraplistview);
		mListView = mWrapListView.getRefreshableView();
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mEmptyRootView = mRootView.findViewById(R.id.load_empty_root);
		mEmptyTextView2 = (TextView) mRootView
				.findViewById(R.id.data_empty_tv2);
		mLoadPb = (ProgressBar) mRootView.findViewById(R.id.loadProgressBar);
		mEmptyRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retries only when no load is running; the progress bar and loading text stay
				// until the completion hook or a load message changes them.
				if (!isLoading) {
					mLoadPb.setVisibility(View.VISIBLE);
					mEmptyTextView2.setText("加载中...");
					onCallLoadTaskAction();
				}
			}
		});
		// The footer is attached before setAdapter and starts hidden; onPreExecuteLoadTask shows
		// it only for pages after the first.
		mLoadMoreFooterView = LayoutInflater.from(mthis).inflate(
				R.layout.loadmore_layout, null);
		mListView.addFooterView(mLoadMoreFooterView);
		mLoadMoreFooterView.setVisibility(View.GONE);
		if (!enableListDivider()) {
			mListView.setDivider(null);
		} else {
			mListView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.font_gray)));
			mListView.setDividerHeight(1);
		}
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);

		// getListAdapter is called only here, so subclasses create their adapter field inside it
		// and can use that field from then on.
		mListAdapter = getListAdapter();
		mListView.setAdapter(mListAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: items 0 to 5 visible gives lastItem 6, and with getModeCount 4 the next
				// page loads; preLast becomes 6, so it cannot fire again until the visible range
				// changes. The trigger also needs getModeCount above 1, and the base version
				// returns 0.
				int lastItem = firstVisibleItem + visibleItemCount;
				int realItemCount = getModeCount();
				// load the next page once the end of the list comes into view
				if (lastItem >= realItemCount && !isLoading
						&& realItemCount > 1 && preLast != lastItem) {
					preLast = lastItem;
					onCallLoadTaskAction();
				}
			}
		});

		mWrapListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListViewExtend>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListViewExtend> refreshView) {
				// Going back to page 1 makes the completion hook replace rows instead of
				// appending; clearing preLast lets the scroll trigger fire again.
				toPage = 1;
				preLast = 0;
				onCallLoadTaskAction();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListViewExtend> refreshView) {
			}

		});
	}

	protected boolean enableListDivider() {
		return true;
	}

	@Override
	protected void accessData() {
		super.accessData();
		// Runs from onCreateView right after initView, so the first page starts loading as soon as
		// the views exist.
		onCallLoadTaskAction();
	}

	protected void setListRefreshing() {
		if (mWrapListView != null) {
			mWrapListView.setRefreshing(true);
		}
	}

	protected String getBaseUrl() {
		return HttpConstant.BASE_URL;
	}

	protected String getUrl(int topage) {
		String baseurl = getBaseUrl();
		// With topage 3 this appends "&topage=3", adding the page as one more query parameter to
		// the base URL.
		return baseurl + "&topage=" + topage;
	}

	protected void onCallLoadTaskAction() {
		new LoadContentAsyncTask().execute(2, new Void[0]);
	}

	public class LoadContentAsyncTask extends
			AsyncTask<Void, Void, ResultAsyncTask<T>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			onPreExecuteLoadTask();
		}

		@Override
		protected ResultAsyncTask<T> doInBackground(Void... arg0) {
			ResultAsyncTask<T> obj = null;
			try {
				// Reads the shared toPage when the task runs, not when it was created; any
				// exception from the subclass is printed and becomes a null result.
				obj = onExecuteLoadResultTask(toPage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(ResultAsyncTask<T> result) {
			super.onPostExecute(result);
			// Once the hosting activity is detached or finishing, the completion hook is skipped,
			// along with its footer and flag resets.
			if (getActivity() != null && !getActivity().isFinishing())
				onPostExecuteLoadCompleted(result);
		}

	}

	protected void onPreExecuteLoadTask() {
		isLoading = true;
		// Only requests beyond page 1 show the load-more footer.
		if (toPage > 1) {
			mLoadMoreFooterView.setVisibility(View.VISIBLE);
		}

	}

	protected void onLoadSuccessCallBack() {
		showEmptyView(false);
	}

	protected void onLoadErrorCallback() {
		System.out.println("####加载失败");
		showLoadMessage("加载失败\n点击刷新");
	}

	protected void onLoadEmptyCallback() {
		System.out.println("####没有数据");
		showLoadMessage("没有数据\n点击刷新");
	}

	/**
	 * The load task calls the two callbacks from its worker thread, so the view is changed on the UI
	 * thread. The message changes only when page 1 was requested and no rows are showing, so a
	 * failed later page keeps the loaded rows on screen.
	 */
	private void showLoadMessage(final String message) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mEmptyRootView != null && toPage <= 1 && mListAdapter.getCount() <= 0) {
					mEmptyTextView2.setText(message);
				}
			}

		});
	}

	protected boolean onPostExecuteLoadCompleted(ResultAsyncTask<T> result) {
		boolean isSuccess = false;
		mLoadMoreFooterView.setVisibility(View.GONE);
		// The empty panel follows the adapter's row count at this point, so subclasses change
		// their data before calling this.
		if (mListAdapter.getCount() <= 0) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
		}
		// A null result, or one without more pages, leaves toPage unchanged, so the next trigger
		// requests the same page again.
		if (result != null && result.hasMore) {
			toPage++;
		}
		isLoading = false;
		isPullToRefreshing = false;
		if (mWrapListView != null) {
			mWrapListView.onRefreshComplete();
		}
		// Reports success only when the result carries CODE_SUCCESS; a null result counts as
		// failure.
		if (result != null && result.resultCode == ResultAsyncTask.CODE_SUCCESS) {
			isSuccess = true;
		}
		return isSuccess;
	}

	public abstract BaseAdapter getListAdapter();

	protected abstract ResultAsyncTask<T> onExecuteLoadResultTask(int toPage);

	protected int getModeCount() {
		return 0;
	}

	/**
	 * Takes the loading flag and points mCurrentUrl at page 1; if a load is already running,
	 * nothing changes and the previous URL remains.
	 */
	protected void prePullToRefresh() {
		if (!isLoading) {
			isLoading = true;
			mCurrentUrl = getUrl(1);
		}
	}

	protected void doPullToRefresh() {
		prePullToRefresh();
		// Fetches mCurrentUrl without a loading indicator; success goes through postLoadMore,
		// which clears isLoading and increments toPage, while the error callback does nothing, so
		// isLoading stays set.
		DdUtil.getJson(mthis, mCurrentUrl, DdUtil.LoadingType.NOLOADING,
				new OnCallBack() {
					@Override
					public void onGetFinish(String url, JSONObject j,
							AjaxStatus arg2) {
						LogUtils.d("on pull to refresh Success");
						postLoadMore(j);
						mLoadMoreFooterView.setVisibility(View.GONE);
					}

					@Override
					public void onGetBinError(String msg) {
					}

					@Override
					public void onGet(int bytesRead) {
					}
				});
	}

	protected void postPullToRefresh() {
	}

	/**
	 * Takes the loading flag, builds the URL for the current page and shows the footer; if a load
	 * is already running, doPostLoadMore still requests the previous mCurrentUrl.
	 */
	protected void preLoadMore() {
		if (!isLoading) {
			isLoading = true;
			final int topage = toPage;
			mCurrentUrl = getUrl(topage);
			mLoadMoreFooterView.setVisibility(View.VISIBLE);

		}
	}

	protected void doPostLoadMore() {
		preLoadMore();
		// Each success moves toPage forward by one through postLoadMore; a failed request leaves
		// isLoading set, because the error callback is empty.
		DdUtil.getJson(mthis, mCurrentUrl, DdUtil.LoadingType.NOLOADING,
				new OnCallBack() {
					@Override
					public void onGetFinish(String url, JSONObject j,
							AjaxStatus arg2) {
						LogUtils.d("onSuccess");
						postLoadMore(j);
						mLoadMoreFooterView.setVisibility(View.GONE);
					}

					@Override
					public void onGet(int bytesRead) {
					}

					@Override
					public void onGetBinError(String msg) {
					}
				});
	}

	protected void postLoadMore(JSONObject j) {
		isLoading = false;
		toPage++;
	}

	/**
	 * Clears the loading flag, goes back to page 1 and stops the pull-to-refresh animation;
	 * mWrapListView is set in initView.
	 */
	protected void postPullUpRefresh(JSONObject j) {
		isLoading = false;
		toPage = 1;
		mWrapListView.onRefreshComplete();
	}

}
