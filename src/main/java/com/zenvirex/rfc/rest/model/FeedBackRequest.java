/*
 * Bean for one feedback message: a category number, the sender's contact details and the text.
 * category is a plain int that this class never range-checks, so any value set is kept as it is;
 * setCategory(7), for example, keeps 7.
 */
package com.zenvirex.rfc.rest.model;

/**
 * category is a primitive index (0 feedback, 1 complaint, 2 improvement, 3 suggestion) and reads
 * as 0 when never set.
 */
public class FeedBackRequest {

	private int category;
	private String name;
	private String email;
	private String mobilenum;
	private String feedbackInfo;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getFeedbackInfo() {
		return feedbackInfo;
	}

	public void setFeedbackInfo(String feedbackInfo) {
		this.feedbackInfo = feedbackInfo;
	}
}
