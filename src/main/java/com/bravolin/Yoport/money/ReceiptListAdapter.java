/*
 * Binds each recipient to a row showing name, mobile, bank and account, plus a delete icon and a
 * transfer button. A tap on either stores the row's position in the public selectedRCP field and
 * posts an empty message to the Handler from the activity: 0 for delete, 1 for transfer. The
 * activity reads selectedRCP back to act on that row. Row views are reused through the Holder
 * stored as the view tag.
 */
package com.bravolin.Yoport.money;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.money.model.RecipientList;
import com.rey.material.widget.Button;

import java.util.List;

public class ReceiptListAdapter extends BaseAdapter {

    Handler handler;
    public List<RecipientList> recipientList;
    Context context;
    /**
     * Position of the last tapped row. Only the click listeners write it, and ReceiptList and its
     * callbacks read it. It starts at 0, so it has no meaning until a row is tapped.
     */
    public int selectedRCP = 0;

    public ReceiptListAdapter(Context context, List<RecipientList> recipientList, Handler handler) {
        this.context = context;
        this.recipientList = recipientList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // Reads the size of the constructor's list on every call, so removals from that same list
        // object appear after notifyDataSetChanged.
        return recipientList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a fresh row is inflated and has its views looked up. A recycled row reuses the
        // Holder saved as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.receipt_list_dataset, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvReceiptListDatasetName);
            holder.tvMobileNumber = (TextView) convertView.findViewById(R.id.tvReceiptListDatasetMobileNumber);
            holder.tvAccount = (TextView) convertView.findViewById(R.id.tvReceiptListDatasetAccountNumber);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tvReceiptListDatasetBankName);
            holder.btnTransfer = (Button) convertView.findViewById(R.id.btnReceiptListDatasetTransfer);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivReceiptListDatasetDelete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvName.setText(recipientList.get(position).getRecipientName());
        holder.tvMobileNumber.setText("Mo. " + recipientList.get(position).getRecipientMobile());
        holder.tvBankName.setText("Bank : " + recipientList.get(position).getBank());
        holder.tvAccount.setText("Acc No. " + recipientList.get(position).getAccount());
        // In GoAllTrip mode the mobile number is removed from the layout, while the bank name is
        // only made invisible and keeps its space.
        if (MoneyTransfer.getInstance().isGoAllTrip) {
            holder.tvMobileNumber.setVisibility(View.GONE);
            holder.tvBankName.setVisibility(View.INVISIBLE);
        }
        // Listeners are set again on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRCP = position;
                // 0 and 1 must match ReceiptList's deleteRCP and transferMoney codes.
                handler.sendEmptyMessage(0);
            }
        });
        holder.btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRCP = position;
                handler.sendEmptyMessage(1);
            }
        });
        return convertView;
    }

    class Holder {
        TextView tvName, tvMobileNumber, tvAccount, tvBankName;
        Button btnTransfer;
        ImageView ivDelete;
    }
}
