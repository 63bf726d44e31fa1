/*
 * Shows the preparation stage of the decoration progress as three fixed rows: find a company, free
 * measuring, and design and price. These map to notes 0, 1 and 2 of prepareProgress. initData
 * writes each note's status text into its row. A click opens WebViewActivity with that note's
 * detail passed as the "url" extra. setPrepareProgress must be called before the view is built,
 * with a DecorateProgress holding at least three notes.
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
import com.taldario.dddecorate.mode.Note;
import com.taldario.util.MyTextView;
import com.widget.fragment.AbstractBaseFragment;

/**
 * 我的-装修进度-准备阶段
 */
public class MineDecorateProgressPrepareFragment extends AbstractBaseFragment implements View.OnClickListener {
    public static final String code = "com.taldario.dddecorate.mine.fragment.MineDecorateProgressPrepareFragment";

    private RelativeLayout layout_find_company;
    private RelativeLayout layout_measure_for_free;
    private RelativeLayout layout_design_and_price;
    private MyTextView tv_type_find_company;
    private MyTextView tv_type_measure_for_free;
    private MyTextView tv_type_design_and_price;

    /**
     * Supplied from outside through the setter. It is not null-checked, so it must be set before
     * initData and before any click.
     */
    private DecorateProgress prepareProgress;

    public DecorateProgress getPrepareProgress() {
        return prepareProgress;
    }

    public void setPrepareProgress(DecorateProgress prepareProgress) {
        this.prepareProgress = prepareProgress;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_decorate_progress_prepare_fragment, null);
        init(view);
        return view;
    }

    @Override
    public void initView(View view) {
        layout_find_company = (RelativeLayout) view.findViewById(R.id.layout_find_company);
        layout_measure_for_free = (RelativeLayout) view.findViewById(R.id.layout_measure_for_free);
        layout_design_and_price = (RelativeLayout) view.findViewById(R.id.layout_design_and_price);
        tv_type_find_company = (MyTextView) view.findViewById(R.id.tv_type_find_company);
        tv_type_measure_for_free = (MyTextView) view.findViewById(R.id.tv_type_measure_for_free);
        tv_type_design_and_price = (MyTextView) view.findViewById(R.id.tv_type_design_and_price);
    }

    @Override
    public void initData() {
        // The indices fix the mapping between note and row. A notes list with fewer than three
        // entries makes List.get throw an IndexOutOfBoundsException.
        tv_type_find_company.setText(prepareProgress.getNotes().get(0).getStatusStr());
        tv_type_measure_for_free.setText(prepareProgress.getNotes().get(1).getStatusStr());
        tv_type_design_and_price.setText(prepareProgress.getNotes().get(2).getStatusStr());
    }

    @Override
    public void initListener() {
        layout_find_company.setOnClickListener(this);
        layout_measure_for_free.setOnClickListener(this);
        layout_design_and_price.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is created before the switch, and each case only adds the "url" extra from
        // the matching note.
        Intent intent = new Intent(mThis, WebViewActivity.class);
        switch (v.getId()) {
            case R.id.layout_find_company:
                intent.putExtra("url", prepareProgress.getNotes().get(0).getDetail());
                break;
            case R.id.layout_measure_for_free:
                intent.putExtra("url", prepareProgress.getNotes().get(1).getDetail());
                break;
            case R.id.layout_design_and_price:
                intent.putExtra("url", prepareProgress.getNotes().get(2).getDetail());
                break;
            // Only the three rows registered in initListener use this listener, so each click
            // matches one of the cases above.
            default:
                break;
        }
        // Started through mThis, the same object used to build the intent.
        mThis.startActivity(intent);
    }
}
