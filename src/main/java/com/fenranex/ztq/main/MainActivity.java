/*
 * Shows two fragments in a ViewPager. The pager gets them from SlidePagerAdapter, which passes
 * this activity to each fragment's factory method.
 */
package com.fenranex.ztq.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fenranex.ztq.pagers.SlideFirt;
import com.fenranex.ztq.pagers.SlideSecond;
import com.fenranex.ztq.view.R;

/**
 * Launcher: the two intro pages in a ViewPager. Their "Get started" button opens HomeView.
 */
public class MainActivity extends FragmentActivity {

	private ViewPager	mPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		mPager = (ViewPager) findViewById(R.id.pager);
		// getSupportFragmentManager lets FragmentPagerAdapter keep the pages' fragments; it calls
		// getItem only for a page that has no fragment yet.
		mPager.setAdapter(new SlidePagerAdapter(getSupportFragmentManager()));
	}

	private class SlidePagerAdapter extends FragmentPagerAdapter {

		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getCount is 2, so positions are only 0 and 1. Any position other than 0 gets the
			// second page.
			if (position == 0) {
				return SlideFirt.newInstance(MainActivity.this);
			}
			return SlideSecond.newInstance(MainActivity.this);
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
