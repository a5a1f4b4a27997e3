package com.garmin.android.lib.legal;

/**
 * An enumeration of available Legal Languages.
 */
public enum LanguageEnum {

	/**
	 * Arguments follow the constructor order: app EULA, Garmin Terms of Use, Garmin privacy,
	 * LiveTrack EULA and LiveTrack privacy codes, then flag drawable, language name and country
	 * name. Each document gets its own code because the spellings differ; CN uses zh-hans, zh-CN
	 * and zh_CN.
	 */
	US("en-US", "en-US", "en-US", "en", "en", R.drawable.flag_us, "English", "United States"),
	FR("fr", "fr-FR", "fr-FR", "fr", "fr", R.drawable.flag_fr, "Français", "France"),
	/**
	 * This entry and several below have a null Terms of Use code. getGarminTouLanguageCode returns
	 * it unchanged, so callers must handle null.
	 */
	CN("zh-hans", null, "zh-CN", "zh_CN", "zh_CN", R.drawable.flag_cn, "中文(简体)", "中国 - 中文"),
	CZ("cs", null, "cs-CZ", "cs", "cs", R.drawable.flag_cz, "Čeština", "Česká republika"),
	DE("de", "de-DE", "de-DE", "de", "de", R.drawable.flag_de, "Deutsch", "Deutschland"),	
	ES("es", "es-ES", "es-ES", "es", "es", R.drawable.flag_es, "Español", "España"),
	FI_fi("fi", "fi-FI", "fi-FI", "fi", "fi", R.drawable.flag_fi, "Suomi", "Suomi (Suomen Kieli)"),
	HR("hr", null, "hr-HR", "hr", "hr", R.drawable.flag_hr, "Hrvatski", "Hrvatska"),
	IN("in", null, "in-ID", "in", "in", R.drawable.flag_id, "Indonesia", "Indonesia"),
	IT("it", "it-IT", "it-IT", "it", "it", R.drawable.flag_it, "Italiano", "Italia"),
	JP("ja", null, "ja-JP", "ja", "ja", R.drawable.flag_jp, "日本語", "日本"),
	MO_pt("pt-PT", null, "pt-PT", "pt", "pt", R.drawable.flag_mo, "Português", "Macau (Português)"),
	MY("ms", null, "ms-MY", "ms", "ms_MY", R.drawable.flag_my, "Bahasa Melayu", "Malaysia"),
	NL("nl", "nl-NL", "nl-NL", "nl", "nl", R.drawable.flag_nl, "Nederlands", "Nederland"),
	PL("pl", "pl-PL", "pl-PL", "pl", "pl", R.drawable.flag_pl, "Polski", "Polska"),
	RU("ru", null, "ru-RU", "ru", "ru", R.drawable.flag_ru, "P\u0443\u0441\u0441\u043a\u0438\u0439", "Россия"),
	SE("sv", "sv-SE", "sv-SE", "sv", "sv", R.drawable.flag_se, "Svenska", "Sverige"),
	SI("sl", null, "sl-SI", "sl", "sl", R.drawable.flag_si, "Slovenščina", "Slovenija"),
	/**
	 * The app EULA code uses an underscore (th_TH), while the Garmin privacy code uses a hyphen
	 * (th-TH).
	 */
	TH("th_TH", null, "th-TH", "th", "th_TH", R.drawable.flag_th, "อักษรไทย", "Thailand"),
    TW("zh-hant", null, "zh-TW", "zh_TW", "zh_TW", R.drawable.flag_tw, "中文(繁體)", "台灣 - 中文"),
    AR("ar", null, "ar-EGY", "ar", "ar", R.drawable.flag_eg, "العربية", "Egypte")
    ;
	
	private String appEulaCode;
	private String garminTouCode;
	private String garminPrivacyCode;
	private String livetrackEulaCode;
	private String livetrackPrivacyCode;
	private int flagImageId;
	private String language;
	private String countryName;

	/**
	 * All five codes are Strings in one row, so swapping two of them still compiles. Keep the
	 * argument order of every constant in step with this signature.
	 */
	LanguageEnum(String appEulaCode, String garminTouCode, String garminPrivacyCode, 
	             String livetrackEulaCode, String livetrackPrivacyCode, int flagImageId, String language, String countryName) {
		this.appEulaCode = appEulaCode;
		this.garminTouCode = garminTouCode;
		this.garminPrivacyCode = garminPrivacyCode;
		this.livetrackEulaCode = livetrackEulaCode;
		this.livetrackPrivacyCode = livetrackPrivacyCode;		
		this.flagImageId = flagImageId;
		this.language = language;
		this.countryName = countryName;
	}
	
	/**
	 * Get the language code for the Garmin Application EULA
	 * @return the language code
	 */
	public String getAppEulaLanguageCode() {
		return appEulaCode;
	}
	
	/**
	 * Get the language code for Garmin Terms of Use
	 * @return the language code
	 */
	public String getGarminTouLanguageCode() {
		// Returns null for entries such as CN, JP and RU.
		return garminTouCode;
	}
	
	/**
	 * Get the language code for Garmin Privacy Policy
	 * @return the language code
	 */
	public String getGarminPrivacyLanguageCode() {
		return garminPrivacyCode;
	}

	/**
	 * Get the language code for LiveTrack EULA
	 * @return the language code
	 */
	public String getLivetrackEulaLanguageCode() {
		return livetrackEulaCode;
	}
	
	/**
	 * Get the language code for LiveTrack Privacy Policy
	 * @return the language code
	 */
	public String getLivetrackPrivacyLanguageCode() {
		return livetrackPrivacyCode;
	}
	
	/**
     * @return flag Image Id
     */
    public int getFlagImageId() {
    	return flagImageId;
	}
    
   /**
     * @return language
     */
    public String getLanguage() {
    	return language;
    }    
    
    /**
     * @return countryName
     */
    public String getCountryName() {					
    	return countryName;
    }	
}
