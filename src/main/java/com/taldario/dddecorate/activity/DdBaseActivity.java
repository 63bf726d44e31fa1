/*
 * Base activity that builds a 48dp header bar by inflating one of three layouts and adding it to a
 * RelativeLayout with id layout_head_title. Each setTitle variant shows the title and the back or
 * side buttons only when its arguments ask for them, and sets the rest to GONE; ClickButton
 * supplies a label or image plus a click listener. Back buttons call onBackPressed, so a subclass
 * override of that method also decides what they do.
 */
package com.taldario.dddecorate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldario.dddecorate.R;
import com.taldario.util.MyQuery;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.tool.utils.DensityUtils;
import com.widget.activity.AbstractBaseActivity;
import com.widget.button.ClickButton;

public abstract class DdBaseActivity extends AbstractBaseActivity {
    /**
     * Created in initView; a subclass that overrides initView without calling super leaves it
     * null.
     */
    public MyQuery mMyQuery;
    /**
     * Assigned only by the setTitle variant with praise and share buttons; null until that variant
     * has run.
     */
    public ImageView phaise;

    @Override
    public void initView() {
        mMyQuery = new MyQuery(this);
    }

    /**
     * Title only: no back button and no right button.
     */
    public void setTitle(String title) {
        this.setTitle(title, false, null);
    }

    /**
     * 设置头部（标题+返回）
     * @param title
     * @param isReturn
     */
    public void setTitle(String title, boolean isReturn) {
        this.setTitle(title, isReturn, null);
    }

    /**
     * 设置头部（标题+返回+右侧按钮）
     * @param title
     * @param isReturn
     * @param cbtn_right
     */
    public void setTitle(String title, boolean isReturn, ClickButton cbtn_right) {
        // The current content view must hold a RelativeLayout with this id, otherwise the cast or
        // addView fails.
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_head_title);
        View view = LayoutInflater.from(this).inflate(R.layout.head_title_common, null);
        // Full width and 48dp high, converted to pixels for the screen density.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
        // Appended to the container; any earlier children are left in place.
        headView.addView(view);

        // Lookups go through headView, so they search the whole container and its children.
        MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
        // When DataUtils.notEmpty rejects the title, the view is GONE and takes no space.
        if (DataUtils.notEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        View btn_back = headView.findViewById(R.id.btn_back);
        // Only with isReturn is a listener set; otherwise the button is GONE.
        if (isReturn) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            btn_back.setVisibility(View.VISIBLE);
        } else {
            btn_back.setVisibility(View.GONE);
        }

        MyTextView btn_right = (MyTextView) headView.findViewById(R.id.btn_right);
        // A null ClickButton hides the right button; otherwise its btn_name and onClick are
        // applied.
        if (cbtn_right != null) {
            btn_right.setText(cbtn_right.btn_name);
            btn_right.setOnClickListener(cbtn_right.onClick);
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Same bar with left and right text buttons, but the container is looked up inside the given
     * view instead of the activity's content; a null view does nothing.
     */
    public void setTitle(View layout_head_title, String title, final ClickButton cbtn_left, ClickButton cbtn_right) {
        if (layout_head_title != null) {
            RelativeLayout headView = (RelativeLayout) layout_head_title.findViewById(R.id.layout_head_title);
            View view = LayoutInflater.from(this).inflate(R.layout.head_title_both_txt, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
            headView.addView(view);

            MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
            if (DataUtils.notEmpty(title)) {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            MyTextView btn_left = (MyTextView) headView.findViewById(R.id.btn_left);
            if (cbtn_left != null) {
                btn_left.setText(cbtn_left.btn_name);
                btn_left.setOnClickListener(cbtn_left.onClick);
                btn_left.setVisibility(View.VISIBLE);
            } else {
                btn_left.setVisibility(View.GONE);
            }

            MyTextView btn_right = (MyTextView) headView.findViewById(R.id.btn_right);
            if (cbtn_right != null) {
                btn_right.setText(cbtn_right.btn_name);
                btn_right.setOnClickListener(cbtn_right.onClick);
                btn_right.setVisibility(View.VISIBLE);
            } else {
                btn_right.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detail-page bar: back area, title, and praise and share image buttons that take
     * ClickButton.img_id as their icon.
     */
    public void setTitle(boolean isReturn, String title,ClickButton clickPraise, ClickButton clickShare) {
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_head_title);
        View view = LayoutInflater.from(this).inflate(R.layout.head_title_decorate_details, null);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
        headView.addView(view);

        RelativeLayout btn_back = (RelativeLayout) headView.findViewById(R.id.rl_leftBack);
        MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
        // Stored in the public phaise field, so the praise icon stays reachable after this call.
        phaise = (ImageView) headView.findViewById(R.id.phaise);

        ImageView share = (ImageView) headView.findViewById(R.id.share);

        // With isReturn true only the listener is set; the back area keeps the visibility its
        // layout gives it.
        if (isReturn) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            btn_back.setVisibility(View.GONE);
        }

        // Only null hides the title here, so an empty string leaves it visible with no text,
        // unlike the other variants that use DataUtils.notEmpty.
        if (title != null) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        if (clickPraise != null) {
            phaise.setImageResource(clickPraise.img_id);
            phaise.setOnClickListener(clickPraise.onClick);
            phaise.setVisibility(View.VISIBLE);
        } else {
            phaise.setVisibility(View.GONE);
        }

        if (clickShare != null) {
            share.setImageResource(clickShare.img_id);
            share.setOnClickListener(clickShare.onClick);
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the view-taking variant with left and right text buttons, but it looks up
     * layout_head_title in the activity's content view.
     */
    public void setTitle(String title, ClickButton cbtn_left, ClickButton cbtn_right) {
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_head_title);
        View view = LayoutInflater.from(this).inflate(R.layout.head_title_both_txt, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
        headView.addView(view);

        MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
        if (DataUtils.notEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        MyTextView btn_left = (MyTextView) headView.findViewById(R.id.btn_left);
        if (cbtn_left != null) {
            btn_left.setText(cbtn_left.btn_name);
            btn_left.setOnClickListener(cbtn_left.onClick);
            btn_left.setVisibility(View.VISIBLE);
        } else {
            btn_left.setVisibility(View.GONE);
        }

        MyTextView btn_right = (MyTextView) headView.findViewById(R.id.btn_right);
        if (cbtn_right != null) {
            btn_right.setText(cbtn_right.btn_name);
            btn_right.setOnClickListener(cbtn_right.onClick);
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
    }

}
