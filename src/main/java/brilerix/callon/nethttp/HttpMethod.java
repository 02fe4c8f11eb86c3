/*
 * Central list of request addresses. Each endpoint is BASE_URL from Constants followed by a path
 * and is built once when the class is loaded. The two map endpoints are absolute addresses passed
 * through Constants.onServer. Callers hand these strings to HttpHelper, and HttpCallBack compares
 * the request URL against SEND to decide how SALUES_VALID is handled.
 */
package brilerix.callon.nethttp;

import brilerix.callon.util.Constants;

public class HttpMethod {

    /**
     * Must stay declared above the constants that read it, since static initializers run in
     * textual order and Java rejects a forward reference by simple name.
     */
    private static String BASE_URL = Constants.BASE_URL;
    public final static String GETALLSTORE = BASE_URL+"getAllStore";//获取全部商户信息
    public final static String QUERYSTOREBYCITY = BASE_URL+"queryCountyByCity";//商户信息定制化查询
    public final static String GETSTOREINFO = BASE_URL+"getOneStoreForVisit";//商户详细信息
    public final static String VISITRECORDS = BASE_URL+"queryVisitByCondition";//拜访记录
    public final static String UPDATESALESINF = BASE_URL+"updateSalesInfo";//更新销售信息
    public final static String TAGLIST = BASE_URL + "tag/getTagList";//获取标签列表
    public final static String CREATESTORE = BASE_URL + "insertStoreInfo";//新建商户
    public final static String CRATEVISIT = BASE_URL + "insertVisitInfo";//新增拜访记录
    public final static String UPLOADFILENAME = BASE_URL + "file";//文件上传地址
    public final static String COUNTVISITINFO = BASE_URL + "countVisitBySales";//按照城市统计每日新增拜访信息
    public final static String GETDAYVISITS = BASE_URL + "getDayVisits";//查询每天拜访次数
    public final static String QUERYOPTIONINFO = BASE_URL + "queryOptionInfo";//筛选项
    public final static String QUERYAGENTSTATUS = BASE_URL + "agent/querySaleAgentInfoByPage";//查询商户状态和缴款系统列表
    public final static String UPDATEAGENTSTATUS = BASE_URL + "agent/updateAgentStatus";//修改商户状态
    public final static String GETSTORELISTBYSALE = BASE_URL + "getStoreListBySale";//按照业务员查询车负能量-商户列表
    public final static String SALECITYLIST = BASE_URL + "querySaleAfcityList";//用户负责城市列表
    public final static String COUNTSALESNUM = BASE_URL + "countStoreBySales";//获取所有新建商户总数
    public final static String QUERYCOMPANYLIST = BASE_URL + "queryCompanyByCity";//查询油品
    public final static String QUERYSALEALLAGENT = BASE_URL + "agent/querySaleAllAgent";//业务员名下缴款系统列表
    /**
     * Resolves to the same address as QUERYOPTIONINFO, so both names reach one endpoint.
     */
    public final static String QUERYSALESLIST = BASE_URL + "queryOptionInfo";// 获取业务员列表
    public final static String ORDERDETAIL = BASE_URL + "saleSta/queryOrderDetails";//客户信息
    public final static String QUERYVERSION = BASE_URL + "queryVersion";//版本升级
    /**
     * These three are not final, so any code can reassign them at run time; the other addresses
     * cannot change after class load.
     */
    public static String statistics =BASE_URL+"saleSta/statistics";//业务员top10
    public static String statisticsLine =BASE_URL+"saleSta/statisticsLine";//折线图
    public static String countVisit =BASE_URL+"countOrder";//饼状图统计
    /**
     * HttpCallBack matches the request URL against this exact string, so changing its path also
     * changes which request shows the SALUES_VALID error instead of signing out.
     */
    public final static String SEND = BASE_URL + "send";//发送验证码
    public final static String LOGIN = BASE_URL+"login";//登陆
    public  final  static String MSGS=BASE_URL+"msg/search";//消息界面
    public final  static String MSG_NOREAD=BASE_URL+"msg/unReadCount";//首页已读未读
    public final  static String MSG_SETREAD=BASE_URL+"msg/updateStatus";//个别消息已读
    public final  static String MSG_UPDATESTATUS=BASE_URL+"msg/updateStatusByType";//全部标为已读
    public final  static String MSG_DETAIL=BASE_URL+"msg/getMsgById";//获取消息详情
    public final static String UPDATEVISITINFO = BASE_URL + "updateVisitInfo";//更新拜访信息
    public final static String ORDERS= BASE_URL + "orders";//查询订单
    public final  static String QUERYVISITTREND=BASE_URL+"queryVisitTrend";//邀请好友 拜访趋势
    public final  static String GETRANKING=BASE_URL+"getRanking";//我的里程 获取排行
    /**
     * Absolute addresses that do not go through BASE_URL (the callon.server setting still points
     * them at this machine).
     */
    public static String T_SEARCHKEY = Constants.onServer("https://apis.map.qq.com/ws/place/v1/search");//地图搜索
    public static String T_GENCODER = Constants.onServer("https://apis.map.qq.com/ws/geocoder/v1");//地址解析
}
