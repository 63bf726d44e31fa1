/*
 * Fetches a user's record from the remote user API through a proxy, turns the JSON info map in the
 * response into a user-info object, and returns the user held inside it with the flag and reason
 * copied on. One lazily created instance is shared through getInstance.
 */
package com.aldenex.decerate.api.biz;

import com.aldenex.decerate.api.ApiUser;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.aldenex.decerate.api.mode.UserInfoMap;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;
import com.aldenex.network.proxy.ApiProxyFactory;
import com.aldenex.network.util.JsonMapper;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;

/**
 * @ClassName: BizUser
 * @Description: 处理user信息的逻辑
 * 
 */
public class BizUser
{
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static BizUser sSingltone;

	private ApiUser mApiUser = ApiProxyFactory.getProxy(ApiUser.class);

	/**
	 * Synchronized so that two threads making the first call at once still create only one
	 * instance.
	 */
	public synchronized static BizUser getInstance()
	{
		if (sSingltone == null)
		{
			sSingltone = new BizUser();
		}
		return sSingltone;
	}

	/**
	 * 
	 * @Description: 根据用户名和密码获得用户信息，登录
	 * @param name
	 * @param password
	 * @throws InvokeException
	 * @throws ServerStatusException
	 */
	public TaldaRioUser getUserInfo(String name, String password) throws InvokeException, ServerStatusException
	{
		// The response, or its infoMap, may be null, and each null case ends in a null result.
		CommonServerResponse<JsonNode> response = mApiUser.getUserInfo(name, password);
		TaldaRioUser taldaRioUser = null;
		if (response != null && response.infoMap != null)
		{
			UserInfoMap userInfoMap = null;
			JsonNode node = response.infoMap;
			if (node != null)
			{
				try
				{
					// A JSON parse failure becomes InvokeException code 1004, and any other I/O
					// failure becomes code 1005.
					userInfoMap = JsonMapper.node2pojo(node, UserInfoMap.class);// 解析获取返回的全部数据
				} catch (JsonProcessingException e)
				{
					throw new InvokeException(1004, e.getMessage(), e);
				} catch (IOException e)
				{
					throw new InvokeException(1005, e.getMessage(), e);
				}
			}
			if (userInfoMap != null)
			{
				taldaRioUser = userInfoMap.getTaldarioUser();
				// Flag and reason come from the outer map, not the user object, so they are copied
				// onto the returned user here.
				taldaRioUser.setFlag(userInfoMap.getFlag());
				taldaRioUser.setReason(userInfoMap.getReason());
			}
		}
		return taldaRioUser;
	}

}
