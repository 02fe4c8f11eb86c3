package brilerix.callon.bean;

/**
 * 查询证件信息接口 返回参数
 */
public class CheckIdentlitycollectionRes extends HttpResHeader {
}
