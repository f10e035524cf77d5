/*
 * Lists the signed-in user's past orders, fetched from the server, and opens a details dialog for
 * the tapped row. onCreate checks for a stored user id, builds a JSON request holding that id with
 * generatePayload, and sends it through AsyncOperation in CallServer. The activity itself is
 * handed to AsyncOperation as the ServerCallback, so doPreExecute shows a progress dialog and
 * doPostExecute receives the raw response. doPostExecute parses the response, keeps the orders in
 * listResponse and binds them to the list through the inner adapter, or offers a retry dialog when
 * no response came back. Row taps and showDetails both lead to orderDetailsPopUp.
 */
package com.fenranex.ztq.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.BaseHistoryResponse;
import com.zenvirex.rfc.rest.model.OrderHistoryRequest;
import com.zenvirex.rfc.rest.model.OrderHistoryResponse;
import com.fenranex.ztq.R;
import com.fenranex.ztq.interfaces.HistoryDetailsCallback;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.StringUtil;
import com.fenranex.ztq.util.SystemUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * This activity will show the list of history that already has been ordered
 * using this user id.
 * 
 * <P>
 * <B>OrderHistory Class</B>
 * <p>
 * This class is used to display the list of order history.
 * 
 * *
 */

public class OrderHistory extends RootActivity implements ServerCallback, HistoryDetailsCallback
{

	/**
	 * Starts empty, so for a new instance the cached-list branch in onCreate is skipped and the
	 * server is queried. doPostExecute replaces it with the parsed order list.
	 */
	private List<BaseHistoryResponse> listResponse = new ArrayList<BaseHistoryResponse>();
	private ListView mListView;
	/**
	 * Application context, passed to the adapter in onCreate to build its layout inflater.
	 */
	private Context context;
	private OrderListViewAdapter mOrderAdapter;
	/**
	 * Views of the most recently built details dialog; orderDetailsPopUp overwrites them on every
	 * call.
	 */
	private View mView;
	private TextView mRestName, mOrderNo, mOrderAmt, mOrderDate, mDeliverydate, mOrderStatus;
	private Tracker mTracker;

	/**
	 * On create will plays major roles such are mapping layout to java objects,
	 * service calling and implementing on click.
	 */

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_list);

		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();

		// ****Header****
		TextView title = (TextView) this.findViewById(R.id.txv_title);
		title.setText(R.string.ttle_orderhistory);
		// ****Header****

		context = this.getApplicationContext();

		// Keeps the soft keyboard hidden when the screen opens.
		OrderHistory.this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Button mBtnLeft = (Button) this.findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				toggle();

			}
		});
		mListView = (ListView) this.findViewById(R.id.order_listView);
		// Without a stored user id there is nothing to ask for, so only a login toast is shown and
		// the list stays empty.
		if(CommonContexts.getUserId(this)!=null)
		{
			if (listResponse != null && listResponse.size() > 0)
			{
				mOrderAdapter = new OrderListViewAdapter(context, listResponse);
				mListView.setAdapter(mOrderAdapter);
			}
			else
			{
				// The request body is the JSON form of an OrderHistoryRequest that carries the
				// user id.
				String payload = generatePayload();
				CallServer(payload);
			}	
		}
		else
		{
			Toast.makeText(this, getString(R.string.please_login_histry), Toast.LENGTH_LONG).show();
		}
		
		

	}
	@Override
	public void onResume()
	{
		super.onResume();
		mTracker.setScreenName("OrderHistory Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Visited").build());
	}
	/**
	 * Row adapter over the list reference it is given, not a copy; getCount and getView read
	 * whatever that list holds at the time. The item-selection callbacks are left empty.
	 */
	private class OrderListViewAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener
	{

		private List<BaseHistoryResponse> mDisplayList = null;
		private Context mContext;
		private LayoutInflater inflater;
		private PopupWindow pwindo;
		private View mview;

		public OrderListViewAdapter(Context context,List<BaseHistoryResponse> mList)
		{
			this.mContext = context;
			this.inflater = LayoutInflater.from(mContext);
			mDisplayList = mList;
		}

		@Override
		public int getCount()
		{
			return mDisplayList.size();
		}

		@Override
		public BaseHistoryResponse getItem(int position)
		{
			return mDisplayList.get(position);
		}

		@Override
		public long getItemId(int Position)
		{
			// The row id is simply the position.
			return Position;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{

		}

		/**
		 * Reuses rows: only when no recycled view is passed in is a row inflated and its child
		 * views cached in a ViewHolder set as its tag. Otherwise the holder comes from the tag, so
		 * findViewById runs once per row view.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent)
		{
			final ViewHolder holder;
			if (view == null)
			{
				holder = new ViewHolder();
				view = this.inflater.inflate(R.layout.order_listview_item, null);

				holder.txvOrderId = (TextView) view.findViewById(R.id.txv_orderid);
				holder.txvOrderDate = (TextView) view.findViewById(R.id.txv_orderdate);
				holder.txvOrderStatus = (TextView) view.findViewById(R.id.txv_orderstatus);
				holder.txvAmount = (TextView) view.findViewById(R.id.txv_amount);
				holder.layout = (RelativeLayout) view.findViewById(R.id.historylayout);

				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			// The date column shows the delivery time, not the created date, which only appears in
			// the details dialog.
			holder.txvOrderId.setText("Order Id : " + mDisplayList.get(position).getOrder_id());
			holder.txvOrderDate.setText(mDisplayList.get(position).getDeliverytime());
			holder.txvOrderStatus.setText(mDisplayList.get(position).getOrderstatus());
			// The price is rounded with StringUtil.RoundTo2Decimals and prefixed with the rupee
			// sign and a space.
			holder.txvAmount.setText("\u20B9"+" "+ String.valueOf(StringUtil.RoundTo2Decimals(mDisplayList.get(position).getPrice())));
			// The listener is set again on each bind, so a recycled row opens the order now at its
			// position, not the one it showed before.
			holder.layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					orderDetailsPopUp(mDisplayList.get(position));
				}
			});
			return view;
		}

		public class ViewHolder
		{
			TextView txvOrderId;
			TextView txvOrderDate;
			TextView txvOrderStatus;
			TextView txvAmount;
			RelativeLayout layout;

		}

	}

	/**
	 * Builds a new dialog on each call, inflating order_history_details and filling it from the
	 * given order. The OK button's listener is empty, so pressing it only closes the dialog.
	 */
	private void orderDetailsPopUp(BaseHistoryResponse order)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(OrderHistory.this, AlertDialog.THEME_HOLO_LIGHT);

		builder.setTitle("Order Details");
		mView = getLayoutInflater().inflate(R.layout.order_history_details, null);
		builder.setView(mView);
		mRestName = (TextView) mView.findViewById(R.id.txv_rest_name);
		mOrderNo = (TextView) mView.findViewById(R.id.order_no);
		mOrderAmt = (TextView) mView.findViewById(R.id.order_amt);
		mOrderDate = (TextView) mView.findViewById(R.id.order_date);
		mDeliverydate = (TextView) mView.findViewById(R.id.order_delivery_date);
		mOrderStatus = (TextView) mView.findViewById(R.id.order_status);

		mRestName.setText(order.getRestaurantName());
		mOrderNo.setText(String.valueOf(order.getOrder_id()));
		mOrderAmt.setText("\u20B9" + " "+String.valueOf(StringUtil.RoundTo2Decimals(order.getPrice())));
		mOrderDate.setText(order.getCreatedDate());
		mDeliverydate.setText(order.getDeliverytime());
		mOrderStatus.setText(order.getOrderstatus());

		
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
			}

		});

		builder.show();

	}

	/**
	 * When there is no network, only a short toast is shown: no request is made and no progress
	 * dialog appears.
	 */
	private void CallServer(String payload)
	{
		if (SystemUtil.haveNetworkConnection(this))
		{

			// POST request with the JSON payload; the endpoint comes from the
			// service_getordersdetails string resource.
			AsyncOperation asyncExec = new AsyncOperation(this, CommonContexts.CONNECTION_POST, payload);
			asyncExec.execute(getString(R.string.service_getordersdetails));
		}
		else
		{
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Serialises the request with Gson; it is rebuilt for every call, including retries.
	 */
	private String generatePayload()
	{
		OrderHistoryRequest ohr = new OrderHistoryRequest();
		ohr.setUserId(CommonContexts.getUserId(this));
		Gson gson = new Gson();
		return gson.toJson(ohr);
	}

	/**
	 * The progress dialog is dismissed first, whatever the outcome. A list is bound only when the
	 * parsed object is non-null, its status is true and its list is non-null. A non-null but empty
	 * list is still bound, which shows an empty screen without a toast. A false status or a
	 * missing list gives the "No orders found" toast instead.
	 */
	@Override
	public void doPostExecute(String serverResponse) throws JSONException
	{
		CommonContexts.dismissProgressDialog();
		if (serverResponse != null)
		{
			Gson gson = new Gson();
			OrderHistoryResponse ohr = gson.fromJson(serverResponse, OrderHistoryResponse.class);
			if (ohr != null && ohr.getStatus() && ohr.getBlist() != null)
			{	
					listResponse = ohr.getBlist();
					OrderListViewAdapter olva = new OrderListViewAdapter(this, listResponse);
					mListView.setAdapter(olva);	
			}
			else
			{
				Toast.makeText(this, "No orders found !!", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			// A null response opens a dialog that cannot be cancelled by tapping outside it.
			// Connect rebuilds the payload and calls CallServer again, so the network check and
			// progress dialog repeat. Cancel only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(OrderHistory.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.connect), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							String payload = generatePayload();
							CallServer(payload);
						}
					});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{

				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public void doPreExecute()
	{
		CommonContexts.showProgress(this, getString(R.string.messg_pleasewait));
	}

	/**
	 * HistoryDetailsCallback entry point; it opens the same dialog as a row tap.
	 */
	@Override
	public void showDetails(BaseHistoryResponse response)
	{
		orderDetailsPopUp(response);
	}

	/**
	 * Back always opens HomeView and finishes this activity, rather than returning to whatever
	 * screen was below it.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(this, HomeView.class);
		startActivity(intent);

		finish();
	}

}
