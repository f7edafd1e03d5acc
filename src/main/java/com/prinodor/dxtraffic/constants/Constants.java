/*
 * Holds the SDK's shared constants. These are its version string, the key names used in the init
 * request, the order-key query and its response, and the stop-service call, plus integer codes for
 * mobile operators and network types. Several public fields are not final (the app ids, base URLs,
 * the log flag and the PROXY_ values), so any code can reassign them at runtime as process-wide
 * shared state.
 */
package com.prinodor.dxtraffic.constants;

public class Constants {
    public static final String SDK_VERSION = "1.0.0";
    /**
     * Starts as an empty string, while APP_ID below starts as null because it has no initializer.
     */
    public static String DIANXIN_APP_ID = "";

    public static final String DEV_UUID = "dev_uuid";
    public static final String TRACFFIC_ROOT_PATH = "TRACFFIC_ROOT_PATH";
    public static final String SP_NAME = "traffic_sp";
    public static String APP_ID;

    public static boolean CONNECT_MODLE_WIFI = true;
    /**
     * Both base URLs start empty and are public and non-final.
     */
    public static String BASE_URL = "";
    public static String BASE_H5_URL = "";

    public static boolean IS_LOG_ON = false;

    /**
     * Key for the result field of a server response.
     */
    public static final String RESP_RESULT = "result";
    //服务器错误消息
    public static final String RESP_MSG = "msg";
    //移动运营商
    public static final int CHINA_MOBILE = 1;
    //联通运营商
    public static final int CHINA_UNICOM = 2;
    //电信运营商
    public static final int CHINA_TELECOM = 3;
    //其他运营商
    public static final int OTHER_OPERATOR = 4;


    // 网络未连接
    public static final int NETWORK_CONNECTTION_UNKOWN = 0;
    // wifi网络
    public static final int NETWORK_WIFI = 1;
    // 2G网络
    public static final int NETWORK_CELL_2G = 2;
    // 3G网络
    public static final int NETWORK_CELL_3G = 3;
    // 4G网络
    public static final int NETWORK_CELL_4G = 4;

    /**
     * Field names for the initialization request, covering network type, app and OS details, the
     * app id and several device identifiers.
     */
    public static final String INITREQ_NETWORKTYPE = "networkType";
    public static final String INITREQ_APP_VERSION = "appVersion";
    public static final String INITREQ_OSTYPE = "osType";
    public static final String INITREQ_IDFA = "idfa";
    public static final String INITREQ_UUID = "uuid";
    public static final String INITREQ_CHANNEL_ID = "channelId";
    public static final String INITREQ_IMSI = "imsi";
    public static final String INITREQ_IMEI = "imei";
    public static final String INITREQ_APPID = "appId";
    public static final String INITREQ_FACTORY = "factory";
    public static final String INITREQ_MODEL = "model";
    public static final String INITREQ_ANDROIDID = "androidId";

    public static final String INITREQ_MAC = "mac";


    /**
     * These share the strings "appId" and "uuid" with the matching INITREQ_ keys.
     */
    public static final String QUERYORDERKEYREQ_APPID = "appId";
    public static final String QUERYORDERKEYREQ_UUID = "uuid";


    /**
     * Key names read from the order-key query response.
     */
    public static final String QUERYORDERKEYRESP_APPPACKAGE = "appPackage";
    public static final String QUERYORDERKEYRESP_ORDERKEY = "orderKey";
    public static final String QUERYORDERKEYRESP_ORDERID = "orderId";
    public static final String QUERYORDERKEYRESP_PORT = "port";
    public static final String QUERYORDERKEYRESP_KEYEFFECTIVEDURATION = "keyEffectiveDuration";
    public static final String QUERYORDERKEYRESP_PHONE = "phone";
    public static final String QUERYORDERKEYRESP_DOMAIN = "domain";

    /**
     * Proxy values start at zero or empty strings; their names line up with the order-key response
     * keys above.
     */
    public static int PROXY_PORT = 0;
    public static String PROXY_ADDRESS = "";
    public static String PROXY_ORDER_ID = "";
    public static String PROXY_PHONE = "";
    public static String PROXY_PACKGE_NAME = "";
    public static String PROXY_ORDER_KEY = "";

    /**
     * Uses "orderId", the same string as QUERYORDERKEYRESP_ORDERID.
     */
    public static final String STOPSERVICE_ORDERID = "orderId";
    public static final String STOPSERVICE_TYPE = "type";

}
