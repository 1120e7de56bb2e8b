/*
 * Binds a list of RechargeReport entries to a list view, showing recharged number, amount,
 * provider, pay ID, transaction ID, date and status. getCount returns the list size, and getView
 * inflates the recharge_report_list_dataset layout only when no recycled view is given, caching
 * its seven TextViews in a Holder stored as the view's tag. Each call then rewrites every field
 * from the report at that position, so recycled rows carry no stale text.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.RechargeReport;

import java.util.List;

/**
 * Shows one row per RechargeReport.
 */
public class RechargeReportListAdapter extends BaseAdapter {
    /**
     * Used to get the LayoutInflater and to read the rs string resource for the amount.
     */
    Context context;
    /**
     * Held by reference and read on each getView call, so edits to it show once the view reloads
     * its rows.
     */
    public List<RechargeReport> rechargeReportList;

    public RechargeReportListAdapter(Context context, List<RechargeReport> rechargeReportList) {
        this.context = context;
        this.rechargeReportList = rechargeReportList;
    }
    @Override
    public int getCount() {
        // The row count is the list size; an empty list shows no rows.
        return rechargeReportList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // No recycled row: inflate the layout and look up the seven TextViews once, keeping them
        // in the Holder attached with setTag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.recharge_report_list_dataset, null);
            holder = new Holder();
            holder.tvMobileNumber = (TextView) view.findViewById(R.id.tvRechargeReportDatasetMobile);
            holder.tvAmount = (TextView) view.findViewById(R.id.tvRechargeReportDatasetAmount);
            holder.tvPaymentId = (TextView) view.findViewById(R.id.tvRechargeReportDatasetPaymentID);
            holder.tvProvider = (TextView) view.findViewById(R.id.tvRechargeReportDatasetProvide);
            holder.tvTransactionId = (TextView) view.findViewById(R.id.tvRechargeReportDatasetTID);
            holder.tvDate = (TextView) view.findViewById(R.id.tvRechargeReportDatasetDate);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvRechargeReportDatasetStatus);
            view.setTag(holder);
        } else {
            // A recycled row already has its Holder, so the lookups are skipped.
            holder = (Holder) view.getTag();
        }
        // The amount shows as the rs string, a space and the value, e.g. amount "99" gives that
        // text followed by " 99".
        holder.tvAmount.setText(context.getResources().getString(R.string.rs)+" "+rechargeReportList.get(i).getAmount());
        holder.tvMobileNumber.setText("Mob: "+rechargeReportList.get(i).getRecharges_number());
        // Provider and status are shown as given, with no label.
        holder.tvProvider.setText(rechargeReportList.get(i).getProvider());
        holder.tvPaymentId.setText("Pay Id : "+rechargeReportList.get(i).getPayid());
        // Unlike "Pay Id : " above, this label has no space after its colon, so ID "T1" shows as
        // "Transaction ID:T1".
        holder.tvTransactionId.setText("Transaction ID:"+rechargeReportList.get(i).getTransaction_id());
        holder.tvDate.setText("Date: "+rechargeReportList.get(i).getDate());
        holder.tvStatus.setText(rechargeReportList.get(i).getRecharges_status());
        return view;
    }

    class Holder {
        TextView tvMobileNumber, tvAmount, tvPaymentId, tvProvider, tvTransactionId, tvDate,tvStatus;
    }
}
