/*
 * Base activity that gives each screen shared setup. On create it builds a MyQuery helper, fetches
 * the device key when Preferences lacks one, adds the activity to DdUtil's activity set, registers
 * it on the default EventBus and gives an optional back button an animated finish. It also drives
 * three optional overlay views: a loading layer with a frame animation started on window focus, an
 * error layer with a retry button, and a no-data tip. onDestroy reverses the set and bus
 * registration. startActivity and finish add slide transitions while needAnim is true, and resume
 * and pause are reported to MobclickAgent.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.taldario.android.locationa.LocationHandler;
import com.taldario.dddecorate.R;
import com.taldario.util.AndroidUtil;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.taldario.util.Preferences;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalActivity;

public class BaseActivity extends FinalActivity {

    /**
     * Final alias of this, used inside the anonymous listeners and helper calls that need the
     * activity.
     */
    public final BaseActivity mthis = this;

    /**
     * Created lazily by needLoactioninit and looked up again in onDestroy if still null.
     */
    public LocationHandler handler = null;

    /**
     * Created in onCreate before the superclass's onCreate runs, and only when a subclass has not
     * already assigned it.
     */
    public MyQuery aq;

    public Animation butanimation;

    public Animation animLoading;

    public ImageView loading_pbview;

    public AnimationDrawable loadingAnimation;

    // 加载动画是否已启动
    protected boolean isAminRun = false;

    /**
     * When false, startActivity and finish skip their slide transitions; subclasses clear it for
     * screens that should not animate.
     */
    protected boolean needAnim = true;

    /**
     * Records that location was requested, so that onDestroy clears the handler's islocation flag.
     */
    private boolean needLoactioninit;

    /**
     * EventBus subscriber hook; because onCreate registers this activity on the default bus,
     * posted objects reach this method, and subclasses override it to react.
     */
    public void onEvent(final Object event) {

    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onMainEvent(final Object event) {

    }

    public void onAsynEvent(final Object event) {

    }

    /**
     * 注册通讯消息
     */
    public void registeEventBus() {
        // Called from onCreate and paired with unRegisterEventBus in onDestroy; the bus holds a
        // reference to each registered subscriber until it is unregistered.
        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    /**
     * 发送传递对象
     */
    public void postEvent(final Object object) {
        // Posts to every subscriber of the default bus, which includes this activity itself while
        // it is registered.
        final EventBus eventBus = EventBus.getDefault();
        eventBus.post(object);
    }

    /**
     * 取消注册通讯消息
     */
    public void unRegisterEventBus() {
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (aq == null) {
            aq = new MyQuery(this);
        }
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);

        // The literal string "null" is treated the same as a missing key, so the device key is
        // fetched in both cases.
        if (Preferences.PRIMARYKEY == null
                || "null".equals(Preferences.PRIMARYKEY)) {
            // 获取设备信息
            AndroidUtil.getPrimaryKey(mthis);
        }
        // 将activity加入队列
        DdUtil.addActivity(this);
        butanimation = AnimationUtils.loadAnimation(mthis,
                R.anim.changealpha_but);
        // Views are found here only if the subclass set its content view before calling
        // super.onCreate. The finish runs from onAnimationEnd of the listener handed to
        // DdUtil.setClick rather than directly on click.
        if (findViewById(R.id.topbackbtn) != null) {
            DdUtil.setClick(mthis, R.id.topbackbtn,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            finish();
                        }
                    });
        }
        // initView performs the annotation injection before the bus registration and the overlay
        // listeners, so overriding subclasses should call super to keep their injected fields.
        initView();
        registeEventBus();
        setAllLoadingClickListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain or loss; the isAminRun guard inside startLoadingAnim keeps
        // repeated calls from restarting the animation.
        startLoadingAnim();
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 启动加载动画
     */
    public void startLoadingAnim() {
        // Does nothing when the layout has no loading_net overlay. The loading_pb image gets the
        // donkey frame animation as its background on first use, and that AnimationDrawable is
        // then started. It does not change the overlay's visibility.
        if (findViewById(R.id.loading_net) != null) {
            if (isAminRun) {
                return;
            }
            isAminRun = true;
            if (loading_pbview == null) {
                if (findViewById(R.id.loading_pb) != null) {
                    loading_pbview = (ImageView) findViewById(R.id.loading_pb);
                    animLoading = AnimationUtils.loadAnimation(mthis,
                            R.anim.loading_anim);
                    loading_pbview
                            .setBackgroundResource(R.anim.donkey_loading_anim);
                    loadingAnimation = (AnimationDrawable) loading_pbview
                            .getBackground();
                }
            }
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    /**
     * 显示加载动画
     */
    public void showLoadingAnim() {
        // Same as startLoadingAnim, but it first makes loading_net visible. That happens even when
        // the animation is already running, so this method can reshow the overlay after
        // stopLoadingAnim hid it.
        if (findViewById(R.id.loading_net) != null) {
            findViewById(R.id.loading_net).setVisibility(View.VISIBLE);
            if (isAminRun) {
                return;
            }
            isAminRun = true;
            if (loading_pbview == null) {
                if (findViewById(R.id.loading_pb) != null) {
                    loading_pbview = (ImageView) findViewById(R.id.loading_pb);
                    animLoading = AnimationUtils.loadAnimation(mthis,
                            R.anim.loading_anim);
                    loading_pbview
                            .setBackgroundResource(R.anim.donkey_loading_anim);
                    loadingAnimation = (AnimationDrawable) loading_pbview
                            .getBackground();
                }
            }
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    /**
     * Hides the loading layer and shows error_net. Pressing error_net_but brings the loading layer
     * back, hides the error layer and calls netErrorFun, which subclasses override to repeat their
     * request.
     */
    public void setError() {
        stopLoadingAnim();
        if (findViewById(R.id.error_net) != null) {
            findViewById(R.id.error_net).setVisibility(View.VISIBLE);
            Button error_net_but = (Button) findViewById(R.id.error_net_but);
            error_net_but.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (findViewById(R.id.loading_net) != null) {
                        findViewById(R.id.loading_net).setVisibility(
                                View.VISIBLE);
                    }
                    if (findViewById(R.id.error_net) != null) {
                        findViewById(R.id.error_net).setVisibility(View.GONE);
                    }
                    netErrorFun();
                }
            });
        }
    }

    /**
     * Retry hook called by the error button set up in setError; empty by default.
     */
    public void netErrorFun() {
    }

    /**
     * Only hides the overlay: the AnimationDrawable keeps its state and isAminRun stays true, so a
     * later showLoadingAnim just makes the layer visible again.
     */
    public void stopLoadingAnim() {
        if (findViewById(R.id.loading_net) != null) {
            findViewById(R.id.loading_net).setVisibility(View.GONE);
        }
    }

    /**
     * 设置遮障层的统一点击方法
     */
    public void setAllLoadingClickListener() {
        if (findViewById(R.id.error_net) != null) {
            findViewById(R.id.error_net).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        if (findViewById(R.id.loading_net) != null) {
            findViewById(R.id.loading_net).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        if (findViewById(R.id.tip_nodata) != null) {
            findViewById(R.id.tip_nodata).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    }

    /**
     * 关闭所有遮障层的可视
     */
    public void hideAllLoadingLayout() {
        if (findViewById(R.id.error_net) != null) {
            findViewById(R.id.error_net).setVisibility(View.GONE);
        }
        if (findViewById(R.id.loading_net) != null) {
            findViewById(R.id.loading_net).setVisibility(View.GONE);

        }
        if (findViewById(R.id.tip_nodata) != null) {
            findViewById(R.id.tip_nodata).setVisibility(View.GONE);

        }
    }

    /**
     * Creates the location handler once, binds it to this activity and starts locating unless the
     * handler already reports islocation.
     */
    protected void needLoactioninit() {
        needLoactioninit = true;
        if (handler == null) {
            handler = LocationHandler.instance(this);
            handler.setActivity(mthis);
        }
        if (!handler.islocation)
            handler.doLocation();
    }

    @Override
    protected void onDestroy() {
        // The cleanup is wrapped so that a failure in it still lets the bus unregister and
        // super.onDestroy run below.
        try {
            if (needLoactioninit) {
                if (handler == null) {
                    handler = LocationHandler.instance(this);
                }
                handler.islocation = false;
            }
            // 删除activity集合中，该废弃的activity
            if (DdUtil.actset != null && DdUtil.actset.contains(this)) {
                DdUtil.actset.remove(this);
                DdUtil.log("DdUtil.actset.remove(this);-------------------------------------------------");
                DdUtil.log("DdUtil.actset.size()" + DdUtil.actset.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unRegisterEventBus();
        super.onDestroy();
    }

    protected void initView() {
        ViewUtils.inject(this);
    }

    public void showAnim() {
        if (needAnim) {
            // Pending transitions are only applied on API level 7 and above.
            if (Build.VERSION.SDK_INT >= 7) {
                mthis.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Overridden so that every ordinary activity launch plays the right-to-left slide;
        // startActivityNoAnim is the way to launch without it.
        super.startActivity(intent);
        showAnim();
    }

    public void startActivityNoAnim(Intent intent) {
        // Calls the superclass directly, bypassing this class's startActivity override and
        // therefore showAnim.
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide is applied after super.finish, so it also covers the back-button path,
        // which calls finish.
        if (needAnim) {
            if (Build.VERSION.SDK_INT >= 7) {
                overridePendingTransition(R.anim.out_to_right,
                        R.anim.in_from_left);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Assigned in onCreate right after the superclass's onCreate, so it is null before that point.
     */
    protected LayoutInflater mLayoutInflater;

}
