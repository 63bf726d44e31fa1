/*
 * Collects the server base address, relative request paths, and parameter or response key names
 * used for server requests. Each path begins with "/" and URL has no trailing slash, so URL + path
 * yields exactly one separator. URL repeats PRODUCT_URL's value, BETA_URL differs, and nothing
 * here selects between them. Strings without a leading slash are keys, not paths.
 */
package com.taldario.dddecorate.constant;

/**
 * 参数常量
 *
 */
public class  HttpConstants {
	
	/**
	 * Separate from PRODUCT_URL, so editing one does not change the other even though both hold
	 * the same address.
	 */
	public final static String URL = "http://h.mapi.example/homeServerV2";
	
	/**
	 * Parameter key, equal in value to Constants.DDMAPUSERID.
	 */
	public final static String TALDARIO_USERID = "taldarioUserId";
	
	public final static String UPLOADIMG = "/common/uploadImage.do";
	
	/**
	 * Password login path, distinct from VIP_LOGIN, whose path is /user/reg.do, and from
	 * CODELOGIN's /user/verifyLoginCode.do.
	 */
	public final static String LOGIN = "/user/login.do";
	
	public final static String SERVER_LIST = "/decorateServer/list.do";
	
	/**
	 * Differs from SENDMODIFYPHONECODE only in the verify versus send part of the path, so
	 * swapping the two sends a different request.
	 */
	public final static String MODIFYPHONECODE = "/user/verifyModifyPhoneCode.do";
	
	public final static String SENDMODIFYPHONECODE  = "/user/sendModifyPhoneCode.do";
	
	/**
	 * Targets /user/apply.do, not the /user/reg.do of VIP_LOGIN; the two are separate requests.
	 */
	public final static String  SIGNUP = "/user/apply.do";
	
	/**
	 * Despite the VIP_ names, VIP_CODE and VIP_LOGIN point at the /user/sendRegCode.do and
	 * /user/reg.do paths.
	 */
	public final static String  VIP_CODE= "/user/sendRegCode.do";
	
	public final static String  VIP_LOGIN = "/user/reg.do";
	
	public final static String  CUSTOM_SERVICE = "/msg/queryTelForService.do";
	
	public final static String UPDATE_VERSION = "/common/getVersion.do";
	
	/**
	 * SENDLOGINCODE and CODELOGIN share the LoginCode stem under /user but are separate paths, one
	 * sending and one verifying.
	 */
	public final static String SENDLOGINCODE = "/user/sendLoginCode.do";
	
	public final static String  CODELOGIN = "/user/verifyLoginCode.do";
	
	/**
	 * Path is /user/resetPassword.do, separate from SEND_RESET_CODE's
	 * /user/sendCodeToFindPassword.do.
	 */
	public final static String LOGIN_RESET_CODE = "/user/resetPassword.do";
	
	//查看装修日记列表
	public final static String DIARY_LIST = "/diary/list.do";
	
	// 查看查看装修日记
		public final static String DIARY_DETAIL = "/diary/detail.do";
		
	// 我写的每日装修日记 
	public final static String NOTEDIARY = "/noteDiary/list.do";
	//断点续作获取装修进度
	public final static String USER_CURRENTSTAGE = "/user/getCurrentStage.do";
	//浏览图片详情
	public final static String BROSWER_IMG = "/diary/browsepic.do";
	//删除草稿
	public final static String REMOVEDIARY = "/noteDiary/remove.do";
	
	// 是否已经写过当天日记
	public final static String ISFIRST_WRITEDIARY = "/noteDiary/checkfirstdiary.do";

   // 装修案例首页
	public final static String METHOD_CASE_LIST = "/case/list.do";
	// 装修案例首页推荐列表
	public final static String METHOD_CASE_RECOMMEND = "/case/recommend/list.do";
	// 装修案例一级列表详情
	public final static String METHOD_CASE_DETAIL_FIRST = "/case/first/detail.do";
	// 装修案例二级列表详情
	public final static String METHOD_CASE_DETAIL_SECOND = "/case/second/detail.do";
	
	// 装修攻略列表
	public final static String METHOD_STRATEGY_LIST = "/article/list.do";
	// 装修攻略推荐列表
	public final static String METHOD_STRATEGY_RECOMMEND = "/article/recommend/list.do";
	// 装修攻略详情
	public final static String METHOD_STRATEGY_DETAIL = "/article/detail.do";
	
	// 装修进度
	public final static String METHOD_DECORATE_PROGRESS = "/stage/timeShaft.do";
	
	// 上传验收评论信息
	public final static String METHOD_DECORATE_PROGRESS_COMMENT = "/comment/save.do";
	//提交售后服务单信息
	public final static String METHOD_DECORATE_PROGRESS_SUBMITAFTERSALESERVICE = "/msg/submitAfterSaleService.do";
	// 修改密码
    public final static String REVISE_PWD  = "/user/modifyPassword.do";
    // 保存个人信息修改
    public final static String UPDATE_NICKNAME = "/user/saveProfile.do";
    // 发送重置密码验证码
    public final static String SEND_RESET_CODE = "/user/sendCodeToFindPassword.do"; 
    /**
     * Further relative paths; like those above, each is appended to a base address with no extra
     * separator.
     */
    public static final String METHOD_HOME_LIST = "/home/list.do";
    public static final String ADDFEEDBACK = "/msg/addFeedback.do";
	public static final String MSG_LIST = "/msg/queryFirstMsgPage.do";
	/**
	 * Saves under /noteDiary, not the /diary/save.do of SAVE_DIARY below; the two are different
	 * endpoints.
	 */
	public static final String SAVE_NODE_DIARY = "/noteDiary/save.do";//保存草稿
	
	/**
	 * Key name rather than path: it has no leading slash, unlike the paths.
	 */
	public static final String APPLYID = "applyId";
	
	/*******************************工地日记分享流程*******************************************/
	//保存日记  method=/diary/save.do
	public static final String SAVE_DIARY = "/diary/save.do";
	//日记推荐给人  method=/diary/recommend/list.do
	public static final String RECOMMOND_DIARY = "/diary/recommend/list.do";
	//  个人详情  method=/diary/relatedperson/detail.do
	public static final String DESIGNER_INFO = "/diary/relatedperson/detail.do";
	//详情收藏 method=/user/incollect.do
	public static final String INCOLLECT = "/user/incollect.do";
	//收藏的列表 method=/user/getmycollect.do
	public static final String COLLECT_LIST = "/user/getmycollect.do";
	//取消收藏 /user/delcollect.do
	public static final String CANCEL_COLLECT = "/user/delcollect.do";
	//公司列表
	public static final String COMPANY_LIST = "/company/list.do";
	//推荐公司列表
	public static final String COMPANY_RECOMMEND_LIST = "/company/recommend/list.do";
	// 公司详情
	public static final String COMPANY_DETAIL = "/company/detail.do";
	//工地
	public static final String WORKSITE_DETAIL = "/worksite/detail.do";
	//工地相关联 的人 和公司详情
	public static final String WORKSITE_RELATEDPERSON_DETAIL = "/worksite/relatedperson/detail.do";
	// 获取公司下的设计师列表
	public static final String COMPANY_DESIGNER = "/company/designer/list.do";
	// 获取装修公司下工人列表
	public static final String COMPANY_CONSTRUCTION = "/company/construction/list.do";
	// 工地相册
	public static final String WORKSITE_BROWSEPIC = "/worksite/browsepic.do";
	// 公司装修列表
	public static final String WORKSITE_LIST = "/worksite/list.do";
	//公司评价
	public static final String COMPANY_COMMENT = "companyComment";
	//公司服务评价分
    public static final String COMPANY_SERVICE_SCORE = "companyServiceScore";
    //设计评分
    public static final String DESIGNSCORE = "designScore";
    //监理评分
    public static final String SUPERVISOR_SCORE = "supervisorScore";
    //施工评分
    public static final String CONSTRUCTION_SCORE = "constructionScore";
    //日记评论
    public static final String DECORATION_COMMENT = "decorationComment";
    //组织参数
    public static final String ORDERID = "orderId";
    /**
     * Keys grouped after ORDERID; each value is the camelCase form of its constant name.
     */
    public static final String SUPERVISEID= "superviseId";
    public static final String COMPANYID = "companyId";
    public static final String COMMENTID = "commentId";
    public static final String DECORATION_SCORE = "decorationScore";
    //常用服务（公告信息）	/common/commonInfo.do	
    public static final String METHOD_COMMON_INFO = "/common/commonInfo.do";
	//我的消息详情															
    public static final String MESSAGE_DATIAL = "/msg/querySecondMsgDetailPage.do";
	//我的消息回复
	public static final String REPLAY_MESSAGE = "/msg/replyMsg.do";
	
	//丁丁装修通配部分
	public static String INFO_MAP = "infoMap";
	/**
	 * INFO_MAP through totalRecords are static but not final, unlike the constants above, so an
	 * assignment anywhere changes the key that every later use reads.
	 */
	public static String RESULT_LIST = "resultList";
	// 回复状态标识
	public static String FLAG = "flag";
	// 原因
	public static String REASON = "reason";
	
	// 每页条数,是否还有下一页 
	public static String HAS_NEXT_PAGE = "hasNextPage";
	/**
	 * Plain key strings with no leading slash, like INFO_MAP and FLAG above.
	 */
	public static String PAGE_SIZE = "pageSize";
	/**
	 * Named in camelCase, matching its value exactly, unlike the upper-case names beside it.
	 */
	public static String totalRecords = "totalRecords";
	
	/**
	 * Chinese display text for a server failure, unlike the keys and paths around it.
	 */
	public final static String SERVER_ERROR = "服务器出错,请稍后再试!";

	/**
	 *获取用户信息,是否系统用户
	 */
	public static final String METHOD_DDMAPUSERINFO = "/user/taldarioUserInfo.do";

    //头像
	public static final String UPLOADHEAD = "/user/uploadHead.do";


	//公测地址
	public static final String BETA_URL ="http://beta.home.example/homeServer";
	//线上地址
	public static final String PRODUCT_URL ="http://h.mapi.example/homeServerV2";



	
	
}
