/*
 * Does one of two diary-list jobs, chosen by constructor: the four-argument constructor prepares
 * deleting one diary entry through start, and the three-argument one prepares loading the user's
 * diary list through load. Each constructor fills only the fields its own job reads. Delete
 * responses come back through onGetFinish on this object, while load uses its own anonymous
 * callback, so the two response paths stay apart.
 */
package com.taldario.dddecorate.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.constant.HttpConstants;
import com.taldario.dddecorate.mine.adapter.MineWriteDiaryDetailAdapter;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.dddecorate.view.SwipeDismissListView;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MyDiaryListLoader implements OnCallBack {

    /**
     * Optional; when null, a successful delete only shows the toast.
     */
    public OndeletedListener deletelistener;
    private Context mContext;
    private String noteDiaryId;
    private int position;
    private StageNoteDiary listItem;

    public void setDeletelistener(OndeletedListener deletelistener) {
        this.deletelistener = deletelistener;
    }

    /**
     * item and position are handed back unchanged to deleteFinish after a successful delete.
     */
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
        // The id string given to the constructor is sent as is.
        params.put("noteDiaryId", noteDiaryId);
        DdUtil.postJson(mContext, url, params, this);
    }


    public interface OndeletedListener {
        public void deleteFinish(StageNoteDiary item, int position);
    }


    @Override
    public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
        HashMap<String, Object> item = DdUtil.getInfoMap(j);
        String flag = item.get("flag").toString();
        String reason = item.get("reason").toString();
        // Only flag "1" notifies the listener; the server's reason is toasted in every case.
        if ("1".equals(flag)) {
            if (deletelistener != null) {
                deletelistener.deleteFinish(listItem, position);

            }
        }

        ToastUtils.showToast(mContext, reason);

    }

    /**
     * Transport errors on delete are ignored, with no toast and no listener call.
     */
    @Override
    public void onGetBinError(String msg) {
    }

    @Override
    public void onGet(int percent) {

    }

    // ==== 日记页（DiaryActivity）：我的日记列表 ====

    private SwipeDismissListView listView;
    private OnDiaryLoadFinishListener loadFinishListener;

    public interface OnDiaryLoadFinishListener {
        /** @param urlDetail 我的日记的分享地址 */
        void onDiaryLoadFinish(boolean isNoData, String urlDetail);

        /** 已写过日记的阶段（字典值） */
        void refreshStageNoteHistoryHashSet(HashSet<String> stageNoteHistoryHashSet);
    }

    /**
     * load() 取我的日记（/noteDiary/list.do）填进 listView，再告诉 listener
     */
    public MyDiaryListLoader(Context context, SwipeDismissListView listView, OnDiaryLoadFinishListener listener) {
        this.mContext = context;
        this.listView = listView;
        this.loadFinishListener = listener;
    }

    /**
     * Sends only the user id; the response fills listView and reports to loadFinishListener.
     */
    public void load() {
        Map<String, Object> params = new HashMap<>();
        params.put("taldarioUserId", DdUtil.getUserId(mContext));
        DdUtil.postJson(mContext, DdUtil.getUrl(HttpConstants.NOTEDIARY), params, new OnCallBack() {
            @Override
            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                JSONObject infoMap = j.getJSONObject("infoMap");
                ArrayList<StageNoteDiary> diaries = new ArrayList<>();
                HashSet<String> stageNotes = new HashSet<>();
                // Each entry of infoMap.stageNoteDiary becomes a StageNoteDiary filled by matching
                // field names; a missing infoMap passes null to DdUtil.getList.
                for (HashMap<String, Object> map : DdUtil.getList(infoMap == null ? null : infoMap.getJSONArray("stageNoteDiary"))) {
                    StageNoteDiary diary = new StageNoteDiary();
                    DdUtil.autoFeedFieldsBySelfName(diary, map);
                    diaries.add(diary);
                    // The set drops repeats, for example diaries at stages 1, 1 and 2 give {"1",
                    // "2"}.
                    stageNotes.add(DdUtil.getStr(map.get("stageNote")));
                }
                MineWriteDiaryDetailAdapter adapter = new MineWriteDiaryDetailAdapter(mContext,
                        new int[] { R.layout.write_second_diary_item });
                adapter.addData(diaries);
                // Each load sets a new adapter, replacing any earlier one.
                listView.setAdapter(adapter);
                HashMap<String, Object> basicInfo = DdUtil.getMapByKey(infoMap, "basicInfo");
                // The stage set is reported before onDiaryLoadFinish, so it is current when the
                // finish callback runs.
                loadFinishListener.refreshStageNoteHistoryHashSet(stageNotes);
                // isNoData is true when no diary was parsed; the share link falls back to "" when
                // basicInfo is absent.
                loadFinishListener.onDiaryLoadFinish(diaries.isEmpty(),
                        basicInfo == null ? "" : DdUtil.getJsonData(basicInfo, "shareLink"));
            }

            @Override
            public void onGetBinError(String msg) {
                // Load errors toast msg and call neither listener method.
                ToastUtils.showToast(mContext, msg);
            }

            @Override
            public void onGet(int percent) {
            }
        });
    }
}
