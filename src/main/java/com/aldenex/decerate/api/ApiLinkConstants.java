/*
 * Builds each endpoint URL as a compile-time constant from a host prefix, a directory segment and
 * an action name, grouped into nested interfaces by area. Because each link is a constant
 * expression, annotation values such as @_HTTP_URL in the request interfaces can refer to it.
 */
package com.aldenex.decerate.api;

public class ApiLinkConstants {

	// 服务器接口
	public static final String API_HOST = "http://192.168.71.186:8080/homeServer/";
	/**
	 * Not referenced by any link below; every constant here is built from API_HOST.
	 */
	public static final String API_HOST_ONLINE = "http://192.168.71.186:8080/homeServer/";// 正式地址

	// 分目录
	private static final String API_USER = "/user/";
	/**
	 * Directory segments are private, so callers only see the finished links; each segment sits
	 * between the host and the action name.
	 */
	private static final String API_MESSAGE = "/msg/";
	private static final String API_ARTICAL = "/article/";
	private static final String API_DIARY = "/diary/";
	private static final String API_NOTE_DIARY = "/notediary/";
	private static final String API_CASE = "/case/";
	private static final String API_COMPANY = "/company/";
	private static final String API_STAGE = "/stage/";
	private static final String API_COMMON = "/common/";

	/**
	 * 装修直通车相关接口
	 */
	public static interface ApiUserLinks {
		/**
		 * Host, directory and action are joined in that order, so changing API_HOST moves every
		 * link in every nested interface.
		 */
		public static final String USER_INFO = ApiLinkConstants.API_HOST + API_USER + "taldarioUserInfo.do";// 获取用户信息
		// 用户登录，重新登录
		public static final String LOGIN = ApiLinkConstants.API_HOST + API_USER + "login.do";
		// --申请装修
		public static final String APPLY = ApiLinkConstants.API_HOST + API_USER + "apply.do";

		public static final String SEND_LOGIN_CODE = ApiLinkConstants.API_HOST + API_USER + "sendLoginCode.do";

		public static final String VERIFY_LOGIN_CODE = ApiLinkConstants.API_HOST + API_USER + "verifyLoginCode.do";

		public static final String SEND_MODIFY_PHONE_CODE = ApiLinkConstants.API_HOST + API_USER
				+ "sendModifyPhoneCode.do";

		public static final String VERIFY_MODIFY_PHONE_CODE = ApiLinkConstants.API_HOST + API_USER
				+ "verifyModifyPhoneCode.do";

		public static final String SAVE_PROFILE = ApiLinkConstants.API_HOST + API_USER + "saveProfile.do";
	}

	/**
	 * TIME_SHAFT and MINE_SCHEDULE back ApiStage.getTimeShaft and ApiStage.getDecorateProgress
	 * respectively.
	 */
	public static interface ApiStageLinks {
		// 业主获取时光轴信息
		public static final String TIME_SHAFT = ApiLinkConstants.API_HOST + API_STAGE + "timeShaft.do";
		// 获取我的进度计划
		public static final String MINE_SCHEDULE = ApiLinkConstants.API_HOST + API_STAGE + "myScheduleList.do";
	}

	/**
	 * 消息相关
	 * 
	 */
	public static interface ApiMessageLinks {
		/**
		 * Backs ApiArtical.getMessageList; MESSAGE_DETAIL_LIST backs getMessageDetailList and
		 * MESSAGE_QUERY_TEL_SERVICE backs getTelServiceList.
		 */
		public static final String MESSAGE_LIST = ApiLinkConstants.API_HOST + API_MESSAGE + "queryFirstMsgPage.do";

		public static final String MESSAGE_DETAIL_LIST = ApiLinkConstants.API_HOST + API_MESSAGE
				+ "querySecondMsgDetailPage.do";

		public static final String MESSAGE_REPLY_MESSAGE = ApiLinkConstants.API_HOST + API_MESSAGE + "replyMsg.do";

		public static final String MESSAGE_QUERY_TEL_SERVICE = ApiLinkConstants.API_HOST + API_MESSAGE
				+ "queryTelForService.do";
	}

	/**
	 * 装修相关
	 * 
	 */
	public static interface ApiArticalLinks {
		/**
		 * ARTICAL_LIST, DIARY_LIST, CASE_LIST and COMPANY_LIST share the action name list.do and
		 * differ only in their directory.
		 */
		public static final String ARTICAL_LIST = ApiLinkConstants.API_HOST + API_ARTICAL + "list.do";
	}

	/**
	 * 装修日记相关
	 * 
	 */
	public static interface ApiDiaryLinks {
		public static final String DIARY_LIST = ApiLinkConstants.API_HOST + API_DIARY + "list.do";
	}

	/**
	 * 案例相关
	 * 
	 */
	public static interface ApiCaseLinks {
		/**
		 * Backs ApiAlbum.getAlbumServiceList, so album services are listed from the case
		 * directory.
		 */
		public static final String CASE_LIST = ApiLinkConstants.API_HOST + API_CASE + "list.do";

		public static final String CASE_DETAIL = ApiLinkConstants.API_HOST + API_CASE + "detail.do";
	}

	/**
	 * 装修公司
	 * 
	 */
	public static interface ApiCompanyLinks {
		public static final String COMPANY_LIST = ApiLinkConstants.API_HOST + API_COMPANY + "list.do";
	}

	/**
	 * Like the other nested interfaces, this one only holds constants; its fields are implicitly
	 * public, static and final.
	 */
	public static interface ApiCommonLinks {
		public static final String UPLOAD = ApiLinkConstants.API_HOST + API_COMMON + "upload.do";

		public static final String COMMON_INFO = ApiLinkConstants.API_HOST + API_COMMON + "commoninfo.do";
	}

}
