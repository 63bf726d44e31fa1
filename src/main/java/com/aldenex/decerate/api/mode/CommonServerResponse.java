/*
 * Holds the two raw JSON parts of a server reply, infoMap and resultList, and turns resultList, or
 * a node passed in, into typed objects through JsonMapper. Every parse method returns null when
 * there is nothing to parse. A Jackson processing error is logged with the offending JSON and
 * rethrown as InvokeException code 1004, and any other IOException becomes code 1005. getBody maps
 * resultList as one object, getBodyList maps it as a list, and getMessageBodyList maps the list
 * held in the first element of resultList.
 */
package com.aldenex.decerate.api.mode;

import com.aldenex.common.LogUtil;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.util.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;

public class CommonServerResponse<T>
{

	private final static String	TAG	= "OceanServerResponse<T>";

	/**
	 * 【分页信息】
	 */
	public JsonNode				infoMap;

	/**
	 * 【实体类列表】
	 */
	public JsonNode				resultList;
	
	/**
	 * @param clas
	 * @param node
	 */
	public T getBody(Class<T> clas, JsonNode node) throws InvokeException//解析一条数据
	{
		// A null node returns null without calling the mapper, so the catch that logs
		// node.toString() is reached only when node was non-null.
		T t = null;
		try
		{
			if (node != null)
			{
				t = JsonMapper.node2pojo(node, clas);
			}
			else
			{
				t = null;
			}
		}
		catch (JsonProcessingException e)
		{
			LogUtil.e(TAG, node.toString());
			throw new InvokeException(1004, e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new InvokeException(1005, e.getMessage(), e);
		}
		return t;
	}
	
	public T getBody(Class<T> clas) throws InvokeException//解析数据
	{
		T t = null;
		try
		{
			// JsonNode.size() counts array elements or object fields and is 0 for plain values, so
			// an empty array, an empty object or a bare string or number all yield null instead of
			// being mapped.
			if(resultList != null  && resultList.size()>0)
			{
				t = JsonMapper.node2pojo(resultList, clas);
			}
			else
			{
				t = null;
			}
		}
		catch (JsonProcessingException e)
		{
			LogUtil.e(TAG, resultList.toString());
			throw new InvokeException(1004, e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new InvokeException(1005, e.getMessage(), e);
		}
		return t;
	}

	/**
	 * 获取 ITEM 列表
	 * 
	 * @param <T>
	 * @param clas
	 */
	public <T> ArrayList<T> getBodyList(Class<T> clas) throws InvokeException//解析数据列表
	{
		ArrayList<T> items = null;
		try
		{
			if(resultList != null && resultList.size()>0)
			{
				items = JsonMapper.node2PojoList(resultList, clas);
			}
			else    
			{
				items = null;
			}
		}
		catch (JsonProcessingException e)
		{
			LogUtil.e(TAG, resultList.toString());
			throw new InvokeException(1004, e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new InvokeException(1005, e.getMessage(), e);
		}
		return items;
	}


	/**
	 * 获取 ITEM 列表(聊天消息模块)
	 * 
	 * @param <T>
	 * @param c
	 */
	public <T> ArrayList<T> getMessageBodyList(Class<T> c) throws InvokeException//解析聊天数据列表 返回的resultlist<list>格式的数据
	{
		ArrayList<T> items = null;
		try
		{
			if(resultList != null && resultList.size()>0)
			{
				// Only the first element of resultList is mapped and any later elements are
				// ignored, so a reply shaped [[a,b],[c]] yields the list [a,b].
				items = JsonMapper.node2PojoList(resultList.get(0), c); 
			}
			else
			{
				items = null;
			}
		}
		catch (JsonProcessingException e)
		{
			LogUtil.e(TAG, resultList.toString());
			throw new InvokeException(1004, e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new InvokeException(1005, e.getMessage(), e);
		}
		return items;
	}

}
