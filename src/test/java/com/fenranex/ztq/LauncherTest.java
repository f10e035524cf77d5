/*
 * Starts MainActivity under Robolectric, prints the texts around its Get started button, and
 * checks that pressing the button launches HomeView.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fenranex.ztq.main.MainActivity;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void firstSlideGetStartedOpensHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button start = (Button) main.findViewById(R.id.btn_getstarted);
		// Only the button's parent is printed, so only the button and its sibling views appear in
		// the output.
		print((View) start.getParent());
		assertEquals("Get started", start.getText().toString());
		start.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeView.class.getName(), next.getComponent().getClassName());
	}

	/** The README's start command runs this test: it prints what the first screen shows. */
	private static void print(View view) {
		// Walks the view tree depth first and prints the text of every TextView; a Button is a
		// TextView, so button labels print too, and a ViewGroup's children are visited in index
		// order.
		if (view instanceof TextView)
			System.out.println("[first screen] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
