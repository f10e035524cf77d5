/*
 * Shows the outcome of a payment. It parses a PaymentResponse from the intent's "PAYMENTRESULT"
 * JSON extra, clears the stored cart, and fills in the transaction reference, amount, payment
 * mode, order reference and server message. The payment status picks the icon, the background
 * colour and whether the pickup time row is shown. The address and payment-mode rows appear only
 * for a successful delivery order. It reads shared static state from CommonContexts (isDelivery,
 * currentAddress, pickupTime) and resets radioCheck; Back leads to CategoryWithFoodItem.
 */
package com.fenranex.ztq.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirex.rfc.rest.model.PaymentResponse;
import com.fenranex.ztq.R;
import com.fenranex.ztq.entity.GrandCartEntity;
import com.fenranex.ztq.main.BaseActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.StringUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * This activity will show the order details which include payment amount,
 * payment status, payment mode and pickup time.
 * 
 * <P>
 * <B>OrderInfo Class</B>
 * <p>
 * This class is used to display the order details for corresponding order id.
 * 
 * *
 */
public class OrderInfo extends BaseActivity
{

	private TextView mTxnRefNo;
	private TextView mPaymentAmt;
	private TextView mPaymentMode;
	private TextView mOrderId;
	private TextView mOrderMessage;
	private ImageView mImage;
	private LinearLayout mErrorLin;
	private TextView mAddressVal;
	private LinearLayout mLinaddress, mLinpaymentmode;
	private TextView mpickuptime;
	private LinearLayout layoutPicktime;
	/**
	 * Parsed payment result. When it is null, onCreate leaves the result fields as the layout
	 * defines them and hides the address and payment-mode rows.
	 */
	PaymentResponse paymentResponse = null;
	private Tracker mTracker;

	public OrderInfo()
	{
		// Passes the order_details title resource to the BaseActivity constructor.
		super(R.string.order_details);
	}

	/**
	 * On create maps the layout to java objects, implements the on click of
	 * the menu button and fills in the payment result.
	 * 
	 */

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_details);
		// The shared order-type selection in CommonContexts is reset to "Pickup" each time this
		// screen is created.
		CommonContexts.radioCheck = "Pickup";

		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();

		// ****Header****
		TextView title = (TextView) this.findViewById(R.id.txv_title);
		title.setText(R.string.title_orderdetails);
		// ****Header****

		OrderInfo.this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Button mBtnLeft = (Button) this.findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				toggle();

			}
		});

		// The cart is parsed only to check whether one is stored before it is cleared.
		GrandCartEntity gce = (new Gson()).fromJson(AppPref.getPref(this, "CART_DETAILS"), GrandCartEntity.class);
		paymentResponse = (new Gson()).fromJson(this.getIntent().getStringExtra("PAYMENTRESULT"), PaymentResponse.class);

		// The order is placed, so the stored cart is cleared
		if (gce != null)
		{
			// Overwrites the stored cart with an empty string, so later reads of CART_DETAILS no
			// longer find the placed order.
			AppPref.updatePref(this, "CART_DETAILS", "");
		}

		mErrorLin = (LinearLayout) findViewById(R.id.linlay_errormessg);
		mTxnRefNo = (TextView) this.findViewById(R.id.txv_trans_ref_no_value);
		mPaymentAmt = (TextView) this.findViewById(R.id.txv_order_payment_amt_value);
		mImage = (ImageView) findViewById(R.id.img_view);
		mPaymentMode = (TextView) this.findViewById(R.id.txv_order_payment_mode_value);
		mOrderId = (TextView) this.findViewById(R.id.txv_order_id_value);
		mOrderMessage = (TextView) this.findViewById(R.id.txv_message_value);
		mAddressVal = (TextView) this.findViewById(R.id.txv_address_val);
		mLinaddress = (LinearLayout) findViewById(R.id.layout_address);
		mLinpaymentmode = (LinearLayout) findViewById(R.id.lin_paymentmode);
		// Needs three things: the shared delivery flag, a parsed result and a successful status. A
		// failed delivery payment hides both rows, like a pickup order.
		if (CommonContexts.isDelivery && paymentResponse != null && paymentResponse.getStatus())
		{
			mLinaddress.setVisibility(View.VISIBLE);
			mAddressVal.setText(CommonContexts.currentAddress);
			mLinpaymentmode.setVisibility(View.VISIBLE);
		}
		else
		{
			mLinaddress.setVisibility(View.GONE);
			mLinpaymentmode.setVisibility(View.GONE);
		}
		mpickuptime = (TextView) this.findViewById(R.id.txv_order_pickup_time_value);
		layoutPicktime = (LinearLayout) this.findViewById(R.id.layout_order_pickuptime);
		if (paymentResponse != null)
		{
			mTxnRefNo.setText(paymentResponse.getTransaction_ref());
			// A non-zero amount is rounded with StringUtil.RoundTo2Decimals. A zero amount skips
			// rounding and prints as "0.0".
			mPaymentAmt.setText(String.valueOf(
					(paymentResponse.getPaymentAmout() != 0.0) ? StringUtil.RoundTo2Decimals(paymentResponse.getPaymentAmout())
							: paymentResponse.getPaymentAmout()));
			// A missing payment mode is shown as "Not Applicable".
			mPaymentMode.setText((paymentResponse.getPayment_mode() == null) ? "Not Applicable" : paymentResponse.getPayment_mode());
			mOrderId.setText(paymentResponse.getOrderRefNo());
			if (paymentResponse.getStatus())
			{
				mOrderMessage.setText(paymentResponse.getMessage());
				mOrderMessage.setTextColor(getResources().getColor(R.color.white));
				mImage.setImageResource(R.drawable.img_yes);
				mErrorLin.setBackgroundColor(getResources().getColor(R.color.successgreen));

				layoutPicktime.setVisibility(View.VISIBLE);
				// The shared pickupTime goes to Date's millisecond constructor and is formatted as
				// 12-hour time with AM/PM, in the default time zone. For example, a value that
				// falls at 14:05 local time shows "02:05 PM".
				Date date = new Date(CommonContexts.pickupTime);
				SimpleDateFormat df2 = new SimpleDateFormat("hh:mm a");
				String dateText = df2.format(date);
				mpickuptime.setText(dateText);
			}
			else
			{
				// On failure the pickup-time row is hidden and the red background and "no" icon
				// mark the result.
				layoutPicktime.setVisibility(View.GONE);
				mOrderMessage.setText(paymentResponse.getMessage());
				mOrderMessage.setTextColor(getResources().getColor(R.color.white));
				mImage.setImageResource(R.drawable.img_no);
				mErrorLin.setBackgroundColor(getResources().getColor(R.color.failred));

			}
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		mTracker.setScreenName("OrderInfo Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Visited").build());
	}

	/**
	 * Back opens CategoryWithFoodItem and finishes this activity, so the user cannot step back
	 * into the payment flow.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(this, CategoryWithFoodItem.class);
		startActivity(intent);

		finish();
	}

}
