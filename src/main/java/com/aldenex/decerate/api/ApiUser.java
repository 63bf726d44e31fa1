/*
 * Declares the one user call, a POST to the LOGIN link that sends username and password as
 * parameters with headers from ApiHeaderParams. The reply body stays a Jackson JsonNode inside
 * CommonServerResponse rather than being mapped to a model class.
 */
package com.aldenex.decerate.api;

import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.network.annotation._HTTP_PARAM;
import com.aldenex.network.annotation._HTTP_PARAM_HEADER;
import com.aldenex.network.annotation._HTTP_POST;
import com.aldenex.network.annotation._HTTP_URL;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

import org.codehaus.jackson.JsonNode;

public interface ApiUser {

	@_HTTP_URL(url = ApiLinkConstants.ApiUserLinks.LOGIN)
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_POST
	public CommonServerResponse<JsonNode> getUserInfo(@_HTTP_PARAM("username") String username,
			@_HTTP_PARAM("password") String password) throws InvokeException, ServerStatusException;
}
