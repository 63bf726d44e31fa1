/*
 * Shows a customer-service screen: a header button dials a fixed service number, and a list shows
 * service contacts fetched from the server. initData posts the user id, turns each resultList
 * entry into a CustomService, keeps only those with a phone number, and then attaches the inner
 * adapter. The adapter reads the activity's shared list field, and each row's dial icon calls that
 * row's number.
 */
package com.taldario.dddecorate.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.mode.CustomService;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服
 */
public class MineCustomService extends DdNetActivity implements
        View.OnClickListener {

    private Button mDial;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.mine_custom_servise);
        init();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("客服", true);
        mDial = (Button) findViewById(R.id.btn_contact_custom_service);
        mListView = (ListView) findViewById(R.id.listview);
    }

    /**
     * Filled only by the initData reply and read by CustomServiceAdapter; entries are appended and
     * never removed here.
     */
    private List<CustomService> list = new ArrayList<CustomService>();

    @Override
    public void initData() {
        String url = DdUtil.getUrl("http://h.mapi.example/homeServerV2",
                "/msg/queryTelForService.do");
        Map<String, Object> map = new HashMap<String, Object>();
        // The user id goes under the key userId for this request.
        map.put("userId", DdUtil.getUserId(this));
        DdUtil.postJson(this, url, map, new OnCallBack() {

            @Override
            public void onGetFinish(String url, JSONObject obj, AjaxStatus status) {
                HashMap<String, Object> infoMap = DdUtil.getInfoMap(obj);
                // reason and flag are both read before the flag is checked; only a flag of "1"
                // leads to any list processing.
                String reason= infoMap.get("reason").toString();
                String type = infoMap.get("flag").toString();
                // Any other flag ends here silently, with no toast and no list.
                if("1".equals(type)){
                    JSONArray jsonArray = obj.getJSONArray("resultList");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            CustomService item = CustomService.fromJson(jsonObject);
                            // Entries with an empty phone are skipped, so only contacts that can
                            // be dialled reach the list.
                            if(DataUtils.notEmpty(item.getPhone()))
                            list.add(item);
                        }
                        // The adapter is built after the loop, so it is attached once with the
                        // complete filtered list; for example, 3 entries with one lacking a phone
                        // give 2 rows.
                        CustomServiceAdapter adapter =new CustomServiceAdapter();
                        mListView.setAdapter(adapter);
                    }else {
                        // When the flag is "1" but resultList is missing, the server's reason is
                        // shown as a toast instead.
                        ToastUtils.showToast(MineCustomService.this, reason);
                    }
                }
            }

            @Override
            public void onGetBinError(String errorInfo) {
            }

            @Override
            public void onGet(int percent) {

            }
        });

    }

    @Override
    public void initListener() {
        mDial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contact_custom_service:
                // The header button dials a fixed service line, independent of the contacts loaded
                // into the list.
                DdUtil.callPhone(this, "400 555 0100");
                break;
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onNetEmpty() {

    }

    private class CustomServiceAdapter extends BaseAdapter {
        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CustomService getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CustomService item = getItem(position);
            // Each call inflates a fresh row instead of reusing convertView, so the views and the
            // dial listener below are set up anew every time.
            View view = inflater.inflate(R.layout.mine_custom_service_item, null);
            ImageView user_icon = (ImageView) view.findViewById(R.id.user_icon);
            MyTextView tv_job = (MyTextView) view.findViewById(R.id.tv_job);
            MyTextView job_name = (MyTextView) view.findViewById(R.id.job_name);
            MyTextView tel_number = (MyTextView) view.findViewById(R.id.tel_number);
            ImageView iv_dial = (ImageView) view.findViewById(R.id.iv_dial);
            if (item != null) {
                mq.id(user_icon).image(item.getAvatar(), R.drawable.user_photo);
                job_name.setText(item.getName());
                tel_number.setText(item.getPhone());
                // The type is shown with a trailing colon as a label before the contact's name.
                tv_job.setText(item.getType()+":");
                iv_dial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final and captured per row, so each dial icon calls the phone of
                        // the contact it was built for.
                        DdUtil.callPhone(MineCustomService.this, item.getPhone());
                    }
                });
            }
            return view;
        }
    }
}
