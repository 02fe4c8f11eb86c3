/*
 * Turns Chinese text into JPinyin's short pinyin form in upper case, returning an empty string
 * when the conversion throws.
 */
package brilerix.callon.util;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class Pinyin4jUtil
{

	public static String getPinyinToUpperCase(String chinese)
	{

		String pingyin = "";
		try
		{
			pingyin = PinyinHelper.getShortPinyin(chinese).toUpperCase();
		} catch (PinyinException e)
		{
			e.printStackTrace();
		}

		return pingyin;

	}
}
