/*
 * Shows a four-page swipeable guide: initView inflates one ImageView per page from the same
 * layout, sets each page's background picture and stores the pages in viewList, which the inner
 * adapter serves to the ViewPager by position. Only the last page reacts to a tap, opening the
 * main screen and closing the guide.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldario.dddecorate.R;
import com.widget.activity.AbstractBaseActivity;

import java.util.ArrayList;

//引导页面
public class ActivityIntroduce extends AbstractBaseActivity {
    private IntroduceAdapter mAdapter;
    ViewPager mViewPager;
    /**
     * Capacity four matches the pages added in initView; the adapter's page count is this list's
     * size.
     */
    private ArrayList<View> viewList = new ArrayList<>(4);//轮播中的view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_layout);
        init();
        mSwipeBackLayout.setEdgeTrackingEnabled(0);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        LayoutInflater inflater = getLayoutInflater();
        //1.添加第一页
        ImageView imageView = (ImageView) inflater.inflate(R.layout.pager_introduce_layout, null);
        imageView.setBackgroundResource(R.drawable.introduce_page_1);
        viewList.add(imageView);
        //2.添加第二页
        imageView = (ImageView) inflater.inflate(R.layout.pager_introduce_layout, null);
        imageView.setBackgroundResource(R.drawable.introduce_page_2);
        viewList.add(imageView);
        //3.添加第三页
        imageView = (ImageView) inflater.inflate(R.layout.pager_introduce_layout, null);
        imageView.setBackgroundResource(R.drawable.introduce_page_3);
        viewList.add(imageView);
        //4.添加第四页
        imageView = (ImageView) inflater.inflate(R.layout.pager_introduce_layout, null);
        imageView.setBackgroundResource(R.drawable.introduce_page_4);
        viewList.add(imageView);
        // imageView now points at the fourth page, so only that page gets this listener.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到主页面
                Intent intent = new Intent(ActivityIntroduce.this, MainActivity.class);
                // With REORDER_TO_FRONT a running MainActivity is brought forward instead of a
                // second copy being started; finish then drops the guide from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在的主页面移到前台
                startActivity(intent);
                finish();
            }
        });
        mAdapter = new IntroduceAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private class IntroduceAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the stored page; the view stays in viewList and can be added again later.
            container.removeView(viewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // The default reports POSITION_UNCHANGED, so existing pages keep their places.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

    }
}
