/*
 * Declares the paged diary list call: a GET on DIARY_LIST that carries page and rows, takes its
 * request headers from ApiHeaderParams and returns a CommonServerResponse of Diary entries.
 */
package com.aldenex.decerate.api;

import com.taldario.dddecorate.mode.Diary;
import com.aldenex.decerate.api.ApiLinkConstants.ApiDiaryLinks;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.network.annotation._HTTP_GET;
import com.aldenex.network.annotation._HTTP_PARAM;
import com.aldenex.network.annotation._HTTP_PARAM_HEADER;
import com.aldenex.network.annotation._HTTP_URL;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

public interface ApiDiary {

	// 获取设计日记列表接口
	@_HTTP_URL(url = ApiDiaryLinks.DIARY_LIST)
	@_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
	@_HTTP_GET
	public CommonServerResponse<Diary> getDiaryList(@_HTTP_PARAM("page") int page, @_HTTP_PARAM("rows") int rows)
			throws InvokeException, ServerStatusException;
}
