/*
 * Shows a user's order alert choices as SMS and email check boxes for five order stages, loads the
 * saved choices from the server on create, and posts every ticked box when Submit is pressed. Both
 * requests go through CallServer, which starts an AsyncOperation with this activity as its
 * ServerCallback. The static isUpdate flag is set just before each call and tells doPostExecute
 * how to read a reply. A load reply is parsed as NotificationResponse and applied by
 * populateValues, and a save reply is parsed as BaseResponse and confirmed with a toast. No
 * request is sent while CommonContexts has no user id.
 */
package com.fenranex.ztq.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.BaseResponse;
import com.zenvirex.rfc.rest.model.NotificationRequest;
import com.zenvirex.rfc.rest.model.NotificationResponse;
import com.zenvirex.rfc.rest.model.NotificationUpdateRequest;
import com.fenranex.ztq.entity.OrderCheckDetails;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.Constants;
import com.fenranex.ztq.util.SystemUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderNotification extends RootActivity implements ServerCallback
{

	private Button mBtnSubmit;
	/**
	 * Each order stage has an SMS box and an email box, and each stage has its own ALERT_ID in the
	 * payload: new order "1", work in progress "2", ready to deliver "3", delivered "4", rejected
	 * "5".
	 */
	private CheckBox mNewOrderSMS, mNewOrderEmail, mWOrkInprogSms,
			mWOrkInprogEmail, mRedytoDeliverSms, mRedytoDeliverEmail,
			mDeliveredSms, mDeliveredEmail, mRejectedSms, mRejectedEmail;
	/**
	 * Static, so it is shared by every instance of this screen; each CallServer call is preceded
	 * by setting it to the kind of request being sent.
	 */
	private static boolean isUpdate = false;
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordernotification);
		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();
		((TextView) findViewById(R.id.txv_title))
				.setText(R.string.ttle_ordernotification);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				toggle();
			}
		});

		mNewOrderSMS = (CheckBox) findViewById(R.id.check_neworder_sms);
		mNewOrderEmail = (CheckBox) findViewById(R.id.check_neworder_email);

		mWOrkInprogSms = (CheckBox) findViewById(R.id.check_workprogress_sms);
		mWOrkInprogEmail = (CheckBox) findViewById(R.id.check_workprogress_email);

		mRedytoDeliverSms = (CheckBox) findViewById(R.id.check_readytodeliver_sms);
		mRedytoDeliverEmail = (CheckBox) findViewById(R.id.check_readytodeliver_email);

		mDeliveredSms = (CheckBox) findViewById(R.id.check_delivered_sms);
		mDeliveredEmail = (CheckBox) findViewById(R.id.check_delivered_email);

		mRejectedSms = (CheckBox) findViewById(R.id.check_rejected_sms);
		mRejectedEmail = (CheckBox) findViewById(R.id.check_rejected_email);

		mBtnSubmit = (Button) findViewById(R.id.btn_submit_ordernotification);

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				// Saving needs a logged-in user, because the user id goes into the payload.
				if (CommonContexts.getUserId(OrderNotification.this) != null)
				{

					// Each ticked box adds its own map carrying one channel key. For example,
					// new-order SMS and email both ticked gives two maps with ALERT_ID "1": one
					// with SMS "T" and one with EMAIL "T". Unticked boxes add nothing, so with no
					// box ticked an empty list is sent.
					List<Map<String, String>> listOfNotificationSent = new ArrayList<Map<String, String>>();

					if (mNewOrderSMS.isChecked())
					{

						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.SMS, "T");
						values.put(Constants.ALERT_ID, "1");
						values.put(Constants.NOTIFICATION, Constants.NEW_ORDER);
						listOfNotificationSent.add(values);
					}
					if (mNewOrderEmail.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.EMAIL, "T");
						values.put(Constants.ALERT_ID, "1");
						values.put(Constants.NOTIFICATION, Constants.NEW_ORDER);
						listOfNotificationSent.add(values);
					}
					if (mWOrkInprogSms.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.SMS, "T");
						values.put(Constants.ALERT_ID, "2");
						values.put(Constants.NOTIFICATION,
								Constants.WORK_IN_PROGRESS);
						listOfNotificationSent.add(values);
					}
					if (mWOrkInprogEmail.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.EMAIL, "T");
						values.put(Constants.ALERT_ID, "2");
						values.put(Constants.NOTIFICATION,
								Constants.WORK_IN_PROGRESS);
						listOfNotificationSent.add(values);
					}
					if (mRedytoDeliverSms.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.SMS, "T");
						values.put(Constants.ALERT_ID, "3");
						values.put(Constants.NOTIFICATION,
								Constants.READY_FOR_DELIVERY);
						listOfNotificationSent.add(values);
					}
					if (mRedytoDeliverEmail.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.EMAIL, "T");
						values.put(Constants.ALERT_ID, "3");
						values.put(Constants.NOTIFICATION,
								Constants.READY_FOR_DELIVERY);
						listOfNotificationSent.add(values);
					}
					if (mDeliveredSms.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.SMS, "T");
						values.put(Constants.ALERT_ID, "4");
						values.put(Constants.NOTIFICATION, Constants.DELIVERED);
						listOfNotificationSent.add(values);
					}
					if (mDeliveredEmail.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.EMAIL, "T");
						values.put(Constants.ALERT_ID, "4");
						values.put(Constants.NOTIFICATION, Constants.DELIVERED);
						listOfNotificationSent.add(values);
					}
					if (mRejectedSms.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.SMS, "T");
						values.put(Constants.ALERT_ID, "5");
						values.put(Constants.NOTIFICATION, Constants.REJECTED);
						listOfNotificationSent.add(values);
					}
					if (mRejectedEmail.isChecked())
					{
						Map<String, String> values = new HashMap<String, String>();
						values.put(Constants.EMAIL, "T");
						values.put(Constants.ALERT_ID, "5");
						values.put(Constants.NOTIFICATION, Constants.REJECTED);
						listOfNotificationSent.add(values);
					}
					// Set before the call so that the reply is read as the answer to a save, not a
					// load.
					isUpdate = true;
					CallServer(getString(R.string.service_order_save_notification),
							CommonContexts.CONNECTION_POST,
							generateUpdatePayload(listOfNotificationSent));

				} else
				{
					Toast.makeText(OrderNotification.this,
							getString(R.string.plz_login_set_notif),
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// The initial load runs only for a logged-in user and marks the pending reply as a load.
		if (CommonContexts.getUserId(this) != null)
		{
			String url = getString(R.string.service_order_notification);
			isUpdate = false;
			CallServer(url, CommonContexts.CONNECTION_POST, generatePayload());
		} else
		{
			Toast.makeText(this, getString(R.string.please_login),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mTracker.setScreenName("OrderNotification Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Visited").build());
	}

	/**
	 * Gson serialises the user id and the list of alert maps into the JSON body of the save
	 * request.
	 */
	private String generateUpdatePayload(List<Map<String, String>> listMap)
	{

		NotificationUpdateRequest nr = new NotificationUpdateRequest();
		nr.setUserId(CommonContexts.getUserId(this));
		nr.setNotiList(listMap);
		return new Gson().toJson(nr);
	}

	/**
	 * The load request carries only the user id.
	 */
	private String generatePayload()
	{

		NotificationRequest nr = new NotificationRequest();
		nr.setUserId(CommonContexts.getUserId(this));
		return new Gson().toJson(nr);
	}

	/**
	 * Without a network connection only a toast is shown and no reply ever arrives. The isUpdate
	 * value set by the caller stays in place until the next request.
	 */
	private void CallServer(String Url, String connectionMethod, String request)
	{
		if (SystemUtil.haveNetworkConnection(this))
		{
			AsyncOperation _asyncOperation = new AsyncOperation(this,
					connectionMethod, request);
			_asyncOperation.execute(Url);
		} else
		{
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Fills the check boxes from the maps returned by the load request. Each map becomes an
	 * OrderCheckDetails by matching its keys case-insensitively, and any other key, such as
	 * NOTIFICATION, is skipped. The alert id then picks the row. SMS "T" ticks that row's SMS box;
	 * otherwise EMAIL "T" ticks its email box. For example, {ALERT_ID:"3", EMAIL:"t"} ticks
	 * mRedytoDeliverEmail. Boxes are only ever set to checked, never cleared. A null or empty list
	 * leaves the screen unchanged.
	 */
	private void populateValues(List<Map<String, String>> Listmap)
	{
		if (Listmap != null && Listmap.size() > 0)
		{
			List<OrderCheckDetails> checkList = new ArrayList<OrderCheckDetails>();
			for (Map<String, String> map : Listmap)
			{
				OrderCheckDetails ocd = new OrderCheckDetails();
				for (Map.Entry<String, String> entry : map.entrySet())
				{
					if (entry.getKey().equalsIgnoreCase(Constants.ALERT_ID))
					{
						ocd.setAlertId((entry.getValue()));
					} else if (entry.getKey().equalsIgnoreCase(Constants.SMS))
					{
						ocd.setSms((entry.getValue()));
					} else if (entry.getKey().equalsIgnoreCase(Constants.EMAIL))
					{
						ocd.setEmail((entry.getValue()));
					}
				}
				checkList.add(ocd);
			}
			if (checkList.size() > 0)
			{
				for (OrderCheckDetails ocd : checkList)
				{
					if (ocd.getAlertId().equalsIgnoreCase("1"))
					{
						if (ocd.getSms() != null
								&& ocd.getSms().equalsIgnoreCase("T"))
						{
							mNewOrderSMS.setChecked(true);
						} else if (ocd.getEmail() != null
								&& ocd.getEmail().equalsIgnoreCase("T"))
						{
							mNewOrderEmail.setChecked(true);
						}
					} else if (ocd.getAlertId().equalsIgnoreCase("2"))
					{
						if (ocd.getSms() != null
								&& ocd.getSms().equalsIgnoreCase("T"))
						{
							mWOrkInprogSms.setChecked(true);
						} else if (ocd.getEmail() != null
								&& ocd.getEmail().equalsIgnoreCase("T"))
						{
							mWOrkInprogEmail.setChecked(true);
						}
					} else if (ocd.getAlertId().equalsIgnoreCase("3"))
					{
						if (ocd.getSms() != null
								&& ocd.getSms().equalsIgnoreCase("T"))
						{
							mRedytoDeliverSms.setChecked(true);
						} else if (ocd.getEmail() != null
								&& ocd.getEmail().equalsIgnoreCase("T"))
						{
							mRedytoDeliverEmail.setChecked(true);
						}
					} else if (ocd.getAlertId() != null
							&& ocd.getAlertId().equalsIgnoreCase("4"))
					{
						if (ocd.getSms() != null
								&& ocd.getSms().equalsIgnoreCase("T"))
						{
							mDeliveredSms.setChecked(true);
						} else if (ocd.getEmail() != null
								&& ocd.getEmail().equalsIgnoreCase("T"))
						{
							mDeliveredEmail.setChecked(true);
						}
					} else if (ocd.getAlertId().equalsIgnoreCase("5"))
					{
						if (ocd.getSms() != null
								&& ocd.getSms().equalsIgnoreCase("T"))
						{
							mRejectedSms.setChecked(true);
						} else if (ocd.getEmail() != null
								&& ocd.getEmail().equalsIgnoreCase("T"))
						{
							mRejectedEmail.setChecked(true);
						}
					}
				}
			}
		}
	}

	@Override
	public void doPostExecute(String serverResponse) throws JSONException
	{
		CommonContexts.dismissProgressDialog();
		// isUpdate picks the parser: false means the reply answers the initial load, true means it
		// answers a save.
		if (!isUpdate)
		{
			if (serverResponse != null)
			{
				NotificationResponse nr = new Gson().fromJson(serverResponse, NotificationResponse.class);
				if (nr != null && nr.getStatus())
				{

					populateValues(nr.getNotiList());
				} else if (nr != null)
				{
					// An unsuccessful load shows the server's message code as a toast.
					Toast.makeText(OrderNotification.this, nr.getMessageCode(),
							Toast.LENGTH_LONG).show();
				}
			} else
			{
				Toast.makeText(OrderNotification.this,
						getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
			}
		}
		else if(isUpdate && serverResponse != null)
		{
			BaseResponse nr = new Gson().fromJson(serverResponse,
					BaseResponse.class);
			if (nr != null && nr.getStatus())
			{
				Toast.makeText(OrderNotification.this,getString(R.string.updated_successfully), Toast.LENGTH_SHORT).show();
				
			}
		}
	}

	@Override
	public void doPreExecute()
	{
		// The progress dialog shown here is dismissed at the start of doPostExecute.
		CommonContexts.showProgress(this, getString(R.string.messg_loding));
	}

	@Override
	public void onBackPressed()
	{
		// Back always starts HomeView and finishes this screen, instead of returning to whatever
		// screen was below it.
		Intent intent = new Intent(this, HomeView.class);
		startActivity(intent);
		finish();
	}

}
