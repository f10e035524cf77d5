/*
 * Shows the restaurants of the food court chosen earlier, using the city id, food court id and
 * food court held in CommonContexts. On create it wires up a hidden search bar, a swipeable image
 * flipper and the restaurant list; because the list field starts empty, it always posts a
 * Gson-built JSON request through AsyncOperation with this activity as the ServerCallback.
 * doPostExecute parses the reply and installs RestaurantsListAdapter, which draws each row,
 * filters rows by name, and on a tap of an open restaurant stores it in preferences under
 * "REST_DETAILS" before opening CategoryWithFoodItem. The title button, the location bar, the back
 * key and the no-restaurants dialog each set CommonContexts.isDirectRest to 1, start HomeView and
 * finish this screen.
 */
package com.fenranex.ztq.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.view.Menu;
import com.zenvirex.rfc.rest.model.Restaurant;
import com.zenvirex.rfc.rest.model.RestaurantRequest;
import com.zenvirex.rfc.rest.model.RestaurantResponse;
import com.fenranex.ztq.entity.GrandCartEntity;
import com.fenranex.ztq.imageloader.ImageLoader;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.SystemUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @ module        : RestaurantsView		
 * @ description   : To show the list of Restaurants in available in respective city places
 */

public class RestaurantsView extends RootActivity implements
		ServerCallback {

	
	private Menu menu;
	/**
	 * Holds one ImageView per entry of resources and is flipped by swipes that onTouchEvent feeds
	 * to mGestureDetector.
	 */
	private ViewFlipper mViewFlipper;
	private GestureDetector mGestureDetector;
	private LinearLayout mLinsearch;
	private Button mSearch, mCancel;
	private EditText mEdtSearch;
	private ListView listView;
	/**
	 * Stays null until restaurants arrive, and is replaced by a new adapter, not reused, whenever
	 * the search text is emptied.
	 */
	private RestaurantsListAdapter raList;
	/**
	 * Starts as an empty list, so the cached branch in onCreate is never taken on first creation
	 * and a server request is made instead.
	 */
	private List<Restaurant> listRestaurants = new ArrayList<Restaurant>();
	private List<String> items;
	
	/**
	 * Google analytics
	 */
	private Tracker mTracker;

	/**
	 * One drawable per flipper page; with a single entry, showNext and showPrevious both land back
	 * on the same image.
	 */
	int[] resources = { R.drawable.fap};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants);

		/**
		 * Get tracker
		 */
		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();

		/**
		 * To set the title of the page
		 */

		TextView mPageTit = (TextView) findViewById(R.id.txv_title);
		mPageTit.setText(R.string.ttle_restaurants);
		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonContexts.isDirectRest=1;
				Intent intent = new Intent(RestaurantsView.this,
						HomeView.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so HomeView is reached
				// without this list underneath it.
				finish();
			}
		});

		/**
		 * Initialize all UI components
		 */

		mLinsearch = (LinearLayout) findViewById(R.id.linlay_search);
		mSearch = (Button) findViewById(R.id.imgsearch);
		mCancel = (Button) findViewById(R.id.img_cancel);
		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		// The search bar starts hidden; only the search button reveals it.
		mLinsearch.setVisibility(View.GONE);

		mSearch.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mLinsearch.setVisibility(View.VISIBLE);
				mSearch.setVisibility(View.GONE);
				mEdtSearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED opens the soft keyboard even though focus was given from code, so
				// the user can type as soon as the bar appears.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	
			}
		});

		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				hideKeyboard(mEdtSearch);
				mLinsearch.setVisibility(View.GONE);
				mSearch.setVisibility(View.VISIBLE);
				// Clearing the text fires onTextChanged with empty text, which rebuilds the
				// adapter over the full listRestaurants and so undoes any filtering.
				mEdtSearch.setText("");
	
			}
	
		});

		listView = (ListView) findViewById(R.id.list_restaurants_details);

		TextView mRestName = (TextView) findViewById(R.id.txv_restaurent_name);
		// Requires CommonContexts.foodCourt to be set before this screen starts, since its name is
		// read here without a null check.
		mRestName.setText(CommonContexts.foodCourt.getFoodCourtName());
		
		
		RelativeLayout mRestLay = (RelativeLayout)findViewById(R.id.rel_rest_mylocation);
		mRestLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				CommonContexts.isDirectRest=1;
				Intent intent = new Intent(RestaurantsView.this,
						HomeView.class);
				startActivity(intent);
				finish();
				
			}
		});

		/* View Flipper for switching images */

		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		// Pages are added in array order, which is the order showNext steps through them.
		for (int i = 0; i < resources.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(resources[i]);
			mViewFlipper.addView(imageView);
		}

		CustomGestureDetector customGestureDetector = new CustomGestureDetector();
		mGestureDetector = new GestureDetector(this, customGestureDetector);

		if (listRestaurants != null && listRestaurants.size() > 0) {
			raList = new RestaurantsListAdapter(RestaurantsView.this,
					listRestaurants, getIntent().getStringExtra("FCID"),
					getIntent().getStringExtra("CID"));

			listView.setAdapter(raList);
		} else {
			// No loaded data, so the request is built from CommonContexts and sent; the list is
			// filled later in doPostExecute.
			callServer(generatePayload());
		}

		/**
		 * To call the filter functionality 	
		 */
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			
		
			// Text of one or more characters narrows the current adapter; empty text builds a
			// fresh adapter from listRestaurants, since filtering replaced the adapter's displayed
			// list and the old adapter no longer shows every row.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The adapter only exists once restaurants have been loaded
				if (s.length() >= 1 && listRestaurants!=null && raList != null) {
					
					// Filter computes results off the UI thread and publishes them on it, so rows
					// update shortly after each keystroke.
					raList.getFilter().filter(s);
				}
				else if (listRestaurants != null && listRestaurants.size() > 0) {
					
					raList = new RestaurantsListAdapter(RestaurantsView.this,
							listRestaurants, getIntent().getStringExtra("FCID"),
							getIntent().getStringExtra("CID"));

					listView.setAdapter(raList);
				}

			}
		
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
		
			public void afterTextChanged(Editable editable) {
				
			}
		});
	}

	// End of oncreate

	public void onResume() {
		super.onResume();


		/**
		 * Setting tracker
		 */

		mTracker.setScreenName("Restaurants Screen");
		// A screen view and an Action/Visited event are sent on every resume, so returning from
		// another screen counts as another visit.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("Visited").build());

	}
	
	/**
	 * To hide the keyboard
	 */

	private void hideKeyboard(EditText edt) {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
	}

	/**
	 * Method for Touch Events
	 */

	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch to spot swipes, but its answer is ignored and the event
		// still goes to the default handling.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// A right-to-left swipe, for example starting at x 300 and ending at x 100, shows the
			// next image with the left-slide animations.
			if (e1.getX() > e2.getX()) {
				mViewFlipper.setInAnimation(RestaurantsView.this,
						R.anim.anim_slide_in_left);
				mViewFlipper.setOutAnimation(RestaurantsView.this,
						R.anim.anim_slide_out_left);

				mViewFlipper.showNext();
			}

			// A left-to-right swipe shows the previous image; equal start and end x matches
			// neither test and nothing flips.
			if (e1.getX() < e2.getX()) {
				mViewFlipper.setInAnimation(RestaurantsView.this,
						R.anim.anim_slide_in_right);
				mViewFlipper.setOutAnimation(RestaurantsView.this,
						R.anim.anim_slide_out_right);
				mViewFlipper.showPrevious();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	/**
	 * Method for creating json payload for Getting Restaurant Request
	 */

	private String generatePayload() {
		// The request body holds only the city id and food court id, serialized by Gson.
		RestaurantRequest rr = new RestaurantRequest();
		rr.setCityId(CommonContexts.CityId);
		rr.setFoodCourtId(CommonContexts.foodId);
		return new Gson().toJson(rr);

	}

	/**
	 * Method for calling async for getting data from server
	 */

	private void callServer(String payload) {
		try {
			// Without a network connection only a toast is shown; no request is started and
			// doPostExecute is not reached from here.
			if (SystemUtil.haveNetworkConnection(RestaurantsView.this)) {
				AsyncOperation ao = new AsyncOperation(RestaurantsView.this,
						CommonContexts.CONNECTION_POST, payload);
				ao.execute(getString(R.string.service_getrestaurants));
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception ex) {
			// Any exception while starting the request is only printed, leaving the list as it
			// was.
			System.out.println(ex.getMessage());

		}
	}

	/**
	 * Method for getting data from server
	 */

	public void doPostExecute(String result) throws JSONException {
		// The progress dialog is dismissed first so it closes on the success, error and retry
		// paths alike.
		CommonContexts.dismissProgressDialog();
		// A null result is treated as a connection failure and the user is offered a retry. A
		// non-null result that is unusable, including one that is not JSON, sends the user back to
		// the home screen instead.
		if (result != null) {
			
			RestaurantResponse rr = null;
			try {
				// Malformed JSON is caught and leaves rr null, which falls through to the error
				// dialog below.
				rr = new Gson().fromJson(result, RestaurantResponse.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Success needs a true status and at least one restaurant; a valid reply with an empty
			// list is treated like a failure.
			if (rr != null && rr.getStatus() && (rr.getRestaurants() != null && rr.getRestaurants().size() > 0) ) {

				// Replacing the field lets the search box's reset branch rebuild from the fetched
				// data.
				listRestaurants = rr.getRestaurants();

				raList = new RestaurantsListAdapter(RestaurantsView.this,
						listRestaurants, getIntent().getStringExtra("FCID"),
						getIntent().getStringExtra("CID"));

				listView.setAdapter(raList);

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						RestaurantsView.this,AlertDialog.THEME_HOLO_LIGHT);
				// Not cancelable, so the user must press OK, which leaves for HomeView.
				builder.setTitle(getString(R.string.error_ztq))
						.setMessage(getString(R.string.error_restaurants))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										CommonContexts.isDirectRest=1;
								        Intent intent = new Intent(RestaurantsView.this, HomeView.class);
								        startActivity(intent);
								        finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			}

		}

else {

			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					RestaurantsView.this,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.connect),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Retry rebuilds the payload, so it uses whatever city and
									// food court ids CommonContexts holds at that moment.
									callServer(generatePayload());

								}
							});
			// Cancel just closes the dialog, leaving the list empty and no request pending.
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							

						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}

	}

	/**
	 * Mehod for Progress Dialog Pre Execution
	 */
	public void doPreExecute() {
		// Shown while the request runs and closed at the top of doPostExecute.
		CommonContexts.showProgress(this, getString(R.string.messg_loding));
	}

	// Restaurants List
	private class RestaurantsListAdapter extends BaseAdapter implements
			Filterable {
		/**
		 * Full source for filtering; it is never replaced, so every query searches all
		 * restaurants.
		 */
		private List<Restaurant> RestaurentList;
		/**
		 * Rows actually shown; starts as the same list object as RestaurentList and is swapped for
		 * each filter result.
		 */
		private List<Restaurant> mDisplayedList;
		private View mView;
		private Context mContext;
		private String foodID, cityID;
		private LayoutInflater mLayoutInflater;
		private ImageLoader loadImage;
		private HolderFilter holderFilter;

		public RestaurantsListAdapter(Context context, List<Restaurant> mList,
				String foodId, String cityId) {
			mContext = context;
			mDisplayedList = mList;
			RestaurentList = mDisplayedList;

			mLayoutInflater = LayoutInflater.from(mContext);
			loadImage = new ImageLoader(mContext.getApplicationContext());
			foodID = foodId;
			cityID = cityId;
		}

		public int getCount() {

			return mDisplayedList.size();
		}
		@Override
		public Object getItem(int pos) {
			
			return mDisplayedList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			ViewHolder holder;
			View vi = convertView;
			// A new row is inflated only when there is no recycled view; its child views are
			// cached in a ViewHolder on the tag so recycled rows skip the lookups.
			if (convertView == null) {
				vi = new View(mContext);

				vi = mLayoutInflater.inflate(R.layout.restaurant_listitems,
						null);
				holder = new ViewHolder();
				holder.mImage = (ImageView) vi
						.findViewById(R.id.img_restaurants_item);
				holder.mImgclosed = (ImageView) vi
						.findViewById(R.id.img_restaurants_closed);
				holder.mResName = (TextView) vi
						.findViewById(R.id.txv_restaurant_name);
				holder.mRestDesc = (TextView) vi
						.findViewById(R.id.txv_restaurant_desc);
				
				holder.mRestMinVal = (TextView) vi
						.findViewById(R.id.txv_restaurant_minval);
				holder.mRestStatus = (TextView) vi.findViewById(R.id.txv_staus);
				holder.layout = (RelativeLayout) vi
						.findViewById(R.id.layout_restaurant);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();

			}
			
			// The image address is the service_image string with the restaurant id appended.
			loadImage.DisplayImage(
					mContext.getString(R.string.service_image)
							+ mDisplayedList.get(position).getRestaurantId(),
					holder.mImage);

			holder.mResName.setText(mDisplayedList.get(position)
					.getRestaurantName());
			
			holder.mRestDesc.setText(mDisplayedList.get(position).getRestDesc());

				// A null or zero minimum order shows "0"; any other amount is shown after the
				// rupee sign, so a zero amount never appears as a priced value.
				holder.mRestMinVal.setText(mDisplayedList.get(position).getMinOrderAmt() != null ? mDisplayedList
						.get(position).getMinOrderAmt().doubleValue() != 0 ? "\u20B9 " + mDisplayedList.get(position).getMinOrderAmt() : "0" : "0" );
			

			// Order type "S", in any case, shows the Subscription label; other types hide it,
			// which matters because a recycled row may still show the label from an earlier
			// restaurant.
			if (mDisplayedList.get(position).getOrderType()
					.equalsIgnoreCase("S")) {
				holder.mRestStatus.setVisibility(View.VISIBLE);
				holder.mRestStatus.setText("Subscription");

			} else {
				holder.mRestStatus.setVisibility(View.GONE);
			}

			/**
			 * If the Restaurant is closed
			 */
			
			if (mDisplayedList.get(position).getIsClosed()) {

				holder.layout.setBackgroundResource(R.color.white);
				
				holder.mImgclosed.setBackgroundResource(R.drawable.img_closed_rest);
				holder.mImgclosed.setVisibility(View.VISIBLE);
				holder.mImage.setVisibility(View.GONE);
				holder.layout.setClickable(false);

			} 
			/**
			 * If it is opened check for any other restaurants foods are in cart or not. if the foods are not same restaurants give alert dialog.else go to food item screen
			 */
			
			 else if (mDisplayedList.get(position).getSysTime() >= mDisplayedList
					.get(position).getOpenTime()
					&& mDisplayedList.get(position).getSysTime() <= mDisplayedList
					.get(position).getCloseTime()) {

				holder.layout.setBackgroundResource(R.drawable.white_listselector);
				holder.mImgclosed.setVisibility(View.GONE);
				holder.mImage.setVisibility(View.VISIBLE);
				holder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					
				// Cart and stored restaurant are read from preferences at tap time, so they
				// reflect choices made on other screens.
				final GrandCartEntity gce = new Gson().fromJson(AppPref.getPref(mContext, "CART_DETAILS"), GrandCartEntity.class);
					
				final Restaurant restaurant = new Gson().fromJson(AppPref.getPref(mContext, "REST_DETAILS"), Restaurant.class);
						
			 // The warning appears only when a restaurant is already stored and its id differs,
			 // ignoring case, from the tapped one; with nothing stored or the same restaurant, the
			 // tap goes straight to the menu.
			 if(!(restaurant== null || restaurant.getRestaurantId().equalsIgnoreCase(mDisplayedList.get(position).getRestaurantId())))
			 {
				 AlertDialog.Builder builder = new AlertDialog.Builder(
							RestaurantsView.this,AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle(getString(R.string.error_ztq))
							.setMessage(getString(R.string.error_restaurants_messg))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											if(gce!=null)
											{
												// Confirming a switch clears a saved cart, then
												// records the tapped restaurant so the next screen
												// works with it.
												AppPref.updatePref(mContext, "CART_DETAILS", "");
											}
											AppPref.updatePref(mContext, "REST_DETAILS", new Gson().toJson(mDisplayedList.get(position)));	
											
										   	Intent intent = new Intent(mContext,CategoryWithFoodItem.class);						
								        	mContext.startActivity(intent);
								        	finish();
	
										}
									});
					builder.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									// Cancel keeps the stored restaurant and only reminds the user
									// of its name.
									if(!restaurant.getRestaurantId().equalsIgnoreCase(mDisplayedList.get(position).getRestaurantId()))
									{
										Toast.makeText(RestaurantsView.this, "Please continue with restaurant "+restaurant.getRestaurantName(), Toast.LENGTH_LONG).show();
									}
									

								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					
			 }
			 else
			 {
				 // The tapped restaurant is saved as JSON so CategoryWithFoodItem and later taps
				 // can read it.
				 AppPref.updatePref(mContext, "REST_DETAILS", new Gson().toJson(mDisplayedList.get(position)));
				
				 Intent intent = new Intent(mContext,CategoryWithFoodItem.class);
				 mContext.startActivity(intent);
				 finish();
			 }
						
					}
				});

			} else {

				// Outside opening hours the row gets the same closed styling as a restaurant
				// flagged closed.
				holder.layout.setBackgroundResource(R.color.white);

				holder.mImgclosed.setBackgroundResource(R.drawable.img_closed_rest);
				holder.mImage.setVisibility(View.GONE);
				holder.mImgclosed.setVisibility(View.VISIBLE);
				holder.layout.setClickable(false);

			}

			return vi;
		}

		// Filter Class
		public Filter getFilter() {
			// One filter is created on first use and reused for every later query.
			if (holderFilter == null) {
				holderFilter = new HolderFilter();
			}
			return holderFilter;
		}

		private class HolderFilter extends Filter {
			
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// If constraint(CharSequence that is received) is null returns
				if (constraint == null) {
					// A null constraint keeps the current rows; an empty, non-null one matches
					// neither branch and returns results with nothing set, and onTextChanged
					// filters only text of at least one character.
					results.values = mDisplayedList;
					results.count = mDisplayedList.size();
				}
				// Else does the Filtering and returns FilteredArrList(Filtered)
				else if (constraint != null && constraint.length() > 0) {
					List<Restaurant> filteredList = new ArrayList<Restaurant>();

					// Matching upper-cases both the name and the query, so "piz" and "PIZ" find
					// the same rows, and it always scans RestaurentList, so shortening the query
					// widens the results again.
					for (Restaurant h : RestaurentList) {
						if (h.getRestaurantName()
								.toUpperCase()
								.contains(constraint.toString().toUpperCase())) {
							
							filteredList.add(h);
						}
					}
					results.values = filteredList;
					results.count = filteredList.size();
				}
				return results;
			}
			
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The shown list becomes the filter result, and notifyDataSetChanged makes the
				// ListView redraw from it.
				mDisplayedList = (ArrayList<Restaurant>) results.values;
				notifyDataSetChanged();
			}
		}

		private class ViewHolder {

			ImageView mImage;
			TextView mResName;

			TextView mRestMinVal;
			TextView mRestDesc;
			RelativeLayout layout;
			TextView mRestStatus;
			ImageView mImgclosed;

		}

	}
	/**
	 * To Go back to home view
	 */
	@Override
	public void onBackPressed() {

		// The back key leaves for HomeView the same way as the title button, instead of returning
		// to the previous activity.
		CommonContexts.isDirectRest=1;
		Intent intent = new Intent(this,HomeView.class);
	    startActivity(intent);
	    finish();

	}
}
