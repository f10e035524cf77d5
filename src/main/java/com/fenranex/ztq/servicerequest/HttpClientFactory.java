/*
 * Hands every caller one lazily built DefaultHttpClient backed by a ThreadSafeClientConnManager;
 * because the method is synchronized, concurrent first calls build it only once.
 */
package com.fenranex.ztq.servicerequest;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * HTTPCLient thread safe connection with Client Factory
 */
public class HttpClientFactory {

	private static DefaultHttpClient client;
	
	public synchronized static DefaultHttpClient getThreadSafeClient() {
		if (client != null)
			return client;
		// This first client only supplies the default params and scheme registry for the
		// thread-safe client that replaces it.
		client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
				mgr.getSchemeRegistry()), params);
		return client;
	}

}
