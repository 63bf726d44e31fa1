/*
 * Pairs an InfoMap with a list of AlbumService items from com.taldario.dddecorate.mode. Both
 * fields stay null until set, and each setter stores the reference it is given, so the caller and
 * this object share the same list rather than a copy.
 */
package com.aldenex.decerate.api.mode;

import com.taldario.dddecorate.mode.AlbumService;

import java.util.ArrayList;

/**
 * 服务
 */
public class AlbumServiceAll
{
	private static final long	serialVersionUID	= 1L;

	private InfoMap				infoMap;
	private ArrayList<AlbumService>	resultList;
	
	public InfoMap getInfoMap()
	{
		return infoMap;
	}
	public void setInfoMap(InfoMap infoMap)
	{
		this.infoMap = infoMap;
	}
	public ArrayList<AlbumService> getResultList()
	{
		return resultList;
	}
	public void setResultList(ArrayList<AlbumService> resultList)
	{
		this.resultList = resultList;
	}
	
}
