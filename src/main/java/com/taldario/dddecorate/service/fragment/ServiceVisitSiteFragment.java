/*
 * Supplies the paged, filtered worksite list to ListBaseFragment: the URL, the POST parameters,
 * the adapter and the result callback. The filter fields default to "-1" and are changed through
 * the setters before a request. The page number comes from the base class's toPage, and rows
 * defaults to 5. The callback replaces or appends rows by page, moves toPage on when the response
 * reports another page, stops the refresh indicator and reports to the NetResultListener.
 */
package com.taldario.dddecorate.service.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.mode.Worksite;
import com.taldario.dddecorate.service.adapter.ServiceVisitSiteAdapter;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceVisitSiteFragment extends ListBaseFragment<Worksite> {

    public static final String code = "com.taldario.dddecorate.service.fragment.ServiceVisitSiteFragment";
    private String styleValue = "-1";// 风格
    private String houseValue = "-1";// 户型
    private String stageCode = "-1";// 进度
    private String regionValue = "-1";
    private ServiceVisitSiteAdapter adapter;
    private NetResultListener netResultListener;
    /**
     * Holds only the most recent response's list and is overwritten on each result; the adapter
     * keeps the rows gathered across pages.
     */
    private List<Worksite> worksites = new ArrayList<>();
    private int rows = 5;

    public void setStyleValue(String styleValue) {
        this.styleValue = styleValue;
    }

    public void setHouseValue(String houseValue) {
        this.houseValue = houseValue;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public void setRegionValue(String regionValue) {
        this.regionValue = regionValue;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Must be set before any response arrives, since both the error and the finish path call it
     * without a null check.
     */
    public void setonNetResultListener(NetResultListener netResultListener) {
        this.netResultListener = netResultListener;
    }

    @Override
    protected String getUrl() {
        return DdUtil.getUrl("http://api.example/homeServerV2",
                "/worksite/list.do");
    }

    @Override
    protected HashMap<String, Object> getPostParams() {
        HashMap<String, Object> map_ = new HashMap<String, Object>();
        map_.put("styleValue", styleValue);
        map_.put("houseValue", houseValue);
        map_.put("stageCode", stageCode);
        map_.put("regionValue", regionValue);
        // toPage is read when the parameters are built, so after page 1 reports a next page, the
        // next load asks for page 2.
        map_.put("page", toPage);
        map_.put("rows", rows);
        map_.put("osType", 0);
        map_.put("fromType", 5);
        return map_;
    }

    @Override
    protected int getDataCount() {
        // Counts the rows held by the adapter, which includes every appended page.
        return adapter.getCount();
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // The new adapter is kept in a field so that getDataCount and the callback work on the
        // same instance the list shows.
        adapter = new ServiceVisitSiteAdapter(mThis, new int[]{R.layout.service_visit_site_item});
        return adapter;
    }

    @Override
    protected OnCallBack getOnCallBack() {
        OnCallBack callBack = new OnCallBack() {

            @Override
            public void onGet(int count) {

            }

            @Override
            public void onGetBinError(String err) {
                // On error the spinner is stopped first, then the listener is told.
                mSwipeLayout.setRefreshing(false);
                netResultListener.onError();
            }

            @Override
            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                // Trace: with toPage 1, five rows and a next page, setData shows 5 rows and toPage
                // becomes 2; the next response of five rows is appended, giving 10.
                worksites = DdUtil.getResultList(j, Worksite.class);
                hasNextPage = DdUtil.hasNextPage(j);
                if (worksites != null && worksites.size() > 0) {
                    // Later pages are appended and page 1 replaces the list. An empty first
                    // page clears the list.
                    if (toPage > 1)
                        adapter.addData(worksites);
                    else
                        adapter.setData(worksites);
                } else if (toPage <= 1) {
                    adapter.clear();
                }
                mSwipeLayout.setRefreshing(false);
                // toPage only advances when the server reports another page, so reloading after
                // the last page asks for that same page again.
                if (hasNextPage) {
                    toPage++;
                }
                netResultListener.onFinish();
            }
        };
        return callBack;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

}
