/*
 * Posts a collect or cancel-collect request for one content id and reports the outcome to a
 * caller-supplied listener. DdUtil.postJson calls back onGetFinish or onGetBinError on this same
 * object. Every path through those two callbacks ends in one call to the listener, with the
 * server's reason or a fixed error text.
 */
package com.taldario.dddecorate.event;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;

import java.util.HashMap;

/**
 * Sends an add or cancel collect request and passes the server's reason to the
 * OnCollectFinishCallBack. Set id, collectType, isCancel and the listener before calling getData.
 */
public class CollectCallBack implements OnCallBack {

    private Activity mActivity;
    /**
     * Plain public fields, read only when getData builds the request; changing them later does not
     * alter a request already sent.
     */
    public int id, collectType;
    public boolean isCancel = false;
    private int collectValue;
    private OnCollectFinishCallBack onfinished;

    public CollectCallBack(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onGetFinish(String url, JSONObject j, AjaxStatus status) {

        // An empty or missing infoMap counts as a server failure and takes the else branch with a
        // fixed message.
        HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
        if (DataUtils.notEmpty(infoMap)) {

            String reason = infoMap.get("reason").toString();

            String flag = infoMap.get("flag").toString();
            // Only flag "1" is success; any other flag, such as "0", passes the server's reason to
            // onfailureFinish.
            if ("1".equals(flag)) {
                onfinished.onSuccessFinish(reason);
            } else {
                onfinished.onfailureFinish(reason);
            }


        } else {

            onfinished.onfailureFinish("服务器出错,请稍后再试!");
        }

    }

    @Override
    public void onGetBinError(String msg) {
        // Transport errors discard msg and report the same fixed text used when infoMap is empty.
        onfinished.onfailureFinish("服务器出错,请稍后再试!");

    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onGet(int percent) {

    }

    public void setOnfinish(OnCollectFinishCallBack onfinished) {
        this.onfinished = onfinished;

    }

    /**
     * isCancel selects the endpoint: true posts to delcollect.do and false posts to incollect.do.
     * The parameters are the same in both cases.
     */
    public void getData() {

        // params is rebuilt on each call, so calling getData twice sends two separate requests
        // with the field values current at that time.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("taldarioUserId", DdUtil.getUserId(mActivity));
        params.put("collectType", collectType);
        params.put("contentId", id);
        if (isCancel) {

            String cancelUrl = DdUtil.getUrl("http://api.decor.example/homeServerV2",
                    "/user/delcollect.do");
            DdUtil.postJson(mActivity, cancelUrl, params, this);
        } else {
            String url = DdUtil.getUrl("http://api.decor.example/homeServerV2",
                    "/user/incollect.do");
            DdUtil.postJson(mActivity, url, params, this);

        }

    }

    public interface OnCollectFinishCallBack {
        public void onSuccessFinish(String reason);

        public void onfailureFinish(String error);
    }
}
