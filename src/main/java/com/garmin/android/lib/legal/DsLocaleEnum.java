/*
 * Lists the DS locales: each constant holds a country code, a locale code and a web code, which
 * the BaseLocaleEnum getters return unchanged.
 */
package com.garmin.android.lib.legal;

public enum DsLocaleEnum implements BaseLocaleEnum {

	/**
	 * Constant names equal their country codes; countries with several languages, such as BE and
	 * CH, get one constant per language, suffixed with the language as in BE_fr.
	 */
	DE("DE", "de_DE", "de"), 
    BE_fr("BE_fr", "fr_BE", "be/fr"),
    BE_nl("BE_nl", "nl_BE", "be/nl"),
	CL("CL", "es_CL", "cl"),
	ES("ES", "es_ES", "es"),
	FR("FR", "fr_FR", "fr"),	    
	/**
	 * The web code is either a domain suffix such as "co.uk" or "com.br" or a path such as
	 * "be/fr", so it cannot be built from the other two codes.
	 */
	GB("GB", "en_GB", "co.uk"),	    
	GP("GP", "fr_GP", "gp"),
    HU("HU", "hu_HU", "hu"),
    IE("IE", "en_IE", "ie"),
	IT("IT", "it_IT", "it"),  
	JP("JP", "ja_JP", "jp"),    
	LU("LU", "fr_LU", "lu"),
	MA("MA", "ar_MA", "ma"),
	MQ("MQ", "fr_MQ", "mq"),
	NL("NL", "nl_NL", "nl"),
	PL("PL", "pl_PL", "pl"),
	PT("PT", "pt_PT", "pt"),
	RE("RE", "fr_RE", "re"), 
    CH_fr("CH_fr", "fr_CH", "ch/fr"), // French Switzerland
    CH_it("CH_it", "it_CH", "ch/it"), // Italian Switzerland
    CH_de("CH_de", "de_CH", "ch/de"), // German Switzerland
	TN("TN", "ar_TN", "tn"),    
	UY("UY", "es_UY", "com.uy"),
	GR("GR", "gr_GR", "gr"),    
	SI("SI", "si_SI", "si"),
    DK("DK", "dk_DK", "dk"),
	AR("AR", "es_AR", "com.ar"),
	AT("AT", "de_AT", "at"),	//  German Austria
	RU("RU", "ru_RU", "ru"),
	SG("SG", "en_SG", "sg"),
	BR("BR", "pt_BR", "com.br"),
	;		
	
	/**
	 * These fields hide the interface constants of the same names, so each getter returns the
	 * per-constant value.
	 */
	private String countryCode;    
    private String localeCode;
    private String psaWebCode;

	DsLocaleEnum(String countryCode, String localeCode, String psaWebCode) {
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
