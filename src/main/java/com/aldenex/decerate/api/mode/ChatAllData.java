package com.aldenex.decerate.api.mode;

import com.taldario.dddecorate.mode.Chat;

import java.util.ArrayList;

/**
 * 聊天详情模型，包括infoMap 和resultList
 */
public class ChatAllData
{

	private static final long	serialVersionUID	= 1L;

	/**
	 * Page info and Chat items from com.taldario.dddecorate.mode. Both are null until set, and the
	 * list is stored as given.
	 */
	private InfoMap				infoMap;
	private ArrayList<Chat>	resultList;
	
	public InfoMap getInfoMap()
	{
		return infoMap;
	}
	public void setInfoMap(InfoMap infoMap)
	{
		this.infoMap = infoMap;
	}
	public ArrayList<Chat> getResultList()
	{
		return resultList;
	}
	public void setResultList(ArrayList<Chat> resultList)
	{
		this.resultList = resultList;
	}
	
}
