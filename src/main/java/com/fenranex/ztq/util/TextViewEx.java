/*
 * Extends TextView with a setText overload that switches inter-word justification on or off before
 * setting the text. The (Context, AttributeSet) constructor lets the view be inflated from layout
 * XML.
 */
package com.fenranex.ztq.util;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for the long paragraphs of the static screens.
 */
public class TextViewEx extends TextView {

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the text, justified when asked on Android versions that can justify (API 26 and later).
	 * Older versions keep it left-aligned.
	 */
	public void setText(String text, boolean justify) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(justify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
		}
		setText(text);
	}
}
