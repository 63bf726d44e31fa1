/*
 * Fetches a page of companies filtered by region, budget and style values through a proxy for
 * ApiCompany, and returns them with their paging information in a CompanyAllData. The infoMap JSON
 * node is converted to an InfoMap with JsonMapper and stored beside the decoded body list. A
 * missing response or infoMap makes the method return null. getInstance keeps one lazily created
 * shared instance.
 */
package com.aldenex.decerate.api.biz;

import com.aldenex.decerate.api.ApiCompany;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.Company;
import com.aldenex.decerate.api.mode.CompanyAllData;
import com.aldenex.decerate.api.mode.InfoMap;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;
import com.aldenex.network.proxy.ApiProxyFactory;
import com.aldenex.network.util.JsonMapper;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;

public class BizCompany {
    private ApiCompany mApiCompany=null;
    private static  BizCompany sSingltone=null;


    public BizCompany(){
        this.mApiCompany= ApiProxyFactory.getProxy(ApiCompany.class);
    }

    /**
     * Synchronized lazy creation: the first caller builds the instance and later callers get the
     * same object.
     */
    public  static synchronized BizCompany getInstance(){
        if(sSingltone==null){
            sSingltone=new BizCompany();
        }
        return sSingltone;
    }




    /**
     * 获取公司列表
     *
     * @param regionValue 地区
     * @param budgetValue 预算
     * @param styleValue  风格
     * @param page        页面
     * @param rows        行
     * @return 返回公司
     * @throws com.aldenex.network.exception.InvokeException
     */
    public CompanyAllData getCompanyList(long regionValue, long budgetValue,long styleValue, int page, int rows)throws InvokeException, ServerStatusException {

        CommonServerResponse<Company> commonServerResponse;
        CompanyAllData companyAllData = null;
        // The three filter values are forwarded as given, followed by page and rows.
        commonServerResponse =mApiCompany.getCompanyList(regionValue,budgetValue,styleValue, page,rows);
        if(commonServerResponse!=null&&commonServerResponse.infoMap!=null){
            InfoMap infoMap;
            JsonNode node=commonServerResponse.infoMap;
            if(node!=null){
                try {
                    // Parse errors become InvokeException 1004 and other I/O errors 1005;
                    // JsonProcessingException is caught first because it is a subclass of
                    // IOException.
                    infoMap= JsonMapper.node2pojo(node,InfoMap.class);
                }  catch (JsonProcessingException e1) {
                    throw new InvokeException(1004,e1.getMessage(),e1);
                }  catch (IOException e2) {
                    throw new InvokeException(1005,e2.getMessage(),e2);
                }
            }else{
                // infoMap has no initial value, so this branch is needed for it to be definitely
                // assigned before setInfoMap uses it.
                infoMap=null;
            }
            companyAllData =new CompanyAllData();
            companyAllData.setInfoMap(infoMap);
            // getBodyList decodes the body using Company as the element type.
            companyAllData.setResultList(commonServerResponse.getBodyList(Company.class));

        }else{
            companyAllData =null;
        }
        return companyAllData;
    }
}
