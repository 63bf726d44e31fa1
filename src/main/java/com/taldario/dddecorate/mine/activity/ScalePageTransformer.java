/*
 * Scales and fades ViewPager pages by their offset, so the centred page is full size and opaque
 * and its neighbours shrink to 0.9 scale and 0.3 alpha.
 */
package com.taldario.dddecorate.mine.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        //position 是前一张到后一张的变换数值
        if (position <=  -1) {
            // Pages a full width or more to the left are held at the resting size and fade.
            ViewHelper.setScaleX(view, 0.9f);
            ViewHelper.setScaleY(view, 0.9f);
            ViewHelper.setAlpha(view,0.3f);

        } else if (position < 0) {                            //(-1, 0)之间缩小

            // Scale is 1+position/10 and alpha is 1+0.7·position. At -0.5 this gives 0.95 and
            // 0.65, reaching 0.9 and 0.3 at -1 without a jump.
            ViewHelper.setScaleX(view, (1f + position/10));

            ViewHelper.setScaleY(view, ( (1f + position/10)));
            ViewHelper.setAlpha(view,(float) (1.0+ (position*0.7)));
        } else if (position < 1) {

            // Mirror of the left side for pages moving out to the right.
            ViewHelper.setScaleX(view, ( (1f - position/10)));

            ViewHelper.setScaleY(view,((1f - position/10)));
            ViewHelper.setAlpha(view,((float) (1- position*0.7)));
        }else{
            ViewHelper.setScaleX(view, 0.9f);

            ViewHelper.setScaleY(view, 0.9f);
            ViewHelper.setAlpha(view,0.3f);
        }
    }
}
