/*
 * Loads paged DiaryListMode rows for a diary list. Setters store the filters, getPostParams builds
 * the request for the endpoint from getUrl, and the callback fills WriteDiaryListAdapter and
 * reports to a NetResultListener. On an empty first page it also shows the server's reason as a
 * toast. The static sendStageAndSort flag, shared by all instances, decides whether stage and sort
 * go out at all. Paging relies on the inherited toPage and hasNextPage, with 5 rows per page.
 */
package com.taldario.dddecorate.home.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.home.adapter.WriteDiaryListAdapter;
import com.taldario.dddecorate.mode.DiaryListMode;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class WriteDiaryListFragment extends ListBaseFragment<DiaryListMode> {
    /**
     * Because the flag is static, setting it for one screen changes the next request of every
     * instance.
     */
    public static boolean sendStageAndSort = false;
    public static final String code = "com.taldario.dddecorate.home.fragment.WriteDiaryListFragment";
    private String url;
    private String currentId;
    /**
     * -1 marks stageCode and sort as unset; these filters are ints, while the others here are
     * strings.
     */
    private int stageCode = -1;
    private String style;
    private int sort = -1;
    private int rows = 5;
    private String House;
    private NetResultListener netResultListener;

    /**
     * Public and assigned only in getListAdapter, so it is null until the base class asks for the
     * adapter.
     */
    public WriteDiaryListAdapter mHomeWriteDiaryListAdapter;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setHouse(String house) {
        House = house;
    }

    public void setNetResultListener(NetResultListener netResultListener) {
        this.netResultListener = netResultListener;
    }

    /**
     * The decorate state is stored as stageCode and sent under the "stageCode" key.
     */
    public void setDecorateState(int decorateState) {
        this.stageCode = decorateState;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    protected String getUrl() {
        return DataUtils.notEmpty(url) ? url : DdUtil.getUrl("http://api.example/homeServerV2","/diary/list.do");
    }

    @Override
    protected HashMap<String, Object> getPostParams() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // Each of the two values must be enabled by sendStageAndSort and also differ from -1 to be sent.
        if (sendStageAndSort) {
            if (stageCode != -1) {
                paramMap.put("stageCode", stageCode);
            }
            if (sort != -1) {
            paramMap.put("sort", sort);
            }
        }

        // The string filters are sent whenever they are non-empty; there is no "-1" marker for
        // them.
        if (DataUtils.notEmpty(currentId)) {
            paramMap.put("currentId", currentId);
        }
        if (DataUtils.notEmpty(style)) {
            paramMap.put("style", style);
        }

        if (DataUtils.notEmpty(House)) {
            paramMap.put("house", House);
        }
        // fromType 3 identifies this diary list in the request, and rows stays at 5.
        paramMap.put("osType", 0);
        paramMap.put("fromType", 3);
        paramMap.put("page", toPage);
        paramMap.put("rows", rows);

        return paramMap;
    }

    @Override
    public void initListener() {
        // Only delegates to the base listener setup.
        super.initListener();
    }

    @Override
    protected int getDataCount() {
        // Depends on getListAdapter having created the adapter first.
        return mHomeWriteDiaryListAdapter.getCount();
    }

    @Override
    protected BaseAdapter getListAdapter() {
        mHomeWriteDiaryListAdapter = new WriteDiaryListAdapter(getActivity(),
                new int[]{R.layout.home_write_diary_item});
        return mHomeWriteDiaryListAdapter;
    }

    @Override
    protected OnCallBack getOnCallBack() {
        OnCallBack onCallBack = new OnCallBack() {

            @Override
            public void onGet(int percent) {

            }

            @Override
            public void onGetFinish(String url, JSONObject json,
                                    AjaxStatus status) {
                List<DiaryListMode> diaryListMode = DdUtil.getResultList(json,
                        DiaryListMode.class);
                // The server's reason text is read before branching. It is shown as a toast only
                // when the first page comes back empty.
                String tag = DdUtil.getStr(DdUtil.getInfoMap(json).get("reason"));
                // hasNextPage is read before the rows are applied and controls the toPage
                // increment at the end.
                hasNextPage = DdUtil.hasNextPage(json);
                if (diaryListMode != null && diaryListMode.size() > 0) {
                    // Pages after the first are appended, and page 1 replaces the rows. An empty
                    // first page clears them all.
                    if (toPage > 1) {
                        mHomeWriteDiaryListAdapter.addData(diaryListMode);
                    } else {
                        mHomeWriteDiaryListAdapter.setData(diaryListMode);
                    }
                    netResultListener.onFinish();
                } else if (toPage > 1) {
                    // An empty later page keeps the rows already shown and still counts as a
                    // normal finish.
                    netResultListener.onFinish();
                } else {
                    mHomeWriteDiaryListAdapter.clear();
                    netResultListener.onEmpty();
                    ToastUtils.showToast(mThis, tag);
                }
                // 结束下拉刷新
                mSwipeLayout.setRefreshing(false);
                // Example: page 1 returns 5 diaries with hasNextPage true, so setData fills the
                // list and toPage becomes 2; the next load sends page 2, and addData appends the
                // result.
                if (hasNextPage) {
                    toPage++;
                }
            }

            @Override
            public void onGetBinError(String msg) {
                // On failure, the rows and toPage are left as they were; only the spinner stops
                // and the listener gets onError.
                mSwipeLayout.setRefreshing(false);
                netResultListener.onError();
            }
        };
        return onCallBack;
    }

}
