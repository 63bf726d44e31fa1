/*
 * Holds app-wide static values: screen metrics that other code must fill in, fixed test URLs for
 * one endpoint and eleven album images, Chinese labels for decoration stages, two tag arrays that
 * line up by index, and a shared bitmap slot. Apart from the final strings, every field is mutable
 * static state shared by all callers.
 */
package com.taldario.dddecorate.constant;

import android.graphics.Bitmap;

public class Constant {

    public static float density;

    /**
     * Like density, both start at 0 until something assigns them, so code that reads them earlier
     * gets zero sizes.
     */
    public static int screen_width;
    public static int screen_height;

    public static final String TEST_HTTP_URL = "http://q.api.example/fmcg/coupon/v1.0/get_banner_list.do?g_mapid=21";

    public static final String ALBUM_IMAGE_TEST_URL_0 = "http://img1.imagecdn.example/channel/20140617/20140617_164021_93.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_1 = "http://img1.imagecdn.example/channel/20140617/20140617_164144_62.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_2 = "http://img1.imagecdn.example/channel/20140617/20140617_164146_20.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_3 = "http://img1.imagecdn.example/channel/20140617/20140617_164149_52.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_4 = "http://img1.imagecdn.example/channel/20140617/20140617_164151_76.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_5 = "http://img1.imagecdn.example/channel/20140617/20140617_164153_31.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_6 = "http://img1.imagecdn.example/channel/20140617/20140617_164155_59.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_7 = "http://img1.imagecdn.example/channel/20140617/20140617_164158_19.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_8 = "http://img1.imagecdn.example/channel/20140617/20140617_164200_92.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_9 = "http://img1.imagecdn.example/channel/20140617/20140617_164202_34.jpg";
    public static final String ALBUM_IMAGE_TEST_URL_10 = "http://img1.imagecdn.example/channel/20140617/20140617_164204_79.jpg";

    /**
     * Picks one of the eleven album URLs by i % 11 and cycles through them as i grows; for
     * example, i = 23 gives 23 % 11 = 1 and so URL_1.
     */
    public static String getRandomAlubmImageUrl(int i) {
        // This default covers remainder 0. It also covers every negative remainder, because Java
        // keeps the sign of a negative dividend: i = -1 gives -1, which no case matches, so URL_0
        // comes back.
        String url = ALBUM_IMAGE_TEST_URL_0;
        switch (i % 11) {
            case 1:
                url = ALBUM_IMAGE_TEST_URL_1;
                break;
            case 2:
                url = ALBUM_IMAGE_TEST_URL_2;
                break;
            case 3:
                url = ALBUM_IMAGE_TEST_URL_3;
                break;
            case 4:
                url = ALBUM_IMAGE_TEST_URL_4;
                break;
            case 5:
                url = ALBUM_IMAGE_TEST_URL_5;
                break;
            case 6:
                url = ALBUM_IMAGE_TEST_URL_6;
                break;
            case 7:
                url = ALBUM_IMAGE_TEST_URL_7;
                break;
            case 8:
                url = ALBUM_IMAGE_TEST_URL_8;
                break;
            case 9:
                url = ALBUM_IMAGE_TEST_URL_9;
                break;
            case 10:
                url = ALBUM_IMAGE_TEST_URL_10;
                break;
        }

        return url;
    }

    public static final String FIND_COMPANY = "找装修公司";
    public static final String FREE_MEASURE = "免费量房·方案";
    public static final String DEAP_DESIGN = "深入设计·装修报价";
    public static final String APPLY_CHECK = "申请丁丁报价审核";
    public static final String ENABLE_DDBAO_SERVICE = "开通丁丁宝服务";
    public static final String MAKE_SIGN = "签约";
    public static final String START_WORK = "开工";
    public static final String WATER_ELETRONIC = "水电";
    public static final String SOIL_MOOD = "泥木";
    public static final String OIL_PAINT = "油漆";
    public static final String FINISH_WORK = "竣工";
    public static final String GRAGUATE = "毕业啦 拍照炫耀吧";
    /**
     * Short tab labels. The first five differ from the long stage strings above, while the last
     * six reuse those constants. The array is not final, so it can be replaced or edited in place.
     */
    public static String[] tags = {"找装修", "量房/报价", "设计/报价",
            "预算审核", "丁丁保", MAKE_SIGN, START_WORK,
            WATER_ELETRONIC, SOIL_MOOD, OIL_PAINT, FINISH_WORK};

    /**
     * Holds eleven entries, the same count as tags, so index i here lines up with index i there.
     * The leading digit splits the codes into groups of three, three and five.
     */
    public static String[] tagCodes = {"110", "120", "130", "210", "220",
            "230", "310", "320", "330", "340", "350"};

    public static final String DESIGN_PHASE = "设计";
    public static final String SIGN_PHASE = "签约";
    public static final String WORK_PHASE = "施工";

    /**
     * One shared bitmap slot that stays null until some caller stores a bitmap, so any reader must
     * handle null.
     */
    public static Bitmap bitmapCache = null;

}
