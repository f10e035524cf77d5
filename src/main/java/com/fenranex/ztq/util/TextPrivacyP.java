/*
 * Adds nothing to TextViewEx; it only gives layouts a second class name for it.
 */
package com.fenranex.ztq.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextViewEx under the name that its layouts use.
 */
public class TextPrivacyP extends TextViewEx {

	/**
	 * Layout inflation uses this two-argument constructor.
	 */
	public TextPrivacyP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
