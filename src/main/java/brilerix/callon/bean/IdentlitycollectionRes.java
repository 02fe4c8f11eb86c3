package brilerix.callon.bean;

/**
 * 提数据接口 返回参数
 */
public class IdentlitycollectionRes extends HttpResHeader {
}
