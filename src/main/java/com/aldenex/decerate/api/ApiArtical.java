/*
 * Declares four GET calls on the article and message links, each taking its headers from
 * ApiHeaderParams and returning a CommonServerResponse typed to the entry it carries. The
 * knowledge and message lists are paged with page and rows. The chat detail call is keyed by topic
 * type and id, and the phone lookup takes applyId as a String, while getMessageList takes it as a
 * long.
 */
package com.aldenex.decerate.api;

import com.taldario.dddecorate.mode.Chat;
import com.taldario.dddecorate.mode.TelService;
import com.aldenex.decerate.api.ApiLinkConstants.ApiArticalLinks;
import com.aldenex.decerate.api.ApiLinkConstants.ApiMessageLinks;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.DDMessage;
import com.aldenex.decerate.api.mode.Knowledge;
import com.aldenex.network.annotation._HTTP_GET;
import com.aldenex.network.annotation._HTTP_PARAM;
import com.aldenex.network.annotation._HTTP_PARAM_HEADER;
import com.aldenex.network.annotation._HTTP_URL;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

public interface ApiArtical {

	// 装修资讯列表接口
	@_HTTP_URL(url = ApiArticalLinks.ARTICAL_LIST)
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_GET
	public CommonServerResponse<Knowledge> getKnowledgeList(@_HTTP_PARAM("firstLevelLabelPid") long firstLevelLabelPid,
			@_HTTP_PARAM("page") int page, @_HTTP_PARAM("rows") int rows) throws InvokeException, ServerStatusException;

	// 获取沟通记录接口
	@_HTTP_URL(url = ApiMessageLinks.MESSAGE_LIST)
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_GET
	public CommonServerResponse<DDMessage> getMessageList(@_HTTP_PARAM("applyId") long applyId,
			@_HTTP_PARAM("page") int page, @_HTTP_PARAM("rows") int rows) throws InvokeException, ServerStatusException;

	/**
	 * Unlike getMessageList, this call takes no page or rows, so a topic's detail is requested in
	 * one response keyed only by topicType and topicId.
	 */
	@_HTTP_URL(url = ApiMessageLinks.MESSAGE_DETAIL_LIST)
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_GET
	public CommonServerResponse<Chat> getMessageDetailList(@_HTTP_PARAM("topicType") long topicType,
			@_HTTP_PARAM("topicId") long topicId) throws InvokeException, ServerStatusException;

	// 获取设计师电话接口
	@_HTTP_URL(url = ApiMessageLinks.MESSAGE_QUERY_TEL_SERVICE)
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_GET
	public CommonServerResponse<TelService> getTelServiceList(@_HTTP_PARAM("applyId") String applyId)
			throws InvokeException, ServerStatusException;
}
