/*
 * Saves a diary entry, or an after-sale feedback when stageNote is -1, on a worker thread: run
 * first uploads local photos, then posts the text with the combined photo URL list. The
 * constructor shows a progress dialog and creates a Handler, so it must run on the UI thread
 * before start is called. uploadPhotoList blocks the worker on lock until callBack stores the
 * upload response in resultJson. UI work from the worker goes through mHandler, and keepScreen,
 * set before each dismiss, decides whether dismissing also finishes the activity.
 */
package com.taldario.dddecorate.event;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.widget.dialog.CustomeProgressDialog;
import com.taldario.util.DdUtil;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;
import com.aldenex.common.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.alibaba.fastjson.JSONArray;

public class DiaryUploader extends Thread {

    private Activity mActivity;
    private  ProgressDialog mProgressDialog;
    private Handler mHandler;
    /**
     * Sent as noteDiaryId or diaryId in the diary path; the feedback path does not send it.
     */
    private int diaryId;
    private ArrayList<String> photoList;
    private String content;
    private HttpUtils httpUtils;
    /**
     * -1 selects the after-sale feedback request; any other value is sent as the diary's
     * stageNote.
     */
    private int stageNote;
    /**
     * Must be set before start, because uploadDiary reads it on the worker thread.
     */
    public boolean editsEntry;
    /**
     * Set to true only on failure paths, before the dialog is dismissed, so the activity stays
     * open.
     */
    private boolean keepScreen;

    public DiaryUploader(Activity activity, int diaryId, ArrayList<String> photoPathList, String content, int stageNote) {
        this.mActivity = activity;
        this.diaryId = diaryId;
        this.photoList = photoPathList;
        this.content = content;
        this.stageNote = stageNote;
        mHandler = new Handler();
        httpUtils = new HttpUtils();
        initProgressDialog();
    }

    private void initProgressDialog() {
        mProgressDialog = new CustomeProgressDialog(mActivity);
        // Dismissing the progress dialog also finishes the activity, unless keepScreen is set.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!keepScreen) {
                    mActivity.finish();
                }

            }
        });

        mProgressDialog.setMessage("正在保存...");
        mProgressDialog.show();
    }

    @Override
    public void run() {
        super.run();

        // Stays empty when there are no photos, so uploadDiary then sends an empty picture list.
        String resultImgUrlList = "";
        if (photoList != null && photoList.size() > 0) {
            String picUploadResJson = uploadPhotoList();
            // null means the upload request failed; an empty string means every photo was already
            // a URL and nothing was uploaded.
            if (picUploadResJson == null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before dismiss so the dismiss listener leaves the activity open.
                        keepScreen = true;
                        mProgressDialog.dismiss();
                        ToastUtils.showToast(mActivity, stageNote == -1 ? "抱歉，您的反馈提交失败" : "日记提交失败。");
                    }
                });
                return;
            }
            if (DataUtils.notEmpty(picUploadResJson)) {
                JSONObject jsonObject = JSONObject.parseObject(picUploadResJson);
                // Each result entry is read for its url field; entries with an empty url are
                // skipped.
                ArrayList<HashMap<String,Object>> resultList = DdUtil.getResultList(jsonObject);
                Iterator<HashMap<String,Object>> iterator = resultList.iterator();
                while (iterator.hasNext()) {
                    String imgUrl = DdUtil.getJsonData(iterator.next(), "url");
                    if (DataUtils.notEmpty(imgUrl)) {
                        // Uploaded URLs are joined with commas, for example two uploads give
                        // "u0,u1".
                        resultImgUrlList = resultImgUrlList + imgUrl;
                        if (iterator.hasNext()) {
                            resultImgUrlList = resultImgUrlList + ",";
                        }
                    }
                }
            }

            // Photos that are already remote URLs are appended as they are
            for (String path : photoList) {
                if(path.contains("http")){
                    if(resultImgUrlList.length()>0){
                        resultImgUrlList=resultImgUrlList+",";
                    }
                  resultImgUrlList=resultImgUrlList+path;

                }
            }
        }
        // Reached with an empty string when there were no photos or no usable URLs.
        uploadDiary(resultImgUrlList);
    }


    private void uploadDiary(String urlList) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("taldarioUserId", DdUtil.getUserId(mActivity));
        // The feedback path sends one JSON "form" field instead of separate diary fields.
        if (stageNote == -1){
            String submitUrl = DdUtil.getUrl("/msg/submitAfterSaleService.do");
            try {
                JSONObject rootJson = new JSONObject();
                rootJson.put("applyId",DdUtil.getApplyId(mActivity));
                rootJson.put("content",content);
                // Each comma-separated URL becomes one {"url": ...} object in the photo array, in
                // list order.
                String[] urlArray = urlList.split("\\,");
                if (urlArray != null && urlArray.length > 0) {
                    JSONArray jsonArray = new JSONArray();
                    int index = 0;
                    for (String urlString : urlArray) {
                        JSONObject obj = new JSONObject();
                        obj.put("url",urlString);
                        jsonArray.add(index++,obj);
                    }
                    LogUtil.e("event",jsonArray.toString());
                    rootJson.put("photo",jsonArray);
                }
                requestParams.addBodyParameter("form",rootJson.toString());
            } catch (Exception e) {
                // Errors while building the form are only printed; the request is still sent.
                e.printStackTrace();
            }

            // The response body is not inspected, so any HTTP success counts as submitted;
            // keepScreen is still false here, so both outcomes finish the activity on dismiss.
            httpUtils.send(HttpRequest.HttpMethod.POST,submitUrl, requestParams, new RequestCallBack() {
                @Override
                public void onFailure(HttpException e, String s) {
                    mProgressDialog.dismiss();
                    DdUtil.showTip(mActivity,"抱歉，您的反馈提交失败");
                }

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    mProgressDialog.dismiss();
                    DdUtil.showTip(mActivity,"您的反馈已提交成功");
                }
            });
        }else {
            String submitUrl = DdUtil.getUrl("/noteDiary/save.do");
            // editsEntry chooses the parameter name for the id: noteDiaryId when set, otherwise
            // diaryId.
            if (editsEntry) {
                requestParams.addBodyParameter("noteDiaryId", DdUtil.getStr(diaryId));
            } else {
                requestParams.addBodyParameter("diaryId", DdUtil.getStr(diaryId));
            }
            // The comma-joined URL string built in run.
            requestParams.addBodyParameter("pictures", urlList);
            requestParams.addBodyParameter("content", content);
            requestParams.addBodyParameter("stageNote", DdUtil.getStr(stageNote));
            httpUtils.send(HttpRequest.HttpMethod.POST, submitUrl, requestParams, diarySubmitCB);
        }

    }

    /**
     * Monitor shared by uploadPhotoList, which waits on it, and callBack, which notifies it.
     */
    Object lock = new Object();
    /**
     * Reads flag and reason from the save response; keepScreen is set before dismiss so only a
     * failed save keeps the activity open.
     */
    RequestCallBack<String> diarySubmitCB = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result
                    .toString());
            final HashMap<String, Object> infoMap = DdUtil.getInfoMap(jsonObject);
            final String flag = DdUtil.getJsonData(infoMap, "flag");
            final String reason = DdUtil.getJsonData(infoMap, "reason");
            keepScreen = !"1".equals(flag);
            mProgressDialog.dismiss();

            // On success showDialog runs through mHandler; on failure only the server's reason is
            // toasted.
            if ("1".equals(flag)) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(mActivity, reason, clickListener);
                    }
                });

            } else {
                ToastUtils.showToast(mActivity, DdUtil.getJsonData(infoMap, "reason"));
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            mProgressDialog.dismiss();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(mActivity, "日记提交失败。");
                }
            });
        }
    };

    /**
     * Posts a MyDiaryUploadOK event, toasts msg and finishes activity.
     */
    public static void showDialog(Activity activity, String msg,
                                  DialogInterface.OnClickListener clickListener) {
        DdUtil.postEvent(new MyDiaryUploadOK());
        ToastUtils.showToast(activity, msg);
        activity.finish();

    }


    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mActivity.finish();
            dialog.dismiss();
        }
    };


    /**
     * Written by callBack before it sets uploadDone and read by uploadPhotoList after the wait;
     * null marks a failed upload.
     */
    private String resultJson;
    /**
     * Cleared before each upload and set under lock by either callback, which lets the waiting
     * loop exit.
     */
    private boolean uploadDone;
    /**
     * Both outcomes set uploadDone and notify inside lock, so the waiting worker always wakes; a
     * failure leaves resultJson null.
     */
    RequestCallBack<String> callBack = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                resultJson = responseInfo.result.toString();
                synchronized (lock) {
                    uploadDone = true;
                    lock.notify();
                }
                LogUtil.e("event", "成功！服务器返回"
                        + responseInfo.statusCode + ":" + responseInfo.result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            try {
                resultJson = null;
                synchronized (lock) {
                    uploadDone = true;
                    lock.notify();
                }
                LogUtil.e(
                        "event",
                        "失败!服务器返回code:" + error.getExceptionCode() + ","
                                + error.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends every local photo in one multipart request and blocks the caller until the response
     * arrives. Returns "" when nothing needed uploading, the response JSON on success and null on
     * failure.
     */
    public String uploadPhotoList() {
        String url = DdUtil.getUrl("http://api.decor.example/homeServerV2", "/common/uploadImage.do");
        RequestParams params = new RequestParams();
        int uploadIndex = 0;
        for (String path : photoList) {
            // Paths containing "http" count as already uploaded; run appends them afterwards.
            if(!path.contains("http")){
                File uploadFile = new File(path);
                params.addBodyParameter("uploadfile" + uploadIndex, uploadFile, uploadFile.getName(), "application/octet-stream", "utf-8");
                uploadIndex++;
            }
        }
        if (uploadIndex == 0) {
            return "";
        } else {
            // Cleared before sending so a result from an earlier call cannot end this wait early.
            uploadDone = false;
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
            // Block until callBack has stored the upload result
            try {
                synchronized (lock) {
                    // The loop re-checks the flag, so a notify that came before wait, or a
                    // spurious wakeup, is handled.
                    while (!uploadDone) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return resultJson;
        }
    }
}
