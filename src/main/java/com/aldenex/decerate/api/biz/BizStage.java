/*
 * Fetches the timeline entries of an order and the decorate progress entries of a user through one
 * proxy for ApiStage, and wraps each list in its own holder. Both methods return null when the
 * response or its infoMap is missing. The infoMap is only tested, not converted, so only the list
 * is set on each holder. getInstance keeps one lazily created shared instance.
 */
package com.aldenex.decerate.api.biz;

import com.aldenex.decerate.api.ApiStage;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.DecorateProgress;
import com.aldenex.decerate.api.mode.ProgressAllData;
import com.aldenex.decerate.api.mode.TimeShaft;
import com.aldenex.decerate.api.mode.TimeShaftAllData;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;
import com.aldenex.network.proxy.ApiProxyFactory;

public class BizStage {
    private ApiStage mApiStage=null;
    private static BizStage sSingltone=null;

    public BizStage(){
        this.mApiStage=ApiProxyFactory.getProxy(ApiStage.class);
    }
    /**
     * Synchronized so that the instance is created once even when first calls happen concurrently.
     */
    public static synchronized  BizStage getInstance(){
        if(sSingltone==null){
            sSingltone=new BizStage();
        }
        return sSingltone;
    }


    /**
     * 获取订单id下的时间轴详细信息
     * @param  applyId 订单对应的Id
     * @param  taldarioUserId 用户的id
     * @throws com.aldenex.network.exception.InvokeException
     * @throws com.aldenex.network.exception.ServerStatusException
     */
    public TimeShaftAllData getTimeShaftAll(long applyId, long taldarioUserId)throws InvokeException,ServerStatusException{

        CommonServerResponse<TimeShaft> commonServerResponse=mApiStage.getTimeShaft(applyId);
        TimeShaftAllData timeShaftAllData=null;
        if(commonServerResponse!=null&&commonServerResponse.infoMap!=null){

            timeShaftAllData=new TimeShaftAllData();

            // The list is decoded using TimeShaft as the element type and stored through
            // setTimeShaftList.
            timeShaftAllData.setTimeShaftList(commonServerResponse.getBodyList(TimeShaft.class));
        }else{
            timeShaftAllData=null;
        }
        return  timeShaftAllData;
    }

    /**
     * 获取用户的装修进度信息
     *@param    taldarioUserId 用户的id
     * @throws com.aldenex.network.exception.InvokeException
     * @throws com.aldenex.network.exception.ServerStatusException
     */
    public ProgressAllData getDecorateProgressAll(long taldarioUserId)throws InvokeException,ServerStatusException{

        // The user id is forwarded as given; this call sends no paging values.
        CommonServerResponse<DecorateProgress> commonServerResponse=mApiStage.getDecorateProgress(taldarioUserId);
        ProgressAllData decorateProgresstAllData=null;
        if(commonServerResponse!=null&&commonServerResponse.infoMap!=null){

            decorateProgresstAllData=new ProgressAllData();

            // The list is decoded using DecorateProgress as the element type.
            decorateProgresstAllData.setDecoreateProgressList(commonServerResponse.getBodyList(DecorateProgress.class));
        }else{
            decorateProgresstAllData=null;
        }
        return  decorateProgresstAllData;
    }


}
