/*
 * Hosts a FastApplyFragment for the NotesItem passed in the launching Intent under the "node"
 * extra, and shows that item's name as the screen title. The content view is set before the base
 * class's onCreate so that view injection there finds mBackView and mTitleTv. parseIntent then
 * puts the fragment into the content container, or finishes when there is no Intent. The back view
 * simply closes the activity.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.FastApplyFragment;
import com.taldario.dddecorate.mode.NotesItem;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivityFastApply extends BaseFragmentActivity {

    @ViewInject(R.id.ib_back)
    View mBackView;
    @ViewInject(R.id.title_tv)
    TextView mTitleTv;
    NotesItem mNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseFragmentActivity.onCreate injects the annotated views and runs its own setup, so the
        // layout must exist first; with the order swapped, the injected fields would find no views
        // and mTitleTv would be null in parseIntent.
        setContentView(R.layout.activity_fast_apply_layout);
        super.onCreate(savedInstanceState);

        parseIntent();

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void parseIntent() {
        Intent data = getIntent();
        if (data != null) {
            mNode = (NotesItem)data.getSerializableExtra("node");
            // The item goes to the fragment through its constructor, and the fragment replaces
            // whatever the R.id.content container holds, so a single FastApplyFragment is on
            // screen.
            FastApplyFragment fragment = new FastApplyFragment(mNode);
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content, fragment);
            transaction.commit();

            mTitleTv.setText(mNode.getName());
        } else {
            finish();
        }
    }
}
