/*
 * Each addActionItem call adds a TextView to the popup's LinearLayout and gives it a click handler
 * that remembers the item's position and id. show opens the popup under the anchor. A click calls
 * the listener that is set at that moment, then closes the window. Items can only be added, never
 * removed.
 */
package com.fenranex.ztq.menu;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup listing its action items, one view per item, below the anchor view. Tapping an item
 * reports it to the listener and closes the popup.
 */
public class QuickAction {

	private Context						mContext;
	private PopupWindow					mWindow;
	private LinearLayout				mTrack;
	private List<ActionItem>			mActionItems	= new ArrayList<ActionItem>();
	private OnActionItemClickListener	mItemClickListener;

	/**
	 * @param orientation LinearLayout.HORIZONTAL lays the items out in a row, VERTICAL in a column
	 */
	public QuickAction(Context context, int orientation) {
		mContext = context;

		mTrack = new LinearLayout(context);
		// Any value other than LinearLayout.HORIZONTAL gives a vertical column.
		mTrack.setOrientation(orientation == LinearLayout.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

		mWindow = new PopupWindow(context);
		mWindow.setContentView(mTrack);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with setOutsideTouchable, so a tap outside the
		// popup closes it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Focusable lets the popup take key events, so the back key closes it.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		// pos is read before the add, so it equals the item's index in mActionItems. The first
		// item gets 0, and getActionItem(pos) returns this same item.
		final int pos = mActionItems.size();
		final int actionId = action.getActionId();
		mActionItems.add(action);

		// 10 dp becomes pixels here: at density 2.0 the padding is 20 px.
		int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
		TextView item = new TextView(mContext);
		item.setText(action.getTitle());
		item.setTextColor(Color.BLACK);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(padding, padding, padding, padding);
		item.setCompoundDrawablePadding(padding);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener field is read when the click happens, so a listener set after the
				// items were added still receives the clicks.
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
				}
				// The popup closes even when no listener is set.
				mWindow.dismiss();
			}
		});
		mTrack.addView(item);
	}

	public ActionItem getActionItem(int pos) {
		// A position outside 0 to size−1 makes List.get throw IndexOutOfBoundsException.
		return mActionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void show(View anchor) {
		// showAsDropDown places the popup just below the anchor, aligned to its left edge.
		mWindow.showAsDropDown(anchor);
	}

	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickAction source, int pos, int actionId);
	}
}
