package com.fenranex.ztq.util;

import android.content.Context;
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
	 * Sets the text. The flag asks for justified text, which a TextView on Android 4 cannot draw,
	 * so the text stays left-aligned.
	 */
	public void setText(String text, boolean justify) {
		setText(text);
	}
}
