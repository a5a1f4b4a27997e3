/*
 * Sends screen data to Firebase Analytics in two ways. initAnalyticProperti stores the given
 * brand, country, language, site and screen fields as user properties. TrackSreen sends the same
 * fields as parameters of one screen-view event. Both get the Firebase instance from the context
 * passed to the constructor, and both add the fixed values "all" for siteTarget and "brand" for
 * siteFamilly.
 */
package com.garmin.android.apps.connectedcam.googleTagManager;

import android.content.Context;
import android.os.Bundle;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.lib.base.BaseContext;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticUtils {
    Context             context;
    /**
     * Built once per instance from string resources joined by "/", with a literal segment and a
     * trailing "//". It reads resources through BaseContext, not the constructor's context, and
     * field initializers run before the constructor body, so BaseContext must be ready before
     * construction.
     */
    String              brandName = BaseContext.getContext().getResources().getString(R.string.gtm_siteTypeLevel1) + "/" + BaseContext.getContext().getResources().getString(R.string.gtm_siteTypeLevel2)+"/"+ BaseContext.getContext().getResources().getString(R.string.gtm_siteOwner)+"/"+ BaseContext.getContext().getResources().getString(R.string.gtm_siteTarget)+"/"+ BaseContext.getContext().getResources().getString(R.string.gtm_siteFamily)+"/" +"[Code-gabrarit]/" +BaseContext.getContext().getResources().getString(R.string.gtm_mobile) +"//";

    public AnalyticUtils(Context context) {
        this.context = context;
    }

    /**
     * User properties persist and apply to later events, so each call overwrites the previous
     * value of every property it sets.
     */
    public void initAnalyticProperti(String screenName,String brand,String country,String language,String siteTypeLevel1,String siteTypeLevel2,String siteOwner){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setUserProperty("brand", brand);
        mFirebaseAnalytics.setUserProperty("country", country);
        mFirebaseAnalytics.setUserProperty("language", language);
        mFirebaseAnalytics.setUserProperty("siteTypeLevel1", siteTypeLevel1);
        mFirebaseAnalytics.setUserProperty("siteTypeLevel2", siteTypeLevel2);
        mFirebaseAnalytics.setUserProperty("siteOwner", siteOwner);
        mFirebaseAnalytics.setUserProperty("screenName", screenName);
        mFirebaseAnalytics.setUserProperty("siteTarget", "all");
        mFirebaseAnalytics.setUserProperty("siteFamilly", "brand");

    }


    public void TrackSreen(String screenName,String brand,String country,String language,String siteTypeLevel1,String siteTypeLevel2,String siteOwner){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        // The screen name goes under the library's standard screen-name key, while the other
        // fields use custom keys.
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        params.putString("brand", brand);
        params.putString("country", country);
        params.putString("language", language);
        params.putString("siteTypeLevel1", siteTypeLevel1);
        params.putString("siteTypeLevel2", siteTypeLevel2);
        params.putString("siteOwner", siteOwner);
        params.putString("siteTarget", "all");
        params.putString("siteFamilly", "brand");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }





}
