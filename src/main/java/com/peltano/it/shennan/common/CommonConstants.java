/*
 * Holds app-wide constants: server base URLs and the API endpoints built from them, order status,
 * delivery and payment codes with lookups that turn them into resource strings, and keys for
 * session data, JSON properties, HTTP headers, request codes, photo, image viewer, code scan and
 * article data. Most endpoints hang off SERVER_HOST_API, so changing SERVER_HOST moves them.
 * Nested interfaces group related keys, and their fields are implicitly public static final.
 */
package com.peltano.it.shennan.common;

import android.content.Context;

import com.peltano.it.shennan.common.util.StringUtils;

public class CommonConstants {
    public static final boolean DEFAULT_USELOCATION = true; ///定位功能
    public static final boolean DEFAULT_USEDEFAULTLOCATION = true;
    /// 测试服务器
    public static final String SERVER_HOST_TEST = "http://10.150.3.204/API/";
    public static final String SERVER_HOST_TEST_ELUOHU = "http://203.0.113.73/API/";
    public static final String SERVER_HOST_TEST_MICROSOFT = "http://192.168.0.232/API/";
    public static final String SERVER_HOST = "https://api.shop-host.example/Api/";
    /**
     * Alias of SERVER_HOST; every CommonApi endpoint except the square reply and image upload URLs
     * is built from this name.
     */
    public static final String SERVER_HOST_API = SERVER_HOST;
    public static final String SERVER_HOST_NEW = "https://api.shop-host.example/";
    /**
     * Appends MokeApi/ to SERVER_HOST_NEW, so it follows that host rather than SERVER_HOST.
     */
    public static final String SERVER_HOST_MOKEAPI = SERVER_HOST_NEW + "MokeApi/";
    public static final String SERVER_HOST_ROOT = SERVER_HOST_NEW;
    public static final String API_URL_SUFFIX = "";

    public static final String CITY_CODE = "city_code";
    public static final String CITY_NAME = "city_name";
    /**
     * In milliseconds: 1000 × 10 × 60 = 600,000.
     */
    public static final int LOCATION_UPDATE_PERIOD = (1000*10*60); ///10分钟，查询位置变化的周期
    public final static String DEFAULT_CITY = "北京";
    public final static String DEFAULT_POINAME = "天安门"; ///默认定位点名称
    /**
     * Stored as strings, so callers must parse them before using them as coordinates.
     */
    public final static String DEFAULT_LATITUDE = "0.0";  ///默认维度 
    public final static String DEFAULT_LONGITUDE = "0.0";  ///默认经度 
  
    public static final String ORDER = "order";
    public static final String ORDER_GOODS = "order_goods";
    // 已经付款
    public static final String ORDER_STATUS_N = "N"; 
    //易联服务器确认异常
    public static final String ORDER_STATUS_V = "V";
    // 配送中
    public static final String ORDER_STATUS_D = "D";
    // 交易成功
    public static final String ORDER_STATUS_F = "F";
    // 交易关闭
    public static final String ORDER_STATUS_C = "C"; 
    public static final String ORDER_STATUS_R = "R";
    
    // 待付款
    public static final String ORDER_STATUS_A = "A";

    //配送方式 
    public static final String DELIVERY_WAY_S = "S";//配送
    public static final String DELIVERY_WAY_B = "B";//自提    
        
    /**
     * Compares the code against the literals W, A, C and P in that order and returns the matching
     * resource string; any other code returns defaultWay unchanged, so X yields defaultWay while P
     * yields goods_payway_p.
     */
    public static final String payWay(Context ct, String payWay, String defaultWay) {
    	if(StringUtils.isEquals("W", payWay)) {
    		return ct.getString(R.string.goods_payway_w);
    	}
    	else if(StringUtils.isEquals("A", payWay)) {
    		return ct.getString(R.string.goods_payway_a);
    	}
    	else if(StringUtils.isEquals("C", payWay)) {
    		return ct.getString(R.string.goods_payway_c);
    	}
    	else if(StringUtils.isEquals("P", payWay)) {
    	    return ct.getString(R.string.goods_payway_p);
    	}
    	return defaultWay;
    }

    /**
     * Uses the same literal W as payWay, so changing a code means changing both places.
     */
    public static final boolean isPayWayW(String payWay) {
    	return 	StringUtils.isEquals("W", payWay);
    }
    public static final boolean isPayWayA(String payWay) {
    	return 	StringUtils.isEquals("A", payWay);
    }
    
    /**
     * Matches B and S through the DELIVERY_WAY constants; any other value falls back to the
     * caller's defaultWay.
     */
    public static String deliveryWay(Context ct, String deliveryWay, String defaultWay) {
    	if(StringUtils.isEquals(deliveryWay, DELIVERY_WAY_B)) {
    		return ct.getString(R.string.order_deliveryway_b);
    	}
    	else if(StringUtils.isEquals(deliveryWay, DELIVERY_WAY_S)) {
    		return ct.getString(R.string.order_deliveryway_s);
    	}
    	return defaultWay;
    }
    
    /**
     * Chained conditionals test the codes in the order N, V, D, F, C, R, A and return the first
     * match's string; unlike payWay there is no caller default, so an unmatched status such as X
     * yields the unknow string.
     */
    public static String OrderStatus(Context ct, String status) {
        return 
                StringUtils.isEquals(ORDER_STATUS_N, status) ? ct.getString(R.string.order_status_n) :                
                StringUtils.isEquals(ORDER_STATUS_V, status) ? ct.getString(R.string.order_status_v) :
                StringUtils.isEquals(ORDER_STATUS_D, status) ? ct.getString(R.string.order_status_d) :
                StringUtils.isEquals(ORDER_STATUS_F, status) ? ct.getString(R.string.order_status_f) :
                StringUtils.isEquals(ORDER_STATUS_C, status) ? ct.getString(R.string.order_status_c) :
                StringUtils.isEquals(ORDER_STATUS_R, status) ? ct.getString(R.string.order_status_r) :
                StringUtils.isEquals(ORDER_STATUS_A, status) ? ct.getString(R.string.order_status_a) : 
                                                                                         ct.getString(R.string.unknow);
        
    }
    
    public static final int PAGESIZE = 20;
    /**
     * Session key names; fields of an interface are implicitly public static final.
     */
    public interface CommonSession {
        String USER_SESSION_KEY = "user_session_key";
        String USER_SESSION_CITYSLIST = "citys_list";
        String USER_SESSION_CITYSMAP = "citys_map";
        String USER_SESSION_DELIVERY = "delivery";
        String USER_SESSION_SRVTIME_OFFSET = "srvtime_offset";  //服务器时间与本地时间的差
    }
    /**
     * JSON property names, grouped so all code shares one spelling.
     */
    public interface Json {
        String PROPERTY_MESSAGE = "message";
        String PROPERTY_CODE = "code";  
        String PROPERTY_DATA = "data";
        String PROPERTY_DATA_KEY = "data.key";
        String PROPERTY_DATA_VALUES = "data.values";
    }
    /**
     * Timeouts are written as seconds × 1000, i.e. milliseconds: 5 s to connect, 10 s for the
     * Wi-Fi variant, 5 s for the socket timeout and 1 s for the GET variant.
     */
    public interface Http {
        int CONNECTION_TIMEOUT = 5*1000;
        int CONNECTION_TIMEOUT_WIFI = 10*1000;
        int CONNECTION_SO_TIMEOUT = 5*1000;
        int CONNECTION_GET_TIMEOUT = 1*1000;
        
        String HEADER_RTOKEN_KEY = "shennan_rtoken"; //运行时token
        String HEADER_LTOKEN_KEY = "shennan_ltoken"; //login token
        String HEADER_APP_VERSION_KEY = "shennan_appver";
        String HEADER_SDK_VERSION_KEY = "shennan_sdkver";
        String HEADER_MOCK_KEY = "shennan_mock";   //是否后台调试请求
        String HEADER_MODULE_KEY = "shennan_module";
        /**
         * Values paired with the mock and module header keys above.
         */
        String HEADER_MOCK_VALUE = "1";
        String HEADER_MODULE_VALUE = "HuaWei";
        String HEADER_UNIQUEID_KEY = "shennan_uniqueId";
    }
    /**
     * Every entry is a constant expression, so the Java compiler inlines it into the classes that
     * use it, and changing a host means recompiling those classes too.
     */
    public interface CommonApi {
        String GET_CITYS_API = SERVER_HOST_API + "GetCitys";
        String GET_CURRENTDATETIME_API = SERVER_HOST_API + "GetCurretDateTime";
        String UPDATE_NOTIFICATIONINFO_API = SERVER_HOST_API + "UpdateNotificationInfo";
        String ORDERS_COMMENT_API  = SERVER_HOST_API + "OrdersComment";//订单评论
        String ADD_SQUARE_REPORTMESSAGE_API = SERVER_HOST_API + "AddSquareReportMessage"; //广场信息举报
        //==================活动模块定义======================================
        String ARTICLE_LIST_API = SERVER_HOST_API + "ArticleList"; //活动列表
        String ARTICLE_DETAIL_API = SERVER_HOST_API + "ArticleDetail"; //活动详情
        //==================广场模块定义======================================
        String GET_SQUARE_MESSAGE_LIST = SERVER_HOST_API + "GetSquareMessageList";
        String NEW_SQUARE_MESSAGE = SERVER_HOST_API+"NewSquareMessage";
        /**
         * Built from SERVER_HOST_NEW plus an Api/ path, so it ignores SERVER_HOST_API even though
         * the rest of the square group uses it.
         */
        String NEW_SQUARE_MESSAGE_REPLY = SERVER_HOST_NEW + "Api/NewSquareMessageReply";
        String SQUARE_MESSAGE_ILIKE = SERVER_HOST_API + "SquareMessageILike";
        String SQUARE_MESSAGE_IFAQ = SERVER_HOST_API + "SquareMessageIFAQ";
        String SQUARE_MESSAGE_REFRESH = SERVER_HOST_API + "SquareMessageRefresh";
        String UPLOAD_IMAGE_API = SERVER_HOST_NEW + "Image/Upload";
    }
    
    /** 定义照片选择的请求码 */
    public static final int PHOTOSELECTOR_IMAGEVIEW = 0x1001;   //自定义从图片列表并查看模式下的图片
    /**
     * Request codes 0x1001 to 0x1004 are distinct so a result handler can tell the sources apart;
     * a new code must not reuse one.
     */
    public static final int PHOTOSELECTOR_SQUARE = 0x1002;   //广场模式
    public static final int CAMERA_PHOTO = 0x1003;   //照相机取到的相片
    public static final int REQCODE_SCANBARCODE = 0x1004; ///二维码扫描
    
    //==================照片查看模块定义============================================
    public static final String PHOTOSELECT_LIMIT = "photo_limit";               ///可选图片的上限
    /**
     * Key names only; whatever writes and reads a value must use the same constant.
     */
    public static final String PHOTOSELECT_NEWPHOTO_URL = "photo_new";   ///新建图片的地址
    public static final String PHOTOSELECT_LIST = "photo_list";
    
    //================广场模块定义===============================================
    public static final String SQUARE_REPORT_REPLYPK = "replypk";    ///举报参数
    public static final String SQUARE_REPORT_MSGPK = "msgpk";
    //====================通用页面模块定义===============================
    public static final String IMAGES_VIEW_MODE = "mode";
    public static final String IMAGES_VIEW_URLS = "urls";
    public static final String IMAGES_VIEW_IMAGELIST = "photolist";     ///初始化图片列表（含请求SquareImage对象）
    public static final String IMAGES_VIEW_CURRENT_INDEX = "currentIndex";
    public static final String CODE_TITLE = "qcode_title";         ///二维码扫描标题    
    public static final String CODE_TIP = "qcode_tip";              ///二维码扫描提示    
    public static final String CODE_CONTENT = "qcode";                //二维码编码结果
    //=======================活动===================================
    public static final String ARTICLE_TITLE = "article_title";                 ///活动标题
    public static final String ARTICLE_PK = "article_pk";                           ///活动ID    
}
