/*
 * Holds one restaurant's data as a mutable bean: identity, opening hours, order limits, charges,
 * address lines, tax and discount objects, delivery settings and offer timing. Each field is
 * private and reached only through a plain getter and setter pair, so instances are filled field
 * by field and read back with no computation in between. Setters store what they receive without
 * checking ranges or order, so rules such as a close time following an open time belong to
 * callers. Boxed fields start as null and primitive ones as zero or false until set.
 */
package com.zenvirex.rfc.rest.model;

public class Restaurant {

	private String restaurantId;
	private String restaurantName;
	/**
	 * Both setClosed and setIsClosed write this field, so either call changes what getIsClosed
	 * returns.
	 */
	private boolean isClosed;
	/**
	 * openTime and closeTime are boxed Long, so null means not set, unlike the primitive delivery
	 * and offer times, which read 0 until assigned.
	 */
	private Long openTime;
	private Long closeTime;
	private double offerPrice;
	private double packingCharge;
	/**
	 * The boxed Integer and Double limits stay null until set, and unboxing one into a primitive
	 * before then throws NullPointerException.
	 */
	private Integer maxOrderQty;
	private Integer deliveryTime;
	private Double minOrderAmt;
	private Double maxOrderAmt;
	private String mobile;
	private String phone;
	private String addr1;
	private String addr2;
	private String addr3;
	private String addr4;
	private boolean status;
	private String foodCourtId;
	private boolean hasSalesTax;
	/**
	 * The tax detail and discount response are stored by reference as passed, so later changes to
	 * those objects show through this restaurant.
	 */
	private RestTaxDetails taxDetail;
	private AppDiscountResponse appDisRes;
	private Long serverTime;
	private String restDesc;
	/**
	 * These delivery flags are Strings, not booleans, so their values are whatever callers put in;
	 * nothing here parses them.
	 */
	private String isDeliveryByRest;
	private String isDeliveryByZtq;
	/**
	 * Being primitives, deliveryMinAmount and deliveryCharge read 0.0 when never set, which cannot
	 * be told apart from an explicit zero.
	 */
	private double deliveryMinAmount;
	private double deliveryCharge;
	private long deliveryStartTime;
	private long deliveryEndTime;
	private String orderType;
	
	public double getPackingCharge() {
		return packingCharge;
	}

	public void setPackingCharge(double packingCharge) {
		this.packingCharge = packingCharge;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public double getOfferPrice() {
		return offerPrice;
	}
	
	public void setOfferPrice(double i) {
		this.offerPrice = i;
	}

	/**
	 * discountAmount is a plain stored value; nothing here derives it from offerPrice or the
	 * discount response.
	 */
	private double discountAmount;
	
	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * Offer start and end are kept as separate date and time longs, each defaulting to 0; nothing
	 * combines them or checks that the end follows the start.
	 */
	private long offerStartDate;
	private long offerStartTime;
	private long offerEndDate;
	private long offerEndTime;
	
	public long getOfferStartDate() {
		return offerStartDate;
	}

	public void setOfferStartDate(long i) {
		this.offerStartDate = i;
	}
	
	public long getOfferStartTime() {
		return offerStartTime;
	}

	public void setOfferStartTime(long i) {
		this.offerStartTime = i;
	}
	
	public long getOfferEndDate() {
		return offerEndDate;
	}

	public void setOfferEndDate(long i) {
		this.offerEndDate = i;
	}
	
	public long getOfferEndTime() {
		return offerEndTime;
	}

	public void setOfferEndTime(long i) {
		this.offerEndTime = i;
	}

	
	/**
	 * sysTime and serverTime are separate fields with their own accessors, so setting one leaves
	 * the other unchanged.
	 */
	private Long sysTime;
	
	public Long getSysTime() {
		return sysTime;
	}

	public void setSysTime(Long i) {
		this.sysTime = i;
	}

	/**
	 * Under JavaBeans naming this setter forms a write-only property called closed, apart from the
	 * isClosed property of getIsClosed and setIsClosed, though all of them write the same field.
	 */
	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	public String getFoodCourtId() {
		return foodCourtId;
	}

	public void setFoodCourtId(String foodCourtId) {
		this.foodCourtId = foodCourtId;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	/**
	 * The boolean getters here use the get prefix, so JavaBeans introspection sees properties
	 * named isClosed, status and hasSalesTax.
	 */
	public boolean getIsClosed() {
		return isClosed;
	}

	public void setIsClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	public boolean getHasSalesTax() {
		return hasSalesTax;
	}

	public void setHasSalesTax(boolean hasSalesTax) {
		this.hasSalesTax = hasSalesTax;
	}

	public Long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Long openTime) {
		this.openTime = openTime;
	}

	public Long getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(Long closeTime) {
		this.closeTime = closeTime;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public Integer getMaxOrderQty() {
		return maxOrderQty;
	}

	public void setMaxOrderQty(Integer maxOrderQty) {
		this.maxOrderQty = maxOrderQty;
	}

	public Integer getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(Integer deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public Double getMaxOrderAmt() {
		return maxOrderAmt;
	}

	public void setMaxOrderAmt(Double maxOrderAmt) {
		this.maxOrderAmt = maxOrderAmt;
	}

	public Double getMinOrderAmt() {
		return minOrderAmt;
	}

	public void setMinOrderAmt(Double minOrderAmt) {
		this.minOrderAmt = minOrderAmt;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddr1() {
		return addr1;
	}

	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	public String getAddr2() {
		return addr2;
	}

	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}

	public String getAddr3() {
		return addr3;
	}

	public void setAddr3(String addr3) {
		this.addr3 = addr3;
	}

	public String getAddr4() {
		return addr4;
	}

	public void setAddr4(String addr4) {
		this.addr4 = addr4;
	}

	public RestTaxDetails getTaxDetail() {
		return taxDetail;
	}

	public void setTaxDetail(RestTaxDetails taxDetail) {
		this.taxDetail = taxDetail;
	}

	public AppDiscountResponse getAppDisRes() {
		return appDisRes;
	}

	public void setAppDisRes(AppDiscountResponse appDisRes) {
		this.appDisRes = appDisRes;
	}

	public Long getServerTime() {
		return serverTime;
	}

	public void setServerTime(Long serverTime) {
		this.serverTime = serverTime;
	}

	public String getRestDesc() {
		return restDesc;
	}

	public void setRestDesc(String restDesc) {
		this.restDesc = restDesc;
	}

	public String getIsDeliveryByRest() {
		return isDeliveryByRest;
	}

	public void setIsDeliveryByRest(String isDeliveryByRest) {
		this.isDeliveryByRest = isDeliveryByRest;
	}

	public String getIsDeliveryByZtq() {
		return isDeliveryByZtq;
	}

	public void setIsDeliveryByZtq(String isDeliveryByZtq) {
		this.isDeliveryByZtq = isDeliveryByZtq;
	}

	public long getDeliveryStartTime() {
		return deliveryStartTime;
	}

	public void setDeliveryStartTime(long deliveryStartTime) {
		this.deliveryStartTime = deliveryStartTime;
	}

	public long getDeliveryEndTime() {
		return deliveryEndTime;
	}

	public void setDeliveryEndTime(long deliveryEndTime) {
		this.deliveryEndTime = deliveryEndTime;
	}

	public double getDeliveryMinAmount() {
		return deliveryMinAmount;
	}

	public void setDeliveryMinAmount(double deliveryMinAmount) {
		this.deliveryMinAmount = deliveryMinAmount;
	}

	public double getDeliveryCharge() {
		return deliveryCharge;
	}

	public void setDeliveryCharge(double deliveryCharge) {
		this.deliveryCharge = deliveryCharge;
	}

}
