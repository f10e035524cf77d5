/*
 * Checks the restaurant menu screen: how categories, sub-categories and food rows are drawn,
 * search filtering, the add-on popup, the cart bar and the cart saved under CART_DETAILS. Each
 * test first calls open, which writes the restaurant to REST_DETAILS before the activity is built.
 * The helpers then find a food row by its name, tap its cart button, tick add-ons in the popup and
 * read back the bar and the saved cart. Assertions therefore cover both what is shown and what is
 * stored.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenranex.ztq.entity.GrandCartEntity;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.view.CategoryWithFoodItem;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.ViewCartItem;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class CategoryWithFoodItemTest {

	@Rule
	public ServerRule rule = new ServerRule();

	private CategoryWithFoodItem menu;

	/** Opens the menu of the restaurant as RestaurantsView stores it; waits for the menu when drawn. */
	private void open(String restId, String orderType, boolean drawn) {
		// This pref must be written before buildActivity, because setup runs the screen's start-up
		// and the menu depends on it (unknown id 999 draws nothing). orderType "S" brings in the
		// subscription rule tested last.
		AppPref.updatePref(RuntimeEnvironment.getApplication(), "REST_DETAILS",
				"{\"restaurantId\":\"" + restId + "\",\"restaurantName\":\"R\",\"orderType\":\"" + orderType + "\"}");
		menu = Robolectric.buildActivity(CategoryWithFoodItem.class).setup().get();
		// Rows appear only after the menu arrives, so the test polls for them; callers that expect
		// no menu pass false, because the list would stay empty.
		if (drawn)
			ServerRule.waitFor(() -> list().getChildCount() > 0);
	}

	private ViewGroup list() {
		return (ViewGroup) menu.findViewById(R.id.linear_listview);
	}

	/** The row of the food item with this name. */
	private View item(String name) {
		View row = find(list(), name);
		// Failing here with the name gives a clearer failure than a NullPointerException in a
		// later findViewById.
		if (row == null)
			throw new AssertionError("no row " + name);
		return row;
	}

	/**
	 * Depth-first over the whole tree: a match is a linearSecond row whose item-name text equals
	 * name exactly. The first match in child order wins, so if a name appeared twice the earlier
	 * row would be returned.
	 */
	private static View find(View v, String name) {
		if (v.getId() == R.id.linearSecond && name.equals(text(v, R.id.txv_food_itemname)))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), name);
				if (found != null)
					return found;
			}
		return null;
	}

	private static String text(View v, int id) {
		// Assumes the id is a TextView inside v; a missing id throws NullPointerException on the
		// cast result.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void add(String name) {
		item(name).findViewById(R.id.btn_cart).performClick();
	}

	/** Adds the item through its add-on popup, ticking the add-ons at these positions. */
	private void addWithAddOns(String name, int... ticks) {
		add(name);
		// The popup is simply the latest AlertDialog, so the title check confirms that this add
		// opened an add-on popup and not some other dialog.
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add Ons for " + name, shadowOf(popup).getTitle().toString());
		ListView addOns = (ListView) popup.findViewById(R.id.list_addon);
		for (int pos : ticks)
			((CheckBox) addOns.getAdapter().getView(pos, null, addOns).findViewById(R.id.chk_addon_item)).setChecked(true);
		HomeViewTest.click(popup, DialogInterface.BUTTON_POSITIVE);
	}

	private GrandCartEntity cart() {
		// Re-parsed on every call, so each assertion sees the cart as last stored rather than a
		// cached copy.
		return new Gson().fromJson(AppPref.getPref(menu, "CART_DETAILS"), GrandCartEntity.class);
	}

	private void assertBar(String count, String total) {
		// The bar shows count and total twice, and both copies must agree; the count is the number
		// of cart lines, not units.
		assertEquals(count, text(menu.getWindow().getDecorView(), R.id.txv_nofooditems));
		assertEquals(total, text(menu.getWindow().getDecorView(), R.id.txv_money));
		assertEquals(count, text(menu.getWindow().getDecorView(), R.id.txv_qty));
		assertEquals(total, text(menu.getWindow().getDecorView(), R.id.txv_fooditem_amount));
	}

	@Test
	public void drawsTheMenuAndAddingFillsTheCartBarAndTheStoredCart() {
		open("101", "N", true);
		// Three top-level categories; sub-categories sit inside a category's linear_scroll, so
		// Curries is child 1 of Main Course's.
		assertEquals(3, list().getChildCount());
		assertEquals("Main Course", text(list().getChildAt(1), R.id.txv_categoryname));
		ViewGroup subs = (ViewGroup) list().getChildAt(1).findViewById(R.id.linear_scroll);
		assertEquals("Curries", text(subs.getChildAt(1), R.id.txv_categoryname));
		View mushroom = item("Chilli Mushroom"), soda = item("Fresh Lime Soda");
		assertEquals("Out of Stock", text(mushroom, R.id.txv_staus));
		// Both the out-of-stock item and the soda lose their cart button, and the soda also gets
		// the faintdarkgrey background.
		assertEquals(View.GONE, mushroom.findViewById(R.id.btn_cart).getVisibility());
		assertEquals(View.GONE, soda.findViewById(R.id.btn_cart).getVisibility());
		assertEquals(menu.getResources().getColor(R.color.faintdarkgrey), ((ColorDrawable) soda.getBackground()).getColor());
		// An undiscounted amount carries the rupee sign; a discounted one shows bare and struck
		// through, as the next test checks.
		assertEquals("\u20b9 160.0", text(item("Dal Makhani"), R.id.txv_amount));

		// With an empty cart the checkout tap only shows a toast; after items are added, the same
		// tap starts ViewCartItem.
		menu.findViewById(R.id.linlay_btn).performClick();
		assertEquals("Please add food items to cart.", ShadowToast.getTextOfLatestToast());
		add("Masala Chai");
		assertBar("1", "\u20b9 30.0");
		add("Butter Naan");
		// 30 + 40 = 70 over two separate lines.
		assertBar("2", "\u20b9 70.0");
		assertEquals(2, cart().getListCartDetails().size());
		assertEquals("Butter Naan", cart().getListCartDetails().get(1).getFoodName());
		assertEquals(70.0, cart().getTotalAmt(), 0.001);
		menu.findViewById(R.id.linlay_btn).performClick();
		assertEquals(ViewCartItem.class.getName(), HomeViewTest.started(menu));
	}

	@Test
	public void aDiscountLowersThePriceShownAndAddedOnEachUnit() {
		open("101", "N", true);
		View roll = item("Veg Spring Roll");
		assertEquals("120.0", text(roll, R.id.txv_amount));
		assertTrue((((TextView) roll.findViewById(R.id.txv_amount)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("\u20b9 108.0", text(roll, R.id.txv_amount_discount));
		assertEquals("\u20b9 209.0", text(item("Paneer Butter Masala"), R.id.txv_amount_discount));
		add("Veg Spring Roll");
		add("Veg Spring Roll");
		// Two taps make one line of two units: 2 × 108 = 216, and the count stays 1 because it
		// counts lines.
		assertBar("1", "\u20b9 216.0");
		assertEquals(2, cart().getListCartDetails().get(0).getFoodNoOfItems());
		// The discounted 108, not 120, is stored as the selling price.
		assertEquals(108.0, cart().getListCartDetails().get(0).getFoodItemSellingPrice(), 0.001);
	}

	@Test
	public void searchFromThreeLettersFiltersAndWorksBeforeAMenuIsDrawn() {
		open("999", "N", false); // unknown restaurant: no menu is drawn
		// The toast marks the end of loading; typing into the undrawn menu must not throw and must
		// leave the list empty.
		ServerRule.waitFor(() -> "No food items available, please select other category".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) menu.findViewById(R.id.edt_search)).setText("naa");
		assertEquals(0, list().getChildCount());

		open("101", "N", true);
		EditText search = (EditText) menu.findViewById(R.id.edt_search);
		// Matching ignores case, and a match inside a sub-category draws only its top-level
		// category, hence one row.
		search.setText("NAA"); // a food of a sub-category
		assertEquals(1, list().getChildCount());
		assertEquals("Main Course", text(list().getChildAt(0), R.id.txv_categoryname));
		search.setText("tikka"); // a food of the category itself
		assertEquals(1, list().getChildCount());
		assertEquals("Starters", text(list().getChildAt(0), R.id.txv_categoryname));
		// Two letters do not filter, so all three categories are back.
		search.setText("ti");
		assertEquals(3, list().getChildCount());
		search.setText("butter"); // foods of two sub-categories: the category is drawn once
		assertEquals(1, list().getChildCount());
	}

	@Test
	public void addOnsAddTheirPricesAndTheSameChoiceMergesIntoOneLine() {
		open("101", "N", true);
		addWithAddOns("Paneer Tikka", 0); // Extra Cheese 20; Mint Chutney is out of stock
		// 180 for the dish plus 20 for Extra Cheese gives 200.
		assertBar("1", "\u20b9 200.0");
		assertEquals("A101", cart().getListCartDetails().get(0).getAddOnList().get(0).getAddonId());
		addWithAddOns("Paneer Tikka", 0);
		// The same add-on choice merges into the existing line: two units, 400.
		assertBar("1", "\u20b9 400.0");
		assertEquals(2, cart().getListCartDetails().get(0).getFoodNoOfItems());
		addWithAddOns("Paneer Tikka"); // without add-ons: a line of its own
		// A dish without add-ons is a second line: 400 + 180 = 580.
		assertBar("2", "\u20b9 580.0");

		add("Paneer Tikka");
		// The popup is opened again only to inspect its rows and is never confirmed.
		ListView addOns = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_addon);
		View chutney = addOns.getAdapter().getView(1, null, addOns);
		assertEquals("Out of Stock", text(chutney, R.id.txv_status));
		// An out-of-stock add-on cannot be ticked.
		assertEquals(false, chutney.findViewById(R.id.chk_addon_item).isClickable());
		View cheese = addOns.getAdapter().getView(0, null, addOns);
		((CheckBox) cheese.findViewById(R.id.chk_addon_item)).setChecked(true);
		View recycled = addOns.getAdapter().getView(1, cheese, addOns); // a scrolled list reuses rows
		// The checked state belongs to the position, not the reused view: binding position 1 into
		// the ticked row clears it, and rebinding 0 restores it.
		assertFalse(((CheckBox) recycled.findViewById(R.id.chk_addon_item)).isChecked());
		recycled = addOns.getAdapter().getView(0, recycled, addOns);
		assertTrue(((CheckBox) recycled.findViewById(R.id.chk_addon_item)).isChecked());
	}

	@Test
	public void onlyTheSameSetOfAddOnsMergesAndAnyOtherSetIsANewLineWithItsAddOns() {
		open("201", "N", true); // Cheese Burger 129; Extra Patty 40, Jalapenos 15, Onion Rings 25, Fried Egg 20
		addWithAddOns("Cheese Burger", 0, 1);
		// 129 + 40 + 15 = 184.
		assertBar("1", "\u20b9 184.0");
		addWithAddOns("Cheese Burger", 2, 3); // none in common
		// 129 + 25 + 20 = 174, total 358.
		assertBar("2", "\u20b9 358.0");
		addWithAddOns("Cheese Burger", 0, 2); // one in common
		// 129 + 40 + 25 = 194, total 552, on a new line holding both of its add-ons.
		assertBar("3", "\u20b9 552.0");
		assertEquals(2, cart().getListCartDetails().get(2).getAddOnList().size());
		addWithAddOns("Cheese Burger", 0, 1, 2);
		addWithAddOns("Cheese Burger", 2, 1, 0); // the same three in another order
		assertBar("4", "\u20b9 970.0");
		assertEquals(2, cart().getListCartDetails().get(3).getFoodNoOfItems());
	}

	@Test
	public void aTapOpensOrClosesOnlyTheCategoryTapped() {
		open("101", "N", true);
		View starters = list().getChildAt(0), main = list().getChildAt(1);
		starters.findViewById(R.id.linearFirst).performClick();
		// Opening Main Course leaves Starters open; a tap toggles only its own category.
		main.findViewById(R.id.linearFirst).performClick();
		assertEquals(View.VISIBLE, starters.findViewById(R.id.linear_scroll).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_scroll).getVisibility());
		starters.findViewById(R.id.linearFirst).performClick();
		assertEquals(View.GONE, starters.findViewById(R.id.linear_scroll).getVisibility());
	}

	@Test
	public void aSubscriptionRestaurantTakesOneMenuTypeAndYesClearsTheCart() {
		open("103", "S", true);
		addWithAddOns("Poha", 0); // Breakfast, through the add-on popup
		add("Idli Vada Combo"); // Breakfast
		// Poha with its add-on plus the combo come to 130 on two lines.
		assertBar("2", "\u20b9 130.0");
		add("Veg Thali"); // Lunch
		// A Lunch item after Breakfast items is refused with the dialog of this message, and the
		// cart keeps its 2 lines until it is answered.
		AlertDialog other = HomeViewTest.dialog(menu.getString(R.string.error_fooditem_messg));
		assertEquals(2, cart().getNoOfItems());
		// Yes empties the stored cart to an empty string and blanks both pairs in the bar.
		HomeViewTest.click(other, DialogInterface.BUTTON_POSITIVE);
		assertEquals("", AppPref.getPref(menu, "CART_DETAILS"));
		assertBar("", "");
	}
}
