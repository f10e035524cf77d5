package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fenranex.ztq.main.MainActivity;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void firstSlideGetStartedOpensHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button start = (Button) main.findViewById(R.id.btn_getstarted);
		assertEquals("Get started", start.getText().toString());
		start.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeView.class.getName(), next.getComponent().getClassName());
	}
}
