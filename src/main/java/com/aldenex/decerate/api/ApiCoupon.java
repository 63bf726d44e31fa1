/*
 * Declares one GET call that returns Coupon entries for a category map id and a sort order.
 */
package com.aldenex.decerate.api;

import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.Coupon;
import com.aldenex.network.annotation._HTTP_GET;
import com.aldenex.network.annotation._HTTP_PARAM;
import com.aldenex.network.annotation._HTTP_PARAM_HEADER;
import com.aldenex.network.annotation._HTTP_URL;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

public interface ApiCoupon {

	/**
	 * The URL is a literal rather than a link built from ApiLinkConstants, so changing API_HOST
	 * does not move it; headers still come from ApiHeaderParams.
	 */
	@_HTTP_URL(url = "http://api.coupon.example/fmcg/coupon/v1.0/search_by_category.do")
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_GET
	public CommonServerResponse<Coupon> getFeedAll(@_HTTP_PARAM("g_mapid") int g_mapid,
			@_HTTP_PARAM("order") String order) throws InvokeException, ServerStatusException;
}
