package com.garmin.android.lib.legal;

/**
 * An enumeration of available legal documents
 */
public enum DocumentEnum {
	
	/** EULA for native application */
	APP_EULA("http://www.citroen.com/fr/page/cgu-connectedcam-%1$s"),
    /** EULA for native application */
    DS_APP_EULA("http://www.dsautomobiles.%1$s/legal-conncam.html"), 
	/** End user privacy policy for native application */
	APP_PRIVACY_STATEMENT("https://www.citroen.%1$s"),
            /** End user privacy policy for native application */
            DS_APP_PRIVACY_STATEMENT("https://www.citroen.%1$s"),
	/** Garmin "Terms of use" link */
	GARMIN_TERMS_OF_USE("http://www.garmin.com/%1$s/embed/legal/terms-of-use"),
	/** Garmin "Privacy statement" link */
	GARMIN_PRIVACY_POLICY("http://www.garmin.com/%1$s/embed/legal/privacy-statement"),
	/** Livetrack EULA */
	LIVETRACK_EULA("http://static.garmincdn.com/livetrack/%1$s/LiveTrack_tou.htm"),
	/** Livetrack Privacy Policy */
	LIVETRACK_PRIVACY_POLICY("http://static.garmincdn.com/livetrack/%1$s/LiveTrack_privacy.htm"), 
	/** Garmin "Local Privacy Policy" html from assets */
	GARMIN_LOCAL_PRIVACY_POLICY("file:///android_asset/privacy/privacy-%1$s.html"), 
	;
	
	/**
	 * Every template holds one %1$s slot for String.format. Formatting GARMIN_TERMS_OF_USE with
	 * "de-DE" puts de-DE in the first path segment. The local privacy template names a bundled
	 * asset file, such as privacy-fr.html.
	 */
	private String urlTemplate;
	
	/**
	 * Only this constructor assigns the template, so it stays fixed per constant.
	 */
	DocumentEnum(String urlTemplate) {
		this.urlTemplate = urlTemplate;
	}
	
	/**
	 * Gets the url template.
	 * @return	url String template
	 */
	public String getUrlTemplate() {
		return this.urlTemplate;
	}

}
