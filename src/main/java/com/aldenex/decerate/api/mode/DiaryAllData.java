package com.aldenex.decerate.api.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 【得到日记分页信息】
 */
public class DiaryAllData implements Serializable
{

  private static final long serialVersionUID = 1L;
  private InfoMap infoMap;
  /**
   * Uses the fully qualified com.taldario.dddecorate.mode.Diary type. Both fields are null until set,
   * and the setter keeps the given list.
   */
  private ArrayList<com.taldario.dddecorate.mode.Diary> resultList;

  public InfoMap getInfoMap()
  {
    return infoMap;
  }

  public void setInfoMap(InfoMap infoMap)
  {
    this.infoMap = infoMap;
  }

  public ArrayList<com.taldario.dddecorate.mode.Diary> getResultList()
  {
    return resultList;
  }

  public void setResultList(ArrayList<com.taldario.dddecorate.mode.Diary> resultList)
  {
    this.resultList = resultList;
  }

}
