/*
 * Names the JSON fields expected in server replies, plus the base and path pieces of one request
 * URL. The path begins with a slash, so base plus path forms a single URL. None of these fields is
 * final.
 */
package com.taldario.dddecorate.constant;

/**
 * 向服务器发起的请求的相关常量 <br>
 */
public class HttpConstant {

	// 返回数据字段名
	public static String RESULT_LIST = "resultList";
	public static String FLAG = "flag";
	public static String HAS_NEXT_PAGE="hasNextPage";
	public static String INFO_MAP="infoMap";
	public static String REASON="reason";
	public static String PAGE_SIZE="pageSize";
	public static String totalRecords="totalRecords";

	// 基础URL
	public static String BASE_URL = "http://q.api.example/fmcg/coupon";

	// 功能URL
	public static String GET_ALBUM_LIST = "/v1.0/search_by_category.do?g_mapid=21&order=recommend&x=121.4007&y=31.1641";
}
