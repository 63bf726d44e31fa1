/*
 * Fetches coupon records for a map id and an order string through a proxy for ApiCoupon, and wraps
 * the decoded list in a CouponAllData; getInstance keeps one lazily created shared instance.
 */
package com.aldenex.decerate.api.biz;

import com.aldenex.decerate.api.ApiCoupon;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.Coupon;
import com.aldenex.decerate.api.mode.CouponAllData;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;
import com.aldenex.network.proxy.ApiProxyFactory;

public class BizCoupon {
    private ApiCoupon mApiCoupon=null;
    private static BizCoupon sSingltone=null;

    public BizCoupon(){
        this.mApiCoupon= ApiProxyFactory.getProxy(ApiCoupon.class);
    }

    public static synchronized BizCoupon getInstance(){
        if(sSingltone==null){
            sSingltone=new BizCoupon();
        }
        return sSingltone;
    }

    /**优惠市场数据*/
    public CouponAllData getCouponAllData(int g_mapid,String order) throws InvokeException, ServerStatusException{
        CommonServerResponse<Coupon> commonServerResponse;
        CouponAllData couponAllData=null;
        //从接口获取数据,批量模式
        commonServerResponse =mApiCoupon.getFeedAll(g_mapid, order);
        //判断服务器是否有可能出现异常
        if(commonServerResponse!=null&&commonServerResponse.infoMap!=null){
            //数据信息转型
            couponAllData =new CouponAllData();
            // getBodyList decodes the list using Coupon as the element type.
            couponAllData.setResultList(commonServerResponse.getBodyList(Coupon.class));
        }else{
            //如果服务器信息为空或不存在，返回空
            couponAllData=null;
        }
        return couponAllData;
    }
}
