/*
 * Declares the company list call, a GET on COMPANY_LIST with headers from ApiHeaderParams.
 */
package com.aldenex.decerate.api;

import com.aldenex.decerate.api.ApiLinkConstants.ApiCompanyLinks;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.Company;
import com.aldenex.network.annotation._HTTP_GET;
import com.aldenex.network.annotation._HTTP_PARAM;
import com.aldenex.network.annotation._HTTP_PARAM_HEADER;
import com.aldenex.network.annotation._HTTP_URL;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

public interface ApiCompany {

	/**
	 * Filters by region, budget and style together with page and rows. All three filters are longs
	 * sent under their own parameter names, and the reply wraps Company entries in a
	 * CommonServerResponse.
	 */
	@_HTTP_URL(url = ApiCompanyLinks.COMPANY_LIST)
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_GET
	public CommonServerResponse<Company> getCompanyList(@_HTTP_PARAM("regionValue") long regionValue,
			@_HTTP_PARAM("budgetValue") long budgetValue, @_HTTP_PARAM("styleValue") long styleValue,
			@_HTTP_PARAM("page") int page, @_HTTP_PARAM("rows") int rows) throws InvokeException,
			ServerStatusException;
}
