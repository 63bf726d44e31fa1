package com.taldario.dddecorate.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one diary by noteDiaryId. On success it hands the original item and its list position
 * back to the listener so the caller can update its list.
 */
public class MyDiaryListLoader implements OnCallBack {

    public OndeletedListener deletelistener;
    private Context mContext;
    private String noteDiaryId;
    private int position;
    private StageNoteDiary listItem;

    public void setDeletelistener(OndeletedListener deletelistener) {
        this.deletelistener = deletelistener;
    }

    public MyDiaryListLoader(Context context, String id, StageNoteDiary item, int position) {
        this.mContext = context;
        this.noteDiaryId = id;
        this.listItem = item;
        this.position = position;

    }

    public void start() {
        removeDiary();
    }

    private void removeDiary() {
        String url = DdUtil.getUrl("http://api.decor.example/homeServerV2", "/noteDiary/remove.do");
        Map<String, Object> params = new HashMap<>();
        params.put("noteDiaryId", noteDiaryId);
        DdUtil.postJson(mContext, url, params, this);
    }


    public interface OndeletedListener {
        public void deleteFinish(StageNoteDiary item, int position);
    }


    @Override
    public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
        // Expects flag and reason in the info map. The reason is toasted whether or not the delete
        // succeeded.
        HashMap<String, Object> item = DdUtil.getInfoMap(j);
        String flag = item.get("flag").toString();
        String reason = item.get("reason").toString();
        if ("1".equals(flag)) {
            if (deletelistener != null) {
                deletelistener.deleteFinish(listItem, position);

            }
        }

        ToastUtils.showToast(mContext, reason);

    }

    /**
     * Transport errors produce no toast and no listener call.
     */
    @Override
    public void onGetBinError(String msg) {
    }

    @Override
    public void onGet(int percent) {

    }

}
