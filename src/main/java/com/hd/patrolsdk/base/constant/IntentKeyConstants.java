/*
 * Collects the string keys and request codes that screens use to pass data through Intent extras,
 * grouped into general keys, H5 service keys and house management keys.
 */
package com.hd.patrolsdk.base.constant;

/**
 * intent data 传值 key
 */
@SuppressWarnings("ALL")
public class IntentKeyConstants {

    /**
     * Keys are matched exactly, including case, so EXTRA_URL with its upper-case text is a
     * different key from a lower-case extra_url.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_CUSTOM_DATA = "extra_custom_data";
    public static final String EXTRA_CUSTOM_FRAGMENT = "extra_custom_fragment";
    public static final String FLAG_BACK_MAIN_PAGE = "back_main_page";//返回首页
    public static final String SELECT_ARRAY = "select_array";   //选择媒体进入预览页
    public static final String RETURN_ARRAY = "return_array";   //预览页返回已选媒体
    public static final String MAX_SELECT_COUNT = "max_select_count";   //媒体选择页最大图片数量
    public static final String MAX_DURATION_MILLIS = "max_duration_millis";   //视频拍摄最大时长
    public static final String SHOW_PICTURE_DATA = "show_picture_data";
    public static final String SHOW_VIDEO_DATA = "show_video_data";



    public static final String ACTION_SPLASH_ADVERT_CLICK = "action_splash_advert_click";



    public static final String H5_PAGE_TYPE = "H5_PAGE_TYPE";               //H5页面模式


    //H5 服务相关 key
    public static class H5Service{
        public static final String URL = "h5service_url";//url
        /**
         * Request code used when starting the address picker; the picked address comes back under
         * INTENT_KEY_ADDRESS_INFO.
         */
        public static final int REQUEST_CODE_ADDRESS_BOOK = 1;//选择地址
        public static final String INTENT_KEY_ADDRESS_INFO = "address_info";//选择地址返回值

        public static final String APP_ID = "APP_ID";
        public static final String AUTH_CODE = "AUTH_CODE";


        /**
         * The three TYPE_ values are distinct ints, so a single int extra can choose between the
         * charge, order dispatch and visitor pages.
         */
        public static final int TYPE_CHARGE = 1;//默认进入收费页
        public static final int TYPE_ORDER = 2;//派单
        public static final int TYPE_VISITOR = 3;//访客
    }


    //房屋管理
    public static class HouseManager{
        /**
         * The house_manager_ prefix keeps these keys distinct from the general keys above.
         */
        public static final String COURT_UUID = "house_manager_court_uuid";
        public static final String HOUSE_UUID = "house_manager_house_uuid";
        public static final String HOUSE_ITEM = "house_manager_house_item";
    }
}
