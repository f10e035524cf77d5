/*
 * Gathers fixed values shared by the REST client models: a server root, a default key string, a
 * numeric sentinel and the relative path of each endpoint. Each path starts with a slash and the
 * root ends without one, so appending a path to ZTQ_WEB_ROOT gives a single separator.
 */
package com.zenvirex.rfc.rest.constants;

public abstract interface RestConstants {
	public static final String ZTQ_WEB_ROOT = "http://192.168.1.99:8080/rfc";

	public static final String DEFAULT_ENC_KEY = "REPLACE_WITH_ENC_KEY";

	/**
	 * Although named FLOAT it is a boxed Double. CartDetailsResponse copies this -1.0 into every
	 * numeric total in its constructor, so a value never set reads as -1.0 rather than null or 0.
	 */
	public static final Double DEFAULT_VALUE_FLOAT = Double.valueOf(-1.0D);

	public static final String REST_URI_LOGIN = "/rest/login";
	public static final String REST_URI_SOCIAL_LOGIN = "/rest/social/login";
	public static final String REST_URI_FOOD_CATEGORIES = "/rest/foodCategories";
	public static final String REST_URI_RESTAURANTS = "/rest/restaurants";
	public static final String REST_URI_FOOD_ITEMS = "/rest/foodItems";
	public static final String REST_URI_RESET_PASSWORD = "/rest/get-forget-pwd";
	public static final String REST_URI_USER_REG = "/rest/registration-post";
	public static final String REST_URI_GET_USER_PROFILE = "/rest/get-profile";
	public static final String REST_URI_UPDATE_USER_PROFILE = "/rest/edit-profile";
	public static final String REST_URI_TRACK_ORDER = "/rest/order-tracking";
	public static final String REST_URI_ORDER_HISTORY = "/rest/get-orders-details";
	public static final String REST_URI_SUBMIT_FEEDBACK = "/rest/feedback-add";
	public static final String REST_URI_DISCOUNT_DETAILS = "/rest/discountDetails";
	public static final String REST_PLACE_ORDER = "/rest/cart/place-order";
	public static final String REST_URI_GET_NOTIFICATION_SETTINGS = "/rest/get-notification";
	public static final String REST_URI_UPDATE_NOTIFICATION_SETTINGS = "/rest/save-notification";
	public static final String REST_URI_TAX_DETAILS = "/rest/taxDetails";
	/**
	 * Unlike its neighbours, this path sits under /rest-api instead of /rest.
	 */
	public static final String WEBVIEW_INITIATE_ORDER = "/rest-api/initiate-order";
	public static final String REST_URI_CITIES = "/rest/cities";
	public static final String REST_URI_RESTAURANT_LOGO =	"/rest/downloadFile";
}
