package com.aldenex.decerate.api.mode;

/**
 * 时光轴的一项（/stage/timeShaft.do 的 resultList 项）；调用方不读它的任何字段
 */
public class TimeShaft {
}
