/*
 * Supplies cart rows to an Android list from a list of strings. Each row is inflated from
 * view_cart_listitem only when no recycled view is offered, and its widgets are cached in a
 * ViewHolder stored as the view's tag. Only the item name is filled in per position; the quantity,
 * amount, add-on and button widgets are looked up but not set here.
 */
package com.fenranex.ztq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenranex.ztq.view.R;

import java.util.ArrayList;

public class CartItemsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mDisplayedList;
    private LayoutInflater mLayoutInflater;

    public CartItemsAdapter(Context context, ArrayList<String> mList){
        mContext = context;
        // The caller's list is kept by reference and read on every getCount, getItem and getView
        // call.
        mDisplayedList = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mDisplayedList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDisplayedList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no recycled row, so one is inflated and its widgets are found
        // once; later calls get them back through the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.view_cart_listitem, null);
            holder = new ViewHolder();
            holder.mItemName = (TextView) view.findViewById(R.id.txv_cart_itemname);
            holder.mQuantity = (TextView) view.findViewById(R.id.txv_cart_quantity_val);
            holder.mAmount = (TextView) view.findViewById(R.id.txv_cart_amount);
            holder.mAddons = (TextView) view.findViewById(R.id.txv_cart_addons_val);
            holder.mBtnCancel = (Button) view.findViewById(R.id.btn_cart_cancel);
            holder.mBtnPlus = (Button) view.findViewById(R.id.btn_cart_plus);
            holder.mBtnMinus = (Button) view.findViewById(R.id.btn_cart_minus);

            view.setTag(holder);
        } else {
            // recycle view
            holder = (CartItemsAdapter.ViewHolder) view.getTag();
        }

        // Set on both fresh and recycled rows, so a reused row does not keep the name of the
        // position it showed before.
        holder.mItemName.setText(mDisplayedList.get(i));

        return view;
    }

    private class ViewHolder{
        TextView mItemName;
        TextView mQuantity;
        TextView mAmount;
        TextView mAddons;
        Button mBtnCancel;
        Button mBtnPlus;
        Button mBtnMinus;
    }
}
