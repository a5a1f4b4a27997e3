/*
 * Wraps one OkHttp request. A constructor fixes the URL, the method and either a string or a byte
 * body, and setHeaderField adds headers to the shared Request.Builder. At send time a buildRequest
 * overload applies the method and body to that builder. sendSynchronously blocks and turns any I/O
 * failure into a 404 with no headers or body. sendAsynchronously enqueues the call and reports to
 * a delegate through responseReceived or requestFailed, each of which clears mCallback and mCall
 * so the delegate hears at most once.
 */
package com.garmin.android.lib.network;

import androidx.annotation.NonNull;

import com.garmin.android.lib.base.AsyncTaskHelper;
import com.garmin.android.lib.base.system.Logger;

import java.io.IOException;
import java.nio.charset.IllegalCharsetNameException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {

	/**
	 * Only eGet, eHead, ePost, ePut and eDelete can be sent; buildRequest throws
	 * IllegalArgumentException for eConnect and eTrace.
	 */
	public static enum HttpMethod {
		eGet,
		eHead,
		ePost,
		ePut,
		eDelete,
		eTrace,
		eConnect
	}

	private static final String CONTENT_TYPE_HEADER = "Content-Type";

	private final String TAG = "HttpRequest";
	private final Request.Builder mBuilder;
	private final HttpMethod mMethod;
	private Call mCall;
	/**
	 * The constructors set either mData or mStringData, never both. A non-null mData selects the
	 * byte-body path, so the byte constructor always takes it and turns a null array into an empty
	 * one.
	 */
	private byte[] mData;
	private String mStringData;
	private final String mId;
	/**
	 * Set by setHeaderField and read only when a body is built, so it must be set before sending;
	 * null means text/plain;charset=utf-8.
	 */
	private String mContentType;
	private AsyncHttpRequestDelegateIntf mCallback;

	public HttpRequest(String theId, @NonNull String theURL, @NonNull HttpMethod theMethod,@NonNull String  theData)
		throws IllegalArgumentException {
		if (null == theURL || null == theMethod) {
			throw new IllegalArgumentException("URL and http method cannot be null");
		}
		this.mBuilder = new Request.Builder();
		this.mBuilder.url(theURL);
		this.mMethod = theMethod;
		this.mStringData = theData;
		mId = theId;
	}

	public HttpRequest(String theId, @NonNull String theURL, @NonNull HttpMethod theMethod, byte[] theData)
		throws IllegalArgumentException {
		if (null == theURL || null == theMethod) {
			throw new IllegalArgumentException("URL and http method cannot be null");
		}
		mBuilder = new Request.Builder();
		mBuilder.url(theURL);
		mMethod = theMethod;
		mData = theData != null ? theData : new byte[0];
		mId = theId;
	}

	/**
	 * Null names or values are ignored. The match is case-sensitive, so "content-type" is still
	 * sent but does not change the body's media type. Repeating a name adds a second header rather
	 * than replacing the first.
	 */
	public void setHeaderField(String theName, String theValue) {
		if (theName != null && theValue != null) {
			if (theName.equals(CONTENT_TYPE_HEADER)) {
				this.mContentType = theValue;
			}
			mBuilder.addHeader(theName, theValue);
		}
	}

	/**
	 * theTimeout is in milliseconds and applies to both connecting and reading. The
	 * IllegalArgumentException that buildRequest throws for eConnect or eTrace is not caught here
	 * and reaches the caller.
	 */
	public HttpResponse sendSynchronously(int theTimeout) {
		HttpResponse aRes;

		try {
			if (mData != null) {
				buildRequest(mMethod, mData);
			} else {
				buildRequest(mMethod, mStringData);
			}
			Request aRequest = this.createHttpRequest();
			if (null != aRequest) {
				// newBuilder derives a separate client from HttpClient.getDefault(), so these
				// timeouts leave the default untouched.
				OkHttpClient.Builder aBuilder  = HttpClient.getDefault().newBuilder();
				OkHttpClient aClient = aBuilder.connectTimeout(theTimeout, TimeUnit.MILLISECONDS).
					readTimeout(theTimeout, TimeUnit.MILLISECONDS).build();
				Call aHttpCall = aClient.newCall(aRequest);
				Response aResp = aHttpCall.execute();
				Map<String, List<String>> aHeaderMap = aResp.headers().toMultimap();
				int aStatusCode = aResp.code();
				byte[] aData = null;
				// The whole body is read into memory and closed in finally. An error while reading
				// leaves aData null, which below becomes the same 404 as a failed call.
				ResponseBody aBody = aResp.body();
				try {
					byte[] aContent = aBody.bytes();
					if (aContent != null) {
						aData = aContent;
					}
				} catch (IOException e) {
					Logger.e(TAG, "Http request failed: " + e);
				} catch (IllegalCharsetNameException e) {
					Logger.e(TAG, "Illegal charset: ", e);
				} finally {
					aBody.close();
				}
				if (null != aData) {
					aRes = new HttpResponse(aStatusCode, aHeaderMap, aData);
				} else {
					aRes = new HttpResponse(404, new HashMap<>(), new byte[0]);
				}
			} else {
				aRes = new HttpResponse(404, new HashMap<>(), new byte[0]);
			}
		} catch (IOException e) {
			Logger.e(TAG, "Http request failed: " + e);
			aRes = new HttpResponse(404, new HashMap<>(), new byte[0]);
		}
		return aRes;
	}

	/**
	 * theTimeout is in milliseconds, as in sendSynchronously. Results arrive on OkHttp's callback
	 * threads and pass through AsyncTaskHelper.runOnUiThread to responseReceived or requestFailed,
	 * which forward them to theCallback.
	 */
	public void sendAsynchronously(AsyncHttpRequestDelegateIntf theCallback,
								   int theTimeout) {
		if (mData != null) {
			buildRequest(mMethod, mData);
		} else {
			buildRequest(mMethod, mStringData);
		}
		Request aRequest = this.createHttpRequest();
		if (null != aRequest){
			mCallback = theCallback;
			OkHttpClient.Builder aBuilder  = HttpClient.getDefault().newBuilder();
			OkHttpClient aClient = aBuilder.connectTimeout(theTimeout, TimeUnit.MILLISECONDS).
				readTimeout(theTimeout, TimeUnit.MILLISECONDS).build();
			try {
				mCall = aClient.newCall(aRequest);
				mCall.enqueue(new Callback() {
					// An IOException while reading the body is dropped, and the status and headers
					// are still delivered with an empty body. Delivery sits in finally, so it
					// happens however the read ends.
					@Override
					public void onResponse(Call theCall, final Response theResponse) throws IOException {
						int aStatusCode = theResponse.code();
						Map<String, List<String>> aHeaderMap = theResponse.headers().toMultimap();
						ResponseBody aBody = theResponse.body();
						byte[] aData = new byte[0];
						try {
							aData = aBody.bytes();
							aData = aData != null ? aData : new byte[0];
						} catch (IOException e) {
						} catch (IllegalCharsetNameException e) {
							Logger.e(TAG, "Illegal charset: ", e);
						} finally {
							final HttpResponse aResp = new HttpResponse(aStatusCode, aHeaderMap,
								aData);
							AsyncTaskHelper.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									responseReceived(aResp);
								}
							});
							aBody.close();
						}
					}

					@Override
					public void onFailure(Call theCall, final IOException e) {
						// A call stopped by cancel or terminate reports nothing, so cancelling
						// never produces a requestFailed.
						if (theCall != null && theCall.isCanceled()) {
							return;
						}
						AsyncTaskHelper.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								requestFailed(e);
							}
						});
					}
				});
			} catch (final Exception e) {
				// Exceptions thrown while creating or enqueuing the call go down the same path as
				// network failures.
				Logger.e(TAG, "Enqueue failed: " + e);
				AsyncTaskHelper.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						requestFailed(e);
					}
				});
			}
		} else {
			// This branch calls the delegate directly, not through runOnUiThread, and never stores
			// it in mCallback.
			theCallback.requestFailed(mId, AsyncHttpRequestDelegateIntf.ErrorType.eNetworkCommunicationError,
				"Failed to create the request");
		}
	}

	/**
	 * Clearing mCallback after one delivery sends any later result for this request nowhere.
	 * Clearing mCall leaves cancel nothing to stop.
	 */
	private void responseReceived(HttpResponse theResponse) {
		if (null != mCallback) {
			mCallback.responseReceived(mId, theResponse);
			mCallback = null;
		}
		mCall = null;
	}

	private void requestFailed(Exception e) {
		if (null != mCallback) {
			// Example: a SocketTimeoutException with message "timeout" gives
			// "java.net.SocketTimeoutException: timeout". The error type is always
			// eNetworkCommunicationError.
			String errorMsg = e.getClass().getName() + ": " + e.getMessage();
			mCallback.requestFailed(mId, AsyncHttpRequestDelegateIntf.ErrorType.eNetworkCommunicationError,
				errorMsg);
			mCallback = null;
		}
		mCall = null;
	}

	/**
	 * Stops the call but keeps the delegate; onFailure then returns early for the cancelled call.
	 */
	public void cancel() {
		if (mCall != null) {
			mCall.cancel();
			mCall = null;
		}
	}

	/**
	 * Unlike cancel, this also drops the delegate, so a result already handed to runOnUiThread is
	 * discarded.
	 */
	public void terminate() {
		mCallback = null;
		if (mCall != null) {
			mCall.cancel();
			mCall = null;
		}
	}

	private Request createHttpRequest() {
		if (mBuilder != null) {
			return mBuilder.build();
		}
		return null;
	}

	/**
	 * For ePost and ePut the string becomes a body typed with mContentType or the text/plain
	 * default; eGet, eHead and eDelete carry no body.
	 */
	private void buildRequest(@NonNull HttpMethod theMethod, @NonNull String theData) {
		String aContentType = mContentType;
		if (aContentType == null) {
			aContentType = "text/plain;charset=utf-8";
		}
		switch (theMethod) {
			case eConnect:
				throw new IllegalArgumentException("Http Connect not supported");
			case eDelete:
				mBuilder.delete();
				break;
			case eGet:
				mBuilder.get();
				break;
			case eHead:
				mBuilder.head();
				break;
			case ePost: {
				RequestBody aBody = RequestBody.create(MediaType.parse(aContentType), theData);
				mBuilder.post(aBody);
			}
			break;
			case ePut: {
				RequestBody aBody = RequestBody.create(MediaType.parse(aContentType), theData);
				mBuilder.put(aBody);
			}
			break;
			case eTrace:
				throw new IllegalArgumentException("Http trace not supported");
			default:
				throw new IllegalArgumentException("Unknown Http method: " + theMethod);
		}
	}

	/**
	 * Byte-array twin of the string overload, with the same method table and content-type default.
	 */
	private void buildRequest(@NonNull HttpMethod theMethod, byte[] theData) {
		String aContentType = mContentType;
		if (aContentType == null) {
			aContentType = "text/plain;charset=utf-8";
		}
		switch (theMethod) {
			case eConnect:
				throw new IllegalArgumentException("Http Connect not supported");
			case eDelete:
				mBuilder.delete();
				break;
			case eGet:
				mBuilder.get();
				break;
			case eHead:
				mBuilder.head();
				break;
			case ePost: {
				RequestBody aBody = RequestBody.create(MediaType.parse(aContentType), theData);
				mBuilder.post(aBody);
			}
			break;
			case ePut: {
				RequestBody aBody = RequestBody.create(MediaType.parse(aContentType), theData);
				mBuilder.put(aBody);
			}
			break;
			case eTrace:
				throw new IllegalArgumentException("Http trace not supported");
			default:
				throw new IllegalArgumentException("Unknown Http method: " + theMethod);
		}
	}

}
