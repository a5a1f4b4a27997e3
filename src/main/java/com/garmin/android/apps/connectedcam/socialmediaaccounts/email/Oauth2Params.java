/*
 * Holds fixed OAuth2 client settings for Gmail and Outlook as enum constants, and builds
 * ready-made request URLs from the same EmailUtils values. OAuth2Helper picks a constant by
 * account type and builds its flow from that constant's client id and secret, token and
 * authorization URLs and access method. It then uses the scope and redirect URI for each request,
 * and the user id as the credential key.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;

public enum Oauth2Params {

	/**
	 * The oauth2 parameters for Gmail.
	 */
	GOOGLE_TASKS_OAUTH2(
			EmailUtils.GMAIL_CLIENT_ID,
			EmailUtils.GMAIL_SECRET,
			EmailUtils.GMAIL_OAUTH_TOKEN,
			EmailUtils.GMAIL_OAUTH_URL,
			BearerToken.authorizationHeaderAccessMethod(),
			EmailUtils.GMAIL_OAUTH_SCOPE,
			EmailUtils.GMAIL_REDIRECT_URI,
			"", 
			""),
	
	/**
	 * The oauth2 parameters for Outlook.
	 */
	OUTLOOK_TASKS_OAUTH2(
			EmailUtils.OUTLOOK_CLIENT_ID,
			EmailUtils.OUTLOOK_SECRET,
			EmailUtils.OUTLOOK_OAUTH_TOKEN,
			EmailUtils.OUTLOOK_OAUTH_URL,
			BearerToken.authorizationHeaderAccessMethod(),
			EmailUtils.OUTLOOK_OAUTH_SCOPE,
			EmailUtils.OUTLOOK_REDIRECT_URI,
			"", 
			"")
	;
	
	

	/**
	 * Built once when the enum class loads, by plain concatenation, with no URL encoding of the
	 * inserted values.
	 */
	public static String OUTLOOK_REQUEST=EmailUtils.OUTLOOK_OAUTH_URL+
			"?redirect_uri="+EmailUtils.OUTLOOK_REDIRECT_URI+
			"&response_type="+EmailUtils.OUTLOOK_RESPONSE_TYPE+
			"&client_id="+EmailUtils.OUTLOOK_CLIENT_ID+
			"&display=touch&scope="+EmailUtils.OUTLOOK_OAUTH_SCOPE;
	
	/**
	 * Ends with refresh_token= so that getTokenByRefresh can append the saved token directly.
	 */
	public static String OUTLOOK_REFRESH_REQUEST=EmailUtils.OUTLOOK_OAUTH_TOKEN
			+"?client_id="+EmailUtils.OUTLOOK_CLIENT_ID
			+"&redirect_uri="+EmailUtils.OUTLOOK_REDIRECT_URI
			+"&client_secret="+EmailUtils.OUTLOOK_SECRET
			+"&grant_type=refresh_token&refresh_token=";
	
	/**
	 * Like the Outlook request, but it also forces the approval prompt and adds the Gmail access
	 * type.
	 */
	public static String GMAIL_REQUEST=EmailUtils.GMAIL_OAUTH_URL+
			"?redirect_uri="+EmailUtils.GMAIL_REDIRECT_URI+
			"&response_type="+EmailUtils.GMAIL_RESPONSE_TYPE+
			"&client_id="+EmailUtils.GMAIL_CLIENT_ID+
			"&scope="+EmailUtils.GMAIL_OAUTH_SCOPE+
			"&approval_prompt=force&access_type="+EmailUtils.GMAIL_ACCESS_TYPE;
	
	public String getClientId() {
		// Rejects a null or empty value with IllegalArgumentException, so building an OAuth2Helper
		// from such a constant fails in its constructor.
		if(clientId == null || clientId.length() == 0)
			throw new IllegalArgumentException("Please provide a valid clientId in the Oauth2Params class");
		return clientId;
	}

	public String getClientSecret() {
		if(clientSecret == null || clientSecret.length() == 0)
			throw new IllegalArgumentException("Please provide a valid clientSecret in the Oauth2Params class");
		return clientSecret;
	}

	public String getScope() {
		return scope;
	}

	public String getRederictUri() {
		return rederictUri;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getTokenServerUrl() {
		return tokenServerUrl;
	}

	public String getAuthorizationServerEncodedUrl() {
		return authorizationServerEncodedUrl;
	}

	public Credential.AccessMethod getAccessMethod() {
		return accessMethod;
	}

	public String getUserId() {
		return userId;
	}

	private String clientId;
	private String clientSecret;
	private Credential.AccessMethod accessMethod;
	private String scope;
	private String rederictUri;
	private String apiUrl;
	private String tokenServerUrl;
	private String authorizationServerEncodedUrl;
	private String userId;

	/**
	 * Arguments come in a different order from the field declarations. Both constants pass the
	 * bearer-header access method, and their last two arguments fill the user id and then the API
	 * URL.
	 */
	Oauth2Params(
			String clientId, 
			String clientSecret, 
			String tokenServerUrl,
			String authorizationServerEncodedUrl, 
			Credential.AccessMethod accessMethod,
			String scope, 
			String rederictUri, 
			String userId,
			String apiUrl
			) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.tokenServerUrl = tokenServerUrl;
		this.authorizationServerEncodedUrl = authorizationServerEncodedUrl;
		this.accessMethod = accessMethod;
		this.scope = scope;
		this.rederictUri = rederictUri;
		this.userId = userId;
		this.apiUrl = apiUrl;

	}
}
