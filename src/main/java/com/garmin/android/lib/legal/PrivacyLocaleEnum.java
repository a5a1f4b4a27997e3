/*
 * Lists locales with a privacy page, pairing each country and locale code with a page path
 * relative to a country site, returned by the BaseLocaleEnum getters.
 */
package com.garmin.android.lib.legal;

public enum PrivacyLocaleEnum implements BaseLocaleEnum {

    DE("DE", "de_DE", "de/rechtliche-hinweise-datenschutz.html"),
    BE_fr("BE_fr", "fr_BE", "be/fr/politique-de-confidentialite.html"),
    BE_nl("BE_nl", "nl_BE", "be/nl/privacy-policy.html"),
    ES("ES", "es_ES", "es/politica-de-privacidad.html"),
    FR("FR", "fr_FR", "fr/declaration-de-confidentialite.html"),
    GB("GB", "en_GB", "co.uk/privacy"),
    /**
     * Unlike the DS privacy list, IT uses a relative cookies path here; several other countries
     * also point at a cookies page.
     */
    IT("IT", "it_IT", "it/cookies.html"),
    LU("LU", "fr_LU", "lu/politique-de-confidentialite.html"),
    NL("NL", "nl_NL", "nl/privacy-policy"),
    PL("PL", "pl_PL", "pl/cookies.html"),
    PT("PT", "pt_PT", "pt/cookies.html"),
    CH_fr("CH_fr", "fr_CH", "ch/fr/cookies.html"), // French Switzerland
    CH_it("CH_it", "it_CH", "ch/it/cookies.html"), // Italian Switzerland
    CH_de("CH_de", "de_CH", "ch/de/cookies.html"), // German Switzerland
    /**
     * After AT comes AR, whose country code is "EGY" rather than a two-letter code, and whose path
     * equals GB's, so two constants resolve to the same page.
     */
    AT("AT", "de_AT", "at/cookies.html"), //  German Austria

	// Use British by default.
	 AR("EGY", "ar_EGY", "co.uk/privacy"),
    ;

    private String countryCode;
    private String localeCode;
    private String psaWebCode;

    PrivacyLocaleEnum(String countryCode, String localeCode, String psaWebCode) {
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
