/*
 * Serializable header for a TimeShaft list. It carries applyId, taldarioUserId and signNumber as
 * longs, and flag and reason as strings.
 */
package com.aldenex.decerate.api.mode;

import java.io.Serializable;

/**
 * 得到时间轴的信息
 */
public class TimeShaftInfoMap implements Serializable
{

  private static final long serialVersionUID = 1L;

  private long applyId;
  private long taldarioUserId;
  /**
   * flag is a free string, and nothing here limits its values. flag and reason stay null until
   * set, while the three long fields default to 0.
   */
  private String flag;
  private String reason;
  private long signNumber;

  public long getApplyId()
  {
    return applyId;
  }

  public void setApplyId(long applyId)
  {
    this.applyId = applyId;
  }

  public String getFlag()
  {
    return flag;
  }

  public void setFlag(String flag)
  {
    this.flag = flag;
  }

  public String getReason()
  {
    return reason;
  }

  public void setReason(String reason)
  {
    this.reason = reason;
  }

  public long getTaldarioUserId()
  {
    return taldarioUserId;
  }

  public void setTaldarioUserId(long taldarioUserId)
  {
    this.taldarioUserId = taldarioUserId;
  }

  public long getSignNumber()
  {
    return signNumber;
  }

  public void setSignNumber(long signNumber)
  {
    this.signNumber = signNumber;
  }
}
