package com.taldario.dddecorate.mode;

/**
 * 电话服务（旧接口 /msg/queryTelForService.do 的 resultList 项）；调用方不读它的任何字段
 */
public class TelService {
}
