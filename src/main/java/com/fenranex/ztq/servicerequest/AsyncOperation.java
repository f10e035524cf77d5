/*
 * Runs one request through RequestManager.getSysRequest and hands the result to a ServerCallback.
 * Request failures are logged and turned into a null result, so the callback has to handle null.
 */
package com.fenranex.ztq.servicerequest;

import org.json.JSONException;

import android.os.AsyncTask;
import android.util.Log;

import com.fenranex.ztq.exceptions.ServiceException;

/**
 * Runs one server request: doPreExecute on the main thread, the request in the background, then
 * doPostExecute on the main thread with the body, or null when the request failed.
 */
public class AsyncOperation extends AsyncTask<String, Void, String> {

	private static final String TAG = "AsyncOperation";

	private ServerCallback callback;
	private String method;
	private String payload;

	public AsyncOperation(ServerCallback callback, String method, String payload) {
		this.callback = callback;
		this.method = method;
		this.payload = payload;
	}

	@Override
	protected void onPreExecute() {
		callback.doPreExecute();
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			// Only the first url is used; any further arguments to execute are ignored.
			return RequestManager.getSysRequest(urls[0], method, payload);
		} catch (ServiceException e) {
			Log.w(TAG, e.getMessage(), e);
		} catch (RuntimeException e) {
			Log.w(TAG, "Request failed", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// A JSONException thrown by the callback is only logged, so the screen is left in
			// whatever state the callback had reached.
			callback.doPostExecute(result);
		} catch (JSONException e) {
			Log.w(TAG, "Response could not be read", e);
		}
	}

}
