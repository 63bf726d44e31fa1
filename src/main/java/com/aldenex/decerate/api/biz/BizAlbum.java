/*
 * Fetches one page of album service records through a proxy that ApiProxyFactory builds for the
 * ApiAlbum interface, and wraps them with their paging information. getAlbumServiceAll makes the
 * remote call and converts the response's infoMap JSON node to an InfoMap with JsonMapper. It then
 * pairs that InfoMap with the decoded body list in an AlbumServiceAll. getInstance hands out one
 * lazily created instance that all its callers share.
 */
package com.aldenex.decerate.api.biz;

import com.taldario.dddecorate.mode.AlbumService;
import com.aldenex.decerate.api.ApiAlbum;
import com.aldenex.decerate.api.mode.AlbumServiceAll;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.InfoMap;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;
import com.aldenex.network.proxy.ApiProxyFactory;
import com.aldenex.network.util.JsonMapper;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;

public class BizAlbum {
    /**
     * The constructor creates this proxy, and every remote call goes through it.
     */
    private ApiAlbum mApiAlbum = null;
    private static BizAlbum sSingltone = null;

    public BizAlbum() {
        mApiAlbum = ApiProxyFactory.getProxy(ApiAlbum.class);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance;
     * the first call builds it and later calls return the same object.
     */
    public static synchronized BizAlbum getInstance() {
        if (sSingltone == null) {
            sSingltone = new BizAlbum();
        }
        return sSingltone;
    }

    /**
     * 获取相册的信息
     * @param page    页面
     * @param rows    行
     * @return
     * @throws com.aldenex.network.exception.InvokeException
     * @throws ServerStatusException
     */
    public AlbumServiceAll getAlbumServiceAll(int page,int rows)throws  InvokeException,ServerStatusException{
        CommonServerResponse<AlbumService> response=this.mApiAlbum.getAlbumServiceList(page,rows);
        AlbumServiceAll allData=null;
        // Without a response or an infoMap the method returns null rather than an empty
        // AlbumServiceAll, so callers must check the result for null.
        if(response!=null&&response.infoMap!=null) {
            InfoMap info=null;
            JsonNode node=response.infoMap;
            if(node!=null){
                try {
                    // JsonProcessingException is a subclass of IOException, so it must be caught
                    // first; parse errors become InvokeException code 1004 and other I/O errors
                    // code 1005, both keeping the cause.
                    info= JsonMapper.node2pojo(node,InfoMap.class);
                } catch (JsonProcessingException e) {
                    throw new InvokeException(1004,e.getMessage(),e);
                } catch (IOException e) {
                    throw new InvokeException(1005,e.getMessage(),e);
                }
            }
            allData=new AlbumServiceAll();
            allData.setInfoMap(info);
            allData.setResultList(response.getBodyList(AlbumService.class));
        }else{
            allData=null;
        }
        return  allData;
    }

}
