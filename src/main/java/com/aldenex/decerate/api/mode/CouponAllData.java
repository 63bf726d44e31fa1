/*
 * Serializable holder for a page of Coupon results and its InfoMap. Both fields start null, and
 * the setters store the references they are given, so the list is shared with the caller.
 */
package com.aldenex.decerate.api.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券相关信息的模型
 */
public class CouponAllData implements Serializable
{
	
	private static final long	serialVersionUID	= 1L;

	private InfoMap infoMap;
	private ArrayList<Coupon>	resultList;
	
	public InfoMap getInfoMap()
	{
		return infoMap;
	}
	public void setInfoMap(InfoMap infoMap)
	{
		this.infoMap = infoMap;
	}
	public ArrayList<Coupon> getResultList()
	{
		return resultList;
	}
	public void setResultList(ArrayList<Coupon> resultList)
	{
		this.resultList = resultList;
	}
	
}
