/*
 * Serializable bean for one order's progress. It holds the address, apply date and house info as
 * strings, the applyId as a long, and the current stage as both an index and a name.
 */
package com.aldenex.decerate.api.mode;

import java.io.Serializable;

/**
 * 原订单进度模型
 */
public class DecorateProgress implements Serializable
{

	private static final long	serialVersionUID	= 1L;

	private String				address;
	/**
	 * applyDate is kept as a plain string, and no parsing or format check happens here.
	 */
	private String				applyDate;
	private long				applyId;
	private String				houseInfo;
	/**
	 * scheduleIndex and scheduleName are set independently, so nothing here keeps them consistent,
	 * and an unset index reads as 0.
	 */
	private int					scheduleIndex;
	private String				scheduleName;
	public String getAddress()
	{
		return address;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
	public String getApplyDate()
	{
		return applyDate;
	}
	public void setApplyDate(String applyDate)
	{
		this.applyDate = applyDate;
	}
	public long getApplyId()
	{
		return applyId;
	}
	public void setApplyId(long applyId)
	{
		this.applyId = applyId;
	}
	public String getHouseInfo()
	{
		return houseInfo;
	}
	public void setHouseInfo(String houseInfo)
	{
		this.houseInfo = houseInfo;
	}
	public int getScheduleIndex()
	{
		return scheduleIndex;
	}
	public void setScheduleIndex(int scheduleIndex)
	{
		this.scheduleIndex = scheduleIndex;
	}
	public String getScheduleName()
	{
		return scheduleName;
	}
	public void setScheduleName(String scheduleName)
	{
		this.scheduleName = scheduleName;
	}

	
}
