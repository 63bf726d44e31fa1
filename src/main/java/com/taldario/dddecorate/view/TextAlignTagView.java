/*
 * Lays out two children, a MyTextView and a tag view, side by side from the left and narrows the
 * text when both would not fit. onMeasure tells which child is the text by its type and records
 * their order in bAlignRight. onLayout places the children in child order at their measured sizes,
 * starting 10 px in with 30 px gaps. With any other child count the ViewGroup's own measuring is
 * used.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.util.MyTextView;

public class TextAlignTagView extends ViewGroup {
	private boolean bAlignRight = true;
	private MyTextView mMyTextView;
	private View mTagView;
	private int mMyTextViewWidth = 0;

	public TextAlignTagView(Context context) {
		super(context);
	}

	public TextAlignTagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextAlignTagView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context ctx){
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 int sw = MeasureSpec.getSize(widthMeasureSpec);

		int childNumber = getChildCount();
		if (childNumber == 2) {
			View v1 = this.getChildAt(0);
			View v2 = this.getChildAt(1);

			if (v1 instanceof MyTextView) {
				mMyTextView = (MyTextView) v1;
				mTagView = v2;
				bAlignRight = true;
			} else {
				// When the first child is not a MyTextView, the second is cast as the text, which
				// throws if it is not one either.
				mMyTextView = (MyTextView) v2;
				mTagView = v1;
				bAlignRight = false;
			}

			measureChild(mTagView, widthMeasureSpec, heightMeasureSpec);
			int tagViewWidth = mTagView.getMeasuredWidth();
			
			
			measureChild(mMyTextView, widthMeasureSpec, heightMeasureSpec);
			int myTextViewWidth = mMyTextView.getMeasuredWidth();
			
			
			// shrink the text so that the tag still fits beside it
			if( myTextViewWidth + 6 * 10 + tagViewWidth >= sw ) {
				myTextViewWidth = sw - 6 * 10 - tagViewWidth;
				mMyTextView.measure(MeasureSpec.makeMeasureSpec(myTextViewWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mMyTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));
			}
			
			
			// As tall as the taller child, which an unspecified height (a list row) would not give.
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					resolveSize(Math.max(mTagView.getMeasuredHeight(), mMyTextView.getMeasuredHeight()), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childNumber = getChildCount();
		// Every child is placed at the top edge with its measured height; widths come from
		// onMeasure, so a narrowed text keeps its reduced width here.
		int start = 10;
		for (int i = 0; i < childNumber; i++) {
			View child = getChildAt(i); 
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			
			child.layout(start, 0, start+width, height);
			Log.e("event", "start:"+start+"; width:"+width);
			start += width + 10*3;
		}
	
	}
}
