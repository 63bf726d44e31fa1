/*
 * Serializable holder for a page of Knowledge items together with its InfoMap. Both fields stay
 * null until their setters run, and each setter keeps the given reference, so the caller and this
 * object share the list.
 */
package com.aldenex.decerate.api.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 【得到知识列表】
 */
public class KnowledgeAllData implements Serializable
{

  private static final long serialVersionUID = 1L;
  private InfoMap infoMap;
  private ArrayList<Knowledge> resultList;

  public InfoMap getInfoMap()
  {
    return infoMap;
  }

  public void setInfoMap(InfoMap infoMap)
  {
    this.infoMap = infoMap;
  }

  public ArrayList<Knowledge> getResultList()
  {
    return resultList;
  }

  public void setResultList(ArrayList<Knowledge> resultList)
  {
    this.resultList = resultList;
  }

}
