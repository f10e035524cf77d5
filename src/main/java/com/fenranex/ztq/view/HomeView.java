/*
 * Lets the user choose a food court before going on to the restaurant list. On creation it posts a
 * request through AsyncOperation for cities and their food courts, then fills a city spinner.
 * Choosing a city fills a food court spinner, and choosing a food court writes it into shared
 * CommonContexts fields, which are still set when RestaurantsView starts. A GPSTracker created in
 * onStart reports through GPSupates, which stores the fix and geocodes its locality. When
 * CommonContexts.isDirectRest is zero, doPostExecute uses that fix to pick a food court
 * automatically, so the automatic pick only happens if a fix arrived before the city response.
 */
package com.fenranex.ztq.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.City;
import com.zenvirex.rfc.rest.model.CityRequest;
import com.zenvirex.rfc.rest.model.CityResponse;
import com.zenvirex.rfc.rest.model.FoodCourt;
import com.fenranex.ztq.R;
import com.fenranex.ztq.interfaces.GPSCallback;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.menu.ActionItem;
import com.fenranex.ztq.menu.QuickAction;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.GPSTracker;
import com.fenranex.ztq.util.SystemUtil;
import com.fenranex.ztq.view.staticview.LoginView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class HomeView extends RootActivity implements ServerCallback,
		GPSCallback {
	private SpinnerAdapter adapter;
	/**
	 * Static, so the geocoded locality outlives this activity instance and can be seen by a later
	 * one.
	 */
	private static String address = null;
	/**
	 * Starts empty and is replaced only from a successful city response. Spinner positions index
	 * straight into it, so the city spinner must always be built from this same list.
	 */
	private List<City> citiList = new ArrayList<>();
	private Button mShowRest;
	private Double mDestinationLat;
	private Double mDestinationLong;
	/**
	 * Set together with mSourceLong from the latest GPS fix. It stays null until a fix arrives,
	 * and while null doPostExecute skips the automatic food court match.
	 */
	private Double mSourceLat;
	private Double mSourceLong;
	private static final int ID_Profile = 1;
	private static final int ID_logout = 2;
	private Tracker mTracker;
	private Spinner cities, foodcourts;
	// GPSTracker class
	private GPSTracker gps;

	@Override
	protected void onStart() {

		// Passing this activity as the callback lets the tracker report back through GPSupates. A
		// new tracker is created on every start.
		gps = new GPSTracker(this, this);
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);

		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();

		// Resets these shared CommonContexts values each time this screen is created.
		CommonContexts.checkRadio = "Y";

		CommonContexts.pickupTime = 0;

		TextView mHeading = (TextView) findViewById(R.id.txv_title);
		mHeading.setText(R.string.ttle_foodcourts);

		TextView mName = (TextView) findViewById(R.id.txv_name);
		String userName = CommonContexts.getUserName(this);
		if (userName != null) {
			mName.setText("Hi, " + userName);
		}
		mShowRest = (Button) findViewById(R.id.btn_showrest);

		// The ids given here are the actionId values compared in the click listener below.
		ActionItem profileItem = new ActionItem(ID_Profile, " Profile ",
				getResources().getDrawable(R.drawable.img_profile));
		ActionItem logoutItem = new ActionItem(ID_logout, " Logout ",
				getResources().getDrawable(R.drawable.img_logout));

		final QuickAction quickAction = new QuickAction(HomeView.this, 1);

		quickAction.addActionItem(profileItem);
		quickAction.addActionItem(logoutItem);
		// Set listener for action item clicked
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						quickAction.getActionItem(pos);

						if (actionId == ID_Profile) {

							Intent intProfile = new Intent(HomeView.this,
									ProfileView.class);
							startActivity(intProfile);

						} else if (actionId == ID_logout) {

							logOut();

						}

					}
				});

		mName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				quickAction.show(view);
			}
		});

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		init();
		// The field was just initialised to an empty list, so on a new activity this falls through
		// to the server request.
		if (citiList != null && citiList.size() > 0) {

			populateSpinner(citiList);
		} else {

			callServer(generatePayload());
		}

		mShowRest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(HomeView.this,
						RestaurantsView.class);
				startActivity(intent);
				// Finishing takes this screen off the back stack. The food court chosen in the
				// spinner stays in CommonContexts for the next screen.
				finish();

			}
		});
	}

	public void onResume() {
		super.onResume();
		mTracker.setScreenName("ChooseYourLocation Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("Visited").build());
	}

	/**
	 * Generate payload for getting the city list
	 * 
	 * @return payload
	 */
	private String generatePayload() {
		// Builds the city request with its city id set as shown and serialises it to JSON with
		// Gson; the result is the request body.
		CityRequest cr = new CityRequest();
		cr.setCityId("");
		Gson gson = new Gson();
		return gson.toJson(cr);
	}

	/**
	 * initialize the ui comp and listener
	 */
	private void init() {
		cities = (Spinner) findViewById(R.id.spin_city);
		foodcourts = (Spinner) findViewById(R.id.spin_foodcourt);

		cities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes citiList directly, which only holds because populateSpinner adds the
				// names in the list's own order.
				City city = citiList.get(pos);
				if (city != null) {
					List<FoodCourt> listFoodCrts = city.getFoodCourts();
					// The shared adapter field is replaced before the spinner receives it, so the
					// food court listener below reads items from the list being shown.
					adapter = new SpinAdapter(HomeView.this,
							android.R.layout.simple_spinner_item, listFoodCrts);
					foodcourts.setAdapter(adapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		foodcourts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// Copies the chosen food court's id, its city id and the object itself into
				// CommonContexts; these are the values left in place when the Show restaurants
				// button opens RestaurantsView.
				FoodCourt foodCourt = (FoodCourt) adapter.getItem(position);
				CommonContexts.foodId = foodCourt.getFoodCourtId();
				CommonContexts.CityId = foodCourt.getCityId();
				CommonContexts.foodCourt = foodCourt;
				System.out.println(foodCourt.getFoodCourtName());
				System.out.println(foodCourt.getCityId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * get the cities with their foodcourts from the server
	 * 
	 * @param payload
	 */
	private void callServer(String payload) {
		try {
			// Without a connection no request is made: the restaurants button is hidden and a
			// toast is shown. Any exception here is only printed.
			if (SystemUtil.haveNetworkConnection(this)) {
				AsyncOperation ao = new AsyncOperation(this,
						CommonContexts.CONNECTION_POST, payload);
				// The service address comes from a string resource. The payload goes with the POST
				// mode constant, and this activity is passed in as the owner of the callbacks.
				ao.execute(getString(R.string.service_getcities));
			} else {
				mShowRest.setVisibility(View.GONE);
				Toast.makeText(HomeView.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * populate the list of cities into the city spinner
	 * 
	 * @param cityList
	 */
	private void populateSpinner(List<City> cityList) {

		List<String> list = new ArrayList<String>();
		// A null or empty list leaves the city spinner with whatever adapter it already had.
		if (cityList != null && cityList.size() > 0) {
			for (City city : cityList) {
				list.add(city.getCityName());
			}
			ArrayAdapter<String> adp = new ArrayAdapter<String>(
					HomeView.this, R.layout.spinner_dropdowntext, list);

			adp.setDropDownViewResource(R.layout.spinner_dropdowntext);
			cities.setAdapter(adp);

		}

	}

	/**
	 * parsed the response after do post execute
	 */
	@Override
	public void doPostExecute(String serverResponse) throws JSONException {
		// Dismissed first so the progress dialog closes on every branch below, including the error
		// dialog branch.
		CommonContexts.dismissProgressDialog();
		if (serverResponse != null) {
			mShowRest.setVisibility(View.VISIBLE);
			CityResponse citiesRes = null;
			try {
				citiesRes = new Gson().fromJson(serverResponse, CityResponse.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			// The city list is replaced only on a successful status. Otherwise, also for a body
			// that is not JSON, the previous list, possibly still empty, is used below.
			if (citiesRes != null && citiesRes.getStatus()) {
				citiList = citiesRes.getCities();
			}
			// A non-zero isDirectRest only fills the spinner for a manual choice; zero tries the
			// automatic pick from the GPS fix first.
			if (CommonContexts.isDirectRest != 0) {
				populateSpinner(citiList);
			} else if (CommonContexts.isDirectRest == 0) {

				// Holds at most one food court, the current pick, because each replacement clears
				// it first.
				List<FoodCourt> filteredFoodcourt = new ArrayList<FoodCourt>();

				for (int i = 0; i < citiList.size(); i++) {

					// The city is matched by comparing its name with the geocoded locality,
					// ignoring case. Only the first matching city is examined, because of the
					// break below. The locality may be left from an earlier screen, so a match also
					// needs this screen's own fix.
					if (address != null && mSourceLat != null
							&& citiList.get(i).getCityName()
									.equalsIgnoreCase(address)) {
						City city = citiList.get(i);
						if (city != null) {
							List<FoodCourt> listFoodCrts = city
									.getFoodCourts();
							for (FoodCourt foodcourt : listFoodCrts) {
								if (foodcourt.getLat() != null
										&& foodcourt.getLng() != null) {
									Location locationSource = new Location("");
									locationSource.setLatitude(mSourceLat);
									locationSource.setLongitude(mSourceLong);
									Location locationDest = new Location("");
									// Latitude, longitude and range arrive as strings and are
									// parsed here. A value that is not numeric throws
									// NumberFormatException, and this method does not catch it.
									locationDest.setLatitude(Double
											.parseDouble(foodcourt.getLat()));
									locationDest.setLongitude(Double
											.parseDouble(foodcourt.getLng()));
									float distance = locationSource
											.distanceTo(locationDest);
									// distanceTo gives metres, so for example 2500 m becomes 2.5
									// km before it is compared with the range, which is taken as
									// kilometres.
									double kilometers = distance * 0.001;

									// A food court counts only if its own range reaches the user.
									// The first one that counts is kept. A later one replaces it
									// when the kept one's range is no more than the later one's
									// distance. Kept A has range 5; B at 3 km with range 4 counts
									// but leaves A, since 5 > 3. B at 6 km with range 8 replaces
									// A, since 5 <= 6.
									if (foodcourt.getRange() != null
											&& Double.parseDouble(foodcourt
													.getRange()) >= kilometers) {

										if (filteredFoodcourt.size() == 0) {
											filteredFoodcourt.add(foodcourt);
										} else {
											if (filteredFoodcourt.size() > 0
													&& Double
															.parseDouble(filteredFoodcourt
																	.get(0)
																	.getRange()) <= kilometers) {
												filteredFoodcourt.clear();
												filteredFoodcourt
														.add(foodcourt);
											}
										}
									}
								}
							}
						}
						break;
					}
				}

				// With a pick, it is stored in CommonContexts just as a spinner choice would be,
				// and RestaurantsView opens at once. Otherwise the user picks from the spinners.
				if (filteredFoodcourt.size() != 0) {
					FoodCourt foodcourt = filteredFoodcourt.get(0);
					CommonContexts.foodId = foodcourt.getFoodCourtId();
					CommonContexts.CityId = foodcourt.getCityId();
					CommonContexts.foodCourt = foodcourt;
					Intent intent = new Intent(HomeView.this,
							RestaurantsView.class);
					startActivity(intent);
					this.finish();

				} else if (filteredFoodcourt.size() == 0) {
					
					populateSpinner(citiList);
				}

			}

		} else {
			// A null response hides the restaurants button and offers a retry instead of leaving
			// the spinners empty with no message.
			mShowRest.setVisibility(View.GONE);
			// show the error message
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeView.this,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.connect),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									// Retrying builds a fresh payload and goes through callServer
									// again, so the network check repeats.
									callServer(generatePayload());
								}
							});

			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create().show();
		}

	}

	@Override
	public void doPreExecute() {
		// Shows the loading dialog that doPostExecute dismisses.
		CommonContexts.showProgress(HomeView.this,
				getString(R.string.messg_loding));
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeView.this,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialog.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Back asks for confirmation, then moves the whole task to the background
						// instead of finishing this activity.
						moveTaskToBack(true);

					}
				});

		alertDialog.setNegativeButton(R.string.no, null);
		alertDialog.setMessage(R.string.messg_exit);
		alertDialog.setTitle(R.string.zqt);
		alertDialog.show();

	}

	// logout alert
	private void logOut() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeView.this,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialog.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both stored entries are overwritten with empty strings before LoginView
						// opens. This activity is not finished, so it stays on the back stack.
						AppPref.updatePref(getApplicationContext(),
								"REG_DETAILS", "");
						AppPref.updatePref(getApplicationContext(),
								"CART_DETAILS", "");
						Intent intLogin = new Intent(HomeView.this,
								LoginView.class);
						startActivity(intLogin);

					}
				});

		alertDialog.setNegativeButton(R.string.no, null);
		alertDialog.setMessage(R.string.messg_logout);
		alertDialog.setTitle(R.string.zqt);
		alertDialog.show();

	}

	@Override
	public void GPSupates(Boolean IsEnabledGPS, Location location) {

		// With location off the user is asked to enable it, and no coordinates are read from this
		// update.
		if (!IsEnabledGPS) {

			showSettingsAlert();

		} else {
			// The fix is stored before geocoding, so the coordinates are set even if no locality
			// is found.
			mSourceLat = location.getLatitude();
			mSourceLong = location.getLongitude();
			getAddress(location.getLatitude(), location.getLongitude());
		}

	}

	/**
	 * Resolves the locality for the given coordinates and stores it in
	 * address.
	 * 
	 * @param lat
	 * @param lng
	 * @return the locality, or the previous one if none was found
	 */
	private String getAddress(double lat, double lng) {
		Locale _locale = Locale.getDefault();
		List<Address> addresses = null;

		if (_locale != null) {
			Geocoder geocoder = new Geocoder(this, _locale);
			if (geocoder != null)
				try {
					// Asks for at most one result. An IOException, for example when no network is
					// available, is printed and leaves addresses null.
					addresses = geocoder.getFromLocation(lat, lng, 1);
				} catch (IOException e) {
					e.printStackTrace();
				}

		}
		if (addresses != null && !addresses.isEmpty()) {

			// getLocality can return null, which clears the stored locality. If no result comes
			// back at all, the previous value is kept and returned.
			address = addresses.get(0).getLocality();
		}
		return address;
	}

	/**
	 * Function to show settings alert dialog On pressing Settings button will
	 * lauch Settings Options
	 * */
	public void showSettingsAlert() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeView.this);

		// Setting Dialog Title
		alertDialog.setTitle("Settings");

		// Setting Dialog Message
		alertDialog.setMessage("Enable Location");

		// On pressing Settings button
		alertDialog.setPositiveButton("Location",
				new DialogInterface.OnClickListener() {
					// Opens the system location settings screen; nothing here re-reads the
					// location afterwards.
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling falls back to the manual choice by filling the city spinner
						// with whatever list is loaded.
						if (null != citiList) {
							populateSpinner(citiList);
						}
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * list adapter for the foodcourts
	 */
	private class FoodCourtsAdapter extends BaseAdapter {
		/**
		 * Inflates the list rows; stored once from the context given to the constructor.
		 */
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		private List<FoodCourt> mFoodCourtList;
		private List<FoodCourt> mDisplayedList;

		public FoodCourtsAdapter(Context context, List<FoodCourt> foodCourtList) {
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
			mFoodCourtList = foodCourtList;
			// Both fields refer to the same list object, so getCount, getItem and the click
			// handler all work on the list passed in.
			mDisplayedList = mFoodCourtList;
		}

		@Override
		public int getCount() {
			return mDisplayedList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDisplayedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when none is recycled. The holder is kept in the view's
			// tag, so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = new View(mContext);
				convertView = mLayoutInflater.inflate(
						R.layout.listitems_homelayout, null);
				holder = new ViewHolder();
				holder.foodCourtName = (TextView) convertView
						.findViewById(R.id.txv_foodcourtname);
				holder.rel_layout = (RelativeLayout) convertView
						.findViewById(R.id.foodcourt_listid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.foodCourtName.setText(mDisplayedList.get(position)
					.getFoodCourtName());

			// A new listener is attached on every bind so that it captures this row's position; a
			// recycled row's old listener is replaced.
			holder.rel_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleListItem(position);

				}

				private void handleListItem(int position) {

					CommonContexts.foodId = mDisplayedList.get(position)
							.getFoodCourtId();
					CommonContexts.CityId = mDisplayedList.get(position)
							.getCityId();
					CommonContexts.foodCourt = mDisplayedList.get(position);
					Intent intent = new Intent(mContext, RestaurantsView.class);
					mContext.startActivity(intent);
					// Goes on to RestaurantsView with the same CommonContexts fields the spinner
					// listener sets, then removes this screen.
					HomeView.this.finish();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView foodCourtName;
			RelativeLayout rel_layout;
		}

	}

	/**
	 * Spinner adapter over one city's food courts; positions map directly onto the list given to
	 * the constructor.
	 */
	private class SpinAdapter extends ArrayAdapter<FoodCourt> {
		private Context context;
		private List<FoodCourt> foodcourts;

		public SpinAdapter(Context context, int textViewResourceId,
				List<FoodCourt> foodcourts) {
			super(context, textViewResourceId, foodcourts);
			this.context = context;
			this.foodcourts = foodcourts;
		}

		@Override
		public int getCount() {
			return foodcourts.size();
		}

		@Override
		public FoodCourt getItem(int position) {
			return foodcourts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the item id, so ids are only unique within one city's list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// Inflates a new row on every call and does not reuse convertView; only the label
			// inside it is returned.
			View row = inflater.inflate(R.layout.spinner_dropdowntext, null);
			TextView label = (TextView) row.findViewById(R.id.textView1);
			label.setText(foodcourts.get(position).getFoodCourtName());

			return label;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.spinner_dropdowntext, null);
			TextView label = (TextView) row.findViewById(R.id.textView1);
			// The drop-down rows are built the same way as the closed spinner view, showing only
			// the food court name.
			label.setText(foodcourts.get(position).getFoodCourtName());

			return label;
		}
	}

}
