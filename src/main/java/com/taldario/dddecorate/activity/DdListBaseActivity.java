/*
 * Base list activity that inflates the subclass layout; initData then takes the subclass adapter
 * and calls loadData. loadData posts getPostParams as JSON to getUrl through DdUtil.postJson under
 * a loading dialog, hides the dialog when the request ends, and hands each callback to the
 * subclass's OnCallBack.
 */
package com.taldario.dddecorate.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.widget.dialog.CustomeProgressDialog;

import java.util.HashMap;
import java.util.Map;

public abstract class DdListBaseActivity<T> extends DdNetActivity {
    public DdListBaseActivity mthis;
    protected CustomeProgressDialog progressForListBase;
    protected BaseAdapter adapter;

    protected abstract int getInflaterLayout();

    protected abstract HashMap<String, Object> getPostParams();

    protected abstract String getUrl();

    protected abstract BaseAdapter getListAdapter();

    protected abstract OnCallBack getOnCallBack();

    protected abstract int getDataCount();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already non-null during that call.
        mthis = this;
        super.onCreate(savedInstanceState);

        setContentView(getInflaterLayout());
        progressForListBase = CustomeProgressDialog.getInstence(this);
        init();
    }

    /**
     * Empty hooks; network errors and empty results are left to subclasses.
     */
    @Override
    public void onNetError() {

    }

    @Override
    public void onNetEmpty() {

    }

    @Override
    public void initData() {
        // Only stored; binding it to a list view is left to the subclass.
        adapter = getListAdapter();
        loadData();
    }

    public void loadData() {
        // An empty URL skips the request and never shows the dialog.
        if (DataUtils.notEmpty(getUrl())) {
            progressForListBase.show("加载中");
            String baseUrl = getUrl();
            Map<String, Object> params = getPostParams();

            DdUtil.postJson(this, baseUrl, params, new OnCallBack() {
                @Override
                public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                    // getOnCallBack is fetched again for every callback, so it must return a
                    // non-null handler whenever a response arrives.
                    progressForListBase.hide();
                    getOnCallBack().onGetFinish(url, j, status);
                }

                @Override
                public void onGetBinError(String msg) {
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


    @Override
    public void initListener() {

    }
}
