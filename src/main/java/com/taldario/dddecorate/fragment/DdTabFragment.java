/*
 * Title-bar helpers for fragments based on AbstractTabFragment, offering only the common header
 * (optional back and right buttons) and the two-text-button header. Each call inflates the chosen
 * layout into R.id.layout_head_title of the given view with a dp2px(…, 48) height. It appends the
 * new header rather than replacing any header already there, and a null view means nothing
 * happens.
 */
package com.taldario.dddecorate.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldario.dddecorate.R;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.tool.utils.DensityUtils;
import com.widget.button.ClickButton;
import com.widget.fragment.AbstractTabFragment;

public abstract class DdTabFragment extends AbstractTabFragment{
	
	/**
	 * Delegates with isReturn false and a null right button, so only the title can show.
	 */
	public void setTitle( View layout_head_title , String title ) {
		setTitle(layout_head_title,title,false,null);
	}
	
	public void setTitle(View layout_head_title,String title ,boolean isReturn ) {
		setTitle(layout_head_title,title,isReturn,null);
	}
	
	public void setTitle(View layout_head_title,String title , boolean isReturn ,final ClickButton cbtn_right ) {
		if( layout_head_title != null )
		{
			RelativeLayout headView = (RelativeLayout) layout_head_title.findViewById( R.id.layout_head_title );
			//获取TopView
			View view = LayoutInflater.from( getActivity() ).inflate( R.layout.head_title_common , null);
			view.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT ,DensityUtils.dp2px( getActivity() , 48 ) ));
			headView.addView( view );
			MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
			// Title text is set and shown only when DataUtils.notEmpty accepts it; otherwise the
			// view is GONE.
			if (DataUtils.notEmpty(title)) {
				tv_title.setText(title);
				tv_title.setVisibility(View.VISIBLE);
			}else {
				tv_title.setVisibility(View.GONE);
			}
			View btn_back = headView.findViewById( R.id.btn_back );
			// Only with isReturn true does the back button get a listener, one that finishes the
			// hosting activity.
			if( isReturn ) {
				btn_back.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				} );
				btn_back.setVisibility(View.VISIBLE);
			}else 
			{
				btn_back.setVisibility(View.GONE);
			}
	
			MyTextView btn_right = (MyTextView) headView.findViewById(R.id.btn_right);
			// The right button follows the same null-means-hidden rule as in the two-button header
			// below.
			if( cbtn_right != null ) {
				btn_right.setText( cbtn_right.btn_name );
				btn_right.setOnClickListener( cbtn_right.onClick );
				btn_right.setVisibility(View.VISIBLE);
			}else 
			{
				btn_right.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Both side buttons are text buttons: a non-null ClickButton supplies the label and listener
	 * and makes the button visible, while null hides it. This layout has no back-button handling.
	 */
	public void setTitle(View layout_head_title,String title , ClickButton cbtn_left ,
			              final ClickButton cbtn_right ) {
		if( layout_head_title != null )
		{
			RelativeLayout headView = (RelativeLayout) layout_head_title.findViewById( R.id.layout_head_title );
			//获取TopView
			View view = LayoutInflater.from( getActivity() ).inflate( R.layout.head_title_both_txt , null);
			view.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT ,DensityUtils.dp2px( getActivity() , 48 ) ));
			headView.addView( view );
			MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
			if (DataUtils.notEmpty(title)) {
				tv_title.setText(title);
				tv_title.setVisibility(View.VISIBLE);
			}else {
				tv_title.setVisibility(View.GONE);
			}
			
			MyTextView btn_left = (MyTextView) headView.findViewById( R.id.btn_left );
			if( cbtn_left != null ) {
				btn_left.setText( cbtn_left.btn_name );
				btn_left.setOnClickListener( cbtn_left.onClick );
				btn_left.setVisibility(View.VISIBLE);
			}else 
			{
				btn_left.setVisibility(View.GONE);
			}
	
			MyTextView btn_right = (MyTextView) headView.findViewById(R.id.btn_right);
			if( cbtn_right != null ) {
				btn_right.setText( cbtn_right.btn_name );
				btn_right.setOnClickListener( cbtn_right.onClick );
				btn_right.setVisibility(View.VISIBLE);
			}else {
				btn_right.setVisibility(View.GONE);
			}
		}
	}
	
}
