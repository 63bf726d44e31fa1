/*
 * Pairs an InfoMap with a list of TelService items from com.taldario.dddecorate.mode. Both fields
 * stay null until set, and each setter stores the reference it receives, so the list is shared
 * with the caller.
 */
package com.aldenex.decerate.api.mode;

import com.taldario.dddecorate.mode.TelService;

import java.util.ArrayList;

/**
 * 用户留言
 */
public class TelServiceAllData
{

  private final static long serialVersionUID = 1L;

  private InfoMap infoMap;
  private ArrayList<TelService> resultList;

  public InfoMap getInfoMap()
  {
    return infoMap;
  }

  public void setInfoMap(InfoMap infoMap)
  {
    this.infoMap = infoMap;
  }

  public ArrayList<TelService> getResultList()
  {
    return resultList;
  }

  public void setResultList(ArrayList<TelService> resultList)
  {
    this.resultList = resultList;
  }

}
