/*
 * Serializable holder for one page of Company results and its InfoMap. Both fields stay null until
 * set, and the setters keep the caller's references, so the list is shared rather than copied.
 */
package com.aldenex.decerate.api.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 装修公司信息
 */
public class CompanyAllData implements Serializable
{
	
	private static final long	serialVersionUID	= 1L;

	private InfoMap infoMap;
	private ArrayList<Company>	resultList;
	public InfoMap getInfoMap()
	{
		return infoMap;
	}
	public void setInfoMap(InfoMap infoMap)
	{
		this.infoMap = infoMap;
	}
	public ArrayList<Company> getResultList()
	{
		return resultList;
	}
	public void setResultList(ArrayList<Company> resultList)
	{
		this.resultList = resultList;
	}
	
 
}
