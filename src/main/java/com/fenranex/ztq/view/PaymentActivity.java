/*
 * Runs checkout payment inside a WebView. It builds the order-initiation URL from an InitiateOrder
 * passed as JSON in the "INITORDER" extra, loads it, and then intercepts every navigation. When a
 * navigated address, with its query removed, matches the configured gateway redirect, the full URL
 * is stored in dourl and PaymentResults fetches it on a background thread. A body that parses as
 * PaymentResponse is passed raw to OrderInfo under "PAYMENTRESULT", and this screen closes. The
 * ServerCallback methods do nothing here.
 */
package com.fenranex.ztq.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.PaymentResponse;
import com.fenranex.ztq.entity.InitiateOrder;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;

public class PaymentActivity extends RootActivity implements ServerCallback
{
	private WebView webview;
	List<Cookie> sessionCookie;
	/**
	 * Written by shouldOverrideUrlLoading just before PaymentResults starts, and read by
	 * PaymentResults on its background thread.
	 */
	String dourl = "";
	private String checkUrl;
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_layout);
		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();
		webview = (WebView) findViewById(R.id.payment_webview);
		((TextView) findViewById(R.id.txv_title)).setText(R.string.payment);
		
		Button	mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			toggle();
				
			}
		});
		
		WebSettings webSettings = webview.getSettings();
		String url = getString(R.string.service_initiateorder);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);

		webSettings.setDomStorageEnabled(true);

		// Without this extra, the base initiation URL is loaded with no query.
		String content = getIntent().getStringExtra("INITORDER");
		if (content != null)
		{
			InitiateOrder placeorder = new Gson().fromJson(
					content, InitiateOrder.class);

			// Each getter's string form is appended as it is, so a null value appears as the text
			// "null". redumptionPoints is always sent as 0.
			url = url + "?checkOutId=" + placeorder.getCheckOutId()
					+ "&delAddressId=" + placeorder.getDelAddress()
					+ "&rest_userId=" + placeorder.getUserId()
					+ "&r_rest_id=" + placeorder.getRestaurantId()
					+ "&redumptionPoints=" + 0 + "&pickupTime="
					+ placeorder.getPickUpTime() + "&subscriptionStDate="
					+ placeorder.getPickSubSrtDate()
					+ "&subscriptionEndDate="
					+ placeorder.getPickSubEndDate() + "&payFull="
					+ placeorder.getPayfull() + "&payCharges="
					+ placeorder.getBookingCharges() + "&payAtCounter="
					+ placeorder.getPayAtCounter() + "&vendor="
					+ placeorder.getSelectedPayGate();

		}
		// Cookies are switched on only from Lollipop upward; older versions keep the CookieManager
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			CookieManager cookiemanager = CookieManager.getInstance();
			cookiemanager.setAcceptCookie(true);
		}
		webview.loadUrl(url);

		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			@SuppressLint("InlinedApi")
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String innerurl)
			{
				boolean handled = false;
				checkUrl = innerurl;
				Log.i("inside web view client ", innerurl);

				// The query is cut off only for the comparison below. For example,
				// "…/redirect?id=5" is compared as "…/redirect", while the full URL is still the
				// one fetched.
				if (innerurl.contains("?"))
				{
					checkUrl = innerurl.substring(0, innerurl.indexOf("?"));
				}

				// The payment gateway's redirect is fetched in the background instead of being shown
				if (checkUrl.equalsIgnoreCase(getString(R.string.service_ccavenue_redirect)))
				{
					Log.d("Url redirecting inside", innerurl);
					dourl = innerurl;
					PaymentResults paymentresults = new PaymentResults();
					paymentresults.execute();
					handled = true;
				} else
				{
					// Loaded here, so the WebView is told not to load it a second time
					view.loadUrl(innerurl);
					handled = true;
				}
				return handled;
			}
		});

	}
	@Override
	public void onResume()
	{
		super.onResume();
		mTracker.setScreenName("Payment Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Visited").build());
	}
	

	/**
	 * Joins the lines with no separator, so line breaks in the body are dropped. After an
	 * IOException it returns whatever was read before the failure.
	 */
	private static String getStringFromInputStream(InputStream is)
	{

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try
		{

			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null)
			{
				sb.append(line);
			}

		} catch (IOException e)
		{
			// ignored, whatever was read so far is returned
		} finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				} catch (IOException e)
				{
					// ignored
				}
			}
		}

		return sb.toString();

	}

	class PaymentResults extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String json = null;
			try
			{
				// The connect timeout and the read timeout are each 10000 ms.
				URL aURL = new URL(dourl);
				URLConnection conn = aURL.openConnection();
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(10000);
				conn.connect();

				InputStream is = conn.getInputStream();

				json = getStringFromInputStream(is);
				Log.d("JSON String", json);
				if (json != null)
				{
					try
					{
						PaymentResponse res = new Gson()
								.fromJson(json, PaymentResponse.class);
						if (res != null)
						{
							Intent newIntent = new Intent(PaymentActivity.this, OrderInfo.class);
							newIntent.putExtra("PAYMENTRESULT", json);
							startActivity(newIntent);
							finish();
						}
					} catch (Exception e)
					{
						Log.d("Error", "Error while parsing", e.fillInStackTrace());
					}
				}
			} catch (Exception e)
			{
				Log.d("Error", "URL Data error" + e.getMessage(), e.fillInStackTrace());
			}

			// The raw body, or null if the request threw, becomes the argument of onPostExecute.
			return json;

		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected void onPostExecute(String json)
		{
			// No result screen was opened: the answer could not be fetched or was no payment result
			if (!isFinishing())
			{
				Toast.makeText(PaymentActivity.this, R.string.error_messg, Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void doPostExecute(String serverResponse) throws JSONException
	{
	}

	@Override
	public void doPreExecute()
	{
	}

	@Override
	public void onBackPressed()
	{
		// Back steps through the WebView's page history first and closes the screen only when
		// there is no earlier page.
		if (webview.canGoBack())
		{
			webview.goBack();
		} else
		{
			finish();
		}
	}
}
