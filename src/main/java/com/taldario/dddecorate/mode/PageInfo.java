package com.taldario.dddecorate.mode;

/**
 * 分页信息（InfoMap.pageinfo）
 */
public class PageInfo {
}
