/*
 * Gives callers one entry point for the remote queries. Each method passes its arguments unchanged
 * to the matching Biz singleton and returns that object's aggregated result. InvokeException and
 * ServerStatusException pass straight through.
 */
package com.aldenex.decerate.api;

import com.aldenex.decerate.api.biz.BizAlbum;
import com.aldenex.decerate.api.biz.BizArtical;
import com.aldenex.decerate.api.biz.BizCompany;
import com.aldenex.decerate.api.biz.BizDiary;
import com.aldenex.decerate.api.biz.BizStage;
import com.aldenex.decerate.api.biz.BizUser;
import com.aldenex.decerate.api.mode.AlbumServiceAll;
import com.aldenex.decerate.api.mode.ChatAllData;
import com.aldenex.decerate.api.mode.CompanyAllData;
import com.aldenex.decerate.api.mode.DiaryAllData;
import com.aldenex.decerate.api.mode.KnowledgeAllData;
import com.aldenex.decerate.api.mode.MessageAllData;
import com.aldenex.decerate.api.mode.ProgressAllData;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.aldenex.decerate.api.mode.TelServiceAllData;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

public class BizManager {

	/**
	 * Created on the first getInstance call and never reset afterwards.
	 */
	private static BizManager sSingltone;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and build separate
	 * instances.
	 */
	public static synchronized BizManager getInstance() {
		if (sSingltone == null) {
			sSingltone = new BizManager();
		}
		return sSingltone;
	}

	/**
	 * The message, chat detail, phone and knowledge queries all go through BizArtical, just as
	 * ApiArtical declares all four request calls.
	 */
	public MessageAllData getMessageList(long applyId, int page, int rows) throws InvokeException, ServerStatusException {
		return BizArtical.getInstance().getMessageAll(applyId, page, rows);
	}

	public ChatAllData getMessageDetailList(long topicType, long topicId) throws InvokeException,
			ServerStatusException {
		return BizArtical.getInstance().getChatAllData(topicType, topicId);
	}

	/**
	 * applyId is a String here while getMessageList takes a long, matching the two request
	 * declarations.
	 */
	public TelServiceAllData getTelServiceList(String applyId) throws InvokeException, ServerStatusException {
		return BizArtical.getInstance().getTelServiceAllData(applyId);
	}

	public KnowledgeAllData getKnowledgeList(long firstLevelLabelPid, int page, int rows) throws InvokeException,
			ServerStatusException {
		return BizArtical.getInstance().getKnowledgeAll(firstLevelLabelPid, page, rows);
	}

	public DiaryAllData getDiaryList(int page, int rows) throws InvokeException, ServerStatusException {
		return BizDiary.getInstance().getDiaryAll(page, rows);
	}

	public AlbumServiceAll getAlbumServiceAll(int page, int rows) throws InvokeException, ServerStatusException {
		return BizAlbum.getInstance().getAlbumServiceAll(page, rows);
	}

	public CompanyAllData getCompanyList(long regionValue, long budgetValue, long styleValue, int page, int rows)
			throws InvokeException, ServerStatusException {
		return BizCompany.getInstance().getCompanyList(regionValue, budgetValue, styleValue, page, rows);
	}

	/**
	 * Only the progress schedule can be reached from this class; there is no pass-through for the
	 * time shaft call.
	 */
	public ProgressAllData getDecorateProgressAll(long userId) throws InvokeException, ServerStatusException {
		return BizStage.getInstance().getDecorateProgressAll(userId);
	}

	/**
	 * name is handed to BizUser.getUserInfo as it is, together with the password, and the
	 * TaldaRioUser it builds is returned.
	 */
	public TaldaRioUser getTaldarioUser(String name, String password) throws InvokeException, ServerStatusException {
		return BizUser.getInstance().getUserInfo(name, password);
	}
}
