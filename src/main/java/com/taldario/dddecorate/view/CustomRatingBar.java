/*
 * Five-star rating control inflated from a layout whose five star images and four spacer views are
 * looked up by id. Tapping a star sets the rating to that star's position and repaints every star.
 * In indicator mode taps are ignored, the plain on/off star drawables are used and the spacers are
 * hidden. In editable mode the edged drawables are used and the spacers are shown. setIsIndicator
 * repaints with the stored rating so the drawable set switches at once.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldario.dddecorate.R;

/**
 * 自定义RatingBar
 * 
 */
public class CustomRatingBar extends LinearLayout implements View.OnClickListener
{
    // 星的个数
    private int mRating = 0;
    /**
     * Index i holds the star for rating i+1. initView fills all five from the layout, so every
     * star id must exist there before setmRating or onClick runs.
     */
    private ImageView[] mStarImages = new ImageView[5];
    private View[] mPaddingViews = new View[4];
    private int mDefaultUnStarResId = R.drawable.comment_star_off;
    private int mDefaultStarResId = R.drawable.comment_star_on;
    
    private boolean isIndicator = false;

    private Context mContext;
    private View mRootView;

    public CustomRatingBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        mRootView =
                View.inflate(mContext, R.layout.comment_rating_bar_layout, this);
        initView();
    }

    private void initView()
    {
        mStarImages[0] = (ImageView) mRootView.findViewById(R.id.star1);
        mStarImages[1] = (ImageView) mRootView.findViewById(R.id.star2);
        mStarImages[2] = (ImageView) mRootView.findViewById(R.id.star3);
        mStarImages[3] = (ImageView) mRootView.findViewById(R.id.star4);
        mStarImages[4] = (ImageView) mRootView.findViewById(R.id.star5);

        mStarImages[0].setOnClickListener(this);
        mStarImages[1].setOnClickListener(this);
        mStarImages[2].setOnClickListener(this);
        mStarImages[3].setOnClickListener(this);
        mStarImages[4].setOnClickListener(this);

        mPaddingViews[0] = mRootView.findViewById(R.id.padding1);
        mPaddingViews[1] = mRootView.findViewById(R.id.padding2);
        mPaddingViews[2] = mRootView.findViewById(R.id.padding3);
        mPaddingViews[3] = mRootView.findViewById(R.id.padding4);
    }

    private int getUnStarResId(){
    	// The default drawable fields apply only in indicator mode. Editable mode always uses the
    	// edge variants, here and in getStarResId.
    	return isIndicator() ? mDefaultUnStarResId : R.drawable.comment_star_edge_off;
    }
    
    private int getStarResId(){
    	return isIndicator() ? mDefaultStarResId : R.drawable.comment_star_edge_on;
    }
    
    public int getmRating()
    {
        return mRating;
    }
   
    public void setmRating(int mRating) 
	{
        this.mRating = mRating;
        // Stars 1..mRating get the on drawable and the rest the off one. The value is stored
        // unchecked, so 0 or less shows all off and 5 or more all on. For example, 3 lights stars
        // 1 to 3.
        for(int jj = 1; jj < 6; ++jj){
        	if(jj <= mRating){
        		mStarImages[jj - 1].setImageResource(getStarResId());
        	}else{
        		mStarImages[jj - 1].setImageResource(getUnStarResId());
        	}
        }
    }

    @Override
    public void onClick(View arg0)
    {
    	if(isIndicator()){
    		return;
    	}
    	
        // The tapped star's id maps directly to the rating; any other view id leaves the rating
        // unchanged.
        int id = arg0.getId();
        switch (id)
        {
        case R.id.star1:
            setmRating(1);
            break;

        case R.id.star2:
            setmRating(2);
            break;

        case R.id.star3:
            setmRating(3);
            break;

        case R.id.star4:
            setmRating(4);
            break;

        case R.id.star5:
            setmRating(5);
            break;

        default:
            break;
        }

    }

    private void showPaddingView(boolean bShow)
	{
        for (View view : mPaddingViews)
        {
            if (bShow)
            {
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                view.setVisibility(View.GONE);
            }
        }
    }
    
    public boolean isIndicator() {
		return isIndicator;
	}

	public void setIsIndicator(boolean isIndicator) {
		this.isIndicator = isIndicator;
		
		// Repaints with the stored rating so the stars switch to the new mode's drawables. The
		// spacers are visible only when editable.
		setmRating(getmRating());
		showPaddingView(!isIndicator);
	}
}
