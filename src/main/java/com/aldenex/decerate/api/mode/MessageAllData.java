/*
 * Pairs an InfoMap with a list of DDMessage items. Both fields are null until set, and the setters
 * store the passed references, so the list is shared with whoever supplied it.
 */
package com.aldenex.decerate.api.mode;

import java.util.ArrayList;

/**
 * 【消息】
 */
public class MessageAllData
{

  private final static long serialVersionUID = 1L;

  private InfoMap infoMap;
  private ArrayList<DDMessage> resultList;

  public InfoMap getInfoMap()
  {
    return infoMap;
  }

  public void setInfoMap(InfoMap infoMap)
  {
    this.infoMap = infoMap;
  }

  public ArrayList<DDMessage> getResultList()
  {
    return resultList;
  }

  public void setResultList(ArrayList<DDMessage> resultList)
  {
    this.resultList = resultList;
  }

}
