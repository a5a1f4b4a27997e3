package com.garmin.android.lib.legal;

public interface BaseLocaleEnum {

	/**
	 * Interface fields are static constants; implementing enums hide them with their own fields.
	 */
	public String countryCode = "";
	public String localeCode = "";
	public String psaWebCode = "";

	/**
	 * Gets the country code.
	 */
	public String getCountryCode();

	/**
	 * Gets the locale code.
	 */
	public String getLocaleCode();

	/**
	 * Gets the psa web code.
	 */
	public String getPsaWebCode();
	
}
