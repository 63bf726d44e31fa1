/*
 * Serializable holder that pairs a TimeShaftInfoMap, rather than the InfoMap used by the other
 * holders, with a list of TimeShaft entries kept under timeShaftList. Both fields start null, and
 * the setters keep the given references.
 */
package com.aldenex.decerate.api.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 【时间轴的实体类】
 */
public class TimeShaftAllData implements Serializable
{

  private static final long serialVersionUID = 1L;
  private TimeShaftInfoMap infoMap;
  private ArrayList<TimeShaft> timeShaftList;

  public TimeShaftInfoMap getInfoMap()
  {
    return infoMap;
  }

  public void setInfoMap(TimeShaftInfoMap infoMap)
  {
    this.infoMap = infoMap;
  }

  public ArrayList<TimeShaft> getTimeShaftList()
  {
    return timeShaftList;
  }

  public void setTimeShaftList(ArrayList<TimeShaft> timeShaftList)
  {
    this.timeShaftList = timeShaftList;
  }

}
