/*
 * Subclasses pass a title resource, which is applied once the activity has been created. Android
 * creates activities through their no-argument constructor, so each subclass needs one that calls
 * this constructor with its title.
 */
package com.fenranex.ztq.main;

import android.os.Bundle;

/**
 * A RootActivity that keeps the title its subclass names and sets it as the activity title.
 */
public class BaseActivity extends RootActivity {

	private int	mTitleRes;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set after super.onCreate, once the window exists.
		setTitle(mTitleRes);
	}
}
