/*
 * Runs the OAuth2 sign-in for a Gmail or Outlook mail account and hands the result to the
 * background mailer. An instance builds an authorization-code flow from one Oauth2Params constant.
 * The caller opens getAuthorizationUrl, passes the returned code to retrieveAndStoreAccessToken,
 * then calls sendGetUserEmailRest, or calls sendRefreshTokenRest to renew a saved token through
 * the Outlook refresh URL. Both paths start HttpAsyncTask, which fetches the account's email
 * address, saves it in settings and logs in through BackgroundMail. The token response,
 * credential, account type and current instance are static, so the constructors, the public
 * methods and the task all read and overwrite the same state.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.BaseContext;
import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import javax.mail.NoSuchProviderException;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuth2Helper {
	private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
	private static final JsonFactory JSON_FACTORY = new JacksonFactory();
	private final CredentialStore mCredentialStore;
	private AuthorizationCodeFlow mFlow;
	private static final String GET_USER_EMAIL = "type_get_user_email";
	private static final String GET_TOKEN_BY_REFRESH = "type_get_token_by_refresh_token";
	private static final String TAG = "OAuth2Helper";

	private Oauth2Params sOauth2Params;
	/**
	 * Each constructor call sets this, so the latest instance wins; geInstants builds one only
	 * while it is null, and clear() resets it.
	 */
	private static OAuth2Helper sOAuth2Helper = null;
	/**
	 * Written by retrieveAndStoreAccessToken or the refresh branch of the task, and read by
	 * getUserEmail for its access token.
	 */
	private static TokenResponse sTokenResponse;
	private static Credential sCredential;
	/**
	 * 1 selects the Gmail URLs and JSON layout, 2 the Outlook layout. It is set before each task
	 * starts and read by the task both in the background and in onPostExecute.
	 */
	private static int mAccountType;

	/**
	 * Type 1 picks the Gmail parameters and any other value picks Outlook, so type 2 and, for
	 * example, 0 behave the same here.
	 */
	public OAuth2Helper(SharedPreferences sharedPreferences, int type) {
		this(sharedPreferences, type == 1 ? Oauth2Params.GOOGLE_TASKS_OAUTH2
				: Oauth2Params.OUTLOOK_TASKS_OAUTH2, type);
	}

	public OAuth2Helper(SharedPreferences sharedPreferences,
			Oauth2Params oauth2Params, int type) {
		// Each construction replaces the shared instance that geInstants and the task use.
		sOAuth2Helper = this;
		mCredentialStore = new SharedPreferencesCredentialStore(sharedPreferences);
		sOauth2Params = oauth2Params;
		// Gmail uses Google's flow with offline access, a forced approval prompt and the token URL
		// from the parameters. Other types use the generic flow with the token and authorization
		// URLs from the parameters.
		if (type == 1) {//GMAIL_LABEL
			// These scopes only seed the Google flow builder; getAuthorizationUrl and the token
			// request set their own scopes from the comma-separated parameter string.
			Collection<String> scope = new HashSet<String>();
			scope.add("https://mail.google.com/");
			scope.add("https://www.googleapis.com/auth/gmail.compose");
			scope.add("https://www.googleapis.com/auth/plus.profile.emails.read");
			scope.add("https://www.googleapis.com/auth/userinfo.email");
			mFlow = new GoogleAuthorizationCodeFlow.Builder(
					HTTP_TRANSPORT, 
					JSON_FACTORY, 
					oauth2Params.getClientId(), 
					oauth2Params.getClientSecret(), 
					scope
				).setCredentialStore(mCredentialStore).setAccessType("offline")
				.setTokenServerUrl(new GenericUrl(oauth2Params.getTokenServerUrl()))
				.setApprovalPrompt("force").build();
		} else {

			mFlow = new AuthorizationCodeFlow.Builder(
					oauth2Params.getAccessMethod(),
					HTTP_TRANSPORT,
					JSON_FACTORY,
					new GenericUrl(oauth2Params.getTokenServerUrl()),
					new ClientParametersAuthentication(
							oauth2Params.getClientId(),
							oauth2Params.getClientSecret()),
					oauth2Params.getClientId(),
					oauth2Params.getAuthorizationServerEncodedUrl())
					.setCredentialStore(mCredentialStore).build();
		}
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 * 
	 * @param type
	 * */
	public static OAuth2Helper geInstants(int type) {
		// The type matters only when an instance is created; for example, geInstants(2) after
		// geInstants(1) still returns the Gmail helper until clear() is called.
		if (sOAuth2Helper == null) {
			sOAuth2Helper = new OAuth2Helper(
					PreferenceManager.getDefaultSharedPreferences(BaseContext.getContext()),
					type);
		}
		return sOAuth2Helper;
	}

	public static void clear() {
		// The static token response, credential and account type are left in place for the next
		// instance.
		sOAuth2Helper = null;
	}

	/**
	 * Uses the authorization flow created above to configure a new request for
	 * the authorization URL
	 */
	public String getAuthorizationUrl() {
		// The redirect URI and scopes must match those later sent with the token request, because
		// the same parameters feed both.
		return mFlow.newAuthorizationUrl()
				.setRedirectUri(sOauth2Params.getRederictUri())
				.setScopes(convertScopesToString(sOauth2Params.getScope()))
				.build();
	}

	/**
	 * Deletes the current credential from the credential store
	 */
	public void deleteCredentialStore() {
		try {
			// Deletes under the same key that retrieveAndStoreAccessToken and the refresh path
			// store with; failures are only printed.
			mCredentialStore.delete("", sCredential);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Based on the authorization code, exchanges the code for an access token
	 * and stores the resulting credential into the credential store
	 * 
	 * @param code
	 * @throws IOException
	 */
	public void retrieveAndStoreAccessToken(String code) throws IOException {
		// Exchanges the code using the same scopes and redirect URI as the authorization URL. The
		// response is kept statically so the task can read its access token.
		sTokenResponse = mFlow
				.newTokenRequest(code)
				.setScopes(
						convertScopesToString(sOauth2Params.getScope()))
				.setRedirectUri(sOauth2Params.getRederictUri())
				.execute();
		// The flow stores the credential under the user id, and the next line stores it again
		// under the key deleteCredentialStore uses.
		sCredential = mFlow.createAndStoreCredential(sTokenResponse, sOauth2Params.getUserId());
		mCredentialStore.store("", sCredential);
	}

	/**
	 * Makes a GET call to the API URL using the stored credential
	 * 
	 * @return the HTTP response in string
	 * @throws IOException
	 */
	public String executeApiCall() throws IOException {
		Log.i("OAuth2Helper","Executing API call at url "+ sOauth2Params.getApiUrl());
		// The credential from loadCredential initializes the request, so the access method from
		// the parameters attaches the token.
		return HTTP_TRANSPORT
				.createRequestFactory(loadCredential())
				.buildGetRequest(new GenericUrl(sOauth2Params.getApiUrl()))
				.execute().parseAsString();
	}

	/**
	 * Loads the credential from the credential store (if any stored from the
	 * previous session)
	 * 
	 * @return credential
	 * @throws IOException
	 */
	public Credential loadCredential() throws IOException {
		// Returns null instead of throwing when the flow, the parameters or the user id is
		// missing.
		if (mFlow != null && sOauth2Params != null
				&& sOauth2Params.getUserId() != null) {
			return mFlow.loadCredential(sOauth2Params.getUserId());
		} else {
			return null;
		}
	}

	public void clearCredentials() throws IOException {
		// Removes the entry keyed by the user id, which is where createAndStoreCredential writes.
		mFlow.getCredentialStore().delete(sOauth2Params.getUserId(), null);
	}

	public static void sendGetUserEmailRest(int accountType) {
		// The account type goes into static state before the task starts, because the task reads
		// it from there rather than taking it as a parameter.
		mAccountType = accountType;
		HttpAsyncTask task = new HttpAsyncTask();
		task.execute(GET_USER_EMAIL);
	}
	
	public static void sendRefreshTokenRest(int accountType) {
		mAccountType = accountType;
		HttpAsyncTask task = new HttpAsyncTask();
		task.execute(GET_TOKEN_BY_REFRESH);
	}

	private static String getTokenByRefresh() {
		BufferedReader bufferedReader = null;
		StringBuilder sb = null;
		HttpURLConnection httpClient = null;

		try {
			// The saved refresh token is appended to the prepared Outlook refresh URL, whose query
			// ends with refresh_token=.
			String refreshToken = Oauth2Params.OUTLOOK_REFRESH_REQUEST + PreferenceManager.getDefaultSharedPreferences(BaseContext.getContext())
					.getString("_refresh_token", "");
			Log.d(TAG,"GET_REFRESH_TOKEN");
			if (refreshToken == null) {
				return "";
			}
			URL url = new URL(refreshToken);
			httpClient = (HttpURLConnection) url
					.openConnection();
			httpClient.setRequestMethod("GET");

			// getResponseCode sends the GET, so the body stream read below belongs to this
			// response.
			System.out.println("Response Code: " + httpClient.getResponseCode());
			InputStream in = httpClient.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			sb = new StringBuilder();

			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(bufferedReader);
			if (httpClient != null) {
				httpClient.disconnect();
			}
		}
		// Returns an empty string when the failure happened before reading began. After a failure
		// while reading, it returns the lines already read, joined without separators.
		return sb == null ? "" : sb.toString();
	}

	private static String getUserEmail() {

		BufferedReader bufferedReader = null;
		StringBuilder sb = null;
		HttpURLConnection httpClient = null;

		try {
			// Returning null here makes the task parse an empty string, which throws and ends the
			// task with a null result.
			if (sTokenResponse == null
					|| sTokenResponse.getAccessToken() == null) {
				return null;
			}
			String getUrl;

			// The access token is passed as a query parameter, to the Gmail user-info URL for type
			// 1 and to the Outlook one for every other type.
			if (mAccountType == 1) {
				getUrl = new StringBuilder().append(EmailUtils.GMAIL_GET_URL).append("?access_token=")
						.append(sTokenResponse.getAccessToken()).toString();
			} else {
				getUrl = new StringBuilder().append(EmailUtils.OUTLOOK_GET_URL).append("?access_token=")
						.append(sTokenResponse.getAccessToken()).toString();
			}
		
			URL url = new URL(getUrl);
			httpClient = (HttpURLConnection) url
					.openConnection();
			httpClient.setRequestMethod("GET");

			InputStream in = httpClient.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			sb = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(bufferedReader);
			if (httpClient != null) {
				httpClient.disconnect();
			}
		}
		return sb == null ? "" : sb.toString();
	}
	
	private String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		// Reads with the platform default charset, joins lines without separators and closes only
		// the input stream.
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String result = "";
		String line = "";
		while ((line = bufferedReader.readLine()) != null) {
			result += line;
		}

		inputStream.close();
		return result;

	}

	private Collection<String> convertScopesToString(String scope) {

		// Splits on commas without trimming, so "a,b" gives [a, b] but "a, b" gives [a, " b"].
		String[] clist = scope.split(",");
		ArrayList<String> arrayText = new ArrayList<String>();

		Collections.addAll(arrayText, clist);
		return arrayText;
	}

	/**
	 * Does the network work in the background and the mailer login on the main thread. The single
	 * argument is one of the two type constants.
	 */
	private static class HttpAsyncTask extends AsyncTask<String, Void, String> {
		boolean mIsRefresh = false;

		@Override
		protected String doInBackground(String... method) {
			String getMethod = method[0];
			try {
				if (getMethod.equals(GET_TOKEN_BY_REFRESH)) {

					String jsonString = getTokenByRefresh();

					// getString throws JSONException for any missing key. It also turns a numeric
					// expires_in such as 3600 into "3600", which is then parsed back to 3600
					// seconds.
					JSONObject jsonObject = new JSONObject(jsonString);
					sTokenResponse = new TokenResponse();
					sTokenResponse.setTokenType(jsonObject
							.getString("token_type"));
					sTokenResponse.setExpiresInSeconds(Long
							.parseLong(jsonObject.getString("expires_in")));
					sTokenResponse.setAccessToken(jsonObject
							.getString("access_token"));
					sTokenResponse.setScope(jsonObject.getString("scope"));
					sTokenResponse
							.setRefreshToken(jsonObject.getString("refresh_token"));
					mIsRefresh = true;
				}
				// Runs on both paths, using either the token from the code exchange or the one
				// just refreshed.
				String jsonString = getUserEmail();

				// A null or empty body makes the JSONObject constructor throw; the catch then
				// leads to a null result.
				JSONObject jsonObject = new JSONObject(jsonString == null ? "" : jsonString);
				String emailAddress = "";

				// Gmail reads the top-level email field. Type 2 reads emails.account and falls
				// back to emails.preferred when account is empty. Any other type keeps an empty
				// address.
				if (mAccountType == 1) {
					emailAddress = jsonObject.getString("email");
				} else if (mAccountType == 2) {
					JSONObject jsonEmail = jsonObject.getJSONObject("emails");
					emailAddress = jsonEmail.getString("account");
					if (emailAddress.equals("")) {
						emailAddress = jsonEmail.getString("preferred");
					}
				}

				// Only a refresh creates and stores a credential here, because the code-exchange
				// path already stored its own. geInstants rebuilds the helper if clear() dropped
				// it.
				if (mIsRefresh) {
					try {
						sCredential = OAuth2Helper.geInstants(mAccountType).mFlow
								.createAndStoreCredential(
										OAuth2Helper.sTokenResponse,
										OAuth2Helper.geInstants(mAccountType).sOauth2Params.getUserId());
						OAuth2Helper.geInstants(mAccountType).mCredentialStore.store("",
								OAuth2Helper.sCredential);
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
				// Saved before the result is returned, because onPostExecute reads the address
				// back from settings rather than using the result.
				SettingsManager.saveEmailAddr(BaseContext.getContext(), emailAddress);
				Message msg = Message.obtain();
				msg.what = 7;
				return emailAddress;
			} catch (JSONException e) {
				Message msg = Message.obtain();
				msg.what = 2;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				// No login runs; its waiters still get the finished broadcast, and isLogin() is false.
				BackgroundMail.broadcastLoginFinished(BaseContext.getContext());
				return;
			}

			try {
				// Logs in with the saved address, the access token from preferences rather than
				// sTokenResponse, and the static credential. A provider error is only printed, and
				// the account is still saved as enabled.
				BackgroundMail.getInstance(
						BaseContext.getContext()).loginByOauth(mAccountType,
						SettingsManager.getEmailAddr(BaseContext.getContext()),
						PreferenceManager.getDefaultSharedPreferences(BaseContext.getContext())
								.getString("_access_token", ""), sCredential);
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			}
			SettingsManager.saveEmailAccountType(BaseContext.getContext(), mAccountType);
			SettingsManager.saveEmailIsEnable(BaseContext.getContext(), true);
		}
	}
}
