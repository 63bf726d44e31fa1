/*
 * Loads paged knowledge articles, the messages of an order, online chat entries and phone service
 * records through one proxy for ApiArtical. Each public method follows the same path. It calls the
 * proxy and returns null when the response or its infoMap is missing. Otherwise it converts
 * infoMap to an InfoMap with JsonMapper and stores it, with the decoded body list, in a result
 * holder. Parse failures become InvokeException with code 1004 for JsonProcessingException and
 * 1005 for other IOException. getInstance gives callers one lazily created shared instance.
 */
package com.aldenex.decerate.api.biz;

import com.taldario.dddecorate.mode.Chat;
import com.taldario.dddecorate.mode.TelService;
import com.aldenex.decerate.api.ApiArtical;
import com.aldenex.decerate.api.mode.ChatAllData;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.DDMessage;
import com.aldenex.decerate.api.mode.InfoMap;
import com.aldenex.decerate.api.mode.Knowledge;
import com.aldenex.decerate.api.mode.KnowledgeAllData;
import com.aldenex.decerate.api.mode.MessageAllData;
import com.aldenex.decerate.api.mode.TelServiceAllData;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;
import com.aldenex.network.proxy.ApiProxyFactory;
import com.aldenex.network.util.JsonMapper;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;

public class BizArtical {
    /**
     * The shared instance, created on the first getInstance call and kept from then on.
     */
    private static BizArtical sSingltone;
    /**
     * The proxy used by all four fetch methods, set once in the constructor.
     */
    private ApiArtical mApiArtical=null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized  BizArtical getInstance(){
        if(sSingltone==null){
            sSingltone=new BizArtical();
        }
        return sSingltone;
    }

    public BizArtical(){
        mApiArtical=ApiProxyFactory.getProxy(ApiArtical.class);
    }

   /**  获取分类下的文章咨询信息
     * @param firstLevelLabelPid 一级分类的Pid
     * @param page 页面
     * @param rows 行
     * @return
     * @throws com.aldenex.network.exception.InvokeException
     * @throws ServerStatusException
     */
    public KnowledgeAllData getKnowledgeAll(long firstLevelLabelPid,int page,int rows)throws
            InvokeException,ServerStatusException{
        // The label pid selects the category; page and rows are forwarded to the proxy as given.
        CommonServerResponse<Knowledge> commonServerResponse=mApiArtical.getKnowledgeList(firstLevelLabelPid,page, rows);
        KnowledgeAllData knowledgeAllData=null;
        // A null response, or a response without infoMap, yields null and not an empty holder, so
        // callers must null-check the result.
        if(commonServerResponse!=null&&commonServerResponse.infoMap!=null){
            InfoMap infoMap=null;
            JsonNode  jsonNode=commonServerResponse.infoMap;
            if(jsonNode!=null){
                // JsonProcessingException extends IOException, so its catch clause must come first
                // or the compiler rejects the second clause as unreachable.
                try {
                    infoMap=JsonMapper.node2pojo(jsonNode,InfoMap.class);//将信息转化成计数
                }catch (JsonProcessingException e1) {
                    throw new InvokeException(1004,e1.getMessage(), e1);//解析计数出错了返回这个ERROCODE
                }  catch (IOException e2) {
                    throw new InvokeException(1005,e2.getMessage(), e2);
                }
            }
            knowledgeAllData =new KnowledgeAllData();
            knowledgeAllData.setInfoMap(infoMap);
            // getBodyList decodes the response body using Knowledge as the element type.
            knowledgeAllData.setResultList(commonServerResponse.getBodyList(Knowledge.class));
        }else{
            knowledgeAllData =null;
        }
        return knowledgeAllData;
    }

    /**
    *
    获取订单中的消息列表
     @param  orderId   订单id
    @throws  InvokeException
    @throws  ServerStatusException
    */
    public MessageAllData getMessageAll(long orderId,int page,int rows)throws
            InvokeException,ServerStatusException{
        // Fetches one page of messages for the given order id; the result is built the same way as
        // in getKnowledgeAll, with DDMessage as the element type.
        CommonServerResponse<DDMessage> commonServerResponse=mApiArtical.getMessageList(orderId, page, rows);
        MessageAllData messageAllData=null;
        if(commonServerResponse!=null&&commonServerResponse.infoMap!=null){
            InfoMap infoMap=null;
            JsonNode jsonNode=commonServerResponse.infoMap;
            if(jsonNode!=null){
                try {
                    infoMap=JsonMapper.node2pojo(jsonNode,InfoMap.class);
                }catch (JsonProcessingException e1) {
                    throw new InvokeException(1004,e1.getMessage(), e1);
                }  catch (IOException e2) {
                    throw new InvokeException(1005,e2.getMessage(), e2);
                }
            }
            messageAllData=new MessageAllData();
            messageAllData.setInfoMap(infoMap);
        messageAllData.setResultList(commonServerResponse.getBodyList(DDMessage.class));
         }else {
            messageAllData=null;
            }
        return  messageAllData;
    }

 /**
 *
 获取在线沟通信息
  @param     topicType 对话的来源
  @param     topicId  对话主题的id
 @return
 @throws InvokeException
 @throws ServerStatusException
 */
    public ChatAllData getChatAllData(long topicType, long topicId)
          throws InvokeException, ServerStatusException {
      // This call takes no page or rows; whatever list the server returns for the topic type and
      // id is wrapped as it is.
      CommonServerResponse<Chat> commonServerResponse = mApiArtical.getMessageDetailList(topicType, topicId);
      ChatAllData chatAllData = null;
      // Same null rule as the other methods: no response or no infoMap means a null result.
      if (commonServerResponse != null && commonServerResponse.infoMap != null) {
         InfoMap infoMap = null;
         JsonNode jsonNode = commonServerResponse.infoMap;
         if (jsonNode != null) {
            try {
               infoMap = JsonMapper.node2pojo(jsonNode, InfoMap.class);
            } catch (JsonProcessingException e1) {
               throw new InvokeException(1004,
                     e1.getMessage(), e1);
            } catch (IOException e2) {
               throw new InvokeException(1005,
                     e2.getMessage(), e2);
            }
         }
         chatAllData = new ChatAllData();
         chatAllData.setInfoMap(infoMap);
          chatAllData.setResultList(commonServerResponse.getBodyList(Chat.class));
      } else {
         chatAllData = null;
      }
      return chatAllData;
   }


    /**
     * 获取电话服务列表。
     * @param  applyId  订单id
     * @return
     * @throws InvokeException
     * @throws ServerStatusException
     */
    public TelServiceAllData getTelServiceAllData(String applyId)
          throws InvokeException, ServerStatusException {
        // Here the apply id is passed as a String, while the other methods take numeric ids.
        CommonServerResponse<TelService> commonServerResponse = mApiArtical.getTelServiceList(applyId);
        TelServiceAllData messageAllData = null;
        if (commonServerResponse != null && commonServerResponse.infoMap != null) {
            InfoMap infoMap = null;
            JsonNode jsonNode = commonServerResponse.infoMap;
            if (jsonNode != null) {
                try {
                    infoMap = JsonMapper.node2pojo(jsonNode, InfoMap.class);
                } catch (JsonProcessingException e1) {
                    throw new InvokeException(1004,
                            e1.getMessage(), e1);
                } catch (IOException e2) {
                    throw new InvokeException(1005,
                            e2.getMessage(), e2);
                }
            }
            messageAllData = new TelServiceAllData();
            messageAllData.setInfoMap(infoMap);
            // Unlike the other methods, this one reads the list with getMessageBodyList instead of
            // getBodyList.
            messageAllData.setResultList(commonServerResponse.getMessageBodyList(TelService.class));
        } else {
            messageAllData = null;
        }
        return messageAllData;
    }
}
