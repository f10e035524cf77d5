/*
 * Builds a POST or a GET, runs it on the client from HttpClientFactory.getThreadSafeClient(), and
 * reads the whole body as a UTF-8 string. Every failure comes out as one checked ServiceException.
 */
package com.fenranex.ztq.servicerequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import com.fenranex.ztq.exceptions.ServiceException;

/**
 * Sends one request through the shared thread-safe client and returns the body. It blocks, so call
 * it off the main thread.
 */
public class RequestManager {

	/**
	 * POST sends the payload as a UTF-8 JSON entity; any other method is a GET of the url. Any
	 * failure, including a body-less answer, becomes a ServiceException.
	 */
	public static String getSysRequest(String url, String method, String payload) throws ServiceException {
		try {
			HttpUriRequest request;
			// equalsIgnoreCase accepts "post" as well. A null method falls through to GET.
			if ("POST".equalsIgnoreCase(method)) {
				HttpPost post = new HttpPost(url);
				// A null payload is sent as an empty body.
				StringEntity entity = new StringEntity(payload == null ? "" : payload, "UTF-8");
				// The Content-Type is application/json, and the Accept header asks for JSON in
				// return.
				entity.setContentType("application/json");
				post.setEntity(entity);
				post.setHeader("Accept", "application/json");
				request = post;
			} else {
				request = new HttpGet(url);
			}
			HttpResponse response = HttpClientFactory.getThreadSafeClient().execute(request);
			if (response.getEntity() == null)
				throw new IOException("No body from " + url);
			// toString also consumes the entity, which returns the connection to the pool.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			// The exception message contains the url and the cause's message. The cause itself is
			// kept for logging.
			throw new ServiceException("Request to " + url + " failed: " + e.getMessage(), e);
		}
	}

}
