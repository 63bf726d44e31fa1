package com.aldenex.decerate.api.mode;

/**
 * 优惠券（优惠市场接口的 resultList 项）；调用方不读它的任何字段
 */
public class Coupon {
}
