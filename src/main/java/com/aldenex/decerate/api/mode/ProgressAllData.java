/*
 * Pairs an InfoMap with a list of DecorateProgress entries. Its list field is named
 * decoreateProgressList, and its getter and setter carry that same spelling. Both fields start
 * null, and the setter keeps the given reference.
 */
package com.aldenex.decerate.api.mode;

import java.util.ArrayList;

/**
 * 订单进度
 */
public class ProgressAllData
{

	private final static long	serialVersionUID	= 1L;

	private InfoMap infoMap;
	private ArrayList<DecorateProgress>	decoreateProgressList;
	
	public InfoMap getInfoMap()
	{
		return infoMap;
	}
	public void setInfoMap(InfoMap infoMap)
	{
		this.infoMap = infoMap;
	}
	public ArrayList<DecorateProgress> getDecoreateProgressList()
	{
		return decoreateProgressList;
	}
	public void setDecoreateProgressList(
			ArrayList<DecorateProgress> decoreateProgressList)
	{
		this.decoreateProgressList = decoreateProgressList;
	}
	
}
