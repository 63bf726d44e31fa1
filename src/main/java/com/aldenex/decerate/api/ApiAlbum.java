/*
 * Declares the call that fetches one page of album service entries: the annotations tie
 * getAlbumServiceList to the CASE_LIST link, mark it as a GET, take headers from ApiHeaderParams
 * and send page and rows under those parameter names.
 */
package com.aldenex.decerate.api;

import com.taldario.dddecorate.mode.AlbumService;
import com.aldenex.decerate.api.ApiLinkConstants.ApiCaseLinks;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.network.annotation._HTTP_GET;
import com.aldenex.network.annotation._HTTP_PARAM;
import com.aldenex.network.annotation._HTTP_PARAM_HEADER;
import com.aldenex.network.annotation._HTTP_URL;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

public interface ApiAlbum {

	@_HTTP_URL(url = ApiCaseLinks.CASE_LIST)
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_GET
	public CommonServerResponse<AlbumService> getAlbumServiceList(@_HTTP_PARAM("page") int page, @_HTTP_PARAM("rows") int rows)
			throws InvokeException, ServerStatusException;

}
