/*
 * Binds a list of BalanceReport entries to a list view, one row per entry, showing narration,
 * date, ID and amount. getCount reports the list size, and getView builds or recycles a row,
 * keeping its four TextViews in a Holder stored as the row's tag so reused rows skip the
 * findViewById lookups. The list is held by reference and read on every getView call, so changes
 * to it appear once the view redraws its rows.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.BalanceReport;

import java.util.List;

public class BalanceReportListAdapter extends BaseAdapter {
    /**
     * Used both to get a LayoutInflater and to read the rs string resource for the amount prefix.
     */
    Context context;
    public List<BalanceReport> balanceReportList;

    public BalanceReportListAdapter(Context context, List<BalanceReport> balanceReportList) {
        this.context = context;
        this.balanceReportList = balanceReportList;
    }
    @Override
    public int getCount() {
        // The row count comes straight from the list, so a null list fails here and an empty list
        // yields no rows.
        return balanceReportList.size();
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
        // A null view means there is no row to recycle, so one is inflated and a fresh Holder is
        // attached as its tag; otherwise the Holder saved earlier is read back from the tag.
        Holder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.balance_report_list_dataset, null);
            holder = new Holder();
            holder.tvNaration = (TextView) view.findViewById(R.id.tvBalanceReportDatasetNaration);
            holder.tvDate = (TextView) view.findViewById(R.id.tvBalanceReportDatasetDate);
            holder.tvAmount = (TextView) view.findViewById(R.id.tvBalanceReportDatasetAmount);
            holder.tvGaId = (TextView) view.findViewById(R.id.tvBalanceReportDatasetId);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvNaration.setText(balanceReportList.get(i).getNaration());
        holder.tvDate.setText("Date: " + balanceReportList.get(i).getDate());
        holder.tvGaId.setText("ID: " + balanceReportList.get(i).getGatid());
        // The payment type is appended right after the amount with no separator, so amount "500"
        // and type "D" show as the rs text, a space, then "500D".
        holder.tvAmount.setText(context.getResources().getString(R.string.rs)+" "+balanceReportList.get(i).getAmount() + balanceReportList.get(i).getPayment_type());
        return view;
    }

    class Holder {
        TextView tvNaration, tvDate, tvGaId, tvAmount;
    }
}
