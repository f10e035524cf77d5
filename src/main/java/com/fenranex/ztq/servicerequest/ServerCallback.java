/*
 * Two hooks: one with no input, and one taking a result string that may throw JSONException.
 */
package com.fenranex.ztq.servicerequest;

import org.json.JSONException;

public interface ServerCallback {
	public void doPreExecute();

	public void doPostExecute(String result) throws JSONException;
}
