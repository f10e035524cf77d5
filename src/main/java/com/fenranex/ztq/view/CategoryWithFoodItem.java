/*
 * Shows one restaurant's menu as nested category, sub-category and food rows, and keeps a shopping
 * cart stored as JSON in app preferences. onCreate reads the restaurant saved under REST_DETAILS,
 * shows the saved cart's totals and posts a request for the menu. doPostExecute parses the reply
 * into listFoodItems, dynamicMultiExpandable draws it, and the search box redraws it from a
 * filtered selection. A cart button either adds the item at once through addToCart or opens
 * popUpAddOn, whose AddOnListAdapter collects ticks into the static addOnSelected list; the
 * dialog's Add button then merges the item into a matching cart line or appends a new one. Cart
 * changes reread CART_DETAILS, update the parsed GrandCartEntity, write it back with Gson and
 * refresh two pairs of total and count labels.
 */
package com.fenranex.ztq.view;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.AddOn;
import com.zenvirex.rfc.rest.model.FoodCategory;
import com.zenvirex.rfc.rest.model.FoodCategoryWithFoodItems;
import com.zenvirex.rfc.rest.model.FoodItemDetail;
import com.zenvirex.rfc.rest.model.FootCategoryWithFoodItemRequest;
import com.zenvirex.rfc.rest.model.FootCategoryWithFoodItemResponse;
import com.zenvirex.rfc.rest.model.Restaurant;
import com.fenranex.ztq.entity.CartDetails;
import com.fenranex.ztq.entity.GrandCartEntity;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.StringUtil;
import com.fenranex.ztq.util.SystemUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * The activity is the ServerCallback of its own menu request: onCreate hands itself to
 * AsyncOperation, and doPreExecute and doPostExecute are its callback methods. The SearchView
 * listener methods and onClick either return false or do nothing, so searching goes only through
 * the EditText watcher set in onCreate.
 */
public class CategoryWithFoodItem extends RootActivity implements ServerCallback,
		SearchView.OnQueryTextListener, View.OnClickListener,
		SearchView.OnCloseListener {

	/**
	 * Inflater made from this activity in onCreate; popUpAddOn uses it for the add-on dialog
	 * layout.
	 */
	private LayoutInflater mLayoutInflater;

	/**
	 * Holds the add-on dialog view inflated by the most recent popUpAddOn call.
	 */
	private View mView;

	/**
	 * Cart bar labels for the cart total and the cart's NoOfItems. Each cart change writes them
	 * together with mTotalAmt and mQty, so the four labels show the same two values.
	 */
	private TextView txvAmount, txvNoOfItems;
	/**
	 * Search box whose TextWatcher, set in onCreate, redraws the menu from listFoodItems on every
	 * change of its text.
	 */
	private EditText mFilterBox;

	/**
	 * Bottom cart bar. A tap opens ViewCartItem only when a cart can be parsed from CART_DETAILS
	 * at that moment.
	 */
	private RelativeLayout mViewCartPage;

	/**
	 * Restaurant parsed from the REST_DETAILS preference in onCreate. Its id goes into the menu
	 * request, and its order type decides whether items of different menu types may share a cart.
	 * It must therefore be set before generatePayload runs or any item is added.
	 */
	private Restaurant restaurantDetails;

	/**
	 * Second pair of total and count labels, given the same text as txvAmount and txvNoOfItems at
	 * each cart change and blanked with them when the cart is emptied.
	 */
	private TextView mTotalAmt, mQty;

	private ImageView slidingimage;

	/**
	 * Categories of the last successful menu reply, replaced in doPostExecute. The search filter
	 * only reads from it and builds a new list, so shortening the query below three characters
	 * brings back the full menu.
	 */
	private List<FoodCategoryWithFoodItems> listFoodItems = new ArrayList<FoodCategoryWithFoodItems>();
	/**
	 * Working list returned by cartGeneration. A new line is appended either to this list or to
	 * the list passed in, which then becomes this field. The Yes button of the mixed-menu dialog
	 * in addToCart replaces it with a new empty list.
	 */
	private List<CartDetails> listCart = new ArrayList<CartDetails>();

	private List<FoodCategory> listCategory;
	List<Object> childItems;

	/**
	 * Add-ons ticked in the open add-on dialog. Being static, it is shared by all instances of
	 * this activity and outlives them. Cart tap handlers clear it before a dialog opens, and the
	 * Add button clears it after a new cart line has been saved. A merge into an existing line and
	 * the Cancel button leave it as it is.
	 */
	private static List<AddOn> addOnSelected = new ArrayList<AddOn>();

	/**
	 * Container the menu rows are appended to. dynamicMultiExpandable only adds rows, so any
	 * redraw must call removeAllViews first.
	 */
	private LinearLayout mLinearListView;

	private static int breakloop = 0;

	private Timer timer;
	private TimerTask task;
	/**
	 * Cart icon area. Its tap does the same check and navigation as the cart bar.
	 */
	private LinearLayout imgCartLayout;
	private ImageView bottom_cart_img;
	/**
	 * Analytics tracker taken from the application object. onResume reports a screen view and an
	 * event through it.
	 */
	private Tracker mTracker;

	public int currentimageindex = 0;

	/**
	 * Expand state for rows built next: isFirstViewClick for category headers, isFirstViewClick1
	 * for sub-category rows, isSecondViewClick for food rows under sub-categories, and
	 * isSecondViewClick1 for food rows placed directly under a category. Each header tap stores
	 * the state it has just set. After a search redraw, every row of that level therefore opens or
	 * stays closed as the last tapped one did.
	 */
	boolean isFirstViewClick = false;
	boolean isSecondViewClick = false;
	boolean isFirstViewClick1 = false;
	boolean isSecondViewClick1 = false;

	/**
	 * Cached views of one add-on row, stored as the row's tag so that AddOnListAdapter skips the
	 * view lookups when a row is reused.
	 */
	private class ViewHolder {
		TextView mItemName;
		TextView mAmount;
		RelativeLayout relativeLayout;
		CheckBox mAddon_chk;
		TextView mStatus;
	}

	/**
	 * Builds the screen in a set order. Restaurant details come from preferences before the title
	 * and the request payload use them, and the saved cart fills the totals. Only then is the menu
	 * requested, so nothing is drawn until a reply arrives. Handlers for the back button, cart
	 * bar, cart icon and search box are wired here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fooditemsl);
		mLayoutInflater = LayoutInflater.from(this);

		TextView mTitle = (TextView) findViewById(R.id.txv_title);

		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();

		// Keeps the soft keyboard closed when the screen opens, although the layout contains a
		// search box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		// The title bar's left button opens RestaurantsView and finishes this activity, the same
		// as onBackPressed, so this screen does not stay on the back stack.
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CategoryWithFoodItem.this,
						RestaurantsView.class);
				startActivity(intent);
				finish();

			}
		});

		// Parsed with Gson from the JSON saved under REST_DETAILS. The title below and
		// generatePayload both read it.
		restaurantDetails = new Gson().fromJson(
				AppPref.getPref(this, "REST_DETAILS"),
				Restaurant.class);

		mTitle.setText(restaurantDetails.getRestaurantName());

		mViewCartPage = (RelativeLayout) findViewById(R.id.linlay_btn);
		txvAmount = (TextView) findViewById(R.id.txv_money);
		txvNoOfItems = (TextView) findViewById(R.id.txv_nofooditems);
		imgCartLayout = (LinearLayout) findViewById(R.id.img_cart_layout);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		mFilterBox = (EditText) findViewById(R.id.edt_search);
		mLinearListView = (LinearLayout) findViewById(R.id.linear_listview);

		mTotalAmt = (TextView) findViewById(R.id.txv_fooditem_amount);
		mQty = (TextView) findViewById(R.id.txv_qty);
		bottom_cart_img = (ImageView) findViewById(R.id.img_cart_bottom);

		// Filtering happens in onTextChanged, once per edit. The before and after callbacks are
		// left empty.
		mFilterBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Three characters is the shortest query that filters. With "te" the full menu is
				// drawn again, while "tea" filters.
				if (s.length() >= 3 && listFoodItems != null) {
					List<FoodCategoryWithFoodItems> newlistFoodItems = new ArrayList<FoodCategoryWithFoodItems>();

					for (int i = 0; i < listFoodItems.size(); i++) {

						// Matching is a case-insensitive substring test. A category whose own name
						// matches is kept whole, with all its sub-categories and food items, and
						// its inner tests are skipped.
						if (listFoodItems.get(i).getCategoryName()
								.toLowerCase()
								.contains(s.toString().toLowerCase())) {
							newlistFoodItems.add(listFoodItems.get(i));
						} else {
							// A category with sub-categories is searched through them, and is
							// added once at its first hit. Otherwise its own food items are searched.
							if (listFoodItems.get(i).getCategory() != null) {

								// The label lets a food-name hit leave both loops at once. A plain
								// break there would only end the food loop, and a later
								// sub-category could then add the same category a second time.
								subCategories: for (int j = 0; j < listFoodItems.get(i)
										.getCategory().size(); j++) {

									// A sub-category name hit adds the parent category, and the
									// plain break below ends the sub-category loop.
									if (listFoodItems
											.get(i)
											.getCategory()
											.get(j)
											.getCategoryName()
											.toLowerCase()
											.contains(
													s.toString().toLowerCase())) {
										newlistFoodItems
												.add(listFoodItems.get(i));
										break;
									} else {
										// Sub-categories without a food list are passed over.
										if (listFoodItems.get(i).getCategory()
												.get(j).getFoodItems() != null) {
											for (int k = 0; k < listFoodItems
													.get(i).getCategory()
													.get(j).getFoodItems()
													.size(); k++) {

												if (listFoodItems
														.get(i)
														.getCategory()
														.get(j)
														.getFoodItems()
														.get(k)
														.getFoodname()
														.toLowerCase()
														.contains(
																s.toString()
																		.toLowerCase())) {
													newlistFoodItems
															.add(listFoodItems
																	.get(i));
													break subCategories;

												}

											}
										}

									}
								}
							} else {

								// A category with neither sub-categories nor a food list is left
								// out of the result.
								if (listFoodItems.get(i).getFoodItems() != null) {
									for (int k = 0; k < listFoodItems.get(i)
											.getFoodItems().size(); k++) {

										if (listFoodItems.get(i).getFoodItems()
												.get(k).getFoodname()
												.toLowerCase()
												.contains(s.toString().toLowerCase())) {
											newlistFoodItems.add(listFoodItems
													.get(i));
											break;

										}

									}
								}
							}

						}

					}

					// dynamicMultiExpandable only appends, so the old rows are removed first.
					// Without this, each keystroke would stack another menu below the last.
					mLinearListView.removeAllViews();
					// Matched categories are drawn whole. For example, with "tea" a category
					// "Drinks" holding "Iced Tea" and "Lemonade" shows both items, because the
					// filter picks categories, not items.
					dynamicMultiExpandable(newlistFoodItems);

				} else {
					// A non-empty list means the response has been rendered.
					if (listFoodItems != null && listFoodItems.size() > 0) {

						// Same clear-then-redraw for the unfiltered menu once fewer than three
						// characters remain.
						mLinearListView.removeAllViews();
						dynamicMultiExpandable(listFoodItems);

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The cart bar is shown whether or not a cart exists; a tap on it checks for one.
		mViewCartPage.setVisibility(View.VISIBLE);

		// A cart saved by an earlier visit sets the labels here, with the total rounded to two
		// decimals by StringUtil.RoundTo2Decimals. When no cart can be parsed, the labels keep
		// their layout text.
		GrandCartEntity grandCart = new Gson().fromJson(
				AppPref.getPref(this, "CART_DETAILS"),
				GrandCartEntity.class);
		if (grandCart != null) {

			txvAmount.setText("\u20b9 "
					+ String.valueOf(StringUtil.RoundTo2Decimals(grandCart
							.getTotalAmt())));
			txvNoOfItems.setText(String.valueOf(grandCart.getNoOfItems()));

			mTotalAmt.setText("\u20b9 "
					+ String.valueOf(StringUtil.RoundTo2Decimals(grandCart
							.getTotalAmt())));
			mQty.setText(String.valueOf(grandCart.getNoOfItems()));
		}
		// The menu is requested once per onCreate, with a body holding only the restaurant id.
		// This activity is handed to AsyncOperation as the ServerCallback, and its doPostExecute
		// is the method that draws a reply.
		CallServer(getString(R.string.service_fooditems_withcategory),
				CommonContexts.CONNECTION_POST, generatePayload());

		// Reads CART_DETAILS again at tap time, so changes made after onCreate are seen. When no
		// cart is saved, only a toast appears.
		mViewCartPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GrandCartEntity grandCart = new Gson().fromJson(
						AppPref.getPref(CategoryWithFoodItem.this,
								"CART_DETAILS"),
						GrandCartEntity.class);
				if (grandCart != null) {
					Intent intent = new Intent(CategoryWithFoodItem.this,
							ViewCartItem.class);
					startActivity(intent);
				} else {

					Toast.makeText(CategoryWithFoodItem.this,
							"Please add food items to cart.", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});

		// Same handling as the cart bar, for the cart icon.
		imgCartLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GrandCartEntity grandCart = new Gson().fromJson(
						AppPref.getPref(CategoryWithFoodItem.this,
								"CART_DETAILS"),
						GrandCartEntity.class);
				if (grandCart != null) {
					Intent intent = new Intent(CategoryWithFoodItem.this,
							ViewCartItem.class);
					startActivity(intent);
				} else {

					Toast.makeText(CategoryWithFoodItem.this,
							"Please add food items to cart.", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

	}

	/**
	 * Each return to the screen sends one screen view hit and one Action/Visited event, so coming
	 * back from the cart counts as another visit.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mTracker.setScreenName("CategoryWithFoodItems Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("Visited").build());
	}

	/**
	 * Appends one row tree per category to mLinearListView without clearing it. Each tree is a
	 * row_first header followed either by sub-category rows holding their food rows, or by food
	 * rows placed directly under the header. The parameter shadows the field, so the same code
	 * draws the full menu or a search result. A null list draws nothing.
	 */
	private void dynamicMultiExpandable(
			List<FoodCategoryWithFoodItems> listFoodItems) {

		mLinearListView = (LinearLayout) findViewById(R.id.linear_listview);
		if (listFoodItems != null) {
			for (int i = 0; i < listFoodItems.size(); i++) {

				// Rows are inflated with no parent, so their layout parameters come from the
				// addView call that attaches them.
				LayoutInflater inflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View mLinearView = inflater.inflate(R.layout.row_first, null);

				final TextView mCatName = (TextView) mLinearView.findViewById(R.id.txv_categoryname);
				
				final RelativeLayout mLinearFirstArrow = (RelativeLayout) mLinearView
						.findViewById(R.id.linearFirst);
				final ImageView mImageArrowFirst = (ImageView) mLinearView
						.findViewById(R.id.img_nextarrow);

				final LinearLayout mLinearScrollSecond = (LinearLayout) mLinearView
						.findViewById(R.id.linear_scroll);
				// A new header starts open or closed as the last header tap left isFirstViewClick.
				if (!isFirstViewClick) {
					mLinearScrollSecond.setVisibility(View.GONE);
					mImageArrowFirst
							.setBackgroundResource(R.drawable.img_downarrow);
				} else {
					mLinearScrollSecond.setVisibility(View.VISIBLE);
					mImageArrowFirst
							.setBackgroundResource(R.drawable.img_uparrow);
				}
				// A tap on the header opens or closes this row alone; the shared flag only sets
				// how rows are drawn.
				mLinearFirstArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mLinearScrollSecond.getVisibility() != View.VISIBLE) {
							isFirstViewClick = true;
							mImageArrowFirst
									.setBackgroundResource(R.drawable.img_uparrow);
							mLinearScrollSecond.setVisibility(View.VISIBLE);
						} else {
							isFirstViewClick = false;
							mImageArrowFirst
									.setBackgroundResource(R.drawable.img_downarrow);

							mLinearScrollSecond.setVisibility(View.GONE);
						}
					}
				});
				String name = listFoodItems.get(i).getCategoryName();
				mCatName.setText(name);

				// Sub-categories are drawn only when the category has no food list of its own. A
				// category with both draws only its food items, and one with neither shows just
				// its header.
				if (listFoodItems.get(i).getFoodItems() == null
						&& listFoodItems.get(i).getCategory() != null) {

					for (int k = 0; k < listFoodItems.get(i).getCategory()
							.size(); k++) {

						// The same sub-category list is fetched on each pass; k picks the row.
						List<FoodCategoryWithFoodItems> subCategories = listFoodItems
								.get(i).getCategory();

						LayoutInflater subInflater = (LayoutInflater) getApplicationContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View subMLinearView = subInflater.inflate(
								R.layout.row_second_subcategory, null);

						final TextView subMCatName = (TextView) subMLinearView
								.findViewById(R.id.txv_categoryname);
						final RelativeLayout subMLinearFirstArrow = (RelativeLayout) subMLinearView
								.findViewById(R.id.linearFirst);
						final ImageView subMImageArrowFirst = (ImageView) subMLinearView
								.findViewById(R.id.img_nextarrow);

						final LinearLayout subMLinearScrollSecond = (LinearLayout) subMLinearView
								.findViewById(R.id.linear_scroll);
						// Sub-category rows start open or closed from isFirstViewClick1, which any
						// sub-category header tap sets.
						if (!isFirstViewClick1) {
							subMLinearScrollSecond.setVisibility(View.GONE);
							subMImageArrowFirst
									.setBackgroundResource(R.drawable.img_downarrow);
						} else {
							subMLinearScrollSecond.setVisibility(View.VISIBLE);
							subMImageArrowFirst
									.setBackgroundResource(R.drawable.img_uparrow);
						}
						subMLinearFirstArrow
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (subMLinearScrollSecond.getVisibility() != View.VISIBLE) {
											isFirstViewClick1 = true;
											subMImageArrowFirst
													.setBackgroundResource(R.drawable.img_uparrow);
											subMLinearScrollSecond
													.setVisibility(View.VISIBLE);
										} else {
											isFirstViewClick1 = false;
											subMImageArrowFirst
													.setBackgroundResource(R.drawable.img_downarrow);

											subMLinearScrollSecond
													.setVisibility(View.GONE);
										}

									}
								});

						String subname = subCategories.get(k)
								.getCategoryName();
						subMCatName.setText(subname);

						// Each sub-category drawn here must have a non-null food list, because its
						// size is read directly.
						for (int j = 0; j < subCategories.get(k)
								.getFoodItems().size(); j++) {

							// Final so that the cart button listener of this row can capture the
							// item.
							final FoodItemDetail foodItem = subCategories
									.get(k).getFoodItems().get(j);
							LayoutInflater inflater2 = (LayoutInflater) getApplicationContext()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							View mLinearView2 = inflater2.inflate(
									R.layout.row_fooditems_thirdrow, null);

							final TextView mSubItemName = (TextView) mLinearView2
									.findViewById(R.id.txv_food_itemname);
							final RelativeLayout mLinearSecondArrow = (RelativeLayout) mLinearView2
									.findViewById(R.id.linearSecond);

							final Button mImgCart = (Button) mLinearView2
									.findViewById(R.id.btn_cart);
							final TextView mAmount = (TextView) mLinearView2
									.findViewById(R.id.txv_amount);
							final TextView mDiscAmt = (TextView) mLinearView2
									.findViewById(R.id.txv_amount_discount);
							final TextView mDescription = (TextView) mLinearView2
									.findViewById(R.id.txv_food_description);
							final TextView mOutofSt = (TextView) mLinearView2
									.findViewById(R.id.txv_staus);
							final LinearLayout mLinearScrollThird = (LinearLayout) mLinearView2
									.findViewById(R.id.linear_scroll_third);
							// The third level of every food row is drawn as the one shared
							// isSecondViewClick flag says, and a tap toggles the row's own.
							if (!isSecondViewClick) {
								mLinearScrollThird.setVisibility(View.GONE);
							} else {
								mLinearScrollThird.setVisibility(View.VISIBLE);
							}
							mLinearSecondArrow
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (mLinearScrollThird.getVisibility() != View.VISIBLE) {
												isSecondViewClick = true;
												mLinearScrollThird
														.setVisibility(View.VISIBLE);
											} else {
												isSecondViewClick = false;
												mLinearScrollThird
														.setVisibility(View.GONE);
											}
										}
									});

							String foodName = subCategories.get(k)
									.getFoodItems().get(j).getFoodname();
							String amt = String.valueOf(subCategories
									.get(k).getFoodItems().get(j)
									.getSellingprice());
							String foodDesc = subCategories.get(k)
									.getFoodItems().get(j).getDescription();

							// The plain price set here is replaced below by one of the two price
							// branches.
							mSubItemName.setText(foodName);
							mAmount.setText("\u20b9 " + amt);

							// An empty description hides its text view. The description must not
							// be null, because equals is called on it.
							if (foodDesc.equals("")) {
								mDescription.setVisibility(View.GONE);
							} else {
								mDescription.setVisibility(View.VISIBLE);
								mDescription.setText(foodDesc);
							}

							// A positive discount shows the selling price struck through, without
							// the currency sign, and the reduced price in the second label. For a
							// price of 200 and a discount of 15, that label reads 200 − 200 × 15 /
							// 100 = 170.0. A null or zero discount shows only the selling price,
							// with the sign.
							if (subCategories.get(k).getFoodItems().get(j)
									.getDiscount() != null
									&& subCategories.get(k).getFoodItems()
											.get(j).getDiscount() > 0) {

								mAmount.setText(String.valueOf(subCategories
										.get(k).getFoodItems().get(j)
										.getSellingprice()));
								mAmount.setPaintFlags(mAmount.getPaintFlags()
										| Paint.STRIKE_THRU_TEXT_FLAG);
								mDiscAmt.setText("\u20b9 "
										+ String
												.valueOf(subCategories
														.get(k).getFoodItems()
														.get(j)
														.getSellingprice()
														.doubleValue()
														- (subCategories
																.get(k)
																.getFoodItems()
																.get(j)
																.getSellingprice()
																.doubleValue() * subCategories
																.get(k)
																.getFoodItems()
																.get(j)
																.getDiscount()
																.doubleValue() / 100.0)));
							} else {
								mAmount.setText("\u20b9 "
										+ String.valueOf(subCategories
												.get(k).getFoodItems().get(j)
												.getSellingprice()));
							}

							// Status and closed pick the row state. Both true shows "Out of Stock"
							// and hides the cart button. Status false, with either closed value,
							// hides the button and greys the row. Status true with closed false
							// shows the button. Each of the four combinations reaches exactly one
							// branch.
							if (subCategories.get(k).getFoodItems().get(j)
									.getStatus()
									&& subCategories.get(k).getFoodItems()
											.get(j).getClosed()) {

								mOutofSt.setText("Out of Stock");
								mImgCart.setVisibility(View.GONE);
								mImgCart.setClickable(false);

							} else if (!subCategories.get(k).getFoodItems()
									.get(j).getStatus()
									&& !subCategories.get(k).getFoodItems()
											.get(j).getClosed()
									|| subCategories.get(k).getFoodItems()
											.get(j).getClosed()) {

								mImgCart.setVisibility(View.GONE);
								mImgCart.setClickable(false);
								mLinearSecondArrow
										.setBackgroundResource(R.color.faintdarkgrey);

							} else if (subCategories.get(k).getFoodItems()
									.get(j).getStatus()
									&& !subCategories.get(k).getFoodItems()
											.get(j).getClosed()) {
								// Only items with status true and closed false get a visible cart
								// button.
								mImgCart.setVisibility(View.VISIBLE);

								mImgCart.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										if (foodItem.getAddOns() != null) {
											popUpAddOn(foodItem);
										} else {
											addToCart(foodItem);
										}
									}
								});
							}

							// A tap first empties addOnSelected, so ticks left from an earlier
							// dialog do not carry over. It then sends an item with an add-on list
							// to popUpAddOn and any other item to addToCart.
							mImgCart.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (addOnSelected != null
											&& addOnSelected.size() > 0) {
										addOnSelected.clear();
									}

									if (foodItem.getAddOns() != null) {
										popUpAddOn(foodItem);
									} else {
										addToCart(foodItem);
									}
								}
							});

							// Food rows go into the sub-category's inner area, and each finished
							// sub-category row then goes into the category's area.
							subMLinearScrollSecond.addView(mLinearView2);

						}
						mLinearScrollSecond.addView(subMLinearView);
					}
				} else if (listFoodItems.get(i).getFoodItems() != null) {

					// Food items placed directly under the category. Their rows are built as in
					// the sub-category branch, but their open state comes from isSecondViewClick1.
					List<FoodItemDetail> listFoodItem = listFoodItems.get(i)
							.getFoodItems();

					for (int j = 0; j < listFoodItem.size(); j++) {
						final FoodItemDetail foodItem = listFoodItem.get(j);
						LayoutInflater inflater2 = (LayoutInflater) getApplicationContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View mLinearView2 = inflater2.inflate(
								R.layout.row_fooditems_thirdrow, null);

						final TextView mSubItemName = (TextView) mLinearView2
								.findViewById(R.id.txv_food_itemname);
						final RelativeLayout mLinearSecondArrow = (RelativeLayout) mLinearView2
								.findViewById(R.id.linearSecond);

						final Button mImgCart = (Button) mLinearView2
								.findViewById(R.id.btn_cart);
						final TextView mAmount = (TextView) mLinearView2
								.findViewById(R.id.txv_amount);
						final TextView mDiscAmt = (TextView) mLinearView2
								.findViewById(R.id.txv_amount_discount);
						final TextView mDescription = (TextView) mLinearView2
								.findViewById(R.id.txv_food_description);
						final TextView mOutofSt = (TextView) mLinearView2
								.findViewById(R.id.txv_staus);
						final LinearLayout mLinearScrollThird = (LinearLayout) mLinearView2
								.findViewById(R.id.linear_scroll_third);
						// Food rows placed directly under a category are drawn as their own flag
						// says, separate from rows under sub-categories.
						if (!isSecondViewClick1) {
							mLinearScrollThird.setVisibility(View.GONE);
						} else {
							mLinearScrollThird.setVisibility(View.VISIBLE);
						}
						mLinearSecondArrow.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (mLinearScrollThird.getVisibility() != View.VISIBLE) {
											isSecondViewClick1 = true;
											mLinearScrollThird
													.setVisibility(View.VISIBLE);
										} else {
											isSecondViewClick1 = false;
											mLinearScrollThird
													.setVisibility(View.GONE);
										}
									}
								});

						String foodName = listFoodItems.get(i).getFoodItems()
								.get(j).getFoodname();
						String amt = String.valueOf(listFoodItems.get(i)
								.getFoodItems().get(j).getSellingprice());

						mSubItemName.setText(foodName);
						mAmount.setText("\u20b9 " + amt);

						String foodDesc = listFoodItems.get(i).getFoodItems()
								.get(j).getDescription();

						if (foodDesc.equals("")) {
							mDescription.setVisibility(View.GONE);
						} else {
							mDescription.setVisibility(View.VISIBLE);
							mDescription.setText(foodDesc);
						}

						// Same discount display as above. For example, a price of 80 with a
						// discount of 25 shows 80 − 80 × 25 / 100 = 60.0 in the discount label.
						if (listFoodItems.get(i).getFoodItems().get(j)
								.getDiscount() != null
								&& listFoodItems.get(i).getFoodItems().get(j)
										.getDiscount() > 0) {

							mAmount.setText(String.valueOf(listFoodItems.get(i)
									.getFoodItems().get(j).getSellingprice()));
							mAmount.setPaintFlags(mAmount.getPaintFlags()
									| Paint.STRIKE_THRU_TEXT_FLAG);
							mDiscAmt.setText("\u20b9 "
									+ String.valueOf(listFoodItems
											.get(i)
											.getFoodItems()
											.get(j)
											.getSellingprice()
											.doubleValue()
											- (listFoodItems
													.get(i)
													.getFoodItems()
													.get(j)
													.getSellingprice()
													.doubleValue() * listFoodItems
													.get(i).getFoodItems()
													.get(j).getDiscount()
													.doubleValue() / 100.0)));
						} else {
							mAmount.setText("\u20b9 "
									+ String.valueOf(listFoodItems.get(i)
											.getFoodItems().get(j)
											.getSellingprice()));
						}

						// Same four-way status choice as for food rows under sub-categories.
						if (listFoodItems.get(i).getFoodItems().get(j)
								.getStatus()
								&& listFoodItems.get(i).getFoodItems().get(j)
										.getClosed()) {

							mOutofSt.setText("Out of Stock");
							mImgCart.setVisibility(View.GONE);
							mImgCart.setClickable(false);

						} else if (!listFoodItems.get(i).getFoodItems().get(j)
								.getStatus()
								&& !listFoodItems.get(i).getFoodItems().get(j)
										.getClosed()
								|| listFoodItems.get(i).getFoodItems().get(j)
										.getClosed()) {

							mImgCart.setVisibility(View.GONE);
							mImgCart.setClickable(false);
							mLinearSecondArrow
									.setBackgroundResource(R.color.faintdarkgrey);

						} else if (listFoodItems.get(i).getFoodItems().get(j)
								.getStatus()
								&& !listFoodItems.get(i).getFoodItems().get(j)
										.getClosed()) {
							mImgCart.setVisibility(View.VISIBLE);

							mImgCart.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (foodItem.getAddOns() != null) {
										popUpAddOn(foodItem);
									} else {
										addToCart(foodItem);
									}
								}
							});
						}

						// Same tap handling as for food rows under sub-categories: clear old
						// ticks, then open the dialog or add at once.
						mImgCart.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (addOnSelected != null
										&& addOnSelected.size() > 0) {
									addOnSelected.clear();
								}

								if (foodItem.getAddOns() != null) {
									popUpAddOn(foodItem);
								} else {
									addToCart(foodItem);
								}
							}
						});

						mLinearScrollSecond.addView(mLinearView2);

					}
				}
				// The header is attached only after all its child rows have been added to it.
				mLinearListView.addView(mLinearView);

			}
		}

	}

	private void getFoodItemDisplay(final int i, final int j,
			final FoodItemDetail foodItem) {

	}

	/**
	 * Adds one unit of an item without add-ons to the cart saved under CART_DETAILS. A saved cart
	 * with lines gets the unit merged into the first line with the same food id, or added as a new
	 * line. With no saved cart, a new cart with one line is created. When the order type is "S"
	 * and the cart holds a line of another menu type, a dialog offers to empty the cart instead,
	 * and the item is not added either way.
	 */
	private void addToCart(FoodItemDetail foodItem) {

		GrandCartEntity grandCart = new Gson().fromJson(
				AppPref.getPref(CategoryWithFoodItem.this,
						"CART_DETAILS"), GrandCartEntity.class);
		// Becomes true when at least one saved line has a menu type other than the item's.
		boolean menuTypeSame = false;

		// Checked only for order type "S" and a cart with at least one line. Each saved line must
		// carry a menu type, because equals is called on it.
		if (restaurantDetails.getOrderType().equals("S") && grandCart != null
				&& grandCart.getListCartDetails().size() > 0) {
			for (CartDetails cd : grandCart.getListCartDetails()) {
				if (!cd.getMenuType().equals(foodItem.getMenuType())) {
					menuTypeSame = true;

				}
			}
		}

		if (restaurantDetails.getOrderType().equals("S") && menuTypeSame) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					CategoryWithFoodItem.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_fooditem_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									// Yes writes an empty value over CART_DETAILS, starts listCart
									// afresh and blanks the four labels. The item itself is not
									// added, so adding it takes another tap. No leaves the cart
									// unchanged.
									AppPref.updatePref(CategoryWithFoodItem.this,
											"CART_DETAILS", "");
									listCart = null;
									listCart = new ArrayList<CartDetails>();

									txvAmount.setText("");
									txvNoOfItems.setText("");

									mTotalAmt.setText("");
									mQty.setText("");
								}
							});
			builder.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					});

			AlertDialog alert = builder.create();
			alert.show();

		} else {
			if (grandCart != null && grandCart.getListCartDetails().size() > 0) {

				synchronized (grandCart) {

					// Number of lines merged into. It stays 0 when no saved line has this food id,
					// which sends the item to a new line below.
					int count = 0;
					String foodItemId = foodItem.getFoodid();

					for (CartDetails cd : grandCart.getListCartDetails()) {

						if (foodItemId.equals(cd.getFoodId())) {

							// Price of one unit: the selling price less its discount percentage.
							// For example, 120 at 10 gives 120 − 120 × 10 / 100 = 108.0.
							Double totalPrice = 0.0;

							if (foodItem.getDiscount() != null
									&& foodItem.getDiscount() > 0) {

								totalPrice += foodItem.getSellingprice()
										- ((foodItem.getSellingprice()
												* foodItem.getDiscount() / 100));

							} else {

								totalPrice += foodItem.getSellingprice();

							}
							// The cart total grows by one unit, while NoOfItems is stored
							// unchanged. Only a new line raises it, so it counts lines rather than
							// units: two taps on the same item give a count of 1 and twice the
							// unit price.
							grandCart.setTotalAmt(grandCart.getTotalAmt() + totalPrice);
							int noOfItems = grandCart.getNoOfItems();
							grandCart.setNoOfItems(noOfItems);

							for (CartDetails cart : grandCart
									.getListCartDetails()) {
								if (cart.getFoodId().equals(foodItemId)) {
									cart.setAddOnList(null);
									cart.setFoodId(foodItem.getFoodid());
									cart.setFoodName(foodItem.getFoodname());

									if (foodItem.getDiscount() != null
											&& foodItem.getDiscount() > 0) {
										cd.setFoodItemSellingPrice(foodItem
												.getSellingprice()
												- (foodItem.getSellingprice()
														* foodItem
																.getDiscount() / 100));
									} else {
										cd.setFoodItemSellingPrice(foodItem
												.getSellingprice());
									}

									cart.setTotalAmount(cd.getTotalAmount()
											+ totalPrice);

									cart.setFoodNoOfItems(cd.getFoodNoOfItems() + 1);

								}
							}
							count++;
							grandCart.setListCartDetails(grandCart
									.getListCartDetails());
							txvAmount
									.setText("\u20b9 "
											+ String.valueOf(StringUtil
													.RoundTo2Decimals(grandCart
															.getTotalAmt())));
							txvNoOfItems.setText(String.valueOf(grandCart
									.getNoOfItems()));
							mTotalAmt
									.setText("\u20b9 "
											+ String.valueOf(StringUtil
													.RoundTo2Decimals(grandCart
															.getTotalAmt())));
							mQty.setText(String.valueOf(grandCart
									.getNoOfItems()));

							AppPref.updatePref(CategoryWithFoodItem.this,
									"CART_DETAILS",
									new Gson().toJson(grandCart));

							// Only the first matching line triggers a merge and a save.
							break;
						}

					}

					// No line had this food id, so the unit becomes a new line and NoOfItems goes
					// up by one.
					if (count == 0) {

						Double totalPrice = 0.0;

						if (foodItem.getDiscount() != null
								&& foodItem.getDiscount() > 0) {

							totalPrice += foodItem.getSellingprice()
									- ((foodItem.getSellingprice()
											* foodItem.getDiscount() / 100));

						} else {

							totalPrice += foodItem.getSellingprice();

						}
						grandCart.setTotalAmt(grandCart.getTotalAmt() + totalPrice);
						int noOfItems = grandCart.getNoOfItems();
						noOfItems++;
						grandCart.setNoOfItems(noOfItems);
						// cartGeneration appends the new line to the parsed list and returns that
						// list, which is set back on the cart.
						grandCart.setListCartDetails(cartGeneration(foodItem,
								totalPrice, 1, null,
								grandCart.getListCartDetails()));
						txvAmount
								.setText("\u20b9 "
										+ String.valueOf(StringUtil
												.RoundTo2Decimals(grandCart
														.getTotalAmt())));
						txvNoOfItems.setText(String.valueOf(grandCart
								.getNoOfItems()));
						mTotalAmt
								.setText("\u20b9 "
										+ String.valueOf(StringUtil
												.RoundTo2Decimals(grandCart
														.getTotalAmt())));
						mQty.setText(String.valueOf(grandCart.getNoOfItems()));

						AppPref.updatePref(CategoryWithFoodItem.this,
								"CART_DETAILS",
								new Gson().toJson(grandCart));

					}

				}
			} else {

				// First add of all: a new cart with one line, a count of 1 and a total equal to
				// the unit price.
				if (grandCart == null) {

					GrandCartEntity newCart = new GrandCartEntity();

					Double totalPrice = 0.0;

					if (foodItem.getDiscount() != null
							&& foodItem.getDiscount() > 0) {

						totalPrice += foodItem.getSellingprice()
								- ((foodItem.getSellingprice()
										* foodItem.getDiscount() / 100));

					} else {

						totalPrice += foodItem.getSellingprice();

					}
					newCart.setListCartDetails(cartGeneration(foodItem,
							totalPrice, 1, null, null));
					// Here the labels show the total without rounding, e.g. "108.0".
					txvAmount.setText("\u20b9 " + totalPrice);
					txvNoOfItems.setText(String.valueOf(1));
					mTotalAmt.setText("\u20b9 " + totalPrice);
					mQty.setText(String.valueOf(1));

					newCart.setNoOfItems(1);
					newCart.setTotalAmt(totalPrice);

					AppPref.updatePref(CategoryWithFoodItem.this,
							"CART_DETAILS",
							new Gson().toJson(newCart));

				}

			}
		}

	}

	/**
	 * Builds a cart line for the food item and appends it to the given cart
	 * list, or to the activity's own cart list when none is given.
	 */
	private List<CartDetails> cartGeneration(FoodItemDetail foodItem,
			double totalPrice, int noOfItems, List<AddOn> newAddon,
			List<CartDetails> listCartExisting) {
		CartDetails cds = new CartDetails();
		
		cds.setAddOnList(newAddon);
		cds.setFoodId(foodItem.getFoodid());
		cds.setFoodName(foodItem.getFoodname());

		// The menu type is stored so that later adds can compare it under order type "S".
		cds.setMenuType(foodItem.getMenuType());

		// The unit price is stored after discount. The line total comes from the caller and
		// already includes any add-ons.
		if (foodItem.getDiscount() != null && foodItem.getDiscount() > 0) {
			cds.setFoodItemSellingPrice(foodItem.getSellingprice()
					- (foodItem.getSellingprice() * foodItem.getDiscount() / 100));
		} else
			cds.setFoodItemSellingPrice(foodItem.getSellingprice());

		cds.setTotalAmount(totalPrice);
		cds.setFoodNoOfItems(noOfItems);

		if (listCartExisting == null)
			listCart.add(cds);
		else {
			listCartExisting.add(cds);
			// listCart now refers to the caller's list, so the returned list is the one just
			// appended to.
			listCart = listCartExisting;
		}

		return listCart;
	}

	/**
	 * Opens a dialog listing the item's add-ons with check boxes. Add reads CART_DETAILS at click
	 * time and looks for a line with the same food id and the same add-on ids. A match gains one
	 * unit; otherwise a new line holding the ticked add-ons is appended, or a new cart is started
	 * when none is saved. Cancel does nothing.
	 */
	protected void popUpAddOn(final FoodItemDetail foodItem) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("Add Ons for " + foodItem.getFoodname());

		// Inflated through the activity's inflater and kept in mView.
		mView = mLayoutInflater.inflate(R.layout.addon, null);
		builder.setView(mView);
		ListView mListView = (ListView) mView.findViewById(R.id.list_addon);

		// The add-on list must not be null. The cart tap handlers open this dialog only for items
		// whose getAddOns() is non-null.
		AddOnListAdapter addOnAdapter = new AddOnListAdapter(this,
				foodItem.getAddOns());

		mListView.setAdapter(addOnAdapter);

		builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				GrandCartEntity grandCart = new Gson().fromJson(
						AppPref.getPref(CategoryWithFoodItem.this,
								"CART_DETAILS"),
						GrandCartEntity.class);

				// A saved cart with at least one line goes through the merge scan below and
				// returns from it. A missing cart falls through to the new-cart branch after it.
				if (grandCart != null
						&& grandCart.getListCartDetails().size() > 0) {
					synchronized (grandCart) {

						// counts records whether any line took the unit; 0 after the scan means a
						// new line is needed.
						String foodItemId = foodItem.getFoodid();
						int counts = 0;
						for (CartDetails cd : grandCart.getListCartDetails()) {

							int foodcount = 0;
							int addonidnotsame = 0;

							if (foodItemId.equals(cd.getFoodId())) {

								List<AddOn> existingAddaon = cd.getAddOnList();

								// Only a line with as many add-ons as are ticked is compared id by
								// id.
								if (addOnSelected != null
										&& addOnSelected.size() == existingAddaon
												.size()) {

									// if condition for addon
									if (addOnSelected.size() == 1
											&& existingAddaon.size() == 1) {

										// With one add-on on each side, equal ids merge into this
										// line and different ids move on to the next line.
										if (addOnSelected
												.get(0)
												.getAddonId()
												.equals(existingAddaon.get(0)
														.getAddonId())) {

											counts++;

											List<AddOn> listAddOn = addOnSelected;

											// The unit price adds each ticked add-on to the
											// discounted item price. For an item at 150 with a
											// discount of 20 and add-ons at 30 and 25: 150 − 150 ×
											// 20 / 100 = 120, then 120 + 30 + 25 = 175.0.
											Double totalPrice = 0.0;

											if (foodItem.getDiscount() != null
													&& foodItem.getDiscount() > 0) {

												totalPrice += foodItem
														.getSellingprice()
														- ((foodItem
																.getSellingprice()
																* foodItem
																		.getDiscount() / 100));

											} else {

												totalPrice += foodItem
														.getSellingprice();

											}

											if (addOnSelected != null) {

												for (AddOn addon : addOnSelected) {
													totalPrice += addon
															.getSellingprice();
												}

											}

											// The total grows by the unit while NoOfItems stays,
											// as in addToCart, because no line is added.
											grandCart.setTotalAmt(grandCart.getTotalAmt()
													+ totalPrice);
											int noOfItems = grandCart
													.getNoOfItems();
											grandCart.setNoOfItems(noOfItems);
											// The line keeps the ticked add-ons, is priced at the
											// discounted item price, and gains the unit in its
											// total and its unit count.
											cd.setAddOnList(listAddOn);
											cd.setFoodId(foodItem.getFoodid());
											cd.setFoodName(foodItem
													.getFoodname());

											if (foodItem.getDiscount() != null
													&& foodItem.getDiscount() > 0) {

												cd.setFoodItemSellingPrice(foodItem
														.getSellingprice()
														- ((foodItem
																.getSellingprice()
																* foodItem
																		.getDiscount() / 100)));

											} else
												cd.setFoodItemSellingPrice(foodItem
														.getSellingprice());

											cd.setTotalAmount(cd
													.getTotalAmount()
													+ totalPrice);

											cd.setFoodNoOfItems(cd
													.getFoodNoOfItems() + 1);

											txvAmount
													.setText("\u20b9 "
															+ String.valueOf(StringUtil
																	.RoundTo2Decimals(grandCart
																			.getTotalAmt())));
											txvNoOfItems.setText(String
													.valueOf(grandCart
															.getNoOfItems()));

											mTotalAmt
													.setText("\u20b9 "
															+ String.valueOf(StringUtil
																	.RoundTo2Decimals(grandCart
																			.getTotalAmt())));
											mQty.setText(String.valueOf(grandCart
													.getNoOfItems()));

											AppPref.updatePref(
													CategoryWithFoodItem.this,
													"CART_DETAILS",
													new Gson()
															.toJson(grandCart));
											// Ends the scan of lines after the first merge.
											break;

										} else {
											continue;
										}

									} else {
										// count is the number of selected add-ons found on the
										// stored line so far. When the last selected add-on is
										// found and every earlier one was, both hold the same
										// add-ons and the item merges here, once. Example with
										// {A,B} selected and {B,A} stored: A is found, so count
										// becomes 1. B is then found at count 1, and the item merges.
										int count = 0;
										for (AddOn selectedAddon : addOnSelected) {
											for (AddOn existngAddon : existingAddaon) {
												if (selectedAddon
														.getAddonId()
														.equals(existngAddon
																.getAddonId())) {

													if (count >= addOnSelected
															.size() - 1) {
														counts++;
														List<AddOn> listAddOn = addOnSelected;

														Double totalPrice = 0.0;

														if (foodItem
																.getDiscount() != null
																&& foodItem
																		.getDiscount() > 0) {

															totalPrice += foodItem
																	.getSellingprice()
																	- ((foodItem
																			.getSellingprice()
																			* foodItem
																					.getDiscount() / 100));

														} else {

															totalPrice += foodItem
																	.getSellingprice();

														}

														if (addOnSelected != null) {

															for (AddOn addon : addOnSelected) {
																totalPrice += addon
																		.getSellingprice();
															}

														}

														grandCart
																.setTotalAmt(grandCart.getTotalAmt()
																		+ totalPrice);
														int noOfItems = grandCart
																.getNoOfItems();
														grandCart
																.setNoOfItems(noOfItems);
														cd.setAddOnList(listAddOn);
														cd.setFoodId(foodItem
																.getFoodid());
														cd.setFoodName(foodItem
																.getFoodname());

														if (foodItem
																.getDiscount() != null
																&& foodItem
																		.getDiscount() > 0) {

															cd.setFoodItemSellingPrice(foodItem
																	.getSellingprice()
																	- ((foodItem
																			.getSellingprice()
																			* foodItem
																					.getDiscount() / 100)));

														} else
															cd.setFoodItemSellingPrice(foodItem
																	.getSellingprice());

														cd.setTotalAmount(cd
																.getTotalAmount()
																+ totalPrice);

														cd.setFoodNoOfItems(cd
																.getFoodNoOfItems() + 1);

														txvAmount
																.setText("\u20b9 "
																		+ grandCart
																				.getTotalAmt());
														txvNoOfItems
																.setText(String
																		.valueOf(grandCart
																				.getNoOfItems()));

														mTotalAmt
																.setText("\u20b9 "
																		+ grandCart
																				.getTotalAmt());
														mQty.setText(String
																.valueOf(grandCart
																		.getNoOfItems()));

														AppPref.updatePref(
																CategoryWithFoodItem.this,
																"CART_DETAILS",
																new Gson()
																		.toJson(grandCart));
														break;
													}
													count++;
													break;
												}
											}

										}

										// Here the bar is the two sizes added together, which only
										// an empty selection against a line without add-ons reaches,
										// and the item merges into this line. Any other selection
										// is kept, so that a new line after the loop carries it.
										if (count >= addOnSelected.size()
												+ existingAddaon.size()) {

											counts++;
											List<AddOn> listAddOn = addOnSelected;

											Double totalPrice = 0.0;

											if (foodItem.getDiscount() != null
													&& foodItem.getDiscount() > 0) {

												totalPrice += foodItem
														.getSellingprice()
														- ((foodItem
																.getSellingprice()
																* foodItem
																		.getDiscount() / 100));

											} else {

												totalPrice += foodItem
														.getSellingprice();

											}

											if (addOnSelected != null) {

												for (AddOn addon : addOnSelected) {
													totalPrice += addon
															.getSellingprice();
												}

											}

											grandCart.setTotalAmt(grandCart.getTotalAmt()
													+ totalPrice);
											int noOfItems = grandCart
													.getNoOfItems();
											grandCart.setNoOfItems(noOfItems);
											cd.setAddOnList(listAddOn);
											cd.setFoodId(foodItem.getFoodid());
											cd.setFoodName(foodItem
													.getFoodname());

											if (foodItem.getDiscount() != null
													&& foodItem.getDiscount() > 0) {

												cd.setFoodItemSellingPrice(foodItem
														.getSellingprice()
														- ((foodItem
																.getSellingprice()
																* foodItem
																		.getDiscount() / 100)));

											} else
												cd.setFoodItemSellingPrice(foodItem
														.getSellingprice());

											cd.setTotalAmount(cd
													.getTotalAmount()
													+ totalPrice);

											cd.setFoodNoOfItems(cd
													.getFoodNoOfItems() + 1);

											txvAmount
													.setText("\u20b9 "
															+ String.valueOf(StringUtil
																	.RoundTo2Decimals(grandCart
																			.getTotalAmt())));
											txvNoOfItems.setText(String
													.valueOf(grandCart
															.getNoOfItems()));

											mTotalAmt
													.setText("\u20b9 "
															+ String.valueOf(StringUtil
																	.RoundTo2Decimals(grandCart
																			.getTotalAmt())));
											mQty.setText(String.valueOf(grandCart
													.getNoOfItems()));
											AppPref.updatePref(
													CategoryWithFoodItem.this,
													"CART_DETAILS",
													new Gson()
															.toJson(grandCart));
										}
									}

									// this is the addon end loop
									break;

								} else {
									addonidnotsame++;

									if (foodcount == 0 && addonidnotsame == 0) {
										Double totalPrice = 0.0;

										if (foodItem.getDiscount() != null
												&& foodItem.getDiscount() > 0) {

											totalPrice += foodItem
													.getSellingprice()
													- ((foodItem
															.getSellingprice()
															* foodItem
																	.getDiscount() / 100));

										} else {

											totalPrice += foodItem
													.getSellingprice();

										}

										if (addOnSelected != null) {

											for (AddOn addon : addOnSelected) {
												totalPrice += addon
														.getSellingprice();
											}

										}
										counts++;
										grandCart.setTotalAmt(grandCart.getTotalAmt()
												+ totalPrice);
										int noOfItems = grandCart
												.getNoOfItems();
										noOfItems++;
										grandCart.setNoOfItems(noOfItems);
										grandCart
												.setListCartDetails(cartGeneration(
														foodItem, totalPrice,
														1, addOnSelected, grandCart
																.getListCartDetails()));

										txvAmount
												.setText("\u20b9 "
														+ String.valueOf(StringUtil
																.RoundTo2Decimals(grandCart
																		.getTotalAmt())));
										txvNoOfItems.setText(String
												.valueOf(grandCart
														.getNoOfItems()));

										mTotalAmt
												.setText("\u20b9 "
														+ String.valueOf(StringUtil
																.RoundTo2Decimals(grandCart
																		.getTotalAmt())));
										mQty.setText(String.valueOf(grandCart
												.getNoOfItems()));
										AppPref.updatePref(
												CategoryWithFoodItem.this,
												"CART_DETAILS",
												new Gson().toJson(grandCart));

										if (addOnSelected != null)
											addOnSelected.clear();

										break;

									}
								}
							}
						}
						// No line took the unit. It becomes a new line carrying the ticked
						// add-ons, NoOfItems goes up by one, and the ticks are cleared after the
						// save.
						if (counts == 0) {

							Double totalPrice = 0.0;

							if (foodItem.getDiscount() != null
									&& foodItem.getDiscount() > 0) {

								totalPrice += foodItem.getSellingprice()
										- ((foodItem.getSellingprice()
												* foodItem.getDiscount() / 100));

							} else {

								totalPrice += foodItem.getSellingprice();

							}

							if (addOnSelected != null) {

								for (AddOn addon : addOnSelected) {
									totalPrice += addon.getSellingprice();
								}

							}
							grandCart.setTotalAmt(grandCart.getTotalAmt() + totalPrice);
							int noOfItems = grandCart.getNoOfItems();
							noOfItems++;
							grandCart.setNoOfItems(noOfItems);
							grandCart.setListCartDetails(cartGeneration(
									foodItem, totalPrice, 1, addOnSelected,
									grandCart.getListCartDetails()));

							txvAmount
									.setText("\u20b9 "
											+ String.valueOf(StringUtil
													.RoundTo2Decimals(grandCart
															.getTotalAmt())));
							txvNoOfItems.setText(String.valueOf(grandCart
									.getNoOfItems()));

							mTotalAmt
									.setText("\u20b9 "
											+ String.valueOf(StringUtil
													.RoundTo2Decimals(grandCart
															.getTotalAmt())));
							mQty.setText(String.valueOf(grandCart
									.getNoOfItems()));
							AppPref.updatePref(CategoryWithFoodItem.this,
									"CART_DETAILS",
									new Gson().toJson(grandCart));

							if (addOnSelected != null)
								addOnSelected.clear();

						}
						// Returning here keeps the new-cart branch below from running for a cart
						// that already has lines.
						return;
					}
				}

				// No saved cart: a new cart with one line holding the ticked add-ons, and a total
				// of the discounted item price plus the add-ons.
				if (grandCart == null) {

					GrandCartEntity newCart = new GrandCartEntity();

					Double totalPrice = 0.0;

					if (foodItem.getDiscount() != null
							&& foodItem.getDiscount() > 0) {

						totalPrice += foodItem.getSellingprice()
								- ((foodItem.getSellingprice()
										* foodItem.getDiscount() / 100));

					} else {

						totalPrice += foodItem.getSellingprice();

					}
					List<AddOn> newAddon = null;
					if (addOnSelected != null) {

						for (AddOn addon : addOnSelected) {
							totalPrice += addon.getSellingprice();
						}
						newAddon = addOnSelected;

					}
					newCart.setListCartDetails(cartGeneration(foodItem,
							totalPrice, 1, newAddon, null));

					txvAmount.setText("\u20b9 "
							+ String.valueOf(StringUtil
									.RoundTo2Decimals(totalPrice)));
					txvNoOfItems.setText(String.valueOf(1));

					mTotalAmt.setText("\u20b9 "
							+ String.valueOf(StringUtil
									.RoundTo2Decimals(totalPrice)));
					mQty.setText(String.valueOf(1));

					newCart.setNoOfItems(1);
					newCart.setTotalAmt(totalPrice);

					AppPref.updatePref(CategoryWithFoodItem.this,
							"CART_DETAILS",
							new Gson().toJson(newCart));
					// Cleared only after the JSON has been written, so the stored line keeps its
					// add-ons.
					if (addOnSelected != null)
						addOnSelected.clear();

				}

			}

			/**
			 * Builds a cart line with the selected add-ons and the item's menu
			 * type.
			 */
			private List<CartDetails> cartGeneration(FoodItemDetail foodItem,
					double totalPrice, int noOfItems, List<AddOn> newAddon,
					List<CartDetails> listCartExisting) {
				// Calls to cartGeneration from the onClick above resolve to this member of the
				// anonymous listener. It appends to the activity's listCart field in the same way
				// as the activity's own method.
				CartDetails cds = new CartDetails();
				cds.setAddOnList(newAddon);
				cds.setFoodId(foodItem.getFoodid());
				cds.setFoodName(foodItem.getFoodname());
				cds.setMenuType(foodItem.getMenuType());

				if (foodItem.getDiscount() != null && foodItem.getDiscount() > 0) {

					cds.setFoodItemSellingPrice(foodItem.getSellingprice()
							- ((foodItem.getSellingprice()
									* foodItem.getDiscount() / 100)));
				} else
					cds.setFoodItemSellingPrice(foodItem.getSellingprice());

				cds.setTotalAmount(totalPrice);
				cds.setFoodNoOfItems(noOfItems);

				if (listCartExisting == null)
					listCart.add(cds);
				else {
					listCartExisting.add(cds);
					listCart = listCartExisting;
				}

				return listCart;
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		builder.show();
	}

	/**
	 * Sends the request only when SystemUtil.haveNetworkConnection reports a connection. Otherwise
	 * a toast is shown and no retry is scheduled, so the menu stays empty until the screen is
	 * opened again.
	 */
	private void CallServer(String url, String method, String payload) {
		if (SystemUtil.haveNetworkConnection(this)) {
			// A new AsyncOperation is made for each call, given this activity, the HTTP method and
			// the JSON body; the URL goes to execute.
			final AsyncOperation asyncExec = new AsyncOperation(this, method,
					payload);
			asyncExec.execute(url);
		} else {
			Toast.makeText(CategoryWithFoodItem.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Request body: a JSON object carrying only the restaurant id, so restaurantDetails must
	 * already be set.
	 */
	private String generatePayload() {
		FootCategoryWithFoodItemRequest fir = new FootCategoryWithFoodItemRequest();
		fir.setRestId(restaurantDetails.getRestaurantId());

		return new Gson().toJson(fir);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Returning false leaves the query to SearchView's default handling.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets SearchView carry out its default submit action.
		return false;
	}

	@Override
	public boolean onClose() {
		// Returning false lets SearchView clear and close as usual.
		return false;
	}

	/**
	 * Handles the menu reply, dismissing the progress dialog first in every case. A null reply
	 * brings up a dialog that back or an outside touch cannot close, whose connect button repeats
	 * the request. A reply that fails to parse or holds no categories only shows a toast.
	 */
	@Override
	public void doPostExecute(String serverResponse) throws JSONException {
		CommonContexts.dismissProgressDialog();

		if (serverResponse != null) {

			FootCategoryWithFoodItemResponse fir = null;
			try {
				fir = new Gson().fromJson(serverResponse,
						FootCategoryWithFoodItemResponse.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// The response must be JSON, report success and hold at least one category. Otherwise
			// only a toast is shown.
			if (fir != null && fir.getStatus() && fir.getCategories() != null
					&& fir.getCategories().size() > 0) {
				// Kept so that the search box can filter from it.
				listFoodItems = fir.getCategories();
				// Appended without clearing mLinearListView, so each successful reply adds its
				// rows below any rows already drawn.
				dynamicMultiExpandable(listFoodItems);

			} else {
				Toast.makeText(CategoryWithFoodItem.this,
						"No food items available, please select other category",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.connect),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									// Retries with the same URL, method and payload as onCreate.
									CallServer(
											getString(R.string.service_fooditems_withcategory),
											CommonContexts.CONNECTION_POST,
											generatePayload());
								}
							});
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@Override
	public void doPreExecute() {
		// Shows the wait dialog that doPostExecute dismisses.
		CommonContexts
				.showProgress(this, getString(R.string.messg_pleasewait));

	}

	/**
	 * Backs the add-on dialog list. Each row shows a name, a price and a check box whose ticks add
	 * to or remove from the static addOnSelected.
	 */
	public class AddOnListAdapter extends BaseAdapter {

		private Context mContext;
		private List<AddOn> mDisplayedList;
		private View mView;
		private LayoutInflater mLayoutInflater;

		/**
		 * The list passed in is read directly, and its order gives the row positions that the
		 * check box listeners use.
		 */
		public AddOnListAdapter(Context context, List<AddOn> mList) {
			this.mContext = context;
			this.mDisplayedList = mList;

			mLayoutInflater = LayoutInflater.from(mContext);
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

			// Every row reports id 0, so ids are not used to tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A row is inflated, and its views cached in a ViewHolder tag, only when no recycled
			// view is given.
			if (convertView == null) {
				new View(mContext);
				convertView = mLayoutInflater
						.inflate(R.layout.listtems_addon, null);

				holder = new ViewHolder();

				holder.mItemName = (TextView) convertView
						.findViewById(R.id.txv_addon_itemname);

				holder.mAmount = (TextView) convertView
						.findViewById(R.id.txv_addon_amount);

				holder.mAddon_chk = (CheckBox) convertView
						.findViewById(R.id.chk_addon_item);

				holder.relativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.layout_addon_id);

				holder.mStatus = (TextView) convertView
						.findViewById(R.id.txv_status);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Name and price are set on every bind, for new and recycled rows alike.
			holder.mItemName.setText(mDisplayedList.get(position).getAddOn_Name());

			holder.mAmount.setText("\u20b9 "
					+ mDisplayedList.get(position).getSellingprice());

			// Set again on every bind because rows are recycled. The old listener is dropped before
			// the box shows whether this row's add-on is selected, and the new one must refer to the
			// row's current position.
			holder.mAddon_chk.setOnCheckedChangeListener(null);
			holder.mAddon_chk.setChecked(addOnSelected != null
					&& addOnSelected.contains(mDisplayedList.get(position)));
			holder.mAddon_chk
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// A tick appends this row's add-on and an untick removes one equal
							// entry. The list is recreated if it has been set to null.
							if (buttonView.isChecked()) {

								if (addOnSelected == null) {
									addOnSelected = new ArrayList<AddOn>();
								}

								addOnSelected.add(mDisplayedList.get(position));

							} else {

								if (addOnSelected != null
										&& addOnSelected.size() > 0) {
									addOnSelected.remove(mDisplayedList.get(position));

								}
							}

						}
					});

			// Closed add-ons show "Out of Stock", hide the price and make the box not clickable.
			// The else branch restores all three, because a recycled row may have shown a closed
			// add-on before.
			if (mDisplayedList.get(position).getClosed()) {

				holder.mStatus.setVisibility(View.VISIBLE);
				holder.mStatus.setText("Out of Stock");
				holder.mAddon_chk.setClickable(false);
				holder.mAmount.setVisibility(View.GONE);

			} else {
				holder.mStatus.setVisibility(View.GONE);
				holder.mAmount.setVisibility(View.VISIBLE);
				holder.mAddon_chk.setClickable(true);
			}

			return convertView;
		}

	}

	@Override
	public void onBackPressed() {

		// Back goes explicitly to RestaurantsView and finishes, as the title bar's left button
		// does.
		Intent intent = new Intent(this, RestaurantsView.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Expandable adapter of categories and their food items, filterable by
	 * food name.
	 */
	private class MyExpandableAdapter extends BaseExpandableListAdapter
			implements Filterable {

		private List<FoodCategory> mParentItems;
		private List<Object> childtems;
		/**
		 * Categories shown now. filterData refills this list, and publishResults replaces it with
		 * the filter's values.
		 */
		private List<FoodCategoryWithFoodItems> mlistFoodItems;
		/**
		 * Unfiltered copy that both filters start from; only the constructor fills it.
		 */
		private List<FoodCategoryWithFoodItems> mlistFoodItemsOriginal;

		private List<FoodCategory> parentItems;

		// filter object for the data(mlistFoodItems)
		private HolderFilter holderFilter;

		private Context context;
		/**
		 * Parent of the last group view drawn. onGroupExpanded casts it to ExpandableListView.
		 */
		private ViewGroup vg;
		private LayoutInflater mLayoutInflater;
		/**
		 * Item of the child row being bound, set at the start of getChildView.
		 */
		private FoodItemDetail child;

		private View mView;

		/**
		 * Copies the given categories into two separate lists, so filtering can clear the shown
		 * list without losing the originals. The category objects themselves are shared by both
		 * lists.
		 */
		public MyExpandableAdapter(Context context,
				List<FoodCategoryWithFoodItems> listFoodItems) {

			this.context = context;
			this.mParentItems = parentItems;
			this.mlistFoodItems = new ArrayList<FoodCategoryWithFoodItems>();
			this.mlistFoodItems.addAll(listFoodItems);
			this.mlistFoodItemsOriginal = new ArrayList<FoodCategoryWithFoodItems>();
			this.mlistFoodItemsOriginal.addAll(listFoodItems);

			mLayoutInflater = LayoutInflater.from(context);

		}

		/**
		 * Binds one food row: its name, its price with any discount, and the same status-based
		 * button and background choice as the activity's rows. Recycled rows keep their views, and
		 * the tap handler fetches the item by position when tapped.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			child = (FoodItemDetail) getChild(groupPosition, childPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.listitems_foodlistitemsl, null);
			}
			TextView mFoodItem = (TextView) convertView
					.findViewById(R.id.txv_food_itemname);
			mFoodItem.setText(child.getFoodname());
			TextView mAmount = (TextView) convertView
					.findViewById(R.id.txv_amount);
			TextView mDiscAmt = (TextView) convertView
					.findViewById(R.id.txv_amount_discount);

			// Discounted items show the price struck through and the reduced price beside it. For
			// example, 90 at 10 gives 81.0. Neither label has the currency sign here.
			if (child.getDiscount() != null && child.getDiscount() > 0) {
				mAmount.setText(String.valueOf(child.getSellingprice()));
				mAmount.setPaintFlags(mAmount.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				mDiscAmt.setText(String.valueOf(child.getSellingprice()
						.doubleValue()
						- (child.getSellingprice().doubleValue()
								* child.getDiscount().doubleValue() / 100)));
			} else {
				mAmount.setText(String.valueOf(child.getSellingprice()));
			}
			final TextView mOutofSt = (TextView) convertView
					.findViewById(R.id.txv_staus);
			final Button mImgCart = (Button) convertView
					.findViewById(R.id.btn_cart);
			// Same four-way choice on status and closed as in dynamicMultiExpandable, except that
			// the grey background goes on the whole row view.
			if (child.getStatus() && child.getClosed()) {

				mOutofSt.setText("Out of Stock");
				mImgCart.setVisibility(View.GONE);
				mImgCart.setClickable(false);

			} else if (!child.getStatus() && !child.getClosed()
					|| child.getClosed()) {

				mImgCart.setVisibility(View.GONE);
				mImgCart.setClickable(false);
				convertView.setBackgroundResource(R.color.faintdarkgrey);

			} else if (child.getStatus() && !child.getClosed()) {
				mImgCart.setVisibility(View.VISIBLE);

				mImgCart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						FoodItemDetail childs = (FoodItemDetail) getChild(
								groupPosition, childPosition);

						if (childs.getAddOns() != null) {
							popUpAddOn(childs);
						} else {
							addToCart(childs);
						}
					}
				});
			}

			// The tap handler clears old add-on ticks, then opens popUpAddOn for items with
			// add-ons or calls addToCart. Both names resolve to this adapter's own methods.
			mImgCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (addOnSelected != null && addOnSelected.size() > 0) {
						addOnSelected.clear();
					}

					FoodItemDetail childs = (FoodItemDetail) getChild(
							groupPosition, childPosition);

					if (childs.getAddOns() != null) {
						popUpAddOn(childs);
					} else {
						addToCart(childs);
					}

				}
			});

			return convertView;

		}

		/**
		 * Draws a category header with its name and an up or down arrow for its expanded state,
		 * and keeps the parent for onGroupExpanded.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,

		View convertView, ViewGroup parent) {
			vg = parent;

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.listitems_categoriesl, null);

			}
			TextView listTitleTextView = (TextView) convertView
					.findViewById(R.id.txv_categoryname);
			final ImageView mImgArrow = (ImageView) convertView
					.findViewById(R.id.img_nextarrow);
			listTitleTextView
					.setText(mlistFoodItems.get(groupPosition).getCategoryName());
			if (isExpanded) {
				mImgArrow.setImageResource(R.drawable.img_uparrow);

			} else {
				mImgArrow.setImageResource(R.drawable.img_downarrow);

			}
			return convertView;

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Requires the category to have a non-null food list, since this adapter lists food
			// items only and no sub-categories.
			return mlistFoodItems.get(groupPosition).getFoodItems().get(childPosition);

		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Same non-null food list requirement as getChild.
			return mlistFoodItems.get(groupPosition).getFoodItems().size();

		}

		@Override
		public Object getGroup(int groupPosition) {
			return mlistFoodItems.get(groupPosition);

		}

		@Override
		public int getGroupCount() {
			return mlistFoodItems.size();
		}

		@Override
		public void onGroupCollapsed(int groupPosition) /*
														 * Callback method of
														 * list view when user
														 * collapse any group
														 */{
			super.onGroupCollapsed(groupPosition);
		}

		@Override
		public void onGroupExpanded(int groupPosition)/*
													 * Callback method of list
													 * view when user expand any
													 * group
													 */{
			// Collapses every other group, so at most one category is open at a time.
			ExpandableListView elv = (ExpandableListView) vg;
			for (int i = 0; i < mlistFoodItems.size(); i++) {
				if (i != groupPosition) {
					elv.collapseGroup(i);
				}
			}
			super.onGroupExpanded(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which change when filtering drops categories, so ids are reported
			// as not stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * this function will perform data filteration
		 * 
		 * @param query
		 *            query string coming from search bar
		 */
		public void filterData(String query) {
			// Case-insensitive search on food id or food name. An empty query restores all
			// categories. Otherwise each category with at least one match is rebuilt holding only
			// its matching items, and the others are dropped. For "ice", a category with "Ice Tea"
			// and "Coffee" comes back holding only "Ice Tea".
			query = query.toLowerCase();
			Log.v("MyListAdapter", String.valueOf(mlistFoodItems.size()));
			// Cleared first, so each query starts again from mlistFoodItemsOriginal instead of
			// narrowing the previous result.
			mlistFoodItems.clear();

			if (query.isEmpty()) {
				mlistFoodItems.addAll(mlistFoodItemsOriginal);

			} else {

				for (FoodCategoryWithFoodItems category : mlistFoodItemsOriginal) {
					List<FoodItemDetail> foodItems = category.getFoodItems();
					List<FoodItemDetail> newList = new ArrayList<FoodItemDetail>();
					for (FoodItemDetail foodItem : foodItems) {
						if (foodItem.getFoodid().toLowerCase().contains(query)
								|| foodItem.getFoodname().toLowerCase()
										.contains(query)) {
							newList.add(foodItem);
						}
					}
					if (newList.size() > 0) {
						FoodCategoryWithFoodItems filteredCategory = new FoodCategoryWithFoodItems(
								category.getCategoryId(),
								category.getCategoryName(), newList);
						mlistFoodItems.add(filteredCategory);
					}
				}
			}

			Log.v("MyListAdapter", String.valueOf(mlistFoodItems.size()));
			notifyDataSetChanged();

		}

		// return the filter object
		@Override
		public Filter getFilter() {

			// One filter per adapter, made on the first request.
			if (holderFilter == null) {
				holderFilter = new HolderFilter();
			}

			return holderFilter;
		}

		/**
		 * Adds one unit without add-ons in the same steps as the activity's addToCart. The
		 * difference is that a mixed menu type under order type "S" only shows a toast and leaves
		 * the cart unchanged.
		 */
		private void addToCart(FoodItemDetail foodItem) {

			GrandCartEntity grandCart = new Gson().fromJson(
					AppPref.getPref(CategoryWithFoodItem.this,
							"CART_DETAILS"), GrandCartEntity.class);
			boolean menuTypeSame = false;

			if (restaurantDetails.getOrderType().equals("S")
					&& grandCart != null
					&& grandCart.getListCartDetails().size() > 0) {
				for (CartDetails cd : grandCart.getListCartDetails()) {
					if (!cd.getMenuType().equals(foodItem.getMenuType())) {
						menuTypeSame = true;
					}
				}
			}

			if (restaurantDetails.getOrderType().equals("S") && menuTypeSame) {

				Toast.makeText(CategoryWithFoodItem.this,
						"Please select same category items !!!",
						Toast.LENGTH_LONG).show();

			} else {
				if (grandCart != null
						&& grandCart.getListCartDetails().size() > 0) {

					synchronized (grandCart) {

						int count = 0;
						String foodItemId = foodItem.getFoodid();

						for (CartDetails cd : grandCart.getListCartDetails()) {

							if (foodItemId.equals(cd.getFoodId())) {

								Double totalPrice = 0.0;

								if (foodItem.getDiscount() != null
										&& foodItem.getDiscount() > 0) {

									totalPrice += foodItem.getSellingprice()
											- ((foodItem.getSellingprice()
													* foodItem.getDiscount() / 100));

								} else {

									totalPrice += foodItem.getSellingprice();

								}
								grandCart.setTotalAmt(grandCart.getTotalAmt() + totalPrice);
								int noOfItems = grandCart.getNoOfItems();
								// NoOfItems is stored unchanged on a merge, as in the activity, so
								// it counts lines.
								grandCart.setNoOfItems(noOfItems);

								for (CartDetails cart : grandCart
										.getListCartDetails()) {
									if (cart.getFoodId().equals(foodItemId)) {
										cart.setAddOnList(null);
										cart.setFoodId(foodItem.getFoodid());
										cart.setFoodName(foodItem.getFoodname());

										if (foodItem.getDiscount() != null
												&& foodItem.getDiscount() > 0) {
											cd.setFoodItemSellingPrice(foodItem
													.getSellingprice()
													- (foodItem.getSellingprice()
															* foodItem
																	.getDiscount() / 100));
										} else {
											cd.setFoodItemSellingPrice(foodItem
													.getSellingprice());
										}

										cart.setTotalAmount(cd.getTotalAmount()
												+ totalPrice);

										cart.setFoodNoOfItems(cd.getFoodNoOfItems() + 1);

									}
								}
								count++;
								grandCart.setListCartDetails(grandCart
										.getListCartDetails());
								txvAmount
										.setText("\u20b9 "
												+ String.valueOf(StringUtil
														.RoundTo2Decimals(grandCart
																.getTotalAmt())));
								txvNoOfItems.setText(String.valueOf(grandCart
										.getNoOfItems()));
								mTotalAmt
										.setText("\u20b9 "
												+ String.valueOf(StringUtil
														.RoundTo2Decimals(grandCart
																.getTotalAmt())));
								mQty.setText(String.valueOf(grandCart
										.getNoOfItems()));

								AppPref.updatePref(CategoryWithFoodItem.this,
										"CART_DETAILS",
										new Gson().toJson(grandCart));

								break;
							}

						}

						// No line had this food id, so a new line is appended and NoOfItems goes
						// up by one.
						if (count == 0) {

							Double totalPrice = 0.0;

							if (foodItem.getDiscount() != null
									&& foodItem.getDiscount() > 0) {

								totalPrice += foodItem.getSellingprice()
										- ((foodItem.getSellingprice()
												* foodItem.getDiscount() / 100));

							} else {

								totalPrice += foodItem.getSellingprice();

							}
							grandCart.setTotalAmt(grandCart.getTotalAmt() + totalPrice);
							int noOfItems = grandCart.getNoOfItems();
							noOfItems++;
							grandCart.setNoOfItems(noOfItems);
							grandCart.setListCartDetails(cartGeneration(
									foodItem, totalPrice, 1, null,
									grandCart.getListCartDetails()));
							txvAmount
									.setText("\u20b9 "
											+ String.valueOf(StringUtil
													.RoundTo2Decimals(grandCart
															.getTotalAmt())));
							txvNoOfItems.setText(String.valueOf(grandCart
									.getNoOfItems()));
							mTotalAmt
									.setText("\u20b9 "
											+ String.valueOf(StringUtil
													.RoundTo2Decimals(grandCart
															.getTotalAmt())));
							mQty.setText(String.valueOf(grandCart
									.getNoOfItems()));

							AppPref.updatePref(CategoryWithFoodItem.this,
									"CART_DETAILS",
									new Gson().toJson(grandCart));

						}

					}
				} else {

					// No saved cart, so a new cart is started with one line and a count of 1.
					if (grandCart == null) {

						GrandCartEntity newCart = new GrandCartEntity();

						Double totalPrice = 0.0;

						if (foodItem.getDiscount() != null
								&& foodItem.getDiscount() > 0) {

							totalPrice += foodItem.getSellingprice()
									- ((foodItem.getSellingprice()
											* foodItem.getDiscount() / 100));

						} else {

							totalPrice += foodItem.getSellingprice();

						}
						newCart.setListCartDetails(cartGeneration(foodItem,
								totalPrice, 1, null, null));
						txvAmount.setText("\u20b9 " + totalPrice);
						txvNoOfItems.setText(String.valueOf(1));
						mTotalAmt.setText("\u20b9 " + totalPrice);
						mQty.setText(String.valueOf(1));

						newCart.setNoOfItems(1);
						newCart.setTotalAmt(totalPrice);

						AppPref.updatePref(CategoryWithFoodItem.this,
								"CART_DETAILS",
								new Gson().toJson(newCart));

					}

				}
			}

		}

		/**
		 * Builds a cart line for the food item and appends it to the given
		 * cart list, or to the activity's own cart list when none is given.
		 */
		private List<CartDetails> cartGeneration(FoodItemDetail foodItem,
				double totalPrice, int noOfItems, List<AddOn> newAddon,
				List<CartDetails> listCartExisting) {
			// Appends to the activity's listCart field, which is shared with the activity's own
			// cart methods.
			CartDetails cds = new CartDetails();

			cds.setAddOnList(newAddon);
			cds.setFoodId(foodItem.getFoodid());
			cds.setFoodName(foodItem.getFoodname());

			cds.setMenuType(foodItem.getMenuType());

			if (foodItem.getDiscount() != null && foodItem.getDiscount() > 0) {
				cds.setFoodItemSellingPrice(foodItem.getSellingprice()
						- (foodItem.getSellingprice() * foodItem.getDiscount() / 100));
			} else
				cds.setFoodItemSellingPrice(foodItem.getSellingprice());

			cds.setTotalAmount(totalPrice);
			cds.setFoodNoOfItems(noOfItems);

			if (listCartExisting == null)
				listCart.add(cds);
			else {
				listCartExisting.add(cds);
				listCart = listCartExisting;
			}

			return listCart;
		}

		/**
		 * The add-on dialog, built with the adapter's context and inflater. Its Add button first
		 * checks the saved lines' menu types. Under order type "S" with a mismatch, it shows a
		 * toast and adds nothing.
		 */
		protected void popUpAddOn(final FoodItemDetail foodItem) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("Add Ons for " + foodItem.getFoodname());

			mView = mLayoutInflater.inflate(R.layout.addon, null);
			builder.setView(mView);
			ListView mListView = (ListView) mView.findViewById(R.id.list_addon);

			AddOnListAdapter addOnAdapter = new AddOnListAdapter(context,
					foodItem.getAddOns());

			mListView.setAdapter(addOnAdapter);

			builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					GrandCartEntity grandCart = new Gson().fromJson(
							AppPref.getPref(CategoryWithFoodItem.this,
									"CART_DETAILS"),
							GrandCartEntity.class);

					// Computed for any cart with lines, whatever the order type; only the "S" test
					// below reads it.
					boolean menuTypeSame = false;

					if (grandCart != null
							&& grandCart.getListCartDetails().size() > 0) {

						for (CartDetails cd : grandCart.getListCartDetails()) {
							if (!cd.getMenuType().equals(foodItem.getMenuType())) {
								menuTypeSame = true;
							}

						}
					}

					// A mismatch under order type "S" stops the add here, leaving both the cart
					// and the ticks untouched.
					if (restaurantDetails.getOrderType().equals("S")
							&& menuTypeSame) {

						Toast.makeText(
								CategoryWithFoodItem.this,
								"Different category items can't be selected. Please remove the cart items before choose",
								Toast.LENGTH_LONG).show();

					} else {

						if (grandCart != null
								&& grandCart.getListCartDetails().size() > 0) {
							synchronized (grandCart) {

								// Same merge rules as the activity's dialog: a line with this food
								// id and the same add-on ids gains a unit, and otherwise a new
								// line is appended.
								String foodItemId = foodItem.getFoodid();
								int counts = 0;
								for (CartDetails cd : grandCart
										.getListCartDetails()) {

									int foodcount = 0;
									int addonidnotsame = 0;

									if (foodItemId.equals(cd.getFoodId())) {

										List<AddOn> existingAddaon = cd
												.getAddOnList();

										if (addOnSelected != null
												&& addOnSelected.size() == existingAddaon
														.size()) {

											// if condition for addon
											if (addOnSelected.size() == 1
													&& existingAddaon.size() == 1) {

												if (addOnSelected
														.get(0)
														.getAddonId()
														.equals(existingAddaon
																.get(0)
																.getAddonId())) {

													counts++;

													List<AddOn> listAddOn = addOnSelected;

													// Unit price with add-ons. For example, an item at
													// 60 without a discount and one add-on at 15 gives
													// 60 + 15 = 75.0.
													Double totalPrice = 0.0;

													if (foodItem.getDiscount() != null
															&& foodItem
																	.getDiscount() > 0) {

														totalPrice += foodItem
																.getSellingprice()
																- ((foodItem
																		.getSellingprice()
																		* foodItem
																				.getDiscount() / 100));

													} else {

														totalPrice += foodItem
																.getSellingprice();

													}

													if (addOnSelected != null) {

														for (AddOn addon : addOnSelected) {
															totalPrice += addon
																	.getSellingprice();
														}

													}

													grandCart
															.setTotalAmt(grandCart.getTotalAmt()
																	+ totalPrice);
													int noOfItems = grandCart
															.getNoOfItems();
													grandCart
															.setNoOfItems(noOfItems);
													cd.setAddOnList(listAddOn);
													cd.setFoodId(foodItem.getFoodid());
													cd.setFoodName(foodItem
															.getFoodname());

													if (foodItem.getDiscount() != null
															&& foodItem
																	.getDiscount() > 0) {

														cd.setFoodItemSellingPrice(foodItem
																.getSellingprice()
																- ((foodItem
																		.getSellingprice()
																		* foodItem
																				.getDiscount() / 100)));

													} else
														cd.setFoodItemSellingPrice(foodItem
																.getSellingprice());

													cd.setTotalAmount(cd
															.getTotalAmount()
															+ totalPrice);

													cd.setFoodNoOfItems(cd
															.getFoodNoOfItems() + 1);

													txvAmount
															.setText("\u20b9 "
																	+ String.valueOf(StringUtil
																			.RoundTo2Decimals(grandCart
																					.getTotalAmt())));
													txvNoOfItems
															.setText(String
																	.valueOf(grandCart
																			.getNoOfItems()));

													mTotalAmt
															.setText("\u20b9 "
																	+ String.valueOf(StringUtil
																			.RoundTo2Decimals(grandCart
																					.getTotalAmt())));
													mQty.setText(String.valueOf(grandCart
															.getNoOfItems()));

													AppPref.updatePref(
															CategoryWithFoodItem.this,
															"CART_DETAILS",
															new Gson()
																	.toJson(grandCart));
													// Stops scanning once the unit has been merged into
													// a line.
													break;

												} else {
													continue;
												}

											} else {
												// count is the number of selected add-ons found on
												// the stored line so far. Finding the last one with
												// every earlier one found merges the item here, once.
												// Example with {A,B} against {B,A}: A is found, count
												// goes 1, and B found at count 1 merges.
												int count = 0;
												for (AddOn selectedAddon : addOnSelected) {
													for (AddOn existngAddon : existingAddaon) {
														if (selectedAddon
																.getAddonId()
																.equals(existngAddon
																		.getAddonId())) {

															if (count >= addOnSelected
																	.size() - 1) {
																counts++;
																List<AddOn> listAddOn = addOnSelected;

																Double totalPrice = 0.0;

																if (foodItem
																		.getDiscount() != null
																		&& foodItem
																				.getDiscount() > 0) {

																	totalPrice += foodItem
																			.getSellingprice()
																			- ((foodItem
																					.getSellingprice()
																					* foodItem
																							.getDiscount() / 100));

																} else {

																	totalPrice += foodItem
																			.getSellingprice();

																}

																if (addOnSelected != null) {

																	for (AddOn addon : addOnSelected) {
																		totalPrice += addon
																				.getSellingprice();
																	}

																}

																grandCart
																		.setTotalAmt(grandCart.getTotalAmt()
																				+ totalPrice);
																int noOfItems = grandCart
																		.getNoOfItems();
																grandCart
																		.setNoOfItems(noOfItems);
																cd.setAddOnList(listAddOn);
																cd.setFoodId(foodItem
																		.getFoodid());
																cd.setFoodName(foodItem
																		.getFoodname());

																if (foodItem
																		.getDiscount() != null
																		&& foodItem
																				.getDiscount() > 0) {

																	cd.setFoodItemSellingPrice(foodItem
																			.getSellingprice()
																			- ((foodItem
																					.getSellingprice()
																					* foodItem
																							.getDiscount() / 100)));

																} else
																	cd.setFoodItemSellingPrice(foodItem
																			.getSellingprice());

																cd.setTotalAmount(cd
																		.getTotalAmount()
																		+ totalPrice);

																cd.setFoodNoOfItems(cd
																		.getFoodNoOfItems() + 1);

																txvAmount
																		.setText("\u20b9 "
																				+ grandCart
																						.getTotalAmt());
																txvNoOfItems
																		.setText(String
																				.valueOf(grandCart
																						.getNoOfItems()));

																mTotalAmt
																		.setText("\u20b9 "
																				+ grandCart
																						.getTotalAmt());
																mQty.setText(String
																		.valueOf(grandCart
																				.getNoOfItems()));

																AppPref.updatePref(
																		CategoryWithFoodItem.this,
																		"CART_DETAILS",
																		new Gson()
																				.toJson(grandCart));
																break;
															}
															count++;
															break;
														}
													}

												}

												// Only an empty selection against a line without
												// add-ons reaches both sizes added together and merges
												// here. Any other selection is kept for a new line.
												if (count >= addOnSelected.size()
														+ existingAddaon.size()) {

													counts++;
													List<AddOn> listAddOn = addOnSelected;

													Double totalPrice = 0.0;

													if (foodItem.getDiscount() != null
															&& foodItem
																	.getDiscount() > 0) {

														totalPrice += foodItem
																.getSellingprice()
																- ((foodItem
																		.getSellingprice()
																		* foodItem
																				.getDiscount() / 100));

													} else {

														totalPrice += foodItem
																.getSellingprice();

													}

													if (addOnSelected != null) {

														for (AddOn addon : addOnSelected) {
															totalPrice += addon
																	.getSellingprice();
														}

													}

													grandCart
															.setTotalAmt(grandCart.getTotalAmt()
																	+ totalPrice);
													int noOfItems = grandCart
															.getNoOfItems();
													grandCart
															.setNoOfItems(noOfItems);
													cd.setAddOnList(listAddOn);
													cd.setFoodId(foodItem.getFoodid());
													cd.setFoodName(foodItem
															.getFoodname());

													if (foodItem.getDiscount() != null
															&& foodItem
																	.getDiscount() > 0) {

														cd.setFoodItemSellingPrice(foodItem
																.getSellingprice()
																- ((foodItem
																		.getSellingprice()
																		* foodItem
																				.getDiscount() / 100)));

													} else
														cd.setFoodItemSellingPrice(foodItem
																.getSellingprice());

													cd.setTotalAmount(cd
															.getTotalAmount()
															+ totalPrice);

													cd.setFoodNoOfItems(cd
															.getFoodNoOfItems() + 1);

													txvAmount
															.setText("\u20b9 "
																	+ String.valueOf(StringUtil
																			.RoundTo2Decimals(grandCart
																					.getTotalAmt())));
													txvNoOfItems
															.setText(String
																	.valueOf(grandCart
																			.getNoOfItems()));

													mTotalAmt
															.setText("\u20b9 "
																	+ String.valueOf(StringUtil
																			.RoundTo2Decimals(grandCart
																					.getTotalAmt())));
													mQty.setText(String.valueOf(grandCart
															.getNoOfItems()));
													AppPref.updatePref(
															CategoryWithFoodItem.this,
															"CART_DETAILS",
															new Gson()
																	.toJson(grandCart));
												}
											}

											// this is the addon end loop
											break;

										} else {
											addonidnotsame++;

											if (foodcount == 0
													&& addonidnotsame == 0) {
												Double totalPrice = 0.0;

												if (foodItem.getDiscount() != null
														&& foodItem
																.getDiscount() > 0) {

													totalPrice += foodItem
															.getSellingprice()
															- ((foodItem
																	.getSellingprice()
																	* foodItem
																			.getDiscount() / 100));

												} else {

													totalPrice += foodItem
															.getSellingprice();

												}

												if (addOnSelected != null) {

													for (AddOn addon : addOnSelected) {
														totalPrice += addon
																.getSellingprice();
													}

												}
												counts++;
												grandCart.setTotalAmt(grandCart.getTotalAmt()
														+ totalPrice);
												int noOfItems = grandCart
														.getNoOfItems();
												noOfItems++;
												grandCart
														.setNoOfItems(noOfItems);
												grandCart
														.setListCartDetails(cartGeneration(
																foodItem,
																totalPrice, 1,
																addOnSelected,
																grandCart
																		.getListCartDetails()));

												txvAmount
														.setText("\u20b9 "
																+ String.valueOf(StringUtil
																		.RoundTo2Decimals(grandCart
																				.getTotalAmt())));
												txvNoOfItems
														.setText(String
																.valueOf(grandCart
																		.getNoOfItems()));

												mTotalAmt
														.setText("\u20b9 "
																+ String.valueOf(StringUtil
																		.RoundTo2Decimals(grandCart
																				.getTotalAmt())));
												mQty.setText(String
														.valueOf(grandCart
																.getNoOfItems()));
												AppPref.updatePref(
														CategoryWithFoodItem.this,
														"CART_DETAILS",
														new Gson()
																.toJson(grandCart));

												if (addOnSelected != null)
													addOnSelected.clear();

												break;

											}
										}
									}
								}
								// No line took the unit. A new line with the ticked add-ons is
								// appended, NoOfItems rises by one, and the ticks are cleared
								// after the save.
								if (counts == 0) {

									Double totalPrice = 0.0;

									if (foodItem.getDiscount() != null
											&& foodItem.getDiscount() > 0) {

										totalPrice += foodItem
												.getSellingprice()
												- ((foodItem.getSellingprice()
														* foodItem
																.getDiscount() / 100));

									} else {

										totalPrice += foodItem
												.getSellingprice();

									}

									if (addOnSelected != null) {

										for (AddOn addon : addOnSelected) {
											totalPrice += addon
													.getSellingprice();
										}

									}
									grandCart.setTotalAmt(grandCart.getTotalAmt()
											+ totalPrice);
									int noOfItems = grandCart.getNoOfItems();
									noOfItems++;
									grandCart.setNoOfItems(noOfItems);
									grandCart
											.setListCartDetails(cartGeneration(
													foodItem, totalPrice, 1,
													addOnSelected, grandCart
															.getListCartDetails()));

									txvAmount
											.setText("\u20b9 "
													+ String.valueOf(StringUtil
															.RoundTo2Decimals(grandCart
																	.getTotalAmt())));
									txvNoOfItems.setText(String
											.valueOf(grandCart.getNoOfItems()));

									mTotalAmt
											.setText("\u20b9 "
													+ String.valueOf(StringUtil
															.RoundTo2Decimals(grandCart
																	.getTotalAmt())));
									mQty.setText(String.valueOf(grandCart
											.getNoOfItems()));
									AppPref.updatePref(
											CategoryWithFoodItem.this,
											"CART_DETAILS",
											new Gson().toJson(grandCart));

									if (addOnSelected != null)
										addOnSelected.clear();

								}
								// Keeps the new-cart branch below from running for a cart that
								// already has lines.
								return;
							}
						}

						// No saved cart: a new cart whose single line carries the ticked add-ons.
						if (grandCart == null) {

							GrandCartEntity newCart = new GrandCartEntity();

							Double totalPrice = 0.0;

							if (foodItem.getDiscount() != null
									&& foodItem.getDiscount() > 0) {

								totalPrice += foodItem.getSellingprice()
										- ((foodItem.getSellingprice()
												* foodItem.getDiscount() / 100));

							} else {

								totalPrice += foodItem.getSellingprice();

							}
							List<AddOn> newAddon = null;
							if (addOnSelected != null) {

								for (AddOn addon : addOnSelected) {
									totalPrice += addon.getSellingprice();
								}
								newAddon = addOnSelected;

							}
							newCart.setListCartDetails(cartGeneration(
									foodItem, totalPrice, 1, newAddon, null));

							txvAmount.setText("\u20b9 "
									+ String.valueOf(StringUtil
											.RoundTo2Decimals(totalPrice)));
							txvNoOfItems.setText(String.valueOf(1));

							mTotalAmt.setText("\u20b9 "
									+ String.valueOf(StringUtil
											.RoundTo2Decimals(totalPrice)));
							mQty.setText(String.valueOf(1));

							newCart.setNoOfItems(1);
							newCart.setTotalAmt(totalPrice);

							AppPref.updatePref(CategoryWithFoodItem.this,
									"CART_DETAILS",
									new Gson().toJson(newCart));
							if (addOnSelected != null)
								addOnSelected.clear();

						}
					}

				}

				/**
				 * Builds a cart line with the selected add-ons; the menu type
				 * is not set here.
				 */
				private List<CartDetails> cartGeneration(FoodItemDetail foodItem,
						double totalPrice, int noOfItems, List<AddOn> newAddon,
						List<CartDetails> listCartExisting) {
					// Calls from the onClick above resolve to this member of the listener. The new
					// line is appended to the activity's listCart field.
					CartDetails cds = new CartDetails();
					cds.setAddOnList(newAddon);
					cds.setFoodId(foodItem.getFoodid());
					cds.setFoodName(foodItem.getFoodname());

					if (foodItem.getDiscount() != null
							&& foodItem.getDiscount() > 0) {

						cds.setFoodItemSellingPrice(foodItem.getSellingprice()
								- ((foodItem.getSellingprice()
										* foodItem.getDiscount() / 100)));
					} else
						cds.setFoodItemSellingPrice(foodItem.getSellingprice());

					cds.setTotalAmount(totalPrice);
					cds.setFoodNoOfItems(noOfItems);

					if (listCartExisting == null)
						listCart.add(cds);
					else {
						listCartExisting.add(cds);
						listCart = listCartExisting;
					}

					return listCart;
				}
			});

			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			// The dialog is shown straight from the builder, without keeping a reference to it.
			builder.show();
		}

		/*
		 * Filter class to filter results on the basis of query typed by the
		 * user.
		 */
		private class HolderFilter extends Filter {

			/*
			 * Collects the food items whose name contains the typed text.
			 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Android's Filter runs this method on a worker thread and publishResults on the
				// UI thread. A null constraint returns the shown list as it is. A non-empty one
				// collects matching items from all original categories into one flat list,
				// comparing upper-cased text. An empty constraint leaves values unset and count 0.
				// For "tea", "Iced Tea" and "Green Tea" from two categories give one list of two
				// items.
				FilterResults results = new FilterResults();
				if (constraint == null) {

					results.values = mlistFoodItems;
					results.count = mlistFoodItems.size();
				} else if (constraint != null && constraint.length() > 0) {
					List<FoodItemDetail> nHolderList = new ArrayList<FoodItemDetail>();
					String upperQuery = constraint.toString().toUpperCase();

					for (FoodCategoryWithFoodItems category : mlistFoodItemsOriginal) {

						List<FoodItemDetail> itemDetails = category
								.getFoodItems();

						for (FoodItemDetail h : itemDetails) {

							if (h.getFoodname().toUpperCase().contains(upperQuery)) {

								nHolderList.add(h);

							}
						}
						// Set after each category, so the values hold the matches found so far
						// and, after the last category, all of them.
						results.values = nHolderList;
						results.count = nHolderList.size();

					}

				}

				return results;

			}

			/*
			 * Publishes the filtered results to the list.
			 */
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Replaces the shown list with the filter's values and asks the list to redraw.
				mlistFoodItems = (ArrayList<FoodCategoryWithFoodItems>) results.values;
				notifyDataSetChanged();

			}

		}
	}

}
