/*
 * Central store of fixed strings and a few mutable statics, all static and shared by every caller
 * in the process. Chinese display text for titles, buttons, filter labels and prompts sits beside
 * short camelCase key strings such as "title" or "caseId". Two parallel arrays map stage labels to
 * numeric codes, and a list built at class load holds an ordered stage sequence. Screen metrics
 * and a cached bitmap are plain static fields. getRandomAlubmImageUrl cycles through eleven sample
 * image addresses by index.
 */
package com.taldario.dddecorate.constant;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	// 装修进度标题
	public final static String TITLE_PROGRESS = "装修进度";
	
	public final static String TITLE_HOME = "丁丁装修";
	
	public final static String MY_MSG = "我的消息";
	
	public final static String TIILE_CASE = "装修案例";
	public final static String TIILE_CASE_DETAIL = "案例详情";
	public final static String TIILE_DECORATE_COMPANY = "找装修公司";
	
	public final static String TITLE_STRATEGY = "装修攻略";
	public final static String TITLE_STRATEGY_SIFT = "筛选攻略";
	public final static String TITLE_STRATEGY_DETAIL = "攻略详情";
	
	public static final String BTN_SERVICE = "客服";
	
	public static final String FIND_COMPANY = "装修公司";
	
	public static final String MSG ="消息";
	
	/**
	 * HINT_BEFORE_COMPANY opens a full-width parenthesis and HINT_AFTER_COMPANY closes it, so the
	 * pair reads correctly only with text concatenated between them, as BEFORE + name + AFTER.
	 */
	public static final String HINT_BEFORE_COMPANY = "对装修公司（";
	public static final String HINT_AFTER_COMPANY = "）的评价";
	
	/**
	 * Lowercase key strings rather than display text; code that stores and reads a value under the
	 * same key must use the same string, so changing one changes the key.
	 */
	public static final String TITLE = "title";
	public static final String STYLE = "style";
	public static final String JSON = "json";
	public final static String URL = "url";
	
	public final static String DECORATE_DIARAY = "装修日记";
	/**
	 * Holds the same text as DECORATE_DIARAY, so either constant yields an identical string.
	 */
	public final static String DECORATE_DIARY = "装修日记";
	public final static String WRITER_DIARY = "写日记";
	public final static String GRAGUATE = "毕业啦 拍照炫耀吧";
	
	public final static String REGISTER_VIP = "注册会员";
	
	public final static String DECORATESTYLE = "装修风格";
	public final static String HOUSETYPE = "户型";
	public final static String AREA = "面积";
	public final static String VILLAGENAME = "小区名称";
	public final static String NICKNAME ="昵称";
	public final static String BUDGET = "装修预算";
	
	
	// =========================== 签约========================
	public final static String MAKE_SIGN = "签约";

	// 免费量房·方案
	public final static String FREE_MEASURE = "免费量房·方案";
	// 深入设计·装修报价
	public final static String DEAP_DESIGN = "深入设计·装修报价";
	// 申请丁丁报价审核
	public final static String APPLY_CHECK = "申请丁丁报价审核";
    public final static String ENABLE_DDBAO_SERVICE = "开通丁丁宝服务";
    
    public final static String BY_LOACL_CHOOSE_IMG ="从手机相册中选择";
    
    public final static String BY_JIANLI_CHOOSE_IMG ="从监理相册中选择";
    
    public final static String CANCEL = "取消";
	
    
    public final static String FILL_IN_DIARY_TITLE ="填写日记标题";  
    public final static String SAVE_DRAFT ="保存草稿"; 
    public final static String ABANDON_DRAFT ="丢弃草稿"; 
    
    
    /**
     * Key strings, not display text: each value is a camelCase identifier.
     */
    public final static String ARTICLEID ="articleId";
    
    public final static String TAGS = "tags";
    
    public final static String CASEID ="caseId";  
    public final static String PICID ="picId";  
    public final static String HOUSE = "house";
    /**
     * Its value equals HttpConstants.TALDARIO_USERID, so both constants name the same key despite
     * their different names.
     */
    public final static String DDMAPUSERID = "taldarioUserId";
    public final static String CURRENTID = "currentId";//当前进度
    public final static String STAGECODE = "stageCode";
    
    /**
     * OIL_PAINT, START_WORK, WATER_ELETRONIC, SOIL_MOOD and FINISH_WORK hold exactly the same text
     * as entries in the tags array, so equals comparisons between them match.
     */
    public final static String OIL_PAINT = "油漆";
    public final static String START_WORK = "开工";
    public final static String DECORATE_SERVICE = "装修服务";
    public final static String DESIGN_PHASE = "设计";
    public final static String MYSELF_ACCOUNT = "个人账户";
    
    public final static String SIFT = "筛选";
    /**
     * SIFT_STYLE holds the same text as DECORATESTYLE, and SIGN_PHASE below the same as MAKE_SIGN.
     */
    public final static String SIFT_STYLE = "装修风格";
    public final static String SIGN_PHASE = "签约";
    public final static String SIFT_PRICE = "装修价格";
    public final static String SIFT_MODEL = "装修户型";
    public final static String WATER_ELETRONIC = "水电";
    public final static String WORK_PHASE = "施工";
    public final static String CONSTRUCTION = "装修工地";
    public final static String SIFT_HOTLABEL = "热门标签";
    public final static String SOIL_MOOD = "泥木";
    public final static String FINISH_WORK = "竣工";
    
    public final static String TELNUMBER = "手机号";
    public final static String REGION = "所在地区";
    /**
     * LOGIN contains a space between its two characters, so it does not equal the same two
     * characters written without one.
     */
    public final static String LOGIN = "登 录";
    public final static String CODE_LOGIN = "验证码登录";
    public final static String SAVE = "保存";
    public final static String RESET_PWD = "重置密码";
    public final static String STAY_ON_THIS_PAGE = "留在此页";
    public final static String NEXT_PAGE = "下一步";
    public final static String SET = "设置";
    public final static String ADVICE_FEEDBACK = "建议与反馈";
    public final static String MINE = "我的";
    public final static String COLLECT = "我的收藏";
    public final static String ACCOUNT = "账户";
    public final static String PASSWORD = "密码";
    
    /**
     * Key in snake_case, unlike the camelCase keys above, and a different string from CURRENTID.
     */
    public static final String CURRENT_PROGRESS = "current_progress";

    /**
     * These start at 0 (0f for density) and nothing in this class assigns them, so reads before
     * another class sets them see zero.
     */
    public static int  screen_width;
	public static int screen_height;
	public static float density;
	 
	/**
	 * tags and tagCodes are parallel: index i of one matches index i of the other, e.g. tags[5]
	 * "签约" pairs with tagCodes[5] "230". Both hold 11 entries; adding or removing in one without
	 * the other shifts every later pairing.
	 */
	public static String[] tags = { "找装修", "量房/报价", "设计/报价", "预算审核","丁丁保", "签约",
			"开工", "水电", "泥木", "油漆", "竣工"};
	/**
	 * Codes are strings, so compare them with equals, not ==.
	 */
	public static String[] tagCodes = { "110", "120", "130", "210","220", "230", "310",
		"320", "330", "340", "350"};
	
	/**
	 * Static, so a bitmap stored here stays reachable for as long as the class is loaded, until
	 * set back to null.
	 */
	public static Bitmap bitmapCache = null;
	
	/**
	 * Filled once by the static block below when the class loads, giving eight stages in the order
	 * added; it is a public mutable ArrayList, so an add or remove by any caller changes it for
	 * all others.
	 */
	public static List<String> currentStages = new ArrayList<String>();
	static {
		currentStages.add("装修准备");
		currentStages.add("合同签约");
		currentStages.add("装修开工");
		currentStages.add("水电施工");
		currentStages.add("泥木施工");
		currentStages.add("油漆施工");
		currentStages.add("竣工验收");
		currentStages.add("售后保障");
	}
	
	/**
	 * Sample image addresses indexed 0 to 10, reached through getRandomAlubmImageUrl.
	 */
	public static final String ALBUM_IMAGE_TEST_URL_0 = "http://img1.images.example/channel/20140617/20140617_164021_93.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_1 = "http://img1.images.example/channel/20140617/20140617_164144_62.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_2 = "http://img1.images.example/channel/20140617/20140617_164146_20.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_3 = "http://img1.images.example/channel/20140617/20140617_164149_52.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_4 = "http://img1.images.example/channel/20140617/20140617_164151_76.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_5 = "http://img1.images.example/channel/20140617/20140617_164153_31.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_6 = "http://img1.images.example/channel/20140617/20140617_164155_59.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_7 = "http://img1.images.example/channel/20140617/20140617_164158_19.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_8 = "http://img1.images.example/channel/20140617/20140617_164200_92.jpg";
	
	public static final String ALBUM_IMAGE_TEST_URL_9 = "http://img1.images.example/channel/20140617/20140617_164202_34.jpg";

	public static final String ALBUM_IMAGE_TEST_URL_10 = "http://img1.images.example/channel/20140617/20140617_164204_79.jpg";

	/**
	 * A single fixed sample request address with its query string built in.
	 */
	public static final String TEST_HTTP_URL = "http://q.mapi.example/fmcg/coupon/v1.0/get_banner_list.do?g_mapid=21";
	
	// 按序号轮流取一张测试图片地址，负数时取第一张
	public static String getRandomAlubmImageUrl(int random) {
		
		// random % 11 keeps the sign of random: 25 gives 3 and URL_3, 11 gives 0 and URL_0, -11
		// gives 0 as well, while -14 gives -3, which matches no case and falls to default.
		switch (random % 11) {
		case 0:
			return ALBUM_IMAGE_TEST_URL_0;
		case 1:
			return ALBUM_IMAGE_TEST_URL_1;
		case 2:
			return ALBUM_IMAGE_TEST_URL_2;
		case 3:
			return ALBUM_IMAGE_TEST_URL_3;
		case 4:
			return ALBUM_IMAGE_TEST_URL_4;
		case 5:
			return ALBUM_IMAGE_TEST_URL_5;
		case 6:
			return ALBUM_IMAGE_TEST_URL_6;
		case 7:
			return ALBUM_IMAGE_TEST_URL_7;
		case 8:
			return ALBUM_IMAGE_TEST_URL_8;
		case 9:
			return ALBUM_IMAGE_TEST_URL_9;
		case 10:
			return ALBUM_IMAGE_TEST_URL_10;
		default:
			// Only negative values that are not multiples of 11 reach this branch, since every
			// non-negative remainder lies in 0 to 10.
			return ALBUM_IMAGE_TEST_URL_0;
		}
	}
	
	
}
