/*
 * String constants used as keys, where each field's value is the exact key text, so reads and
 * writes of one entry meet by sharing the field instead of a literal. Several values differ from
 * their field names, such as isShowMapTip, whose key is "mapTip".
 */
package brilerix.callon.util;

public class SharedPrefKey {
	public final static String uuid = "uuid";
	/**
	 * 用户账号
	 */
	public final static String accounts = "accounts";
	/**
	 * 是否登录
	 */
	public final static String isLogin = "isLogin";
	/**
	 * 用户名
	 */
	public final static String uname = "uname";
	/**
	 * 电话
	 */
	public final static String phone = "phone";
	/**
	 * 更新日期
	 */
	public final static String upDate = "upDate";
	/**
	 * The key text is "new", not the field name.
	 */
	public final static String isNew = "new";
	public final static String type = "type";
	public final static String saleNumber = "saleNumber";
	public final static String storeNumber = "storeNumber";
	public final static String inDate = "inDate";
	public final static String citys = "citys";
	public final static String sales = "sales";
	
	/**
	 * 是否需要引导页
	 */
	public final static String isGuide = "isGuide";
	public final static String afCitys = "afCitys";
	public final static String citysJson = "citysJson";
		
	public final static String realName = "realName";
	
	public final static String licenseNo = "licenseNo";
	
	public final static String ciDays = "ciDays";
	public final static String biDays = "biDays";
	public final static String city = "city";
	
	/**
	 * The t_ fields drop the underscore in their key text, so t_city is "tcity"; all three stay
	 * distinct from city, ciDays and biDays.
	 */
	public final static String t_city = "tcity";
	
	public final static String t_biDays = "tbiDays";
	
	public final static String t_ciDays = "tciDays";
	
	/**
	 * 地图提示框显示
	 */
	public final static String isShowMapTip = "mapTip";
	
	public final static String multipleCity = "multipleCity";
	
	public final static String cityName = "cityName";
}
