/*
 * Binds a list of FullReport entries to a list view, one row per entry, showing narration, date,
 * ID, running balance and amount. getCount gives the list size, and getView inflates the
 * full_report_list_dataset layout for new rows, caching five TextViews in a Holder saved as the
 * row's tag, or takes the Holder from a recycled row. The view IDs looked up here carry the same
 * names as those used by the balance report rows.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.FullReport;

import java.util.List;

public class FullReportListAdapter extends BaseAdapter {
    Context context;
    public List<FullReport> fullReportList;

    public FullReportListAdapter(Context context, List<FullReport> fullReportList) {
        this.context = context;
        this.fullReportList = fullReportList;
    }
    @Override
    public int getCount() {
        // Row count is the list size; an empty list gives an empty view.
        return fullReportList.size();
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
        // Only a null view is inflated; its Holder is attached with setTag so recycled rows reuse
        // the same TextView references.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.full_report_list_dataset, null);
            holder = new Holder();
            holder.tvNaration = (TextView) view.findViewById(R.id.tvBalanceReportDatasetNaration);
            holder.tvDate = (TextView) view.findViewById(R.id.tvBalanceReportDatasetDate);
            holder.tvAmount = (TextView) view.findViewById(R.id.tvBalanceReportDatasetAmount);
            holder.tvGaId = (TextView) view.findViewById(R.id.tvBalanceReportDatasetId);
            holder.tvBalance = (TextView) view.findViewById(R.id.tvBalanceReportDatasetBalance);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvNaration.setText(fullReportList.get(i).getNaration());
        holder.tvDate.setText("Date: " + fullReportList.get(i).getDate());
        holder.tvGaId.setText("ID: " + fullReportList.get(i).getGatid());
        // The balance is shown as "Balance: ", the rs string, a space and the value.
        holder.tvBalance.setText("Balance: "+context.getResources().getString(R.string.rs)+" "+ fullReportList.get(i).getBalance());
        // The amount follows the same pattern with an "Amount: " label, and the payment type is
        // appended right after it, so amount "100" and type "D" end in " 100D".
        holder.tvAmount.setText("Amount: "+context.getResources().getString(R.string.rs)+" "+ fullReportList.get(i).getAmount() + fullReportList.get(i).getPayment_type());
        return view;
    }

    class Holder {
        TextView tvNaration, tvDate, tvGaId, tvAmount,tvBalance;
    }
}
