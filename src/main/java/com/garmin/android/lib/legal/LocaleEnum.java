/*
 * Lists the general locales as constants, each holding a country code, a locale code and a
 * lowercase hyphenated web code, exposed through the BaseLocaleEnum getters. The three codes are
 * set once per constant and have no setters.
 */
package com.garmin.android.lib.legal;

public enum LocaleEnum implements BaseLocaleEnum {

	/**
	 * The web code mostly reorders the locale code into lowercase language-country form, e.g.
	 * fr_BE becomes fr-be, but AL gives al-sq, JP gives jp-jp and NO gives no-no, so it must be
	 * looked up rather than derived.
	 */
	AL("AL", "sq_AL", "al-sq"),
	DE("DE", "de_DE", "de-de"),	
	AU("AU", "en_AU", "en-au"),
	BE_fr("BE_fr", "fr_BE", "fr-be"),
	BE_nl("BE_nl", "nl_BE", "nl-be"),
	BG("BG", "bg_BG", "bg-bg"),   
	CL("CL", "es_CL", "es-cl"),
	CO("CO", "es_CO", "es-co"),
	CR("CR", "es_CR", "es-cr"),
	CI("CI", "fr_CI", "fr-ci"),
	HR("HR", "hr_HR", "hr-hr"),
	EC("EC", "es_EC", "es-ec"),
	ES("ES", "es_ES", "es-es"),
	EE("EE", "et_EE", "et-ee"),
	FI("FI", "fi_FI", "fi-fi"),
	FR("FR", "fr_FR", "fr-fr"),	    
	GB("GB", "en_GB", "en-gb"),	    
	GP("GP", "fr_GP", "fr-gp"),
	GT("GT", "es_GT", "es-gt"),
	GF("GF", "fr_GF", "fr-gf"),
	HU("HU", "hu_HU", "hu-hu"),
	IE("IE", "en_IE", "en-ie"),
	IL("IL", "ar_IL", "ar-il"),
	IT("IT", "it_IT", "it-it"),
	JP("JP", "ja_JP", "jp-jp"),
	JO("JO", "ar_JO", "ar-jo"),
	/**
	 * XK_sr and XK_sq share the country code "XK", so a search by country code finds two matches
	 * and, scanning values() in order, reaches XK_sr first; their web codes use "yk" rather than
	 * "xk".
	 */
	XK_sr("XK", "sr_XK", "sr-yk"), //	Kosovo (Serbian)
	XK_sq("XK", "sq_XK", "sq-yk"), //	Kosovo (Albanian)
	LV("LV", "lv_LV", "lv-lv"),
	LU("LU", "fr_LU", "fr-lu"),
	MK("MK", "mk_MK", "mk-mk"),
	MG("MG", "fr_MG", "fr-mg"),
	MA("MA", "ar_MA", "ar-ma"),
	MQ("MQ", "fr_MQ", "fr-mq"),
	MU("MU", "fr_MU", "fr-mu"),
	YT("YT", "fr_YT", "fr-yt"),
	ME("ME", "sr_ME", "sr-me"),
	NO("NO", "nb_NO", "no-no"),
	NC("NC", "fr_NC", "fr-nc"),
	NZ("NZ", "en_NZ", "en-nz"),
	PS("PS", "ar_PS", "ar-ps"),
	PY("PY", "es_PY", "es-py"),
	NL("NL", "nl_NL", "nl-nl"),
	PE("PE", "es_PE", "es-pe"),
	PL("PL", "pl_PL", "pl-pl"),
	PF("PF", "fr_PF", "fr-pf"),
	PT("PT", "pt_PT", "pt-pt"),
	CZ("CZ", "cs_CZ", "cs-cz"),
	DO("DO", "es_DO", "es-do"),
	RE("RE", "fr_RE", "fr-re"),
	RO("RO", "ro_RO", "ro-ro"),
	MF("MF", "fr_MF", "fr-mf"),
	SN("SN", "fr_SN", "fr-sn"),
	RS("RS", "sr_RS", "sr-rs"),
	SK("SK", "sk_SK", "sk-sk"),
	PM("PM", "fr_PM", "fr-pm"),
	CH_fr("CH_fr", "fr_CH", "fr-ch"), // French Switzerland
	CH_it("CH_it", "it_CH", "it-ch"), // Italian Switzerland
	CH_de("CH_de", "de_CH", "de-ch"), // German Switzerland
	TN("TN", "ar_TN", "ar-tn"),    
	TR("TR", "tr_TR", "tr-tr"),	
	UA("UA", "uk_UA", "uk-ua"),
	UY("UY", "es_UY", "es-uy"),
	BA("BA", "hr_BA", "hr-ba"),
	GR("GR", "gr_GR", "gr-gr"),    
	SI("SI", "si_SI", "si-si"),
    DK("DK", "dk_DK", "dk-dk"),
	;
	
	/**
	 * These fields hide the same-named constants of BaseLocaleEnum, so the getters return each
	 * constant's own values.
	 */
	private String countryCode;    
    private String localeCode;
    private String psaWebCode;

	LocaleEnum(String countryCode, String localeCode, String psaWebCode) {
		this.countryCode = countryCode;        
		this.localeCode = localeCode;        
        this.psaWebCode = psaWebCode;        
    }	
	
	/**
	 * Gets the country code.
	 */
	public String getCountryCode() {					
		return countryCode;
	}
	
	/**
	 * Gets the locale code.
	 */
    public String getLocaleCode() {     
    	return localeCode;
    }    
    
    /**
	 * Gets the PSA web code.
	 */
    public String getPsaWebCode() {     
    	return psaWebCode;
    }
	
}
