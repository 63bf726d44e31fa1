/*
 * Collects photos and free text and hands them to a DiaryUploader. The photo view gets this
 * fragment as its AddPhotoListener, so onAddPhoto opens a PhotoSelTaker dialog. The chosen image
 * returns through onActivityResult, which adds its path to the view and forwards the result to
 * that taker. The submit button gathers the paths and text, refuses to upload when both are empty,
 * and otherwise starts the upload.
 */
package com.taldario.dddecorate.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.AddPhotoListener;
import com.taldario.dddecorate.event.DiaryUploader;
import com.taldario.dddecorate.event.PhotoSelTaker;
import com.taldario.dddecorate.view.DisplayPhotoView;
import com.taldario.util.DdUtil;
import com.aldenex.common.InputUtils;
import com.widget.fragment.AbstractBaseFragment;

import java.util.ArrayList;

public class MineDecorateProgressShouHouFragment extends AbstractBaseFragment implements AddPhotoListener {
    
    public final static String code= "com.taldario.dddecorate.mine.fragment.MineDecorateProgressShouHouFragment";

    private DisplayPhotoView displayPhotoView;

    private EditText edt_content;
    
    private Button btn_submit;
    
    /**
     * Null until the first onAddPhoto call and replaced on each later call; onActivityResult
     * passes every result to the most recent instance.
     */
    private PhotoSelTaker mPhotoSelTaker;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not resolved
        // against the container.
        View root = LayoutInflater.from(getActivity()).inflate(
                R.layout.mine_decorate_progress_shouhou_fragment, null);
        init(root);
        return root;
    }
    
    @Override
    public void initView(View view) {
        displayPhotoView = (DisplayPhotoView) view.findViewById(R.id.displayPhotoView);
        edt_content = (EditText) view.findViewById(R.id.edt_content);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initListener() {
        displayPhotoView.setActionSheetListener(this);
        
        btn_submit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                ArrayList<String> photos = displayPhotoView.getPhotoList();
                ArrayList<String> mlist = new ArrayList<String>();
                //得到图片的本地路径
                for(String mString : photos) {
                    // String.replace rewrites every occurrence, so a path such as
                    // //mnt/sdcard/a.jpg becomes /mnt/sdcard/a.jpg, while paths without //mnt pass
                    // through unchanged.
                    mlist.add(mString.replace("//mnt", "/mnt"));
                }
                String content = edt_content.getText().toString();
                // Blocks only when both inputs are empty, so text alone or photos alone is enough.
                // Because the text is not trimmed, spaces alone count as content.
                if(content.length() ==0 &&  mlist.size() == 0) {
                    DdUtil.showTipsDialog(mThis, "请添加照片或直接输入您的问题", "确定", null);
                }else {
                    DiaryUploader mDiaryUploader = new DiaryUploader(mThis, -1, mlist, content, -1);
                    mDiaryUploader.start();
                }
            }
        });
        
    }

    @Override
    public void onAddPhoto() {
        InputUtils.HideKeyboard(displayPhotoView);
        // A fresh taker is built on every request, so no state from an earlier dialog is reused.
        mPhotoSelTaker =  new PhotoSelTaker(mThis, false);
        mPhotoSelTaker.showDialog();
    }

    /**
     * Repeats the submit logic but reads the text before the paths and passes 0 instead of -1 as
     * the uploader's second argument.
     */
    private void skipDiaryPage() {
        ArrayList<String> photos = displayPhotoView.getPhotoList();
        ArrayList<String> mlist = new ArrayList<String>();
        String content = edt_content.getText().toString();
        //得到图片的本地路径
        for(String mString : photos) {
            mlist.add(mString.replace("//mnt", "/mnt"));
        }
        if(content.length() ==0 &&  mlist.size() == 0) {
            DdUtil.showTipsDialog(mThis, "请添加照片或直接输入您的问题", "确定", null);
        }else {
            DiaryUploader mDiaryUploader = new DiaryUploader(mThis, 0, mlist, content, -1);
            mDiaryUploader.start();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {// 因为这里判断了返回码是否是OK了
            // 291 is the request code whose result carries the chosen image under the photoPath
            // extra.
            if (requestCode == 291) {
                String bitmapPath = data.getStringExtra("photoPath");
                displayPhotoView.addPhoto(bitmapPath);
            }
        }

        // Runs for every result code, including cancellations, so the taker also sees outcomes the
        // branch above ignores.
        mPhotoSelTaker.onActivityResult(requestCode, resultCode, data);
    }

}
