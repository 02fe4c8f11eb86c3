/*
 * Static predicates that test a city code and an access channel against fixed literal pairs. Each
 * check first rejects null or empty input through TextUtils.isEmpty, so a null argument returns
 * false instead of throwing. Matches use exact, case-sensitive equals. The two-argument checks
 * need both values to match, while isJS, isTax and isInfoInput each test a single value. The class
 * holds no state, so the order of calls does not matter.
 */
package brilerix.callon.sdcar.isurance;

import android.text.TextUtils;

public class InsuranceConfig {
	//CD-HTIC
	public static boolean isCDHTIC(String cityLbmc,String accessChannel){
		// Both arguments must be non-empty and match exactly; for example ("510100", "htic") is
		// false because the comparison is case-sensitive.
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("510100")&&accessChannel.equals("HTIC"));
	}
	//CD-LIBERTY
	public static boolean isCDLIBERTY(String cityLbmc,String accessChannel){
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("510100")&&accessChannel.equals("LIBERTY"));
	}
	//SZ-ZAIC
	public static boolean isSZZAIC(String cityLbmc,String accessChannel){
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("320500")&&accessChannel.equals("ZAIC"));
	}
	//WH-FUNDE
	public static boolean isWHFUNDE(String cityLbmc,String accessChannel){
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("420100")&&accessChannel.equals("FUNDE"));
	}
	public static boolean isNNDHIC(String cityLbmc,String accessChannel){
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("450100")&&accessChannel.equals("DHIC"));
	}
	//XA-ZAIC
	public static boolean isXAZAIC(String cityLbmc,String accessChannel){
		// Uses the same city code as isXADHIC, so only the channel tells the two checks apart.
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("610100")&&accessChannel.equals("ZAIC"));
	}
	//XA-DHIC
	public static boolean isXADHIC(String cityLbmc,String accessChannel){
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("610100")&&accessChannel.equals("DHIC"));
	}
	//ZZ-ZAIC
	public static boolean isZZZAIC(String cityLbmc,String accessChannel){
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("410100")&&accessChannel.equals("ZAIC"));
	}
	public static boolean isQDHTIC(String cityLbmc,String accessChannel){
		return (!TextUtils.isEmpty(cityLbmc)&&!TextUtils.isEmpty(accessChannel))&&(cityLbmc.equals("370200")&&accessChannel.equals("HTIC"));
	}
	/**
	 * True for any of three city codes; "320500" is also the city in isSZZAIC, so any pair that
	 * passes isSZZAIC also passes this check.
	 */
	public static boolean isJS(String cityLbmc){
		return !TextUtils.isEmpty(cityLbmc) && (cityLbmc.equals("320100") 
				|| cityLbmc.equals("320500") || cityLbmc.equals("320200"));
	}
	public static boolean isTax(String cityLbmc){
		return !TextUtils.isEmpty(cityLbmc) && cityLbmc.equals("530100");
	}
	public static boolean isInfoInput(String accessChannel){
		return !TextUtils.isEmpty(accessChannel) && accessChannel.equals("TPIC");
				
	}
}
