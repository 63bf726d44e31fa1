/*
 * Paged list screen with pull-to-refresh and load-more. Subclasses provide the URL, POST
 * parameters, data count, adapter and result callback. initView wires up the list, an optional
 * header and a hidden footer, and initData installs the adapter and makes the first request;
 * scrolling near the end calls loadData again. Each request goes through a wrapper callback that
 * hides the footer and re-enables loading around the subclass callback, so canLoadMore lets only
 * one scroll-triggered load run at a time.
 */
package com.taldario.dddecorate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.view.MyListView;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ListBaseFragment<T> extends DdBaseFragment {
    protected MyListView listView;
    protected View mLoadMoreFooterView;
    /**
     * hasNextPage starts false and is never set in this class, so scroll loading stays off until a
     * subclass turns it on. canLoadMore is cleared when a scroll load starts and restored when its
     * response or error arrives.
     */
    protected boolean hasNextPage , canLoadMore = true , isPullToRefreshing = false;
    /**
     * toPage is reset to 1 by reLoadData and not changed elsewhere here; preLast remembers the
     * lastItem value of the last scroll-triggered load.
     */
    protected int toPage = 1 , preLast = 0;
    private View headerView = null;
    protected BaseAdapter adapter;
    public SwipeRefreshLayout mSwipeLayout;
    protected String mCurLoadingUrl = "";
    /**
     * Must be called before initView, the only place the header is added to the list.
     */
    public void setHeaderView( View headerView ) {
        this.headerView = headerView;
    }
    protected View getHeaderView() {
        return headerView;
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState ) {
        // 使用LayoutInflater将指定布局转换成View对象
        View view = LayoutInflater.from( mThis ).inflate( R.layout.list_base_fragment , container , false );
        // 設置完布局需要额外做的操作
        init( view );
        return view;
    }
    
    @Override
    public void initView( View view ) {
        listView = (MyListView) view.findViewById( R.id.list_base );
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById( R.id.swipe_container );
        mSwipeLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoadData();
            }
        } );
        // 设置下拉刷新指示器的颜色
        mSwipeLayout.setColorSchemeResources( android.R.color.holo_green_light );
        // 去掉ListView拉动到头和尾后的背景颜色
        listView.setOverScrollMode( View.OVER_SCROLL_NEVER );
        // 如果headerView不为空，那么在添加footView之前添加HeaderView对象
        if( headerView != null )
            listView.addHeaderView( headerView );
        // 将底部未加载完全的条目布局转换成View对象
        mLoadMoreFooterView = LayoutInflater.from( mThis ).inflate( R.layout.loadmore_layout , null );
        // 将刚转换好的布局放入到FootView中
        listView.addFooterView( mLoadMoreFooterView );
        // 默认情况下去掉FootView中的条目
        mLoadMoreFooterView.setVisibility( View.GONE );
        // 去掉列表中头部尾部的那根黑色的线条
        listView.setFooterDividersEnabled( false );
        listView.setHeaderDividersEnabled( false );
    }
    
    @Override
    public void initListener() {
        // listView的滑动监听器
        listView.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( AbsListView absListView , int state ) {
            }
    
            @Override
            public void onScroll( AbsListView view , int firstVisibleItem , int visibleItemCount , int totalItemCount ) {
                // Example: firstVisibleItem 5 and visibleItemCount 6 give lastItem 11. With
                // getDataCount 10, canLoadMore and hasNextPage true and preLast not 11, a load
                // starts and preLast becomes 11. The count must exceed 1, and a repeated lastItem
                // is ignored.
                final int lastItem = firstVisibleItem + visibleItemCount;
                int itemsLastIndex = getDataCount();
                if( lastItem >= itemsLastIndex && canLoadMore && itemsLastIndex > 1 && preLast != lastItem && hasNextPage ) {
                    // to avoid the shaking case.if lastItem = preLast ,do nothing
                    preLast = lastItem;
                    // 避免重复显示load页面
                    canLoadMore = false;
                    // 将更新数据的view设置成可见
                    mLoadMoreFooterView.setVisibility( View.VISIBLE );
                    loadData();
                }
            }
            
        } );
        listView.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent , View view , int position , long id ) {
                listView.setSelection( position );
            }
            
            @Override
            public void onNothingSelected( AdapterView<?> parent ) {
            }
        } );
    }
    
    protected abstract HashMap<String , Object> getPostParams();
    
    protected abstract String getUrl();
    
    protected abstract int getDataCount();
    
    protected abstract OnCallBack getOnCallBack();
    
    protected abstract BaseAdapter getListAdapter();
    
    public void hideLoadMoreFooterView() {
        mLoadMoreFooterView.setVisibility( View.GONE );
    }
    
    /**
     * Pull-to-refresh entry point: resets the paging state and requests again without checking
     * canLoadMore.
     */
    public void reLoadData() {
        toPage = 1;
        preLast = 0;
        loadData();
    }
    
    public void loadData() {
        // Nothing is requested when getUrl returns an empty value, and then the footer and
        // canLoadMore are left as they are.
        if( DataUtils.notEmpty( getUrl() ) ) {
        	String baseUrl = getUrl();
            Map<String , Object> params = getPostParams();
            DdUtil.postJson( mThis , baseUrl , params , new OnCallBack() {
                @Override
                public void onGetFinish( String url , JSONObject j , AjaxStatus status ) {
                    // The footer is hidden before the subclass callback runs, and canLoadMore is
                    // restored only afterwards, so loading is still blocked while the subclass
                    // handles the result.
                    hideLoadMoreFooterView();
                    getOnCallBack().onGetFinish( url , j , status );
                    canLoadMore = true;
                }
                
                @Override
                public void onGet( int percent ) {
                    getOnCallBack().onGet( percent );
                }
                
                @Override
                public void onGetBinError( String msg ) {
                    // On error the order differs: the subclass is told first, then the footer is
                    // hidden and loading re-enabled.
                    getOnCallBack().onGetBinError( msg );
                    hideLoadMoreFooterView();
                    canLoadMore = true;
                }
            } );
        }
    }
    
    @Override
    public void initData() {
        // getListAdapter is called once, here; its result is kept in adapter and attached before
        // the first request goes out.
        adapter = getListAdapter();
        listView.setAdapter( adapter );
        loadData();
    }
    
    public void removeRefresh() {
        // After this, pulling down no longer calls reLoadData.
        mSwipeLayout.setOnRefreshListener( null );
    }
}
