/*
 * Binds a list of MoneyReport transfers to a list view, one row per transfer, showing transaction
 * ID, pay ID, bank, account number, account name, bank reference number, status and amount.
 * getCount returns the list size, and getView inflates a row only when no recycled view is given,
 * caching its eight TextViews in a Holder stored as the view's tag. On every call each field is
 * rewritten from the transfer at that position, so a reused row never keeps text from the transfer
 * it showed before.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.MoneyReport;

import java.util.List;

public class MoneyReportListAdapter extends BaseAdapter {
    Context context;
    public List<MoneyReport> moneyReportList;

    public MoneyReportListAdapter(Context context, List<MoneyReport> moneyReportList) {
        this.context = context;
        this.moneyReportList = moneyReportList;
    }
    @Override
    public int getCount() {
        // The number of rows is the list size, read fresh each call.
        return moneyReportList.size();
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
        // With no row to recycle, the money_report_list_dataset layout is inflated and its views
        // found once; the Holder saved through setTag spares recycled rows the eight lookups.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.money_report_list_dataset, null);
            holder = new Holder();
            holder.tvTid = (TextView) view.findViewById(R.id.tvBalanceReportDatasetTid);
            holder.tvPayid = (TextView) view.findViewById(R.id.tvBalanceReportDatasetPayid);
            holder.tvBank = (TextView) view.findViewById(R.id.tvBalanceReportDatasetBank);
            holder.tvAccount = (TextView) view.findViewById(R.id.tvBalanceReportDatasetAccount);
            holder.tvAccountName = (TextView) view.findViewById(R.id.tvBalanceReportDatasetAccountName);
            holder.tvAmount = (TextView) view.findViewById(R.id.tvBalanceReportDatasetAmmount);
            // The status view is looked up by the recharge report status ID within this layout.
            holder.tvStatus = (TextView) view.findViewById(R.id.tvRechargeReportDatasetStatus);
            holder.tvBrnumber = (TextView) view.findViewById(R.id.tvBalanceReportDatasetBrnumber);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvTid.setText("Transaction ID: " + moneyReportList.get(i).getTid());
        holder.tvPayid.setText("Pay ID: " + moneyReportList.get(i).getPayid());
        holder.tvBank.setText("Bank: " + moneyReportList.get(i).getBank());
        holder.tvAccount.setText("Account No: " + moneyReportList.get(i).getAccount());
        holder.tvAccountName.setText("Name: " + moneyReportList.get(i).getAccount_name());
        // Status is set with no label, unlike the prefixed fields around it.
        holder.tvStatus.setText(moneyReportList.get(i).getStatus());
        holder.tvBrnumber.setText("Bank Ref No: "+moneyReportList.get(i).getBank_ref_num());
        // The amount shows as the rs string, a space and the value, e.g. amount "1000" gives that
        // text followed by " 1000".
        holder.tvAmount.setText(context.getResources().getString(R.string.rs)+" "+moneyReportList.get(i).getAmount() );
        return view;
    }

    class Holder {
        TextView tvTid, tvPayid, tvBank, tvAccount, tvAccountName, tvBrnumber, tvStatus, tvAmount;
    }
}
