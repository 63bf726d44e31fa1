/*
 * Hosts the designer list fragment in frame_stylist under a fixed title, passing it the intent's
 * "companyId" (0 when absent) and showing the list in place of the loading view once the fragment
 * reports a finished load.
 */
package com.taldario.dddecorate.home.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.home.fragment.DecorateStylistFragment;

/**
 * 首页-设计师列表
 */
public class HomeDecorateStylistActivity extends DdNetActivity {
    private View frame_stylist;
    private View include_loading;
    private DecorateStylistFragment fragment;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.home_decorate_stylist);
        setTitle("设计师", true);
        init();// 初始化
        fragment = (DecorateStylistFragment) showFragment(R.id.frame_stylist,
                "com.taldario.dddecorate.home.fragment.DecorateStylistFragment");
        int companyId = 0;
        companyId = getIntent().getIntExtra("companyId", companyId);
        fragment.setCompanyId(companyId);

        // Only onFinish reacts, so an error or empty result leaves the loading view showing.
        fragment.setonNetResultListener(new NetResultListener() {

            @Override
            public void onFinish() {
                frame_stylist.setVisibility(View.VISIBLE);
                include_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void initView() {
        // These two views are switched only by the fragment's onFinish callback.
        frame_stylist = findViewById(R.id.frame_stylist);
        include_loading = findViewById(R.id.include_loading);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onNetError() {

    }

    /**
     * An empty network result triggers no reload here, unlike the company list screen.
     */
    @Override
    public void onNetEmpty() {

    }

}
