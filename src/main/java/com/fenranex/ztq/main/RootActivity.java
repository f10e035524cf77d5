/*
 * setContentView is overridden. It always sets the drawer frame, inflates the requested layout
 * into its content area, and adds the SlidingBaseDrawer fragment once. toggle depends on the views
 * found there.
 */
package com.fenranex.ztq.main;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;

import com.fenranex.ztq.sliders.SlidingBaseDrawer;
import com.fenranex.ztq.view.R;

/**
 * Base of the screens. setContentView puts the screen's layout into a DrawerLayout whose left
 * panel holds the SlidingBaseDrawer menu; toggle() opens or closes that panel.
 */
public class RootActivity extends FragmentActivity {

	private DrawerLayout	mDrawerLayout;
	private FrameLayout		mDrawerPanel;

	@Override
	public void setContentView(int layoutResID) {
		// The layout passed in is not set directly. root_drawer becomes the content view, and the
		// screen's layout goes inside it.
		super.setContentView(R.layout.root_drawer);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.root_drawer_layout);
		mDrawerPanel = (FrameLayout) findViewById(R.id.root_drawer_panel);
		FrameLayout content = (FrameLayout) findViewById(R.id.root_content);
		// attachToRoot is true, so the inflated views are added to root_content right away.
		getLayoutInflater().inflate(layoutResID, content, true);

		// After a restart the fragment manager brings the drawer fragment back by itself.
		if (getSupportFragmentManager().findFragmentById(R.id.root_drawer_panel) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.root_drawer_panel, new SlidingBaseDrawer())
					.commit();
		}
	}

	/**
	 * toggle must not be called before setContentView, because until then mDrawerLayout is null.
	 */
	public void toggle() {
		if (mDrawerLayout.isDrawerOpen(mDrawerPanel)) {
			mDrawerLayout.closeDrawer(mDrawerPanel);
		} else {
			mDrawerLayout.openDrawer(mDrawerPanel);
		}
	}
}
