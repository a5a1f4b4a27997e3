package com.garmin.android.lib.base.system;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageUtils {

    public static String BRAZILIAN_PORTUGUESE_LANG_CODE = "pt-BR";
    public static String SIMPLIFIED_CHINESE_LANG_CODE = "zh-Hans";
    public static String TRADITIONAL_CHINESE_LANG_CODE = "zh-Hant";

    /**
     * Maps codes from LocalLanguageCode to app IDs. Most map to themselves, but "nb", "pt" and
     * "sv" gain a region, e.g. "pt" becomes "pt-PT", while "pt-BR" stays as is.
     */
    final static Map<String, String> sLanguageCodeMap = new HashMap<String, String>() {{
        put("en", "en");
        put("ar", "ar");
        put(SIMPLIFIED_CHINESE_LANG_CODE, SIMPLIFIED_CHINESE_LANG_CODE);
        put(TRADITIONAL_CHINESE_LANG_CODE, TRADITIONAL_CHINESE_LANG_CODE);
        put("cs", "cs");
        put("da", "da");
        put("de", "de");
        put("el", "el");
        put("es", "es");
        put("fi", "fi");
        put("fr", "fr");
        put("he", "he");
        put("hu", "hu");
        put("hr", "hr");
        put("it", "it");
        put("id", "id"); //Indonesian
        put("ja", "ja");
        put("ko", "ko");
        put("ms", "ms");
        put("nl", "nl");
        put("nb", "nb-NO");//Norwegian Bokmal
        put("pl", "pl");
        put("pt", "pt-PT");
        put(LanguageUtils.BRAZILIAN_PORTUGUESE_LANG_CODE, LanguageUtils.BRAZILIAN_PORTUGUESE_LANG_CODE);
        put("ru", "ru");
        put("sk", "sk");
        put("sl", "sl");
        put("sv", "sv-SE");
        put("th", "th");
        put("tr", "tr");
        put("uk", "uk");
    }};

    /**
     * @param locale - the Locale to generate a language code for.
     * @return a correct a language code for the given Locale. Simplified and traditional chinese
     * locales and Brazilian Portuguese get their specific codes, since the default
     * <code>locale.getLanguage()</code> would only deliver the generic language code.
     */
    public static String LocalLanguageCode(Locale locale) {
        String languageCode;
        // Locale.equals compares language, country and variant, so only exact zh_CN and zh_TW
        // match here. Other Chinese locales fall through to plain "zh".
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            languageCode = SIMPLIFIED_CHINESE_LANG_CODE;
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            languageCode = TRADITIONAL_CHINESE_LANG_CODE;
        } else if (locale.getLanguage().equals("pt") && locale.getCountry().equals("BR")) {
            languageCode = BRAZILIAN_PORTUGUESE_LANG_CODE;
        } else {
            languageCode = locale.getLanguage();
        }
        return languageCode;
    }

    /**
     * @return The language ID of the app, eg. "en" or "pt-BR"
     */
    public static String getAppWinDotNetLangID() {
        String systemLanguage = LocalLanguageCode(Locale.getDefault());

        // Change languages that aren't exactly the same between the Android
        // locale and the AppWindotNet locale; unknown languages fall back to English.
        if (sLanguageCodeMap.containsKey(systemLanguage)) {
            systemLanguage = sLanguageCodeMap.get(systemLanguage);
        } else {
            systemLanguage = sLanguageCodeMap.get("en");
        }
        return systemLanguage;
    }

    public static String getISO3166CountryCode() {
        // Empty string when the default locale carries no country.
        return Locale.getDefault().getCountry();
    }

}
