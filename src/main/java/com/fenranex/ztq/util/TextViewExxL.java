/*
 * Subclass that adds nothing to TextViewEx; it only passes the inflation constructor through.
 */
package com.fenranex.ztq.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextViewEx under the name that its layouts use.
 */
public class TextViewExxL extends TextViewEx {

	public TextViewExxL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
