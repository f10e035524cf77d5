/*
 * Turns a list of order-history responses into rows showing order id, delivery time and status,
 * reusing rows through a ViewHolder kept in each view's tag. Tapping a row's layout passes that
 * row's response to the HistoryDetailsCallback given to the constructor, which decides how details
 * are shown. The item-selection listener methods have empty bodies.
 */
package com.fenranex.ztq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirex.rfc.rest.model.BaseHistoryResponse;
import com.fenranex.ztq.interfaces.HistoryDetailsCallback;
import com.fenranex.ztq.view.R;

import java.util.List;

public class OrderListViewAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {
    private List<BaseHistoryResponse> mDisplayList = null;
    private Context mContext;
    private LayoutInflater inflater;
    private View mview;
    private PopupWindow pwindo;
    private HistoryDetailsCallback callBack;

    public OrderListViewAdapter(Context context, List<BaseHistoryResponse> mList,
                                HistoryDetailsCallback callback) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // The list is held by reference, so the adapter always reads its current contents.
        mDisplayList = mList;
        callBack = callback;
    }

    public int getCount() {
        return mDisplayList.size();
    }

    public BaseHistoryResponse getItem(int position) {
        return mDisplayList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    public class ViewHolder {
        RelativeLayout layout;
        TextView txvOrderId;
        TextView txvOrderDate;
        TextView txvOrderStatus;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.order_listview_item, null);

            holder.txvOrderId = (TextView) view.findViewById(R.id.txv_orderid);
            holder.txvOrderDate = (TextView) view.findViewById(R.id.txv_orderdate);
            holder.txvOrderStatus = (TextView) view.findViewById(R.id.txv_orderstatus);

            holder.layout = (RelativeLayout) view.findViewById(R.id.historylayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The id is joined onto a fixed prefix, so an order id of 42 shows as "Order Id : 42".
        holder.txvOrderId.setText("Order Id : " + mDisplayList.get(position).getOrder_id());
        holder.txvOrderDate.setText(mDisplayList.get(position).getDeliverytime());
        holder.txvOrderStatus.setText(mDisplayList.get(position).getOrderstatus());

        // A new listener is attached on every bind, so a recycled row reports its current position
        // and not the one it was created for; position is final so the anonymous class can capture
        // it.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is indexed at tap time, so this passes whatever element sits at that
                // position when the tap happens.
                callBack.showDetails(mDisplayList.get(position));
            }

        });

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
