/*
 * STAND-IN, not the app's real server: the state and the answers of the small replacement for the
 * app's REST server (see StubServer). It implements the com.zenvirex.rfc.rest.services
 * interfaces of the calls the app makes, over the catalogue in stubs/server/catalogue.json (cities,
 * food courts, restaurants, menus, seed users) and over what it keeps in memory (users, delivery
 * addresses, checkouts, orders, alert settings, feedback). Every answer is computed from the request
 * and that data.
 */
package com.zenvirex.rfc.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.rfc.rest.constants.RestConstants;
import com.zenvirex.rfc.rest.model.*;
import com.zenvirex.rfc.rest.services.*;

public class StubBackend implements CityService, RestaurantService, FootCategoryWithFoodItemService,
		DeliveryAddressService, CartHandlerService, OrderHistoryDetailsRestService, OrderTrackingRestService,
		NotificationRestService, GetUserProfileService, EditUserProfileService, FeedbackAddRestService,
		UserRegistration, LoginService {

	/** The DESede keys the screens encrypt passwords with; login uses RestConstants.DEFAULT_ENC_KEY. */
	static final String REG_KEY = "REG_KEY_PLACEHOLDER", PROFILE_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	/** Order states, in the order of the alert ids 1..5 of the alert settings. */
	public static final String[] STATES = { "New Order", "Work In Progress", "Ready For Delivery", "Delivered",
			"Rejected" };
	static final Set<String> VENDORS = Set.of("pt", "pu", "cc", "cod");

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a"),
			DATE = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a"), SUB_DATE = DateTimeFormatter.ofPattern("M/d/yyyy");

	private final Gson gson = new Gson();
	private final List<City> cities = new ArrayList<>();
	private final Map<String, JsonObject> restaurants = new LinkedHashMap<>();
	private final Map<String, Food> foods = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Checkout> checkouts = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Set<String>> alerts = new HashMap<>();
	private final List<FeedBackRequest> feedback = new ArrayList<>();
	private final List<RegistrationRequest> registrations = new ArrayList<>();
	private long nextUser = 1, nextAddress = 1, nextCheckout = 5001, nextOrder = 1001;

	private record Food(String restId, FoodItemDetail item) {}

	private static class User {
		String user_id, name, email, mobilenum, password, address1, addressId;
	}

	private static class Line {
		String name;
		int qty;
		double unit, total;
	}

	private static class Checkout {
		String id, userId, restId, addressId, address, vendor, subStart = "", subEnd = "", orderId;
		long pickupTime;
		List<Line> lines = new ArrayList<>();
		double itemsTotal;
		boolean delivery, paid;
		long days = 1;
		Map<String, Double> bill;
	}

	private static class Order {
		String id, userId, restName, status, type, mode, created, deliverytime;
		double price;
	}

	/** A page for the payment web view: HTTP status and HTML. */
	public record Page(int code, String html) {}

	public StubBackend(Path catalogue) throws IOException {
		JsonObject root = JsonParser.parseString(Files.readString(catalogue, StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : root.getAsJsonArray("cities")) {
			City c = gson.fromJson(e, City.class);
			for (FoodCourt f : c.getFoodCourts())
				f.setCityId(c.getCityId());
			cities.add(c);
		}
		for (JsonElement e : root.getAsJsonArray("restaurants")) {
			JsonObject r = e.getAsJsonObject();
			String id = r.get("restaurantId").getAsString();
			restaurants.put(id, r);
			for (FoodCategoryWithFoodItems c : menu(id))
				index(id, c);
		}
		for (JsonElement e : root.getAsJsonArray("users")) {
			User u = gson.fromJson(e, User.class);
			if (u.address1 != null)
				u.addressId = String.valueOf(nextAddress++);
			users.put(u.user_id, u);
			nextUser = Math.max(nextUser, Long.parseLong(u.user_id) + 1);
		}
	}

	// ---- catalogue ----

	private List<FoodCategoryWithFoodItems> menu(String restId) {
		JsonElement m = restaurants.get(restId).get("menu");
		List<FoodCategoryWithFoodItems> list = m == null ? null
				: gson.fromJson(m, new TypeToken<List<FoodCategoryWithFoodItems>>() {}.getType());
		if (list == null)
			return new ArrayList<>();
		for (FoodCategoryWithFoodItems c : list)
			fill(c, true);
		return list;
	}

	/** The menu screen reads a description and, inside sub-categories, a food list without null checks. */
	private static void fill(FoodCategoryWithFoodItems c, boolean top) {
		if (c.getFoodItems() == null && (!top || c.getCategory() == null))
			c.setFoodItems(new ArrayList<>());
		if (c.getFoodItems() != null)
			for (FoodItemDetail f : c.getFoodItems())
				if (f.getDescription() == null)
					f.setDescription("");
		if (c.getCategory() != null)
			for (FoodCategoryWithFoodItems s : c.getCategory())
				fill(s, false);
	}

	private void index(String restId, FoodCategoryWithFoodItems c) {
		if (c.getFoodItems() != null)
			for (FoodItemDetail f : c.getFoodItems())
				foods.put(f.getFoodid(), new Food(restId, f));
		if (c.getCategory() != null)
			for (FoodCategoryWithFoodItems s : c.getCategory())
				index(restId, s);
	}

	/**
	 * A restaurant as the screens get it, with the clock fields set from the server's clock now:
	 * sysTime and serverTime are now; openTime/closeTime are now plus the catalogue's
	 * openOffsetMin/closeOffsetMin; "HH:mm-HH:mm" windows (deliveryHours, offerHours,
	 * appDisRes.discHours) become today's start and end; a missing window is 0..0 (never active).
	 */
	private Restaurant restaurant(String id) {
		JsonObject j = restaurants.get(id);
		if (j == null)
			return null;
		Restaurant r = gson.fromJson(j, Restaurant.class);
		long now = System.currentTimeMillis();
		r.setSysTime(now);
		r.setServerTime(now);
		r.setOpenTime(now + j.get("openOffsetMin").getAsLong() * 60000);
		r.setCloseTime(now + j.get("closeOffsetMin").getAsLong() * 60000);
		long[] d = hours(j, "deliveryHours"), o = hours(j, "offerHours");
		r.setDeliveryStartTime(d[0]);
		r.setDeliveryEndTime(d[1]);
		r.setOfferStartDate(o[0]);
		r.setOfferStartTime(o[0]);
		r.setOfferEndDate(o[1]);
		r.setOfferEndTime(o[1]);
		if (r.getOrderType() == null)
			r.setOrderType("N");
		if (r.getIsDeliveryByRest() == null)
			r.setIsDeliveryByRest("0");
		if (r.getIsDeliveryByZtq() == null)
			r.setIsDeliveryByZtq("0");
		RestTaxDetails t = r.getTaxDetail() != null ? r.getTaxDetail() : new RestTaxDetails();
		if (t.getServiceTax() == null)
			t.setServiceTax(0.0);
		r.setTaxDetail(t);
		AppDiscountResponse a = r.getAppDisRes() != null ? r.getAppDisRes() : new AppDiscountResponse();
		long[] w = j.has("appDisRes") ? hours(j.getAsJsonObject("appDisRes"), "discHours") : new long[2];
		a.setDiscStartDate(w[0]);
		a.setDiscStartTime(w[0]);
		a.setDiscEndDate(w[1]);
		a.setDiscEndTime(w[1]);
		if (a.getDiscountonfirstorder() == null)
			a.setDiscountonfirstorder("0");
		if (a.getZtqoffereligibility() == null)
			a.setZtqoffereligibility(0f);
		if (a.getDiscType() == null)
			a.setDiscType("0");
		if (a.getDiscount() == null)
			a.setDiscount(0f);
		a.setStatus(true);
		r.setAppDisRes(a);
		return r;
	}

	private static long[] hours(JsonObject j, String key) {
		if (!j.has(key))
			return new long[2];
		String[] p = j.get(key).getAsString().split("-");
		LocalDate today = LocalDate.now();
		ZoneId z = ZoneId.systemDefault();
		return new long[] { today.atTime(LocalTime.parse(p[0].trim())).atZone(z).toInstant().toEpochMilli(),
				today.atTime(LocalTime.parse(p[1].trim()).withSecond(59).withNano(999_000_000)).atZone(z).toInstant()
						.toEpochMilli() };
	}

	private static boolean open(Restaurant r) {
		return !r.getIsClosed() && r.getOpenTime() <= r.getSysTime() && r.getSysTime() <= r.getCloseTime();
	}

	private static boolean active(long start, long end, long now) {
		return start <= now && now <= end;
	}

	/** Unit price of a food item: selling price less its discount percent. */
	private static double unitPrice(FoodItemDetail f) {
		double sp = f.getSellingprice();
		return f.getDiscount() != null && f.getDiscount() > 0 ? sp - sp * f.getDiscount() / 100 : sp;
	}

	static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	public boolean knowsRestaurant(String id) {
		return id != null && restaurants.containsKey(id);
	}

	// ---- catalogue calls ----

	@Override
	public synchronized CityResponse getCities(CityRequest q) {
		CityResponse r = new CityResponse();
		List<City> list = new ArrayList<>();
		for (City c : cities)
			if (blank(q.getCityId()) || q.getCityId().equals(c.getCityId()))
				list.add(gson.fromJson(gson.toJson(c), City.class));
		r.setCities(list);
		r.setStatus(!list.isEmpty());
		if (list.isEmpty())
			r.setMessage("Unknown city");
		return r;
	}

	@Override
	public synchronized RestaurantResponse getRestaurantList(RestaurantRequest q) {
		RestaurantResponse r = new RestaurantResponse();
		FoodCourt fc = null;
		for (City c : cities)
			for (FoodCourt f : c.getFoodCourts())
				if (f.getFoodCourtId().equals(q.getFoodCourtId()) && (blank(q.getCityId()) || q.getCityId().equals(c.getCityId())))
					fc = f;
		if (fc == null)
			return fail(r, "Unknown food court");
		List<Restaurant> list = new ArrayList<>();
		for (String id : restaurants.keySet()) {
			Restaurant rest = restaurant(id);
			if (fc.getFoodCourtId().equals(rest.getFoodCourtId()))
				list.add(rest);
		}
		r.setRestaurants(list);
		if (list.isEmpty())
			return fail(r, "No restaurants in " + fc.getFoodCourtName());
		r.setStatus(true);
		return r;
	}

	@Override
	public synchronized FootCategoryWithFoodItemResponse getFoodCateories(FootCategoryWithFoodItemRequest q) {
		FootCategoryWithFoodItemResponse r = new FootCategoryWithFoodItemResponse();
		if (!knowsRestaurant(q.getRestId()))
			return fail(r, "Unknown restaurant");
		List<FoodCategoryWithFoodItems> menu = menu(q.getRestId());
		r.setCategories(menu);
		if (menu.isEmpty())
			return fail(r, "No food items available");
		r.setStatus(true);
		return r;
	}

	// ---- users ----

	/** DESede/ECB/PKCS5Padding with key MD5(key) + its first 8 bytes, Base64 text; null when unreadable. */
	static String decrypt(String key, String base64) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] k = Arrays.copyOf(md5, 24);
			System.arraycopy(md5, 0, k, 16, 8);
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
			return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
			return null;
		}
	}

	private User byEmail(String email) {
		for (User u : users.values())
			if (u.email != null && u.email.equalsIgnoreCase(email))
				return u;
		return null;
	}

	private User user(String id) {
		return id == null ? null : users.get(id.trim());
	}

	/** The app's first-order offer: a user can avail it while no order of theirs is confirmed. */
	private boolean canAvailOffer(String userId) {
		for (Order o : orders.values())
			if (o.userId.equals(userId))
				return false;
		return true;
	}

	@Override
	public synchronized UserRegistrationResponse registerPost(RegistrationRequest q) {
		UserRegistrationResponse r = new UserRegistrationResponse();
		String pwd = decrypt(REG_KEY, q.getPwd());
		if (blank(q.getEmail()))
			return failCode(r, "Please enter your e-mail");
		if (byEmail(q.getEmail().trim()) != null)
			return failCode(r, "This e-mail is already registered");
		if (blank(pwd))
			return failCode(r, "Password could not be read");
		User u = new User();
		u.user_id = String.valueOf(nextUser++);
		u.name = q.getName();
		u.email = q.getEmail().trim();
		u.mobilenum = q.getMobilenum();
		u.password = pwd;
		users.put(u.user_id, u);
		registrations.add(q);
		r.setStatus(true);
		r.setMessage("Registered successfully");
		r.setUser_id(u.user_id);
		r.setEmail(u.email);
		r.setMobilenum(u.mobilenum);
		return r;
	}

	/** The accepted registrations as sent, with the device's push token and type. */
	public synchronized List<RegistrationRequest> registrations() {
		return new ArrayList<>(registrations);
	}

	@Override
	public synchronized LoginResponse doLogin(LoginRequest q) {
		LoginResponse r = new LoginResponse();
		User u = q.getEmail() == null ? null : byEmail(q.getEmail().trim());
		String pwd = decrypt(RestConstants.DEFAULT_ENC_KEY, q.getPwd());
		if (u == null || pwd == null || !pwd.equals(u.password))
			return failCode(r, "Invalid e-mail or password");
		r.setStatus(true);
		r.setMessage("Logged in");
		r.setUser_id(u.user_id);
		r.setName(u.name);
		r.setEmail(u.email);
		r.setMobilenum(u.mobilenum);
		r.setAddress1(u.address1);
		r.setCanAvailOffer(canAvailOffer(u.user_id));
		return r;
	}

	@Override
	public synchronized GetUserProfileResponse getProfile(GetUserProfileRequest q) {
		GetUserProfileResponse r = new GetUserProfileResponse();
		User u = user(q.getUser_id());
		if (u == null)
			return fail(r, "Unknown user");
		r.setStatus(true);
		r.setName(u.name);
		r.setEmail(u.email);
		r.setMobilenum(u.mobilenum);
		return r;
	}

	/** A refused edit still carries the stored profile. */
	@Override
	public synchronized EditUserProfileResponse editProfile(EditUserProfileRequest q) {
		EditUserProfileResponse r = new EditUserProfileResponse();
		User u = user(q.getUser_id());
		if (u == null)
			return fail(r, "Unknown user");
		User other = blank(q.getEmail()) ? null : byEmail(q.getEmail().trim());
		String pwd = blank(q.getPwd()) ? null : decrypt(PROFILE_KEY, q.getPwd());
		if (blank(q.getEmail()) || blank(q.getName()) || blank(q.getMobilenum()))
			fail(r, "Name, e-mail and mobile number are needed");
		else if (other != null && other != u)
			fail(r, "This e-mail is already registered");
		else if (!blank(q.getPwd()) && blank(pwd))
			fail(r, "Password could not be read");
		else {
			u.email = q.getEmail().trim();
			u.name = q.getName();
			u.mobilenum = q.getMobilenum();
			if (pwd != null)
				u.password = pwd;
			r.setStatus(true);
			r.setMessage("Profile updated");
		}
		r.setUser_id(u.user_id);
		r.setName(u.name);
		r.setEmail(u.email);
		r.setMobilenum(u.mobilenum);
		r.setCanAvailOffer(canAvailOffer(u.user_id));
		return r;
	}

	@Override
	public synchronized BaseResponse updateDeliveryAddress(DeliveryAddressReq q) {
		BaseResponse r = new BaseResponse();
		User u = q.getCustdetId() == null ? null : users.get(String.valueOf(q.getCustdetId()));
		if (u == null)
			return fail(r, "Unknown user");
		if (blank(q.getAddress1()))
			return fail(r, "Please enter address");
		if (q.getInOutTechPark() != null && !"Within BusinessPark".equalsIgnoreCase(q.getInOutTechPark()))
			return fail(r, "Sorry, we deliver only within the business park");
		u.address1 = q.getAddress1().trim();
		if (u.addressId == null)
			u.addressId = String.valueOf(nextAddress++);
		r.setStatus(true);
		r.setMessage("Delivery address updated");
		return r;
	}

	// ---- alert settings, feedback ----

	@Override
	public synchronized NotificationResponse getAllordernotification(NotificationRequest q) {
		NotificationResponse r = new NotificationResponse();
		if (user(q.getUserId()) == null)
			return failCode(r, "Unknown user");
		List<Map<String, String>> list = new ArrayList<>();
		for (String s : alerts.getOrDefault(q.getUserId().trim(), Set.of())) {
			String[] p = s.split(":");
			Map<String, String> m = new LinkedHashMap<>();
			m.put("alertId", p[0]);
			m.put(p[1], "T");
			list.add(m);
		}
		r.setNotiList(list);
		r.setStatus(true);
		return r;
	}

	/** Each map is one ticked box: "alertId" 1..5 and "sms" or "email" = "T"; the set replaces the old one. */
	@Override
	public synchronized BaseResponse addAllordernotification(NotificationUpdateRequest q) {
		BaseResponse r = new BaseResponse();
		if (user(q.getUserId()) == null)
			return failCode(r, "Unknown user");
		Set<String> set = new TreeSet<>();
		if (q.getNotiList() != null)
			for (Map<String, String> m : q.getNotiList()) {
				String id = null;
				List<String> channels = new ArrayList<>();
				for (Map.Entry<String, String> e : m.entrySet())
					if (e.getKey().equalsIgnoreCase("alertId"))
						id = e.getValue();
					else if ((e.getKey().equalsIgnoreCase("sms") || e.getKey().equalsIgnoreCase("email"))
							&& "T".equalsIgnoreCase(e.getValue()))
						channels.add(e.getKey().toLowerCase());
				if (id == null || !id.matches("[1-5]"))
					return failCode(r, "Unknown alert id " + id);
				for (String c : channels)
					set.add(id + ":" + c);
			}
		alerts.put(q.getUserId().trim(), set);
		r.setStatus(true);
		r.setMessage("Alert settings saved");
		return r;
	}

	@Override
	public synchronized BaseResponse postFeedBackForm(FeedBackRequest q) {
		BaseResponse r = new BaseResponse();
		if (blank(q.getFeedbackInfo()))
			return fail(r, "Please enter your feedback");
		if (q.getCategory() < 0 || q.getCategory() > 3)
			return fail(r, "Unknown feedback category");
		feedback.add(q);
		r.setStatus(true);
		r.setMessage("Thank you for your feedback");
		return r;
	}

	public synchronized List<FeedBackRequest> feedback() {
		return new ArrayList<>(feedback);
	}

	// ---- orders ----

	@Override
	public synchronized PlaceOrder placeOrderFromMobile(PlaceOrder q) {
		PlaceOrder r = new PlaceOrder();
		User u = user(q.getUserId());
		if (u == null)
			return fail(r, "Unknown user");
		if (q.getProducts() == null || q.getProducts().isEmpty())
			return fail(r, "Your cart is empty");
		Checkout c = new Checkout();
		List<CartProduct> priced = new ArrayList<>();
		for (CartProduct p : q.getProducts()) {
			Food f = foods.get(p.getFid());
			if (f == null)
				return fail(r, "Unknown product " + p.getFid());
			if (c.restId != null && !c.restId.equals(f.restId))
				return fail(r, "All products must come from one restaurant");
			c.restId = f.restId;
			FoodItemDetail item = f.item;
			if (!item.getStatus() || item.getClosed())
				return fail(r, item.getFoodname() + " is not available");
			if (p.getFqty() < 1)
				return fail(r, "Invalid quantity of " + item.getFoodname());
			Line l = new Line();
			l.name = item.getFoodname();
			l.qty = p.getFqty();
			l.unit = unitPrice(item);
			List<String> names = new ArrayList<>();
			if (p.getAddons() != null)
				for (CartUp cu : p.getAddons()) {
					AddOn a = null;
					if (item.getAddOns() != null)
						for (AddOn x : item.getAddOns())
							if (x.getAddonId().equals(cu.getFid()))
								a = x;
					if (a == null)
						return fail(r, "Unknown add-on " + cu.getFid() + " for " + item.getFoodname());
					if (a.getClosed())
						return fail(r, a.getAddOn_Name() + " is not available");
					l.unit += a.getSellingprice();
					names.add(a.getAddOn_Name());
				}
			if (!names.isEmpty())
				l.name += " (+ " + String.join(", ", names) + ")";
			l.total = round2(l.unit * l.qty);
			c.lines.add(l);
			c.itemsTotal = round2(c.itemsTotal + l.total);
			CartProduct cp = new CartProduct();
			cp.setFid(p.getFid());
			cp.setFqty(p.getFqty());
			cp.setFrate(round2(l.unit));
			cp.setAddons(p.getAddons());
			cp.setSalesTaxApplicable(p.getSalesTaxApplicable());
			priced.add(cp);
		}
		Restaurant rest = restaurant(c.restId);
		if (!open(rest))
			return fail(r, rest.getRestaurantName() + " is closed now");
		c.id = String.valueOf(nextCheckout++);
		c.userId = u.user_id;
		c.pickupTime = q.getPickupTime() != null && q.getPickupTime() > 0 ? q.getPickupTime() : System.currentTimeMillis();
		c.addressId = u.addressId;
		c.address = u.address1;
		checkouts.put(c.id, c);
		r.setStatus(true);
		r.setMessage("Checkout " + c.id + " created");
		r.setCheckOutId(c.id);
		r.setUserId(u.user_id);
		r.setPickupTime(c.pickupTime);
		r.setDelAddress(c.addressId != null ? c.addressId : "");
		r.setProducts(priced);
		return r;
	}

	/** The bill as the cart screen computes it, row by row; the last row is "Total". */
	private Map<String, Double> bill(Checkout c) {
		Restaurant r = restaurant(c.restId);
		long now = r.getServerTime();
		Map<String, Double> b = new LinkedHashMap<>();
		double cart = c.itemsTotal, sub = cart;
		b.put("Food items", cart);
		if (active(r.getOfferStartDate(), r.getOfferEndDate(), now)) {
			double d = r.getOfferPrice() == 1.0 ? r.getDiscountAmount()
					: r.getOfferPrice() == 2.0 ? cart * r.getDiscountAmount() / 100 : 0;
			if (d > 0 && d < cart) {
				sub = cart - d;
				b.put("Restaurant discount", -round2(d));
			}
		}
		sub = round2(sub);
		b.put("Subtotal", sub);
		double taxes = 0;
		RestTaxDetails t = r.getTaxDetail();
		if (!r.getHasSalesTax()) {
			double[] pct = { t.getTax1Percentage(), t.getTax2Percentage(), t.getTax3Percentage() };
			String[] desc = { t.getTax1Desc(), t.getTax2Desc(), t.getTax3Desc() };
			for (int i = 0; i < 3; i++)
				if (pct[i] > 0) {
					double v = round2(sub * pct[i] / 100);
					taxes += v;
					b.put((blank(desc[i]) ? "Tax " + (i + 1) : desc[i]) + " @" + pct[i] + "%", v);
				}
		}
		AppDiscountResponse a = r.getAppDisRes();
		double appDisc = 0;
		if (sub >= a.getZtqoffereligibility() && (!"1".equals(a.getDiscountonfirstorder()) || canAvailOffer(c.userId))
				&& active(a.getDiscStartDate(), a.getDiscEndDate(), now))
			appDisc = "1".equals(a.getDiscType()) ? a.getDiscount() : "2".equals(a.getDiscType()) ? sub * a.getDiscount() / 100.0 : 0;
		if (appDisc > 0)
			b.put("App discount", -round2(appDisc));
		double fee = t.getBookingCharge() != null ? t.getBookingCharge() : 0, st = round2(fee * t.getServiceTax() / 100);
		if (fee > 0) {
			b.put("Booking fee", fee);
			b.put("Service tax @" + t.getServiceTax() + "%", st);
		}
		double total = round2(sub - appDisc + fee + st + taxes);
		if (c.delivery) {
			b.put("Delivery charges", round2(r.getDeliveryCharge()));
			b.put("Packing charges", round2(r.getPackingCharge()));
			total += round2(r.getDeliveryCharge()) + round2(r.getPackingCharge());
		}
		if (c.days > 1) {
			b.put("Days", (double) c.days);
			total *= c.days;
		}
		b.put("Total", round2(total));
		return b;
	}

	/**
	 * The payment page (GET /rest-api/initiate-order with PaymentActivity's query): it checks the
	 * checkout against the query, prices the bill (delivery when pickupTime is "null" or the
	 * restaurant is of order type "S"; subscription days from the two dates) and links to the gateway
	 * return {@code returnUrl?checkOutId=..&vendor=..}.
	 */
	public synchronized Page paymentPage(Map<String, String> q, String returnUrl) {
		Checkout c = checkouts.get(q.get("checkOutId"));
		if (c == null)
			return page(404, "Unknown checkout", "<p>No checkout " + esc(q.get("checkOutId")) + ".</p>");
		if (!c.userId.equals(q.get("rest_userId")))
			return page(400, "Wrong user", "<p>This checkout belongs to another user.</p>");
		if (q.get("r_rest_id") != null && !c.restId.equals(q.get("r_rest_id")))
			return page(400, "Wrong restaurant", "<p>This checkout is for another restaurant.</p>");
		String vendor = q.get("vendor");
		if (!VENDORS.contains(vendor))
			return page(400, "Unknown payment option", "<p>Unknown payment option " + esc(vendor) + ".</p>");
		Restaurant r = restaurant(c.restId);
		boolean sub = "S".equalsIgnoreCase(r.getOrderType());
		c.vendor = vendor;
		c.delivery = sub || "null".equals(q.get("pickupTime"));
		if (q.getOrDefault("pickupTime", "").matches("\\d+") && Long.parseLong(q.get("pickupTime")) > 0)
			c.pickupTime = Long.parseLong(q.get("pickupTime"));
		c.days = 1;
		if (sub) {
			try {
				c.subStart = q.getOrDefault("subscriptionStDate", "");
				c.subEnd = q.getOrDefault("subscriptionEndDate", "");
				c.days = Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(c.subStart, SUB_DATE), LocalDate.parse(c.subEnd, SUB_DATE)) + 1);
			} catch (RuntimeException e) {
				return page(400, "Subscription dates", "<p>Please choose the subscription start and end dates.</p>");
			}
		}
		c.bill = bill(c);
		StringBuilder h = new StringBuilder("<h2>" + esc(r.getRestaurantName()) + "</h2><p>Checkout " + c.id + "</p><table>");
		for (Line l : c.lines)
			h.append("<tr><td>").append(esc(l.name)).append(" x ").append(l.qty).append("</td><td>").append(money(l.total)).append("</td></tr>");
		h.append("</table><table>");
		c.bill.forEach((k, v) -> h.append("<tr><td>").append(esc(k)).append("</td><td>")
				.append(k.equals("Days") ? String.valueOf(v.longValue()) : money(v)).append("</td></tr>"));
		h.append("</table>");
		if (c.delivery)
			h.append("<p>Deliver to: ").append(esc(c.address != null ? c.address : "(no address)")).append("</p>");
		if (sub)
			h.append("<p>Subscription ").append(esc(c.subStart)).append(" to ").append(esc(c.subEnd)).append("</p>");
		else if (!c.delivery)
			h.append("<p>Pickup at ").append(time(c.pickupTime)).append("</p>");
		h.append("<p><a id=\"pay\" href=\"").append(returnUrl).append("?checkOutId=").append(c.id).append("&amp;vendor=")
				.append(vendor).append("\">").append(vendor.equals("cod") ? "Confirm order, pay cash " : "Pay ")
				.append(money(c.bill.get("Total"))).append("</a></p>");
		return page(200, "Payment", h.toString());
	}

	/**
	 * The gateway return (GET /rest-api/payment-return?checkOutId=..&vendor=..): vendor cod confirms
	 * the order; pt, pu and cc answer unpaid unless {@link #markPaid} was called for the checkout.
	 */
	public synchronized PaymentResponse paymentReturn(Map<String, String> q) {
		PaymentResponse p = new PaymentResponse();
		Checkout c = checkouts.get(q.get("checkOutId"));
		if (c == null)
			return fail(p, "Unknown checkout");
		String vendor = q.getOrDefault("vendor", c.vendor);
		if (!VENDORS.contains(vendor))
			return fail(p, "Unknown payment option");
		if (c.bill == null)
			c.bill = bill(c);
		p.setCheckOutId(Long.valueOf(c.id));
		p.setPaymentAmout(c.bill.get("Total"));
		p.setName(users.get(c.userId).name);
		boolean cod = vendor.equals("cod");
		if (!cod && !c.paid)
			return fail(p, "Payment not received, the order was not placed");
		if (c.orderId == null)
			c.orderId = confirm(c, cod);
		Order o = orders.get(c.orderId);
		p.setStatus(true);
		p.setMessage("Your order " + o.id + " has been placed");
		p.setTransaction_ref((cod ? "COD-" : "TXN-") + c.id);
		p.setPayment_mode(o.mode);
		p.setOrderRefNo(o.id);
		p.setOrder_status(o.status);
		return p;
	}

	private String confirm(Checkout c, boolean cod) {
		Restaurant r = restaurant(c.restId);
		Order o = new Order();
		o.id = String.valueOf(nextOrder++);
		o.userId = c.userId;
		o.restName = r.getRestaurantName();
		o.status = STATES[0];
		boolean sub = "S".equalsIgnoreCase(r.getOrderType());
		o.type = sub ? "Subscription" : c.delivery ? "Delivery" : "Pickup";
		o.mode = cod ? "Cash" : "Online (" + c.vendor + ")";
		long now = System.currentTimeMillis();
		o.created = DATE.format(Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()));
		int mins = r.getDeliveryTime() != null ? r.getDeliveryTime() : 45;
		o.deliverytime = sub ? c.subStart + " to " + c.subEnd + ", " + time(c.pickupTime)
				: c.delivery ? time(now + mins * 60000L) : time(c.pickupTime);
		o.price = c.bill.get("Total");
		orders.put(o.id, o);
		return o.id;
	}

	public synchronized boolean markPaid(String checkOutId) {
		Checkout c = checkouts.get(checkOutId);
		if (c != null)
			c.paid = true;
		return c != null;
	}

	/** Moves an order on (e.g. to STATES[1]); only tests call it. */
	public synchronized boolean setOrderStatus(String orderId, String status) {
		Order o = orders.get(orderId);
		if (o != null)
			o.status = status;
		return o != null;
	}

	private <T extends BaseHistoryResponse> T history(Order o, T h) {
		h.setOrder_id(o.id);
		h.setRestaurantName(o.restName);
		h.setOrderstatus(o.status);
		h.setCreatedDate(o.created);
		h.setDeliverytime(o.deliverytime);
		h.setPrice(o.price);
		h.setStatus(true);
		return h;
	}

	@Override
	public synchronized OrderHistoryResponse getOrders(OrderHistoryRequest q) {
		OrderHistoryResponse r = new OrderHistoryResponse();
		if (user(q.getUserId()) == null)
			return fail(r, "Unknown user");
		List<BaseHistoryResponse> list = new ArrayList<>();
		for (Order o : orders.values())
			if (o.userId.equals(q.getUserId().trim()))
				list.add(0, history(o, new BaseHistoryResponse()));
		r.setBlist(list);
		if (list.isEmpty())
			return fail(r, "No orders found");
		r.setStatus(true);
		return r;
	}

	@Override
	public synchronized OrderTrackingResponse trackingOrder(OrderTrackingRequest q) {
		OrderTrackingResponse r = new OrderTrackingResponse();
		Order o = q.getOrder_id() == null ? null : orders.get(q.getOrder_id().trim());
		if (o == null || q.getRest_userId() == null || !o.userId.equals(q.getRest_userId().trim()))
			return fail(r, "No order " + q.getOrder_id() + " found for you");
		history(o, r);
		r.setOrder_type(o.type);
		r.setOrderMode(o.mode);
		r.setStatus(true);
		return r;
	}

	// ---- helpers ----

	private static <T extends BaseResponse> T fail(T r, String message) {
		r.setStatus(false);
		r.setMessage(message);
		return r;
	}

	private static <T extends BaseResponse> T failCode(T r, String message) {
		r.setMessageCode(message);
		return fail(r, message);
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String time(long ms) {
		return TIME.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
	}

	private static String money(double v) {
		return String.format("\u20B9 %.2f", v);
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Page page(int code, String title, String body) {
		return new Page(code, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body>" + body + "</body></html>");
	}
}
