/*
 * Lets a signed-in user look up one order by its number and shows the result in a dialog. A click
 * on the track button first checks that CommonContexts has a user id, then validates the order
 * field, builds a JSON request with Gson and posts it through AsyncOperation, which is given this
 * activity as its ServerCallback. doPreExecute shows a progress dialog and doPostExecute handles
 * the reply: a true status opens the details dialog, a false one toasts the server message, and a
 * null reply offers a retry. Validation errors go to a banner that showCrutonError shows and that
 * a Timer hides through handler after 3 s.
 */
package com.fenranex.ztq.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.OrderTrackingRequest;
import com.zenvirex.rfc.rest.model.OrderTrackingResponse;
import com.fenranex.ztq.entity.UserDetails;
import com.fenranex.ztq.exceptions.ServiceException;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.StringUtil;
import com.fenranex.ztq.util.SystemUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class TrackOrder extends RootActivity implements ServerCallback {

	/**
	 * Message code that the banner timer sends and handler matches to hide the banner;
	 * FeedbackView declares the same value, but each class only handles its own.
	 */
	public static final int SUCCESS = 2014;
	private Button btnTrackOrder;
	private EditText edtOrderNo;
	/**
	 * Banner that holds mTxvErrorMsg; showCrutonError makes it visible and handler sets it back to
	 * GONE.
	 */
	private LinearLayout mCrutonLayout;
	/**
	 * The detail fields are looked up again each time popUpTrackOrder inflates a new view, so they
	 * always point at the most recent dialog.
	 */
	private TextView mTxvErrorMsg, mRestName, mOrderId, mOrderStatus,
			mOrderType, mOrderPrice, mDeliveryTime, mOrderMode, mOrderDate,
			mError;

	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_order);

		TextView txvTitle = (TextView) findViewById(R.id.txv_title);
		txvTitle.setText(R.string.ttle_trackorder);

		mTxvErrorMsg = (TextView) findViewById(R.id.txv_error);
		mCrutonLayout = (LinearLayout) findViewById(R.id.linlay_error);

		// Keeps the soft keyboard closed when the screen opens, even though it has a text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		final Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggle();
			}
		});

		edtOrderNo = (EditText) findViewById(R.id.edt_order_no);
		btnTrackOrder = (Button) findViewById(R.id.btn_track_order);
		btnTrackOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					// A stored user id is required: without one no request is built or sent and
					// only a long toast appears.
					if (CommonContexts.getUserId(TrackOrder.this) != null) {
						// validation returns false after it has already shown the banner, so
						// nothing else needs doing here.
						if (validation()) {
							CallServer(getString(R.string.service_trackorder),
									CommonContexts.CONNECTION_POST,
									generatePayload());
						}
					} else {
						Toast.makeText(
								TrackOrder.this,
								getString(R.string.please_login_order),
								Toast.LENGTH_LONG).show();
					}
				} catch (ServiceException e) {

				}
			}
		});
	}

	/**
	 * Generate the input for tracking order.
	 * 
	 * @return input for tracking an order
	 */
	private String generatePayload() {

		Gson gson = new Gson();
		OrderTrackingRequest otr = new OrderTrackingRequest();
		// The order number is sent exactly as typed, with no trimming or format check.
		otr.setOrder_id(edtOrderNo.getText().toString());

		// The user id comes from the "REG_DETAILS" preference parsed as UserDetails; if that
		// yields no object or no user id, the request goes out without rest_userId.
		UserDetails ud = gson.fromJson(
				AppPref.getPref(TrackOrder.this, "REG_DETAILS"),
				UserDetails.class);
		if (ud != null) {
			if (ud.getUserid() != null) {
				otr.setRest_userId(ud.getUserid());
			}
		}

		return gson.toJson(otr);
	}

	/**
	 * Validation for TrackOrder fields.
	 * 
	 * @return TRUE : When all the required information entered. False : When
	 *         mandatory fields are missing
	 * @throws ServiceException
	 */
	private boolean validation() throws ServiceException {

		boolean valid = false;

		try {
			// There is no trimming, so only a truly empty field fails: "  " counts as an entered
			// order number.
			if (edtOrderNo.getText().toString().isEmpty()) {
				showCrutonError(this, R.string.messg_orderno, handler);
			} else if (edtOrderNo.getText().toString().equalsIgnoreCase("")) {
				showCrutonError(this, R.string.messg_orderno, handler);
			} else {
				valid = true;
			}
		} catch (Exception e) {
			// Any runtime failure is rethrown as ServiceException so the click handler's catch
			// receives it.
			throw new ServiceException(e.getMessage(), e);
		}

		return valid;

	}

	/**
	 * Hit the server with tracking order request.
	 * 
	 * @param url
	 *            server url
	 * @param method
	 *            POST, here its post
	 * @param payload
	 *            input for tracking an order
	 */
	private void CallServer(String url, String method, String payload) {

		// The network is checked before the task is created; when offline, only a short toast
		// appears and no progress dialog is opened.
		if (SystemUtil.haveNetworkConnection(this)) {
			AsyncOperation _asyncOperation = new AsyncOperation(this, method,
					payload);
			_asyncOperation.execute(url);
		} else {
			Toast.makeText(TrackOrder.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Receives what SendMessageHandler posts; no what value has a case, so messages pass only to
	 * the base Handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		}
	};

	/**
	 * Packs the text under the key "message", sets what to type and posts it to mHandler.
	 */
	private void SendMessageHandler(String message, int type) {
		Message msgObj = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("message", message);
		msgObj.what = type;
		msgObj.setData(b);
		mHandler.sendMessage(msgObj);
	}

	@Override
	public void doPostExecute(String serverResponse) throws JSONException {
		// The progress dialog opened in doPreExecute is dismissed before any branch, so it closes
		// on success, on failure and on a null reply alike.
		CommonContexts.dismissProgressDialog();
		if (serverResponse != null) {
			Gson gson = new Gson();
			OrderTrackingResponse otr = gson.fromJson(serverResponse,
					OrderTrackingResponse.class);
			if (otr.getStatus()) {
				popUpTrackOrder(otr);
			} else {
				Toast.makeText(this, otr.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// A null reply is treated as a connection failure. The dialog cannot be cancelled, so
			// the user must pick retry or cancel.
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.connect),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The retry builds the payload again, so it uses whatever the
									// order field holds at that moment.
									CallServer(
											getString(R.string.service_trackorder),
											CommonContexts.CONNECTION_POST,
											generatePayload());
								}
							});
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						// Cancel only closes the dialog and sends no further request.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@SuppressLint("InflateParams")
	private void popUpTrackOrder(OrderTrackingResponse otr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("Order Details");
		// The view is inflated with a null parent because the dialog supplies its own container;
		// this is what the InflateParams suppression is for.
		mView = getLayoutInflater().inflate(R.layout.trackorder_details, null);
		builder.setView(mView);
		builder.setCancelable(false);
		mRestName = (TextView) mView
				.findViewById(R.id.txv_restaurant_name_value);
		mOrderId = (TextView) mView.findViewById(R.id.txv_order_id_value);
		mOrderStatus = (TextView) mView.findViewById(R.id.txv_order_status_value);
		mOrderType = (TextView) mView.findViewById(R.id.txv_order_type_value);
		mOrderMode = (TextView) mView.findViewById(R.id.txv_order_mode_value);
		mDeliveryTime = (TextView) mView.findViewById(R.id.txv_order_delivery_time_value);
		mOrderDate = (TextView) mView.findViewById(R.id.txv_order_created_date_value);
		mOrderPrice = (TextView) mView.findViewById(R.id.txv_order_price_value);

		mRestName.setText(otr.getRestaurantName());
		mOrderStatus.setText(otr.getOrderstatus());
		mOrderType.setText(otr.getOrder_type());
		mOrderMode.setText(otr.getOrderMode());
		mOrderId.setText(otr.getOrder_id());
		mOrderDate.setText(otr.getCreatedDate());
		// The price is rounded by StringUtil.RoundTo2Decimals and then turned into a string with
		// String.valueOf.
		mOrderPrice.setText(String.valueOf(StringUtil.RoundTo2Decimals(otr
				.getPrice().doubleValue())));
		mDeliveryTime.setText(otr.getDeliverytime());

		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		builder.show();
	}

	@Override
	public void doPreExecute() {
		CommonContexts.showProgress(this, getString(R.string.messg_pleasewait));
	}

	
	/**
	 * Sets the text, a black background and the slide-up animation on the banner, then starts a
	 * timer to hide it.
	 */
	public void showCrutonError(Context context, int messg,Handler handler){
		
		int TIMER_DELAY = 3000;
		
		// load the animation
		Animation animSlideUp = AnimationUtils.loadAnimation(context,R.anim.bottom_to_top);

		mCrutonLayout.setVisibility(View.VISIBLE);
		mCrutonLayout.setBackgroundResource(R.color.black);
		
		mTxvErrorMsg.setText(messg);
		
		mCrutonLayout.setAnimation(animSlideUp);
		
        // Each call starts its own Timer, which ends its thread once it has sent SUCCESS. If a
        // second error appears within 3 s, the first timer can hide it early.
        final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
            @Override
            public void run() {
            	handler.sendEmptyMessage(SUCCESS);
            	timer.cancel();
            }
        };
		
        // Runs once after TIMER_DELAY milliseconds; the task cancels its own Timer after sending.
        timer.schedule(task, TIMER_DELAY);
        
	}
	
	/**
	 * Created while the activity is being built on the main thread, so the timer's message is
	 * handled there and the view may be changed. Any what other than SUCCESS is ignored.
	 */
	public final Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        if (msg.what == SUCCESS) {
	        	mCrutonLayout.setVisibility(View.GONE);	
	        }
	    }
	};

}
