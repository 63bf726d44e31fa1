/*
 * Small wrap-content popup inflated from save_popupwindoen that looks up its tick image, tip text
 * and container views but sets no text, image or listener on them. The window is focusable and
 * gets an empty BitmapDrawable background, and showing it is left to the caller.
 */
package com.taldario.dddecorate.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldario.dddecorate.R;

/**
 * 收藏弹出框
 */
public class SelectSavePopupWindow extends PopupWindow
{
    private View view;
    private Activity mContext;
    private ImageView save_img_ok;
    private TextView tip_save;
    private LinearLayout ll_save;

    public SelectSavePopupWindow(Activity context,View.OnClickListener itemsOnClick)
    {
        super(context);
        this.mContext = context;
        LayoutInflater infalter = LayoutInflater.from(context);
        // Inflated with a null parent; the size comes from setWidth and setHeight below.
        view = infalter.inflate(R.layout.save_popupwindoen, null);

        // 查找布局文件控件
        iniView();

        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A non-null background, even an empty one, is what PopupWindow needs on older Android
        // versions to close on an outside touch or the back key.
        this.setBackgroundDrawable(new BitmapDrawable());

        update();
    }

    // 查找布局文件控件
    private void iniView()
    {
        save_img_ok = (ImageView) view.findViewById(R.id.save_img_ok);
        tip_save = (TextView) view.findViewById(R.id.tip_save);
        ll_save = (LinearLayout) view.findViewById(R.id.ll_save);
    }
}
