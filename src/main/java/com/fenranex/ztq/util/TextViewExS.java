/*
 * Subclass that adds nothing to TextViewEx; it only passes the inflation constructor through.
 */
package com.fenranex.ztq.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextViewEx under the name that its layouts use.
 */
public class TextViewExS extends TextViewEx {

	public TextViewExS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
