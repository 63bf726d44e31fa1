/*
 * Declares the two stage calls. Both are GETs with headers from ApiHeaderParams: one returns a
 * user's progress schedule and the other the time shaft of an application.
 */
package com.aldenex.decerate.api;

import com.aldenex.decerate.api.ApiLinkConstants.ApiStageLinks;
import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.decerate.api.mode.DecorateProgress;
import com.aldenex.decerate.api.mode.TimeShaft;
import com.aldenex.network.annotation._HTTP_GET;
import com.aldenex.network.annotation._HTTP_PARAM;
import com.aldenex.network.annotation._HTTP_PARAM_HEADER;
import com.aldenex.network.annotation._HTTP_URL;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

public interface ApiStage {

    /**
     * The Java parameter is userId, but it is sent under the name taldarioUserId, so renaming the
     * argument leaves the request unchanged.
     */
    @_HTTP_URL(url = ApiStageLinks.MINE_SCHEDULE)
    @_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
    @_HTTP_GET
    public CommonServerResponse<DecorateProgress> getDecorateProgress(@_HTTP_PARAM("taldarioUserId") long userId)
            throws InvokeException, ServerStatusException;

    /**
     * Bound to TIME_SHAFT; unlike getDecorateProgress, BizManager has no wrapper for this call.
     */
    @_HTTP_URL(url = ApiStageLinks.TIME_SHAFT)
    @_HTTP_PARAM_HEADER(using = ApiHeaderParams.class)
    @_HTTP_GET
    public CommonServerResponse<TimeShaft> getTimeShaft(@_HTTP_PARAM("applyId") long applyId) throws InvokeException,
            ServerStatusException;
}
