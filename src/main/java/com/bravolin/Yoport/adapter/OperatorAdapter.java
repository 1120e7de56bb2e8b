/*
 * Adapts a list of operator providers for a spinner, showing each provider's name. getItem returns
 * the provider itself and getItemId returns the position, so a selection index maps straight back
 * into the same list.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.Operator;

import java.util.List;

/**
 * Spinner rows of provider names, in list order, so the selected position indexes the same list.
 */
public class OperatorAdapter extends BaseAdapter {
    Context context;
    List<Operator.Provider> providerList;

    public OperatorAdapter(Context context, List<Operator.Provider> providerList) {
        this.context = context;
        this.providerList = providerList;
    }

    @Override
    public int getCount() {
        return providerList.size();
    }

    @Override
    public Object getItem(int position) {
        return providerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is. Inflating with the parent but without attaching applies
        // the parent's layout params without adding the row twice.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.operator_list_dataset, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tvOperatorDatasetName)).setText(providerList.get(i).getProvider_name());
        return view;
    }
}
