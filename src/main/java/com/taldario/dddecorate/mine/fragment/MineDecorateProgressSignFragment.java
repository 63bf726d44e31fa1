/*
 * Shows three stages of a DecorateProgress, each as a row labelled with the status text of its
 * note, and opens that note's detail page in WebViewActivity when the row is tapped. Rows map to
 * fixed note positions 0, 1 and 2. setSignProgress must be called before initData runs, and the
 * progress must hold at least three notes, or the get calls fail.
 */
package com.taldario.dddecorate.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.mode.DecorateProgress;
import com.taldario.util.MyTextView;
import com.widget.fragment.AbstractBaseFragment;

public class MineDecorateProgressSignFragment extends AbstractBaseFragment implements View.OnClickListener {

    public static final String code = "com.taldario.dddecorate.mine.fragment.MineDecorateProgressSignFragment";

    private RelativeLayout layout_dd_apply_offer;

    private RelativeLayout layout_ddb_open;

    private RelativeLayout layout_signed;

    private MyTextView tv_type_dd_apply_offer;

    private MyTextView tv_type_ddb_open;

    private MyTextView tv_type_signed;

    private DecorateProgress signProgress;

    public DecorateProgress getSignProgress() {
        return signProgress;
    }

    public void setSignProgress(DecorateProgress signProgress) {
        this.signProgress = signProgress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(
                R.layout.mine_decorate_progress_sign_fragment, null);
        init(root);
        return root;
    }

    @Override
    public void initView(View view) {
        layout_dd_apply_offer = (RelativeLayout) view.findViewById(R.id.layout_dd_apply_offer);
        layout_ddb_open = (RelativeLayout) view.findViewById(R.id.layout_ddb_open);
        layout_signed = (RelativeLayout) view.findViewById(R.id.layout_signed);
        tv_type_dd_apply_offer = (MyTextView) view.findViewById(R.id.tv_type_dd_apply_offer);
        tv_type_ddb_open = (MyTextView) view.findViewById(R.id.tv_type_ddb_open);
        tv_type_signed = (MyTextView) view.findViewById(R.id.tv_type_signed);
    }

    @Override
    public void initData() {
        // Index 0 feeds the first row, 1 the second and 2 the third; onClick uses the same indices
        // to pick the detail URL.
        tv_type_dd_apply_offer.setText(signProgress.getNotes().get(0).getStatusStr());
        tv_type_ddb_open.setText(signProgress.getNotes().get(1).getStatusStr());
        tv_type_signed.setText(signProgress.getNotes().get(2).getStatusStr());
    }

    @Override
    public void initListener() {
        layout_dd_apply_offer.setOnClickListener(this);
        layout_ddb_open.setOnClickListener(this);
        layout_signed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the id is checked, so a click from any other view would still
        // start WebViewActivity, just without a url extra.
        Intent intent = new Intent(mThis, WebViewActivity.class);
        switch (v.getId()) {
            case R.id.layout_dd_apply_offer:
                // getDetail supplies the page address passed under the url key.
                intent.putExtra("url", signProgress.getNotes().get(0).getDetail());
                break;
            case R.id.layout_ddb_open:
                intent.putExtra("url", signProgress.getNotes().get(1).getDetail());
                break;
            case R.id.layout_signed:
                intent.putExtra("url", signProgress.getNotes().get(2).getDetail());
                break;
        }
        // Started through mThis, so the launch does not go through the fragment's own
        // startActivity.
        this.mThis.startActivity(intent);
    }

}
