/*
 * Fetches one page of diary entries through a proxy for ApiDiary and returns them with their
 * paging information in a DiaryAllData. The response is first printed to standard output. The
 * infoMap JSON node is then converted to an InfoMap with JsonMapper and stored with the decoded
 * body list. A missing response or infoMap gives null. getInstance keeps one lazily created shared
 * instance.
 */
package com.aldenex.decerate.api.biz;

import com.taldario.dddecorate.mode.Diary;
import com.aldenex.decerate.api.ApiDiary;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.DiaryAllData;
import com.aldenex.decerate.api.mode.InfoMap;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;
import com.aldenex.network.proxy.ApiProxyFactory;
import com.aldenex.network.util.JsonMapper;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;

public class BizDiary {
    private ApiDiary mApiDiary = null;
    private static BizDiary sSingltone = null;

    public BizDiary() {
        mApiDiary = ApiProxyFactory.getProxy(ApiDiary.class);
    }

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized BizDiary getInstance() {
        if (sSingltone == null) {
            sSingltone = new BizDiary();
        }
        return sSingltone;
    }

      /**
       * 获取用户的日记信息
       * @param page 页面的值
        * @param rows 行
       * @return
       * @throws com.aldenex.network.exception.InvokeException
       * @throws ServerStatusException
         */
      public DiaryAllData getDiaryAll( int page,int rows) throws InvokeException, ServerStatusException {
        CommonServerResponse<Diary> commonServerResponse;
        DiaryAllData pageAllData=null;
        //从接口获取数据,批量模式
        commonServerResponse =  mApiDiary.getDiaryList( page, rows);
        // String concatenation calls the response's toString; a null response prints as null and
        // is then handled by the check below.
        System.out.println("response输出的是++"+commonServerResponse);
        //判断服务器是否有可能出现异常
        if(commonServerResponse!=null&&commonServerResponse.infoMap!=null){
            InfoMap infoMap=null;
            JsonNode node=commonServerResponse.infoMap;
            //判断是否存在计数的数据，即转换计数数据
            if(node!=null){
                try {
                    // JsonProcessingException is caught before IOException, its superclass; parse
                    // errors map to code 1004 and other I/O errors to 1005.
                    infoMap= JsonMapper.node2pojo(node,InfoMap.class);
                }catch (JsonProcessingException e1) {
                    throw new InvokeException(1004,e1.getMessage(), e1);
                } catch (IOException e2) {
                    throw new InvokeException(1005,e2.getMessage(), e2);
                }
            }
            //数据信息转型
            pageAllData =new DiaryAllData();
            pageAllData.setInfoMap(infoMap);
            // The body is decoded using Diary as the element type.
            pageAllData.setResultList(commonServerResponse.getBodyList(Diary.class));
        }else{
            //如果服务器信息为空或不存在，返回空
            pageAllData=null;
        }
        return  pageAllData;
    }

}
