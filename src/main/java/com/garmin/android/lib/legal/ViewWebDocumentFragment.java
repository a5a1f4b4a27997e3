/*
 * Shows one web document in a WebView, covered by a veil and progress bar while pages load.
 * newInstance stores the URL in the arguments; onCreate reads it, onCreateView binds the views and
 * onViewCreated configures the WebView, installs a client and starts the load. The client shares
 * mLoadingFinished and mRedirect to keep the veil up through redirects and sends mailto links to
 * an email app. The veil and scroll methods need onCreateView to have bound the views first.
 */
package com.garmin.android.lib.legal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class ViewWebDocumentFragment extends Fragment {

	public static final String ARG_WEB_DOC_URL = ViewWebDocumentFragment.class.getName() + ".argWebDocURL";

	private String mWebDocURL = null;
	private WebView mWebView;
	private ProgressBar mLoadingProgress;
	private ImageView mLoadingVeil;
	/**
	 * mLoadingFinished is false from onPageStarted until a non-redirected onPageFinished;
	 * mRedirect marks that the pending onPageFinished belongs to a page abandoned for a new URL.
	 */
	private boolean mLoadingFinished;
	private boolean mRedirect;

	public static ViewWebDocumentFragment newInstance(String webDocumentURL) {		
		ViewWebDocumentFragment fragment = new ViewWebDocumentFragment();		
		Bundle args = new Bundle(1);
		args.putString(ARG_WEB_DOC_URL, webDocumentURL);
		fragment.setArguments(args);		
		return fragment;
	}
			
	// Called when the fragment is first created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// block loading additional site until previous load has not finished
		this.mLoadingFinished = true;
		this.mRedirect = false;

		// Get arguments provided in newInstance (the web document URL)
		Bundle args = getArguments();
		// With the instance retained below, this runs once, so the URL and both flags survive
		// rotation while the view is rebuilt.
		if (args != null) {
			this.mWebDocURL = args.getString(ARG_WEB_DOC_URL);
		}

		// Retain this instance on configuration changes (rotation, etc).
		setRetainInstance(true);

	}

	// Called to create the view hierarchy
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.web_view, container, false);
		this.mWebView = (WebView) v.findViewById(R.id.web_view);
		this.mLoadingProgress = (ProgressBar) v.findViewById(R.id.loading_progress);
		this.mLoadingVeil = (ImageView) v.findViewById(R.id.loading_veil);
		hideLoadingVeil();
		return v;
	}

	// Called after the fragment has been created
	@Override	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// If the layout has no web_view, nothing is configured, super is skipped and no page
		// loads.
		if (this.mWebView != null) {
           super.onViewCreated(view,savedInstanceState);
           this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
           this.mWebView.getSettings().setJavaScriptEnabled(true);
           this.mWebView.getSettings().setSupportZoom(true);
           this.mWebView.getSettings().setBuiltInZoomControls(true);
           this.mWebView.getSettings().setUseWideViewPort(true);
           this.mWebView.getSettings().setLoadWithOverviewMode(true);
           this.mWebView.getSettings().setAppCacheEnabled(true);
           this.mWebView.getSettings().setDomStorageEnabled(true);
           this.mWebView.setWebViewClient(new WebViewClient() {
                           @Override
                           public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                   // A URL override, other than mailto, while a page is still loading counts as a
                                   // redirect. The next onPageFinished then belongs to the
                                   // abandoned hop.
                                   if(!mLoadingFinished && !url.startsWith("mailto:")) {
                                           mRedirect = true;
                                   }

                                   // Any non-mailto URL is about to start a load, so this clears
                                   // mLoadingFinished; a mailto link opens no page and leaves it
                                   // as it was.
                                   mLoadingFinished = mLoadingFinished && url.startsWith("mailto:");

                                   // Overriding mailto links
                                   if (isAdded()) {
                                           if (url.startsWith("mailto:")) {
                                                   try {
                                                           MailTo mailTo = MailTo.parse(url);
                                                           Intent intent = new Intent(Intent.ACTION_SEND);
                                                           intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                                                           intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                                                           intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                                                           intent.putExtra(Intent.EXTRA_CC, mailTo.getCc() == null ? null : new String[]{mailTo.getCc()});
                                                           // The rfc822 type limits the chooser to apps that
                                                           // handle email; if none exists the
                                                           // ActivityNotFoundException is swallowed and the tap
                                                           // does nothing.
                                                           intent.setType("message/rfc822");
                                                           startActivity(intent);
                                                   }
                                                   catch (ActivityNotFoundException ignored) {
                                                   }
                                           }
                                           else {
                                                   view.loadUrl(url);
                                           }

                                   }

                                   // Returning true always cancels the WebView's own load: other
                                   // URLs load through the loadUrl call above, and when the
                                   // fragment is detached the URL is dropped.
                                   return true;
                           }


                           @Override
                           public void onPageStarted(WebView view, String url, Bitmap favicon) {

                                   mLoadingFinished = false;
                                   showLoadingVeil();

                           }

                           @Override
                           public void onPageFinished(WebView view, String url) {

                                   // Example: page A starts (flag false, veil shown), then
                                   // redirects to B mid-load, setting mRedirect. A's
                                   // onPageFinished keeps mLoadingFinished false and only clears
                                   // mRedirect, so the veil stays; B then finishes with no
                                   // redirect, mLoadingFinished becomes true and the veil hides.
                                   if(!mRedirect) {
                                           mLoadingFinished = true;
                                   }

                                   if(!mLoadingFinished || mRedirect){
                                           mRedirect = false;
                                   } else {
                                           hideLoadingVeil();
                                   }
                           }
                   });
                   // Loading starts after the client is installed so the first page's callbacks
                   // drive the veil; on a view rebuilt after rotation this reloads the document
                   // from the start.
                   this.mWebView.loadUrl(this.mWebDocURL);
		}
	}
		
	@Override
	public void onDestroy() {
		if(this.mWebView != null) {
			// With the instance retained, this runs when the fragment is finally removed, not on
			// rotation.
			this.mWebView.stopLoading();
			hideLoadingVeil();
		}   
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {		
		if (this.mWebView != null) {
			this.mWebView.stopLoading();			
		}
		hideLoadingVeil();
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A load in progress during the change shows no veil until the next onPageStarted.
		hideLoadingVeil();
		super.onConfigurationChanged(newConfig);
	}
	
	public void ScrollDown() {
		// pageDown(false) scrolls by half the visible page rather than jumping to the bottom;
		// mWebView must already be set.
		this.mWebView.pageDown(false);
	}
	
	public void ScrollUp() {
		this.mWebView.pageUp(false);
	}

	private void hideLoadingVeil() {
		this.mLoadingVeil.setVisibility(View.GONE);
		this.mLoadingProgress.setVisibility(View.GONE);
	}

	private void showLoadingVeil() {
		this.mLoadingVeil.setVisibility(View.VISIBLE);
		this.mLoadingProgress.setVisibility(View.VISIBLE);
	}

	
}
