/*
 * Shows one restaurant's saved cart, lets the user change quantities or remove lines, works out
 * the bill and sends the order. onCreate reads the restaurant, the cart and the user as JSON from
 * app prefs, and dynamicList builds one row per cart line. AmountCal recomputes discounts, taxes,
 * fees and totals whenever the cart or the pickup/delivery choice changes. Checkout runs
 * minimum-amount checks, then Init either updates the delivery address first or calls placeOrder.
 * Both requests go through CallServer, and doPostExecute uses the static requestType to tell the
 * responses apart before handing a placed order to PaymentActivity. Choices are shared through
 * CommonContexts fields such as pickupTime, radioCheck and isDelChargAplied.
 */
package com.fenranex.ztq.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.AddOn;
import com.zenvirex.rfc.rest.model.BaseResponse;
import com.zenvirex.rfc.rest.model.CartProduct;
import com.zenvirex.rfc.rest.model.CartUp;
import com.zenvirex.rfc.rest.model.DeliveryAddressReq;
import com.zenvirex.rfc.rest.model.PlaceOrder;
import com.zenvirex.rfc.rest.model.Restaurant;
import com.fenranex.ztq.entity.CartDetails;
import com.fenranex.ztq.entity.GrandCartEntity;
import com.fenranex.ztq.entity.InitiateOrder;
import com.fenranex.ztq.entity.UserDetails;
import com.fenranex.ztq.exceptions.ServiceException;
import com.fenranex.ztq.main.BaseActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.RequestManager;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.DateUtil;
import com.fenranex.ztq.util.StringUtil;
import com.fenranex.ztq.util.SystemUtil;
import com.fenranex.ztq.view.staticview.LoginView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * This class is used for to view the cart items
 *
 */
public class ViewCartItem extends BaseActivity implements ServerCallback{
	/**
	 * Tells doPostExecute which request the next response answers: 0 for placing the order, 1 for
	 * the delivery-address update. It is static, so every instance of this screen shares it.
	 */
	private static int requestType = 0;
	/**
	 * Grand total last computed by AmountCal, including both discounts, taxes, booking fee,
	 * service tax and, when delivery applies, delivery and packing charges. It stays 0.0 until
	 * AmountCal has run.
	 */
	private Double total = 0.0;
	/**
	 * lm holds the inflated cart rows and is assigned in dynamicList, so dynamicList must run
	 * before onCreate touches lm.
	 */
	public LinearLayout lm,mLinTime,mLinPay;
	private Button mcheckOut, contnueShoping, mPickUpTime,mSubPickTime,mSubStartDate,mSubEndDate;
	private LinearLayout mLinlayAmtcal,mLinlayPickUpTime,mLinlaySubscribe;
	private ImageView mImageUpDownItems,mImageUpDownBill,mImageUpDownPayment,mImageUpDownTime;
	private TextView mTotalCost, mTotalQuant, mCostofFooditems, mDiscByRest, mSubTotal,mDeliveryChrg,mPackingChrg;
	private TextView mTax1Text, mTax2Text, mTax3Text, mTax1Val, mTax2Val, mTax3Val;
	private TextView mTax1Percent, mTax2Percent, mTax3Percent;
	private TextView mZapthqDisc, mBookingFees, mServiceTax, mTotal,mServicePercent,mMinOrderAmt;
	private RelativeLayout mRelParentItems,mRelParentBill,mRelParentPayments,mRelParentTime;
	private RadioButton mRadPickUp, mRadDelivery,mRadioCashOnPickup,mRadWithinBusinessPark;
	private EditText mAddress;
	private LinearLayout mLinlay_tax1, mLinlay_tax2, mLinlay_tax3,mLinlay_delivery_chrgs,mLinlay_pickup_chrgs;
	private LinearLayout mLinlay_Servicetax, mLinlay_Bookingfees,mLinlayRadioRestaurant,mLinlay_zaptheqdisc,mLinlay_restdisc;
	static final int TIME_DIALOG_ID = 1111;
	/**
	 * Hour (0 to 23) and minute last picked in either time dialog. updateTime and updateTimeSub
	 * check the allowed range on these fields, not on their own arguments, which they change for
	 * the 12-hour label.
	 */
	private int hour,min;
	/**
	 * Picked time as milliseconds since midnight, compared in updateTime with currentTime(), which
	 * uses the same unit.
	 */
	private long newMillSec;
	private GrandCartEntity grandCartEntity;
	private RadioGroup paymentGroup,deliveryGroup,addLocGroup;
	private TextView totalAmtSub;
	private Restaurant restaurantDetails;
	private UserDetails userDetails = null;
	/**
	 * These are static. Each holds the index of the checked child in its radio group. The delivery
	 * type is set again when the cart restores the pickup or delivery choice.
	 */
	private static int selectedDeliveryLoc = 0;
	private static int selectedDeliveryType = 0;
	/**
	 * Toggle states of the four collapsible sections. Items and bill start at 1 and 11 and open on
	 * the first tap; payment and time start at 21 and 31 and close on the first tap. Only the
	 * tests against these starting values matter, so the other values just mean the other state.
	 */
	private int mClickCheckItems = 1,mClickCheckBill = 11,mClickCheckPayment = 21,mClickCheckTime = 31;
	/**
	 * Set from the cart's total in generatePayload. For "S" restaurants doPostExecute multiplies
	 * it by the number of days before putting it into the InitiateOrder.
	 */
	private static double payAtCounter = 0.0;
	/**
	 * Overwritten for each cart line in generatePayload's loop, so it ends up holding the last
	 * line's booking charge.
	 */
	private static double bookingCharges =0.0;
	private Tracker mTracker;
	/**
	 * Code of the chosen payment option, picked by the index of the checked button in
	 * paymentGroup. Its starting value is the one index 0 maps to.
	 */
	private String selectedGateway = "pt";
	/**
	 * One date dialog field is shared by the start and end pickers; each opening replaces it.
	 */
	private DatePickerDialog dpd;
	/**
	 * Chosen start and end dates in milliseconds from convertStringtoDate, 0 until picked.
	 * AmountCal and doPostExecute turn their difference into a day count, and Init rejects an end
	 * before the start.
	 */
	private long mEnddt,mStartdt;
	/**
	 * Passes the title string resource up to BaseActivity.
	 */
	public ViewCartItem() {
		super(R.string.viewcart);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_cart_list);
		TextView mTitle = (TextView) findViewById(R.id.txv_title);
		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();
		// Keeps the soft keyboard hidden when the screen opens, even though the address field can
		// take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Button mBtnLeft=(Button)findViewById(R.id.btn_left);
		// The title bar's left button returns to the category screen and finishes this one, as the
		// back key does.
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ViewCartItem.this,CategoryWithFoodItem.class);
				ViewCartItem.this.startActivity(intent);
				ViewCartItem.this.finish();
			}
		});
		// Later code dereferences restaurantDetails without null checks, so the REST_DETAILS pref
		// must hold a restaurant before this screen opens.
		restaurantDetails = new Gson().fromJson(AppPref.getPref(this,"REST_DETAILS"), Restaurant.class);
		mTitle.setText(restaurantDetails.getRestaurantName());
		mcheckOut = (Button) findViewById(R.id.btn_check_out);
		// This first read of the cart is what the order-type branch below uses; dynamicList reads
		// it again and replaces this field.
		grandCartEntity = new Gson().fromJson(AppPref.getPref(this, "CART_DETAILS"),GrandCartEntity.class);
		mcheckOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checkout path: fix up the pickup time, check the minimum order amount that
				// applies, then hand over to Init. onCreate fills pickupTime when it is 0, so the
				// toast branch is reached only if it is cleared after that.
				if (CommonContexts.pickupTime != 0 ) {
					// A pickup time that has already passed is moved to now, so the order never
					// carries a past time.
					if( CommonContexts.pickupTime < DateUtil.getCurrentDataTime()){
						CommonContexts.pickupTime = DateUtil.getCurrentDataTime();
					}
					// Delivery compares the displayed subtotal, which AmountCal writes as a plain
					// number after the restaurant discount, with the delivery minimum. Example: a
					// subtotal of 180 against a minimum of 200 shows the toast and places nothing.
					if(CommonContexts.isDelChargAplied){
						if(mSubTotal!=null && Double.valueOf(mSubTotal.getText().toString()) >= restaurantDetails.getDeliveryMinAmount()){
							Init();
						}else{
							Toast.makeText(ViewCartItem.this, "You haven't reach minimum order amount !!", Toast.LENGTH_LONG).show();
						}
					}else{
						// For pickup, a null minimum order amount means there is no minimum, so
						// Init runs at once.
						if(restaurantDetails.getMinOrderAmt() != null){
							if(mSubTotal!=null && restaurantDetails.getMinOrderAmt() != null &&  Double.valueOf(mSubTotal.getText().toString()) >= restaurantDetails.getMinOrderAmt()){
								Init();
							}else{
								Toast.makeText(ViewCartItem.this, "You haven't reach minimum order amount !!", Toast.LENGTH_LONG).show();
							}
						}else{
							Init();
						}
					}

				} else {
					Toast.makeText(ViewCartItem.this, "Please select pickup time",Toast.LENGTH_LONG).show();
				}

			}
		});
		mMinOrderAmt = (TextView) findViewById(R.id.txv_order_amt);
		contnueShoping = (Button) findViewById(R.id.btn_contishopping);
		paymentGroup = (RadioGroup) findViewById(R.id.radio_payment);
		deliveryGroup = (RadioGroup) findViewById(R.id.radio_pickup_delivery);
		addLocGroup = (RadioGroup) findViewById(R.id.radio_within_outoff);
		mCostofFooditems = (TextView) findViewById(R.id.txv_fooditem_cost_val);
		mDiscByRest = (TextView) findViewById(R.id.txv_disc_byrest_val);
		mSubTotal = (TextView) findViewById(R.id.txv_subtotal_val);
		mTax1Text = (TextView) findViewById(R.id.txv_tax1_text);
		mTax2Text = (TextView) findViewById(R.id.txv_tax2_text);
		mTax3Text = (TextView) findViewById(R.id.txv_tax3_text);
		mLinlay_tax1 = (LinearLayout) findViewById(R.id.linlay_tax1);
		mLinlay_tax2 = (LinearLayout) findViewById(R.id.linlay_tax2);
		mLinlay_tax3 = (LinearLayout) findViewById(R.id.linlay_tax3);
		mLinlay_Servicetax = (LinearLayout) findViewById(R.id.linlay_servicetax);
		mLinlay_Bookingfees = (LinearLayout) findViewById(R.id.linlay_bookingfees);
		mLinlay_zaptheqdisc = (LinearLayout) findViewById(R.id.linlay_zaptheqdisc);
		mLinlay_restdisc = (LinearLayout) findViewById(R.id.linlay_restdisc);
		mTax1Percent = (TextView) findViewById(R.id.txv_tax1_percent);
		mTax2Percent = (TextView) findViewById(R.id.txv_tax2_percent);
		mTax3Percent = (TextView) findViewById(R.id.txv_tax3_percent);
		mTax1Val = (TextView) findViewById(R.id.txv_tax1_val);
		mTax2Val = (TextView) findViewById(R.id.txv_tax2_val);
		mTax3Val = (TextView) findViewById(R.id.txv_tax3_val);
		mZapthqDisc = (TextView) findViewById(R.id.txv_zaptheq_discount_val);
		mBookingFees = (TextView) findViewById(R.id.txv_booking_fees_val);
		mServiceTax = (TextView) findViewById(R.id.txv_service_tax_val);
		mTotal = (TextView) findViewById(R.id.txv_fooditem_total_val);
		mServicePercent = (TextView) findViewById(R.id.txv_taxservice_percent);
		mLinlayAmtcal = (LinearLayout) findViewById(R.id.linlay_bill);
		mRelParentItems = (RelativeLayout) findViewById(R.id.rellay_parent_items);
		mRelParentBill = (RelativeLayout) findViewById(R.id.rellay_parent_bill);
		mRelParentPayments = (RelativeLayout) findViewById(R.id.rellay_parent_payment);
		mRelParentTime = (RelativeLayout) findViewById(R.id.rellay_parent_time);
		mLinPay = (LinearLayout) findViewById(R.id.linlay_payment);
		mLinTime = (LinearLayout) findViewById(R.id.linlay_time);
		mImageUpDownItems = (ImageView) findViewById(R.id.img_arrow);
		mImageUpDownBill = (ImageView) findViewById(R.id.img_arrow_bill);
		mImageUpDownPayment = (ImageView) findViewById(R.id.img_arrow_payment);
		mImageUpDownTime = (ImageView) findViewById(R.id.img_arrow_time);
		mTotalCost = (TextView) findViewById(R.id.txv_bill_amount);
		mTotalQuant = (TextView) findViewById(R.id.txv_totalfooditems_aty);
		mRadPickUp = (RadioButton) findViewById(R.id.radio_pickup);
		mRadDelivery = (RadioButton) findViewById(R.id.radio_delivery);
		mRadioCashOnPickup = (RadioButton) findViewById(R.id.radio_cashonpickup);
		mRadWithinBusinessPark = (RadioButton) findViewById(R.id.radio_within_businesspark);
		mAddress = (EditText) findViewById(R.id.edt_delivery_address);
		mLinlayRadioRestaurant = (LinearLayout) findViewById(R.id.linlay_radio_restaurant);
		mLinlayPickUpTime = (LinearLayout) findViewById(R.id.linlay_pickuptime);
		mLinlaySubscribe = (LinearLayout) findViewById(R.id.linlay_subscription);
		// The label of the in-area option uses the food court name, so CommonContexts.foodCourt
		// must be set before this screen opens.
		mRadWithinBusinessPark.setText("Within "+CommonContexts.foodCourt.getFoodCourtName());
		// The restaurant address block and the subscription panel start hidden; the order-type
		// branches below decide what shows.
		mLinlayRadioRestaurant.setVisibility(View.INVISIBLE);
		mLinlaySubscribe.setVisibility(View.INVISIBLE);
		totalAmtSub = (TextView) findViewById(R.id.txv_total_amt_subscription_val);
		// A null userDetails means nobody is logged in; Init then sends the user to LoginView
		// instead of ordering.
		userDetails = new Gson().fromJson(AppPref.getPref(this, "REG_DETAILS"), UserDetails.class);
		// Restores the address the user typed before Init redirected to login.
		if(CommonContexts.currentAddress!=null){
			mAddress.setText(CommonContexts.currentAddress);
		}
		// Choosing the in-area option shows the address field again.
		mRadWithinBusinessPark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddress.setVisibility(View.VISIBLE);
			}
		});
		mLinlay_delivery_chrgs = (LinearLayout) findViewById(R.id.linlay_delivery_charges);
		mLinlay_pickup_chrgs= (LinearLayout) findViewById(R.id.linlay_packing_charges);
		mDeliveryChrg = (TextView) findViewById(R.id.txv_delivery_charges_val);
		mPackingChrg = (TextView) findViewById(R.id.txv_packing_charges_val);
		// Delivery and packing charges are shown rounded to two places; AmountCal adds them to the
		// total only when delivery applies.
		mDeliveryChrg.setText(String.valueOf(StringUtil.RoundTo2Decimals(restaurantDetails.getDeliveryCharge())));
		mPackingChrg.setText(String.valueOf(StringUtil.RoundTo2Decimals(restaurantDetails.getPackingCharge())));
		// Must run before the order-type checks, which read the delivery button's visibility.
		isShowDelivery();
		// Restaurants of type "S" allow only delivery. Pickup and cash on pickup are hidden, the
		// subscription panel is shown, and delivery charges apply. Type "N" keeps the delivery
		// button as isShowDelivery left it and restores the last pickup or delivery choice from
		// CommonContexts.radioCheck. Delivery is restored only while its button shows, else pickup.
		if(restaurantDetails.getOrderType().equals("S")){
			mRadDelivery.setChecked(true);
			mRadPickUp.setVisibility(View.GONE);
			mRadDelivery.setVisibility(View.VISIBLE);
			mLinlayRadioRestaurant.setVisibility(View.VISIBLE);
			mLinlayPickUpTime.setVisibility(View.GONE);
			mLinlaySubscribe.setVisibility(View.VISIBLE);
			CommonContexts.isDelChargAplied = true;
			selectedDeliveryType = 0;
			mRadioCashOnPickup.setVisibility(View.GONE);
		}
		if (restaurantDetails.getOrderType().equals("N")) {
			mRadPickUp.setVisibility(View.VISIBLE);
			mRadioCashOnPickup.setVisibility(View.VISIBLE);
			if (CommonContexts.radioCheck.equals("Pickup") || mRadDelivery.getVisibility() != View.VISIBLE) {
				mRadPickUp.setChecked(true);
				mRadDelivery.setChecked(false);
				mLinlayRadioRestaurant.setVisibility(View.GONE);
				mLinlayPickUpTime.setVisibility(View.VISIBLE);
				mLinlaySubscribe.setVisibility(View.GONE);
				CommonContexts.isDelChargAplied = false;
				selectedDeliveryType = 0;
			} else if (CommonContexts.radioCheck.equals("Delivery")) {
				mRadPickUp.setChecked(false);
				mRadDelivery.setChecked(true);
				mLinlayRadioRestaurant.setVisibility(View.VISIBLE);
				mLinlayPickUpTime.setVisibility(View.GONE);
				mLinlaySubscribe.setVisibility(View.GONE);
				CommonContexts.isDelChargAplied = true;
				selectedDeliveryType = 1;
				// Recomputes the bill with delivery and packing charges; dynamicList recomputes it
				// again later with the reread cart.
				AmountCal(grandCartEntity);
			}
		}
		// Pickup stores its choice in CommonContexts.radioCheck so reopening the screen restores
		// it, hides the delivery rows and recomputes the bill without those charges.
		// selectedDeliveryType is changed by deliveryGroup's listener, not here.
		mRadPickUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonContexts.radioCheck = "Pickup";
				mLinlayRadioRestaurant.setVisibility(View.GONE);
				mLinlaySubscribe.setVisibility(View.GONE);
				mLinlayPickUpTime.setVisibility(View.VISIBLE);
				CommonContexts.isDelChargAplied = false;
				mLinlay_delivery_chrgs.setVisibility(View.GONE);
				mLinlay_pickup_chrgs.setVisibility(View.GONE);
				AmountCal(grandCartEntity);
			}
		});
		// Delivery fills the address field from the profile's first address line when there is
		// one, replacing any typed text, then applies delivery charges. For "S" restaurants it
		// repeats onCreate's delivery-only setup.
		mRadDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonContexts.radioCheck = "Delivery";
				mLinlayRadioRestaurant.setVisibility(View.VISIBLE);
				mLinlaySubscribe.setVisibility(View.GONE);
				mLinlayPickUpTime.setVisibility(View.GONE);
				if(userDetails != null && userDetails.getAddress1()!=null){
					mAddress.setText(userDetails.getAddress1());
				}
				CommonContexts.isDelChargAplied = true;
				if (restaurantDetails.getOrderType().equals("S")) {
					mRadDelivery.setChecked(true);
					mRadPickUp.setVisibility(View.GONE);
					mRadDelivery.setVisibility(View.VISIBLE);
					mLinlayRadioRestaurant.setVisibility(View.VISIBLE);
					mLinlayPickUpTime.setVisibility(View.GONE);
					mLinlaySubscribe.setVisibility(View.VISIBLE);
					CommonContexts.isDelChargAplied = true;
					selectedDeliveryType = 0;
					mRadioCashOnPickup.setVisibility(View.GONE);
				}
				AmountCal(grandCartEntity);
			}
		});
		// Maps the position of the checked child to a payment code for indexes 0 to 3; any other
		// index leaves selectedGateway as it was. indexOfChild counts every child of the group, so
		// the layout order decides the mapping.
		paymentGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						View radioButton = radioGroup.findViewById(i);
						int index = radioGroup.indexOfChild(radioButton);
						if (index == 0) {
							selectedGateway = "pt";
						} else if (index == 1) {
							selectedGateway = "pu";
						} else if (index == 2) {
							selectedGateway = "cc";
						} else if (index == 3) {
							selectedGateway = "cod";
						}
					}
				});
		// Stores the checked child's position; Init treats 1 as delivery for non-"S" restaurants.
		// This listener is attached after onCreate's setChecked calls, which is why those branches
		// set selectedDeliveryType themselves.
		deliveryGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						View radioButton = group.findViewById(checkedId);
						selectedDeliveryType = group.indexOfChild(radioButton);
					}
				});
		// getPayLoadAdd sends position 0 as within and 1 as outside the area, and Init refuses
		// delivery for any position other than 0.
		addLocGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						View radioButton = group.findViewById(checkedId);
						selectedDeliveryLoc = group.indexOfChild(radioButton);
					}
				});
		// Builds the cart rows and computes the bill; lm is assigned only inside this call.
		dynamicList();
		// Items and bill start collapsed and payment and time start open, matching the toggle
		// fields' starting values.
		lm.setVisibility(View.GONE);
		mLinlayAmtcal.setVisibility(View.GONE);
		mImageUpDownItems.setImageResource(R.drawable.img_downarrow);
		mImageUpDownBill.setImageResource(R.drawable.img_downarrow);
		mImageUpDownPayment.setImageResource(R.drawable.img_uparrow);
		mImageUpDownTime.setImageResource(R.drawable.img_uparrow);
		// total holds AmountCal's result by now; for an empty list it is still 0.0.
		if (grandCartEntity != null) {
			mTotalCost.setText(String.valueOf(StringUtil.RoundTo2Decimals(total.doubleValue())));
			mTotalQuant.setText(String.valueOf(grandCartEntity.getNoOfItems()));
		}
		// Each tap flips the items list between shown and hidden and swaps the arrow image to
		// match.
		mRelParentItems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickCheckItems == 1) {
					lm.setVisibility(View.VISIBLE);
					mImageUpDownItems.setImageResource(R.drawable.img_uparrow);
					mClickCheckItems = 2;
				} else {
					lm.setVisibility(View.GONE);
					mImageUpDownItems.setImageResource(R.drawable.img_downarrow);
					mClickCheckItems = 1;
				}

			}
		});

		// Same toggle for the bill breakdown, driven by mClickCheckBill.
		mRelParentBill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickCheckBill == 11) {
					mLinlayAmtcal.setVisibility(View.VISIBLE);
					mImageUpDownBill.setImageResource(R.drawable.img_uparrow);
					mClickCheckBill = 22;
				} else {
					mLinlayAmtcal.setVisibility(View.GONE);
					mImageUpDownBill.setImageResource(R.drawable.img_downarrow);
					mClickCheckBill = 11;
				}

			}
		});

		// Payment section starts open, so the first tap hides it.
		mRelParentPayments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickCheckPayment == 21) {
					mLinPay.setVisibility(View.GONE);
					mImageUpDownPayment.setImageResource(R.drawable.img_downarrow);
					mClickCheckPayment = 32;
				} else {
					mLinPay.setVisibility(View.VISIBLE);
					mImageUpDownPayment.setImageResource(R.drawable.img_uparrow);
					mClickCheckPayment = 21;
				}

			}
		});

		// Time section also starts open, so the first tap hides it.
		mRelParentTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickCheckTime == 31) {
					mLinTime.setVisibility(View.GONE);
					mImageUpDownTime.setImageResource(R.drawable.img_downarrow);
					mClickCheckTime = 42;
				} else {
					mLinTime.setVisibility(View.VISIBLE);
					mImageUpDownTime.setImageResource(R.drawable.img_uparrow);
					mClickCheckTime = 31;
				}

			}
		});

		// Continue shopping goes back to the category screen and closes this one.
		contnueShoping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ViewCartItem.this,CategoryWithFoodItem.class);
				ViewCartItem.this.startActivity(intent);
				ViewCartItem.this.finish();
			}
		});
		mPickUpTime = (Button) findViewById(R.id.btn_pick_up_time_val);
		mSubPickTime = (Button) findViewById(R.id.btn_sub_pick_up_time_val);
		mSubStartDate = (Button) findViewById(R.id.btn_sub_srt_date_val);
		mSubEndDate = (Button) findViewById(R.id.btn_sub_end_date_val);
		// The main pickup time and the subscription time use separate dialogs, listeners and
		// stored values.
		mPickUpTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popUpDateTime();
			}
		});
		mSubPickTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popUpDateTimeSub();
			}
		});
		// Start and end dates each open a date picker whose earliest selectable day is tomorrow.
		mSubStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateStrtDate();
			}
		});
		mSubEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateEndDate();
			}
		});
		// Shows the stored pickup time in 12-hour form, or stores now first when none is set.
		// Example: 14:05 shows as "02:05 PM".
		if (CommonContexts.pickupTime != 0) {
			Date date = new Date(CommonContexts.pickupTime);
			SimpleDateFormat df2 = new SimpleDateFormat("hh:mm a");
			String dateText = df2.format(date);
			mPickUpTime.setText(dateText);
		} else {
			CommonContexts.pickupTime = DateUtil.getCurrentDataTime();
			Date date = new Date(CommonContexts.pickupTime);
			SimpleDateFormat df2 = new SimpleDateFormat("hh:mm a");
			String dateText = df2.format(date);
			mPickUpTime.setText(dateText);
		}
		// Without a cart, checkout and every section are hidden and the user is sent back to the
		// category screen. onCreate has already run to this point, so the code above must cope
		// with a null cart.
		if (grandCartEntity != null) {
			mcheckOut.setVisibility(View.VISIBLE);
			mRelParentBill.setVisibility(View.VISIBLE);
			mRelParentItems.setVisibility(View.VISIBLE);
			mRelParentPayments.setVisibility(View.VISIBLE);
			mRelParentTime.setVisibility(View.VISIBLE);
			mLinPay.setVisibility(View.VISIBLE);
			mLinTime.setVisibility(View.VISIBLE);
		} else {
			mcheckOut.setVisibility(View.INVISIBLE);
			mRelParentBill.setVisibility(View.GONE);
			mRelParentItems.setVisibility(View.GONE);
			mRelParentPayments.setVisibility(View.GONE);
			mRelParentTime.setVisibility(View.GONE);
			mLinPay.setVisibility(View.GONE);
			mLinTime.setVisibility(View.GONE);
			Intent intent = new Intent(this, CategoryWithFoodItem.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Shows the delivery button only when the server time lies between the delivery start and end
	 * timestamps, its time of day lies in the delivery window, and the restaurant or the app
	 * delivers. Any other case hides it. The result is always true.
	 */
	@SuppressWarnings("deprecation")
	private boolean isShowDelivery(){
		long currenttime = 0;
		long startLong = 0;
		long endLong = 0;
		try {

			// Formatting and reparsing with only a time pattern drops the date, so each value
			// becomes that time of day on 1 January 1970 and can be compared as a plain time of
			// day. Example: 21:30:00 and 09:00:00 both land on that same day.
			final SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm:ss a");
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");
			String sdDate = dateFormat.format(restaurantDetails.getServerTime());
			final Date dateDate = dateFormat.parse(sdDate);
			dateDate.getTime();
			String sdTime = sdfTime.format(restaurantDetails.getServerTime());
			String deliverystarttime = sdfTime.format(restaurantDetails.getDeliveryStartTime());
			String deliveryendtime= sdfTime.format(restaurantDetails.getDeliveryEndTime());
			System.out.println("currenttime : "+sdTime+" starttime :" + deliverystarttime+" endtime :" + deliveryendtime);
			final Date dtime = sdfTime.parse(sdTime);
			currenttime = dtime.getTime();
			final Date dStartTime = sdfTime.parse(deliverystarttime);
			startLong = dStartTime.getTime();
			final Date dEndtime = sdfTime.parse(deliveryendtime);
			endLong = dEndtime.getTime();

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		// The outer test compares full timestamps; the inner one compares times of day only.
		if(restaurantDetails.getDeliveryStartTime() <= restaurantDetails.getServerTime() && restaurantDetails.getServerTime() <=restaurantDetails.getDeliveryEndTime()){
			if( startLong <= currenttime && currenttime <= endLong){
				// Either delivery flag set to "1" is enough to show the delivery button.
				if(restaurantDetails.getIsDeliveryByRest().equals("1") || restaurantDetails.getIsDeliveryByZtq().equals("1")){
					mRadDelivery.setVisibility(View.VISIBLE);
				}else{
					mRadDelivery.setVisibility(View.GONE);
				}
			}else{
				mRadDelivery.setVisibility(View.GONE);
			}
		}else{
			mRadDelivery.setVisibility(View.GONE);
		}
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		mTracker.setScreenName("CartItems Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("Visited").build());
	}
	/**
	 * Opens the pickup time dialog in 12-hour mode at the stored pickup time, or at 20 minutes
	 * from now when none is stored. hour and min are set to the opening value before the user
	 * picks.
	 */
	private void popUpDateTime() {

		if (CommonContexts.pickupTime != 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(CommonContexts.pickupTime);
			hour = c.get(Calendar.HOUR_OF_DAY);
			min = c.get(Calendar.MINUTE);
			tpd = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
					timePickerListener, c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), false);
			tpd.show();
		} else {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, 20);
			hour = c.get(Calendar.HOUR_OF_DAY);
			min = c.get(Calendar.MINUTE);
			tpd = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
					timePickerListener, c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), false);
			tpd.show();
		}

	}
	/**
	 * Same as popUpDateTime, but reads pickupTimeSub and reports to timePickerListenerSub, so the
	 * subscription time is stored apart from the pickup time.
	 */
	private void popUpDateTimeSub() {

		if (CommonContexts.pickupTimeSub != 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(CommonContexts.pickupTimeSub);
			hour = c.get(Calendar.HOUR_OF_DAY);
			min = c.get(Calendar.MINUTE);
			tpd = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
					timePickerListenerSub, c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), false);
			tpd.show();
		} else {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, 20);
			hour = c.get(Calendar.HOUR_OF_DAY);
			min = c.get(Calendar.MINUTE);
			tpd = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
					timePickerListenerSub, c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), false);
			tpd.show();
		}

	}

	/**
	 * Picks the order path. A logged-in non-"S" delivery needs the in-area option and an address,
	 * then updates the address on the server with requestType 1, and doPostExecute places the
	 * order on success. An "S" restaurant needs address, time, start and end dates in that order
	 * and an end not before the start. Non-"S" pickup places the order at once. Other combinations
	 * do nothing.
	 */
	private void Init() {
		Gson gson = new Gson();
		if (userDetails != null) {
			if (selectedDeliveryType == 1 && !restaurantDetails.getOrderType().equalsIgnoreCase("S") ) {
				if(selectedDeliveryLoc == 0){
					if(!mAddress.getText().toString().isEmpty() && !mAddress.getText().toString().equalsIgnoreCase("")){
						String url = getString(R.string.service_update_delvry_address);
						String payload = new Gson().toJson(getPayLoadAdd());
						requestType = 1;
						// The address update comes first; doPostExecute calls placeOrder only
						// after it reports success.
						CallServer(url, CommonContexts.CONNECTION_POST, payload);
					}else{
						Toast.makeText(this, "Please enter address", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, "Sorry, We are not delivering out of this "+CommonContexts.foodCourt.getFoodCourtName()+" Area", Toast.LENGTH_LONG).show();
				}
			}else if(selectedDeliveryType == 0 && restaurantDetails.getOrderType().equalsIgnoreCase("S")){
				if(!mAddress.getText().toString().isEmpty() && !mAddress.getText().toString().equalsIgnoreCase("")){
					if(!mSubPickTime.getText().toString().isEmpty() && !mSubPickTime.getText().toString().equalsIgnoreCase("")){
						if(!mSubStartDate.getText().toString().isEmpty() && !mSubStartDate.getText().toString().equalsIgnoreCase("")){
							if(!mSubEndDate.getText().toString().isEmpty() && !mSubEndDate.getText().toString().equalsIgnoreCase("")){
								// An end equal to the start is allowed, which AmountCal counts as
								// one day.
								if(mEnddt < mStartdt){
									Toast.makeText(this, "End date should be grater than or equal to start date", Toast.LENGTH_LONG).show();
								}else  {
									placeOrder(gson);
								}
							}else{
								Toast.makeText(this, "Please select end date", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(this, "Please select start date", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this, "Please select pickup time", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, "Please enter address", Toast.LENGTH_LONG).show();
				}
			}else if(selectedDeliveryType == 0){
				placeOrder(gson);
			}
		} else {
			// Without a login the typed address is kept so onCreate can restore it after login.
			// SCREEN_ID and the restaurant id go along to LoginView.
			CommonContexts.currentAddress = mAddress.getText().toString();
			CommonContexts.SCREEN_ID = 1;
			Intent intent = new Intent(this, LoginView.class);
			intent.putExtra("RSID", restaurantDetails.getRestaurantId());
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Posts the payload through RequestManager.getSysRequest and parses the reply as a
	 * BaseResponse. Any exception is printed, and br comes back as it was passed in.
	 */
	private BaseResponse getBaseResponseAdd(String url, String payload, BaseResponse br) {
		try {
			String response = RequestManager.getSysRequest(url,
					CommonContexts.CONNECTION_POST, payload);
			br = new Gson().fromJson(response, BaseResponse.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return br;
	}
	/**
	 * Generic request helper that parses the reply into clazz with Gson. It returns null without a
	 * network connection or on any exception, which is printed.
	 */
	private <T> T getResponse(String url, String method, Class<T> clazz,
							  String payload) {
		T responseObject = null;
		try {
			if (SystemUtil.haveNetworkConnection(this)) {
				String response = RequestManager.getSysRequest(url, method,payload);
				responseObject = new Gson().fromJson(response, clazz);
			}
		} catch (ServiceException se) {
			System.out.println(se.getMessage());
		} catch (Exception ee) {
			System.out.println(ee.getMessage());
		}
		return responseObject;
	}
	/**
	 * Re-reads the cart from prefs so that plus and minus edits saved there are sent. The copy is
	 * local, so the rows keep editing the screen's cart if the order fails. Needs userDetails to
	 * be non-null, which Init checks first. The flag is reset to 0 so the response is read as an
	 * order.
	 */
	private void placeOrder(Gson gson) {
		GrandCartEntity grandCartEntity = gson.fromJson(AppPref.getPref(this, "CART_DETAILS"), GrandCartEntity.class);
		grandCartEntity.setLoginUserId(userDetails.getUserid());
		// generatePayload also sets payAtCounter and bookingCharges, which doPostExecute reads
		// when building the InitiateOrder.
		PlaceOrder po = generatePayload(grandCartEntity);
		requestType = 0;
		CallServer(getString(R.string.service_placeorder),CommonContexts.CONNECTION_POST,gson.toJson(po));
	}
	/**
	 * Returns the time 20 minutes from now as milliseconds since midnight, the unit of newMillSec.
	 * Example: at 13:50 it returns 14 * 3,600,000 + 10 * 60,000 = 51,000,000. Past 23:40 the time
	 * wraps to the early morning and the number becomes small.
	 */
	private long currentTime() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 20);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		return hour * 60 * 60 * 1000 + min * 60 * 1000;
	}
	/**
	 * Builds the order request: the user id, CommonContexts.pickupTime and one CartProduct per
	 * cart line with food id, quantity, unit selling price and the restaurant's sales-tax flag.
	 * Add-on ids go in only when the line has an add-on list.
	 */
	private PlaceOrder generatePayload(GrandCartEntity grandCartEntity) {
		PlaceOrder po = new PlaceOrder();
		po.setUserId(grandCartEntity.getLoginUserId());
		po.setPickupTime(CommonContexts.pickupTime);
		List<CartProduct> cartProductList = new ArrayList<CartProduct>();
		for (CartDetails cartDetails : grandCartEntity.getListCartDetails()) {
			CartProduct cp = new CartProduct();
			if (cartDetails.getAddOnList() != null) {
				List<CartUp> cartUpList = new ArrayList<CartUp>();
				for (AddOn addon : cartDetails.getAddOnList()) {
					CartUp cu = new CartUp();
					cu.setFid(addon.getAddonId());
					cartUpList.add(cu);
				}
				cp.setAddons(cartUpList);
			}
			cp.setFid(cartDetails.getFoodId());
			cp.setFqty(cartDetails.getFoodNoOfItems());
			cp.setFrate(cartDetails.getFoodItemSellingPrice());
			cp.setSalesTaxApplicable(restaurantDetails.getHasSalesTax());
			cartProductList.add(cp);
			bookingCharges = cartDetails.getBookingCharge();
		}
		// The amount passed on is the cart's raw total, before any discount, tax or fee.
		payAtCounter = grandCartEntity.getTotalAmt();
		po.setProducts(cartProductList);
		return po;
	}

	/**
	 * Builds the delivery-address update from the profile and the typed address, with an empty
	 * second line. The in/out label comes from selectedDeliveryLoc: 0 and 1 map to the two
	 * strings, and any other value leaves it unset.
	 */
	private DeliveryAddressReq getPayLoadAdd() {
		DeliveryAddressReq da = new DeliveryAddressReq();
		da.setCustdetId(Long.valueOf(userDetails.getUserid()));
		da.setEmailId(userDetails.getEmailid());
		da.setMobile(userDetails.getMobilenumber());
		da.setFirstName(userDetails.getName());
		da.setAddress1(mAddress.getText().toString());
		da.setAddress2("");
		if(selectedDeliveryLoc == 0){
			da.setInOutTechPark("Within BusinessPark");
		}
		if(selectedDeliveryLoc == 1){
			da.setInOutTechPark("Outoff BusinessPark");
		}
		return da;
	}

	/**
	 * Rereads the cart, inflates one row per line with name, amount, add-on names and quantity,
	 * wires the plus, minus and delete buttons, and runs AmountCal once. An empty list or a
	 * missing cart adds no rows and skips AmountCal.
	 */
	private void dynamicList() {
		lm = (LinearLayout) findViewById(R.id.linlay_list_main);
		grandCartEntity = new Gson().fromJson(AppPref.getPref(this, "CART_DETAILS"), GrandCartEntity.class);
		if (grandCartEntity != null) {
			if (grandCartEntity.getListCartDetails().size() > 0) {
				for(int j=0;j<grandCartEntity.getListCartDetails().size();j++){
					final CartDetails cartDetails = grandCartEntity.getListCartDetails().get(j);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// A null parent is passed, so the row gets its layout params from the
					// setLayoutParams call before it is added.
					View mView = getLayoutInflater().inflate(R.layout.view_cart_listitem, null);
					TextView mItemname = (TextView) mView.findViewById(R.id.txv_cart_itemname);
					final TextView mQuantity = (TextView) mView.findViewById(R.id.txv_cart_quantity_val);
					TextView mAddons = (TextView) mView.findViewById(R.id.txv_cart_addons_val);
					final TextView mAmount = (TextView) mView.findViewById(R.id.txv_cart_amount);
					mItemname.setText(cartDetails.getFoodName());
					mAmount.setText("₹ " + cartDetails.getTotalAmount());
					List<String> addOnName = new ArrayList<String>();
					if (cartDetails.getAddOnList() != null) {
						for (AddOn addon : cartDetails.getAddOnList()) {
							addOnName.add(addon.getAddOn_Name());
						}
						mAddons.setText(StringUtil.join(addOnName, ","));
					} else {
						mAddons.setText("No Addons");
					}
					mQuantity.setText(String.valueOf(cartDetails.getFoodNoOfItems()));
					Button mBtnPlus = (Button) mView.findViewById(R.id.btn_cart_plus);
					Button mBtnMinus = (Button) mView.findViewById(R.id.btn_cart_minus);
					Button mBtnDelete = (Button) mView.findViewById(R.id.btn_cart_cancel);
					// The row's position is captured for delete. It stays valid because each
					// delete restarts the screen and rebuilds every row.
					final int index = j;
					mBtnPlus.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// One more unit adds the selling price plus every add-on's selling price
							// to both the line and the cart. Example: a price of 120 with add-ons
							// of 20 and 10 takes a line of 150 to 300.
							Double foodTotalAmount = cartDetails.getTotalAmount() + cartDetails.getFoodItemSellingPrice();
							// The cart total rises by the same amount as the line, so the two stay
							// in step.
							double grandtotl = grandCartEntity.getTotalAmt();
							grandtotl = grandtotl+ cartDetails.getFoodItemSellingPrice();
							if (cartDetails.getAddOnList() != null && cartDetails.getAddOnList().size() > 0) {
								for (AddOn ao : cartDetails.getAddOnList()) {
									foodTotalAmount = foodTotalAmount + ao.getSellingprice();
									grandtotl = grandtotl+ao.getSellingprice();
								}
							}
							int foodNoOfItems = cartDetails.getFoodNoOfItems() + 1;
							mQuantity.setText(String.valueOf(foodNoOfItems));
							mAmount.setText("₹ "+String.valueOf(StringUtil.RoundTo2Decimals(foodTotalAmount.doubleValue())));
							grandCartEntity.setTotalAmt(grandtotl);
							// The item count is left unchanged; delete lowers it by one per
							// removed line, so it counts lines, not units.
							int noOfItems = grandCartEntity.getNoOfItems();
							grandCartEntity.setNoOfItems(noOfItems);
							cartDetails.setAddOnList(cartDetails.getAddOnList());
							cartDetails.setFoodId(cartDetails.getFoodId());
							cartDetails.setFoodName(cartDetails.getFoodName());
							cartDetails.setBookingCharge(cartDetails.getBookingCharge());
							cartDetails.setFoodItemSellingPrice(cartDetails.getFoodItemSellingPrice());
							cartDetails.setTotalAmount(foodTotalAmount);
							cartDetails.setFoodNoOfItems(foodNoOfItems);
							grandCartEntity.setListCartDetails(grandCartEntity.getListCartDetails());
							// Each change is saved to prefs at once, so placeOrder, which rereads
							// prefs, sends the current quantities.
							AppPref.updatePref(ViewCartItem.this,"CART_DETAILS", new Gson().toJson(grandCartEntity));
							AmountCal(grandCartEntity);
						}
					});
					mBtnMinus.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Minus does nothing at a quantity of 1; removing the line is left to
							// the delete button.
							if (cartDetails.getFoodNoOfItems() > 1) {
								// Mirrors plus. Example: a line of 300 with a price of 120 and
								// add-ons of 20 and 10 drops to 150.
								Double foodTotalAmount = cartDetails.getTotalAmount() - cartDetails.getFoodItemSellingPrice();
								int foodNoOfItems = cartDetails.getFoodNoOfItems() - 1;
								double grandtotl = grandCartEntity.getTotalAmt();
								grandtotl = grandtotl - cartDetails.getFoodItemSellingPrice();
								if (cartDetails.getAddOnList() != null
										&& cartDetails.getAddOnList().size() > 0) {
									for (AddOn ao : cartDetails.getAddOnList()) {
										foodTotalAmount = foodTotalAmount - ao.getSellingprice();
										grandtotl = grandtotl -ao.getSellingprice();
									}
								}
								mQuantity.setText(String.valueOf(foodNoOfItems));
								mAmount.setText("₹ "+String.valueOf(StringUtil.RoundTo2Decimals(foodTotalAmount.doubleValue())));
								grandCartEntity.setTotalAmt(grandtotl);
								int noOfItems = grandCartEntity.getNoOfItems();
								grandCartEntity.setNoOfItems(noOfItems);
								cartDetails.setAddOnList(cartDetails.getAddOnList());
								cartDetails.setFoodId(cartDetails.getFoodId());
								cartDetails.setFoodName(cartDetails.getFoodName());
								cartDetails.setBookingCharge(cartDetails.getBookingCharge());
								cartDetails.setFoodItemSellingPrice(cartDetails.getFoodItemSellingPrice());
								cartDetails.setTotalAmount(foodTotalAmount);
								cartDetails.setFoodNoOfItems(foodNoOfItems);
								grandCartEntity.setListCartDetails(grandCartEntity.getListCartDetails());
								AppPref.updatePref(ViewCartItem.this,"CART_DETAILS", new Gson().toJson(grandCartEntity));
								AmountCal(grandCartEntity);
							}
						}
					});
					mBtnDelete.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							AlertDialog.Builder builder = new AlertDialog.Builder(ViewCartItem.this,AlertDialog.THEME_HOLO_LIGHT);
							builder.setTitle("ZaptheQ");
							builder.setMessage("Do you want to cancel the item");
							builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Removes the line, then saves a new cart holding the rest,
									// one fewer line and the total less this line's amount. An
									// empty list saves an empty string instead, which Gson reads
									// back as null, so the restarted screen takes its no-cart
									// branch.
									grandCartEntity.getListCartDetails().remove(index);
									GrandCartEntity cartEntity = new GrandCartEntity();
									cartEntity.setListCartDetails(grandCartEntity.getListCartDetails());
									cartEntity.setNoOfItems(grandCartEntity.getNoOfItems() - 1);
									cartEntity.setTotalAmt(grandCartEntity.getTotalAmt()- cartDetails.getTotalAmount());
									if(grandCartEntity.getListCartDetails().size() > 0){
										AppPref.updatePref(ViewCartItem.this,"CART_DETAILS", new Gson().toJson(cartEntity));
									}else{
										AppPref.updatePref(ViewCartItem.this,"CART_DETAILS", "");
									}
									// Restarts this screen so the rows and their captured
									// positions are rebuilt from the saved cart.
									Intent intent = new Intent(ViewCartItem.this,ViewCartItem.class);
									ViewCartItem.this.startActivity(intent);
									ViewCartItem.this.finish();
								}
							});
							builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							});
							builder.show();
						}
					});
					mView.setLayoutParams(params);
					lm.addView(mView);
				}
				AmountCal(grandCartEntity);
			}
		}
	}

	/**
	 * Formats a number without a decimal part when it is whole. Example: 5.0 gives "5" and 2.5
	 * gives "2.5". It is used for the tax percentages.
	 */
	public static String fmt(double d) {
		if(d == (long) d)
			return String.format("%d",(long)d);
		else
			return String.format("%s",d);
	}

	/**
	 * Recomputes the bill in order: restaurant offer to subtotal, taxes when the restaurant has no
	 * sales tax, app discount, booking fee and its service tax, total, delivery and packing
	 * charges, minimum-amount label and, for "S", the amount over several days. Every figure is
	 * written straight to its view.
	 */
	@SuppressWarnings("deprecation")
	private void AmountCal(GrandCartEntity grandCartEntity) {
		long currenttime = 0;
		long startLong = 0;
		long endLong = 0;
		long zapcurrenttime = 0;
		long zapstartLong = 0;
		long zapendLong = 0;
		long serverDate =0;
		Double taxes = 0.0,subtotal = 0.0,zaptheDisc = 0.0;
		try {

			final SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm:ss a");
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");
			String sdDate = dateFormat.format(restaurantDetails.getServerTime());
			final Date dateDate = dateFormat.parse(sdDate);
			serverDate = dateDate.getTime();
			String sdTime = sdfTime.format(restaurantDetails.getServerTime());
			String offerstarttime = sdfTime.format(restaurantDetails.getOfferStartTime());
			String offerendtime= sdfTime.format(restaurantDetails.getOfferEndTime());
			System.out.println("currenttime : "+sdTime+" starttime :" + offerstarttime+" endtime :" + offerendtime);
			final Date dtime = sdfTime.parse(sdTime);
			currenttime = dtime.getTime();
			final Date dStartTime = sdfTime.parse(offerstarttime);
			startLong = dStartTime.getTime();
			final Date dEndtime = sdfTime.parse(offerendtime);
			endLong = dEndtime.getTime();

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		// The offer needs the server time inside its date range and its time of day inside the
		// offer's daily window; any other case shows a zero discount and keeps the full total.
		if(restaurantDetails.getOfferStartDate() <= restaurantDetails.getServerTime() && restaurantDetails.getServerTime() <=restaurantDetails.getOfferEndDate()){
			if( startLong <= currenttime  && currenttime <= endLong ){
				// The offer type is matched on the Double's string form, so only the values 1.0
				// and 2.0 take the discount branches. Any other type gives no discount.
				if(Double.toString(restaurantDetails.getOfferPrice()).equalsIgnoreCase("1.0")){
					// A flat discount that is at least the cart total is dropped entirely.
					// Example: 50 off a total of 300 gives a subtotal of 250; 400 off 300 gives
					// 300 and a shown discount of 0.
					if(restaurantDetails.getDiscountAmount() >= grandCartEntity.getTotalAmt()){
						mDiscByRest.setText("₹ "+ 0.0);
						subtotal = StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt());
					}else{
						subtotal = StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt() - restaurantDetails.getDiscountAmount());
						mDiscByRest.setText("₹ "+String.valueOf(restaurantDetails.getDiscountAmount()));
					}
				}else if(Double.toString(restaurantDetails.getOfferPrice()).equalsIgnoreCase("2.0")){
					// A percentage discount. Example: 10 on a total of 300 is 30, so the subtotal
					// is 270. A percentage of 100 or more is dropped entirely.
					Double discountAmt = grandCartEntity.getTotalAmt() * (restaurantDetails.getDiscountAmount() / 100);
					if(discountAmt >= grandCartEntity.getTotalAmt()){
						mDiscByRest.setText("₹ "+ 0.0);
						subtotal = StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt());
					}else{
						subtotal = StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt() - discountAmt);
						mDiscByRest.setText("₹ "+String.valueOf(StringUtil.RoundTo2Decimals(discountAmt.doubleValue())));
					}
				}else{
					mDiscByRest.setText("₹ "+ 0.0);
					subtotal = StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt());
				}
			}else{
				mDiscByRest.setText("₹ "+ 0.0);
				subtotal = StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt());
			}
		}else{
			mDiscByRest.setText("₹ "+ 0.0);
			subtotal = StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt());
		}
		// Tax calculation
		if(restaurantDetails.getHasSalesTax()){
			mLinlay_tax1.setVisibility(View.GONE);
			mLinlay_tax2.setVisibility(View.GONE);
			mLinlay_tax3.setVisibility(View.GONE);
			mCostofFooditems.setText("₹ "+String.valueOf(StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt().doubleValue())));
		}else {
			mLinlay_tax1.setVisibility(View.VISIBLE);
			mLinlay_tax2.setVisibility(View.VISIBLE);
			mLinlay_tax3.setVisibility(View.VISIBLE);
			mTax1Text.setText(restaurantDetails.getTaxDetail().getTax1Desc());
			mTax2Text.setText(restaurantDetails.getTaxDetail().getTax2Desc());
			mTax3Text.setText(restaurantDetails.getTaxDetail().getTax3Desc());
			// A tax with a zero percentage has its row hidden, though its value, then 0, still
			// goes into taxes.
			if (restaurantDetails.getTaxDetail().getTax1Percentage() > 0.0) {
				mTax1Percent.setText("@" + fmt(restaurantDetails.getTaxDetail().getTax1Percentage()) + "%");
			}else{
				mLinlay_tax1.setVisibility(View.GONE);
			}
			if (restaurantDetails.getTaxDetail().getTax2Percentage() > 0.0) {
				mTax2Percent.setText("@" + fmt(restaurantDetails.getTaxDetail().getTax2Percentage()) + "%" );
			}else{
				mLinlay_tax2.setVisibility(View.GONE);
			}
			if (restaurantDetails.getTaxDetail().getTax3Percentage() > 0.0) {
				mTax3Percent.setText("@" + fmt(restaurantDetails.getTaxDetail().getTax3Percentage()) + "%" );
			}else{
				mLinlay_tax3.setVisibility(View.GONE);
			}
			mCostofFooditems.setText("₹ "+String.valueOf(StringUtil.RoundTo2Decimals(grandCartEntity.getTotalAmt().doubleValue())));
			// Each tax is applied to the subtotal after the restaurant discount and rounded on its
			// own. Example: a subtotal of 250 at 5 percent gives 12.5.
			Double t1Value = StringUtil.RoundTo2Decimals(subtotal * (restaurantDetails.getTaxDetail().getTax1Percentage()/100));
			Double t2Value = StringUtil.RoundTo2Decimals(subtotal * (restaurantDetails.getTaxDetail().getTax2Percentage()/100));
			Double t3Value = StringUtil.RoundTo2Decimals(subtotal * (restaurantDetails.getTaxDetail().getTax3Percentage()/100));
			mTax1Val.setText("₹ "+t1Value);
			mTax2Val.setText("₹ "+t2Value);
			mTax3Val.setText("₹ "+t3Value);
			taxes = t1Value+t2Value+t3Value;
		}

		// ZTQ discount
		boolean firsttime;
		// "1" marks an app discount offered on the first order only.
		if(restaurantDetails.getAppDisRes().getDiscountonfirstorder().equalsIgnoreCase("1")){
			firsttime = true;
		}else{
			firsttime = false;
		}
		// The subtotal must reach the eligibility amount. A guest gets the discount only when it
		// is not first-order only. A logged-in user gets a first-order discount only when allowed
		// to take the offer, and any other discount always. A guest with a first-order discount
		// gets none.
		if(subtotal >= restaurantDetails.getAppDisRes().getZtqoffereligibility()){
			if(userDetails == null && !firsttime){
				zaptheDisc = getAppDiscount(subtotal, serverDate, zapcurrenttime, zapstartLong, zapendLong, zaptheDisc);
			}else if(userDetails != null && userDetails.isCanAvailOffer() && firsttime){
				zaptheDisc = getAppDiscount(subtotal, serverDate, zapcurrenttime, zapstartLong, zapendLong, zaptheDisc);
			}else if(userDetails != null && !userDetails.isCanAvailOffer() && firsttime){
				mZapthqDisc.setText("₹ "+ 0.0);
			}else if(userDetails != null && (userDetails.isCanAvailOffer() || !userDetails.isCanAvailOffer()) && !firsttime){
				zaptheDisc = getAppDiscount(subtotal, serverDate, zapcurrenttime, zapstartLong, zapendLong, zaptheDisc);
			}else{
				mZapthqDisc.setText("₹ "+ 0.0);
			}
		}else{
			mZapthqDisc.setText("₹ "+ 0.0);
		}

		// booking fees
		Double bookingfee = restaurantDetails.getTaxDetail().getBookingCharge()!=null?restaurantDetails.getTaxDetail().getBookingCharge():0.0;
		if (bookingfee > 0.0) {
			mBookingFees.setText("₹ "+bookingfee);
		} else {
			mLinlay_Bookingfees.setVisibility(View.GONE);
			mLinlay_Servicetax.setVisibility(View.GONE);
		}

		// service tax
		Double st = restaurantDetails.getTaxDetail().getServiceTax()!=null?restaurantDetails.getTaxDetail().getServiceTax():0.0;
		// Service tax applies to the booking fee alone. Example: a fee of 10 at 18 gives 1.8.
		// A missing service tax counts as 0. The null test further down only decides whether
		// the row shows.
		Double serviceTax = StringUtil.RoundTo2Decimals(bookingfee * st / 100);
		// Example without sales tax: a subtotal of 250, app discount 25, fee 10, service tax 1.8
		// and taxes 12.5 give 249.3. With sales tax the 12.5 is left out, giving 236.8.
		if(restaurantDetails.getHasSalesTax()){
			total = StringUtil.RoundTo2Decimals(subtotal-zaptheDisc+bookingfee+serviceTax);
		}else {
			total = StringUtil.RoundTo2Decimals(subtotal-zaptheDisc+bookingfee+serviceTax + taxes);
		}
		mSubTotal.setText(String.valueOf(StringUtil.RoundTo2Decimals(subtotal.doubleValue())));
		if(restaurantDetails.getTaxDetail().getServiceTax() != null && restaurantDetails.getTaxDetail().getServiceTax() > 0.0){
			mServicePercent.setText("@"+restaurantDetails.getTaxDetail().getServiceTax()+"%");
			mServiceTax.setText("₹ " + serviceTax);
		}else{
			mLinlay_Servicetax.setVisibility(View.GONE);
		}
		// Delivery adds the rounded delivery and packing charges on top of the rounded total.
		if(CommonContexts.isDelChargAplied){
			mLinlay_delivery_chrgs.setVisibility(View.VISIBLE);
			mLinlay_pickup_chrgs.setVisibility(View.VISIBLE);
			total = total+ StringUtil.RoundTo2Decimals(restaurantDetails.getDeliveryCharge());
			total = total+ StringUtil.RoundTo2Decimals(restaurantDetails.getPackingCharge());
		}else{
			mLinlay_delivery_chrgs.setVisibility(View.GONE);
			mLinlay_pickup_chrgs.setVisibility(View.GONE);
		}
		mTotal.setText(String.valueOf(StringUtil.RoundTo2Decimals(total.doubleValue())));
		// The label shows the delivery minimum for delivery and the pickup minimum otherwise,
		// matching the checks on the checkout button.
		if(CommonContexts.isDelChargAplied){
			if(restaurantDetails.getDeliveryMinAmount() > 0.0){
				mMinOrderAmt.setText("Min.Order Amount:  ₹ "+restaurantDetails.getDeliveryMinAmount());
			}else{
				mMinOrderAmt.setText("No Min.Order Amount");
			}
		}else{
			if(restaurantDetails.getMinOrderAmt() != null && restaurantDetails.getMinOrderAmt() >0.0){
				mMinOrderAmt.setText("Min.Order Amount:  ₹ "+restaurantDetails.getMinOrderAmt());
			}else{
				mMinOrderAmt.setText("No Min.Order Amount");
			}
		}
		if (grandCartEntity != null) {
			mTotalCost.setText(String.valueOf(StringUtil.RoundTo2Decimals(total.doubleValue())));
			mTotalQuant.setText(String.valueOf(grandCartEntity.getNoOfItems()));
		}
		// The day count divides each date by a day's milliseconds and subtracts, and the total is
		// charged for the end day too. Example: an end two days after the start gives a difference
		// of 2 and three times the total.
		if(restaurantDetails.getOrderType().equalsIgnoreCase("S")){
			long diff = (mEnddt/(1000*60*60*24))-(mStartdt/(1000*60*60*24));
			Double subAmount = (total)*(1+diff);
			totalAmtSub.setText("₹ "+String.valueOf(StringUtil.RoundTo2Decimals(subAmount.doubleValue())));
			// An end on or before the start, or no start date chosen yet, shows a single day's
			// total.
			if((mEnddt-mStartdt)<=0 || mStartdt == 0){
				totalAmtSub.setText("₹ "+String.valueOf(StringUtil.RoundTo2Decimals(total.doubleValue())));
			}
		}
	}

	/**
	 * Applies the app discount only when the server time lies in the discount's date range and its
	 * time of day in the daily window. Type "1" is a flat amount and "2" a percentage of the
	 * subtotal; other types show 0. The time arguments are overwritten here, and zaptheDisc comes
	 * back unchanged when no discount applies.
	 */
	private Double getAppDiscount(Double subtotal,long serverDate, long zapcurrenttime, long zapstartLong, long zapendLong, Double zaptheDisc) {
		if(restaurantDetails.getAppDisRes().getDiscStartDate() <= restaurantDetails.getServerTime() &&
				restaurantDetails.getServerTime() <=restaurantDetails.getAppDisRes().getDiscEndDate()) {
			try {
				final SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm:ss a");
				String sdTime = sdfTime.format(restaurantDetails.getServerTime());
				String offerstarttime = sdfTime.format(restaurantDetails.getAppDisRes().getDiscStartTime());
				String offerendtime = sdfTime.format(restaurantDetails.getAppDisRes().getDiscEndTime());
				final Date dtime = sdfTime.parse(sdTime);
				zapcurrenttime = dtime.getTime();
				final Date dStartTime = sdfTime.parse(offerstarttime);
				zapstartLong = dStartTime.getTime();
				final Date dEndtime = sdfTime.parse(offerendtime);
				zapendLong = dEndtime.getTime();
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
			if (zapstartLong <= zapcurrenttime && zapcurrenttime <= zapendLong){
				if(restaurantDetails.getAppDisRes().getDiscType().equalsIgnoreCase("1")){
					zaptheDisc = (double)restaurantDetails.getAppDisRes().getDiscount();
					mZapthqDisc.setText(String.valueOf(StringUtil.RoundTo2Decimals(zaptheDisc.doubleValue())));
				}else if(restaurantDetails.getAppDisRes().getDiscType().equalsIgnoreCase("2")){
					// Example: 10 percent of a subtotal of 250 is 25.
					zaptheDisc = subtotal * ( restaurantDetails.getAppDisRes().getDiscount() / 100.0);
					mZapthqDisc.setText(String.valueOf(StringUtil.RoundTo2Decimals(zaptheDisc.doubleValue())));
				}else{
					mZapthqDisc.setText("₹ "+ 0.0);
				}
			}else{
				mZapthqDisc.setText("₹ "+ 0.0);
			}
		}else{
			mZapthqDisc.setText("₹ "+ 0.0);
		}
		return zaptheDisc;
	}

	/**
	 * This activity is passed to AsyncOperation as the ServerCallback, so the reply comes back
	 * through doPreExecute and doPostExecute. Without a network connection only a toast shows, and
	 * no response arrives for the requestType just set.
	 */
	private void CallServer(String url, String method, String payload) {
		if (SystemUtil.haveNetworkConnection(this)) {
			AsyncOperation _asyncOperation = new AsyncOperation(this, method, payload);
			_asyncOperation.execute(url);
		} else {
			Toast.makeText(this, R.string.no_network,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Pads a value below 10 with a leading zero. Example: 7 gives "07" and 12 gives "12".
	 */
	private static String utilTime(int value) {

		if (value < 10)
			return "0" + String.valueOf(value);
		else
			return String.valueOf(value);
	}

	/**
	 * One time dialog field is shared by the pickup and subscription pickers; each opening
	 * replaces it.
	 */
	private TimePickerDialog tpd;
	/**
	 * Builds a 12-hour label: 0 becomes 12 AM, 12 is 12 PM and 13 becomes 1 PM. Picked hours 10 to
	 * 22 are allowed, and the time must be at least 20 minutes ahead. Example: at 13:50 the limit
	 * is 14:10, so 14:00 is refused. A valid pick is stored as today at that time with seconds
	 * cleared.
	 */
	private void updateTime(int hours, int mins) {
		String timeSet = "";
		long currentMill = currentTime();
		String minutes= "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";

		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12){
			timeSet = "PM";
		}else{
			timeSet = "AM";
		}
		if (mins < 10){
			minutes = "0" + mins ;
		}else {
			minutes = String.valueOf(mins);
		}
		// The range test reads the field hour, still in 24-hour form, because the local hours has
		// been changed for the label.
		if(hour >= 10 && hour < 23){
			if (newMillSec < currentMill) {
				Toast.makeText(this, "Min. delivery elapse time is 20 mins from current time, Please choose accordingly", Toast.LENGTH_LONG).show();
			} else {
				String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(" ").append(timeSet).toString();
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, hour);
				cal.set(Calendar.MINUTE, min);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				Date d = cal.getTime();
				CommonContexts.pickupTime = d.getTime();
				mPickUpTime.setText(aTime);
			}
		}else{
			Toast.makeText(this, "You can order btween 10 am to 11 pm", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Saves the pick in hour, min and newMillSec before updateTime, which reads all three.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
			hour = hourOfDay;
			min = minutes;
			newMillSec = hour * 60 * 60 * 1000 + min * 60 * 1000;
			updateTime(hour, min);
		}
	};
	/**
	 * Same label and hour range as updateTime, but with no 20-minute check; a valid pick is stored
	 * in pickupTimeSub as today at that time.
	 */
	private void updateTimeSub(int hours, int mins) {
		String timeSet = "";
		currentTime();
		String minutes= "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";

		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12){
			timeSet = "PM";
		}else{
			timeSet = "AM";
		}
		if (mins < 10){
			minutes = "0" + mins ;
		}else {
			minutes = String.valueOf(mins);
		}
		if(hour >= 10 && hour < 23){
			String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(" ").append(timeSet).toString();
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, min);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Date d = cal.getTime();
			CommonContexts.pickupTimeSub = d.getTime();
			mSubPickTime.setText(aTime);
		}else{
			Toast.makeText(this, "You can order btween 10 am to 11 pm", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same as timePickerListener, but hands the pick to updateTimeSub.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListenerSub = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
			hour = hourOfDay;
			min = minutes;
			newMillSec = hour * 60 * 60 * 1000 + min * 60 * 1000;
			updateTimeSub(hour, min);
		}
	};

	/**
	 * Opens a date picker for the start date set one day ahead, with tomorrow's date as its
	 * earliest allowed day, so today and earlier cannot be picked.
	 */
	private void updateStrtDate() {
		Calendar cal  = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		dpd = new DatePickerDialog(this,
				AlertDialog.THEME_HOLO_LIGHT, datePickerListenerSrt,year, month,day+1);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date tomorrow = cal.getTime();
		dpd.getDatePicker().setMinDate(tomorrow.getTime());
		dpd.show();
	}
	/**
	 * Same as updateStrtDate but reports to the end-date listener; an end before the start can
	 * still be picked and is rejected by Init.
	 */
	private void updateEndDate() {
		Calendar cal  = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		dpd = new DatePickerDialog(this,
				AlertDialog.THEME_HOLO_LIGHT, datePickerListenerEnd,year, month,day+1);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date tomorrow = cal.getTime();
		dpd.getDatePicker().setMinDate(tomorrow.getTime());
		dpd.show();
	}

	/**
	 * DatePicker months start at 0, so 1 is added for the label. The label is parsed back to
	 * milliseconds, and the bill is recomputed only once an end date exists.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerSrt = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			mSubStartDate.setText((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
			String mStDt = (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;
			mStartdt = convertStringtoDate(mStDt);
			if(mEnddt !=0){
				AmountCal(grandCartEntity);
			}
		}
	};

	/**
	 * Always recomputes; with no start date yet AmountCal shows a single day's total.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerEnd = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			mSubEndDate.setText((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
			String mEdDt = (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;
			mEnddt = convertStringtoDate(mEdDt);
			AmountCal(grandCartEntity);
		}
	};

	@Override
	public void doPostExecute(String serverResponse) throws JSONException {
		CommonContexts.dismissProgressDialog();
		// requestType tells which request this response answers. 0 means the place-order call
		// and 1 means the delivery-address update. It must be set before each CallServer.
		if(requestType == 0){
			if (serverResponse != null) {
				PlaceOrder po = new Gson().fromJson(serverResponse,PlaceOrder.class);
				// A non-null checkout id is the only sign of a placed order. Without it the
				// server's message, or for an empty body the connection error, is shown and the
				// screen stays.
				if (po != null && po.getCheckOutId()!=null) {
					InitiateOrder io = new InitiateOrder();
					io.setUserId(po.getUserId());
					io.setCheckOutId(po.getCheckOutId());
					io.setMessage(po.getMessage());
					io.setRestaurantId(restaurantDetails.getRestaurantId());
					// Three hand-offs: non-"S" delivery sends the text "null" as pickup time and
					// keeps the address; "S" sends the subscription time and both date labels;
					// pickup sends the server's pickup time and clears the saved address.
					// isDelivery is set to match.
					if (CommonContexts.isDelChargAplied && !restaurantDetails.getOrderType().equalsIgnoreCase("S") ) {
						io.setPickUpTime("null");
						io.setPickSubSrtDate("");
						io.setPickSubEndDate("");
						CommonContexts.currentAddress = mAddress.getText().toString();
						CommonContexts.isDelivery = true;
					}else if(CommonContexts.isDelChargAplied && restaurantDetails.getOrderType().equalsIgnoreCase("S")){
						io.setPickUpTime(""+CommonContexts.pickupTimeSub);
						io.setPickSubSrtDate(mSubStartDate.getText().toString().trim());
						io.setPickSubEndDate(mSubEndDate.getText().toString().trim());
						CommonContexts.currentAddress = mAddress.getText().toString();
						CommonContexts.isDelivery = true;
					} else {
						io.setPickUpTime(""+po.getPickupTime());
						io.setPickSubSrtDate("");
						io.setPickSubEndDate("");
						CommonContexts.currentAddress = null;
						CommonContexts.isDelivery = false;
					}
					io.setStatus(po.getStatus());
					io.setBookingCharges(bookingCharges);
					io.setDelAddress(po.getDelAddress());
					io.setPayfull("Y");
					if(restaurantDetails.getOrderType().equalsIgnoreCase("S")){
						// Example: an end two days after the start multiplies the cart total by 3.
						// payAtCounter is static, so each response multiplies its current value.
						long diff =(mEnddt/(1000*60*60*24))-(mStartdt/(1000*60*60*24));
						payAtCounter = payAtCounter*(1+diff);
					}
					io.setPayAtCounter(payAtCounter);
					io.setSelectedPayGate(selectedGateway);
					Intent intent = new Intent(this, PaymentActivity.class);
					intent.putExtra("INITORDER", new Gson().toJson(io));
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(this, po != null ? po.getMessage() : getString(R.string.error_messg), Toast.LENGTH_SHORT).show();
				}
			} else {
				// An empty reply offers a retry that reruns Init when a pickup time is set; cancel
				// just closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle(getString(R.string.error_ztq))
						.setMessage(getString(R.string.error_messg))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.connect),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										if (CommonContexts.pickupTime != 0) {
											Init();
										} else {
											Toast.makeText(
													ViewCartItem.this,
													"Please select pickup time",Toast.LENGTH_LONG).show();
										}
									}
								});
				builder.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}else if(requestType == 1){
			// After a successful address update the order is placed with a new request; a failed
			// or empty reply shows nothing and the screen stays.
			if (serverResponse != null) {
				BaseResponse response = new Gson().fromJson(serverResponse, BaseResponse.class);
				if (response != null && response.getStatus()) {
					placeOrder(new Gson());
				}
			}
		}
	}

	@Override
	public void doPreExecute() {
		CommonContexts.showProgress(this, getString(R.string.messg_loding));
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,CategoryWithFoodItem.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Parses a month/day/year label in the device's time zone and returns midnight of that day in
	 * milliseconds. Example: "3/5/2020" means 5 March.
	 */
	public long convertStringtoDate(String dt){
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		Date date = null;
		try {
			date = formatter.parse(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
}
