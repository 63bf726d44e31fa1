/*
 * Base activity for screens that host fragments. Its onCreate runs injection of annotated views,
 * registration in DdUtil's activity set, initView and then accessData, so subclasses must set
 * their content view before calling super.onCreate. initView assigns mthis and makes an optional
 * topbackbtn finish the activity. accessData is an empty hook where subclasses load their data.
 */
package com.taldario.dddecorate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.lidroid.xutils.ViewUtils;

/**
 * 承载fragment的Activity基类
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Assigned in initView, so it stays null if a subclass overrides initView without calling
     * super.
     */
    protected Activity mthis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new MyQuery is made on each onCreate, replacing any earlier value.
        aq = new MyQuery(this);
        ViewUtils.inject(this);
        DdUtil.addActivity(this);
        initView();
        accessData();
    }

    protected void initView() {
        mthis = this;
        if (findViewById(R.id.topbackbtn) != null) {

            mBackImageBtn = findViewById(R.id.topbackbtn);
            mBackImageBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    mthis.finish();
                }
            });
        }
    }

    protected void accessData() {
    }

    protected MyQuery aq;

    protected View mBackImageBtn;

}
