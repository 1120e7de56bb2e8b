/*
 * Each row shows getBankName() of the BankCode at its position, using the caller's list reference
 * directly. getItem returns that BankCode and getItemId returns the position itself, so ids hold
 * only while the list order is unchanged.
 */
package com.bravolin.Yoport.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.money.model.BankCode;

import java.util.List;

/**
 * Spinner rows naming each bank of the local bank table, in list order. Callers read the selected
 * bank from their own list by spinner position.
 */
public class BankAdapter extends BaseAdapter {

    Context context;
    List<BankCode> bankCodeList;

    public BankAdapter(Context context, List<BankCode> bankCodeList) {
        this.context = context;
        this.bankCodeList = bankCodeList;
    }

    @Override
    public int getCount() {
        // bankCodeList must be non-null; an empty list gives a spinner with no rows.
        return bankCodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, then tagged with its Holder so
            // recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.bank_list_dataset, parent, false);
            holder = new Holder();
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tvBankListDatasetName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvBankName.setText(bankCodeList.get(position).getBankName());
        return convertView;
    }

    class Holder {
        TextView tvBankName;
    }
}
