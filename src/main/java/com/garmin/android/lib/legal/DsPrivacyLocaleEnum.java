/*
 * Lists the DS locales that have a privacy page, pairing each country and locale code with that
 * page's location, returned through the BaseLocaleEnum getters.
 */
package com.garmin.android.lib.legal;

public enum DsPrivacyLocaleEnum implements BaseLocaleEnum {

    /**
     * Here the web code is a page path relative to a country site, like
     * "de/rechtliche-hinweise-datenschutz.html"; several countries point at a cookies page instead
     * of a privacy page.
     */
    DE("DE", "de_DE", "de/rechtliche-hinweise-datenschutz.html"),
    BE_fr("BE_fr", "fr_BE", "be/fr/politique-de-confidentialite.html"),
    BE_nl("BE_nl", "nl_BE", "be/nl/privacy-policy.html"),
    ES("ES", "es_ES", "es/politica-de-privacidad.html"),
    FR("FR", "fr_FR", "fr/declaration-de-confidentialite.html"),
    GB("GB", "en_GB", "co.uk/privacy"),
    /**
     * IT alone holds a complete https URL rather than a relative path, so it differs in form from
     * every other entry here.
     */
    IT("IT", "it_IT", "https://www.dsautomobiles.it/cookies.html"),
    LU("LU", "fr_LU", "lu/politique-de-confidentialite.html"),
    NL("NL", "nl_NL", "nl/privacy-policy"),
    PL("PL", "pl_PL", "pl/cookies.html"),
    PT("PT", "pt_PT", "pt/cookies.html"),
    CH_fr("CH_fr", "fr_CH", "ch/fr/cookies.html"), // French Switzerland
    CH_it("CH_it", "it_CH", "ch/it/cookies.html"), // Italian Switzerland
    CH_de("CH_de", "de_CH", "ch/de/cookies.html"), // German Switzerland
    AT("AT", "de_AT", "at/cookies.html"), //  German Austria
    ;

    private String countryCode;
    private String localeCode;
    private String psaWebCode;

    DsPrivacyLocaleEnum(String countryCode, String localeCode, String psaWebCode) {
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
    
    /** Gets the PSA web code. */
    public String getPsaWebCode() {     
    	return psaWebCode;
    }
	
}
