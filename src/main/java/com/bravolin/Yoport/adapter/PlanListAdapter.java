/*
 * Binds a list of PlanDetails to a list view, one row per plan, showing its amount, detail text
 * and validity. getCount returns the list size, and getView inflates the plan_list_dataset layout
 * when no recycled row is passed, caching the three TextViews in a Holder set as the row's tag,
 * then fills them from the plan at that position.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.PlanDetails;

import java.util.List;

public class PlanListAdapter extends BaseAdapter {
    Context context;
    public List<PlanDetails> planDetails;

    public PlanListAdapter(Context context, List<PlanDetails> planDetails) {
        this.context = context;
        this.planDetails = planDetails;
    }
    @Override
    public int getCount() {
        // Row count follows the list size, so an empty plan list shows no rows.
        return planDetails.size();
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
        // A null view is inflated and given a Holder through setTag; a recycled view hands back
        // the Holder stored on it.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.plan_list_dataset, null);
            holder = new Holder();
            holder.tvAmount = (TextView) view.findViewById(R.id.tvPlanListDatasetAmount);
            holder.tvDetails = (TextView) view.findViewById(R.id.tvPlanListDatasetDetails);
            holder.tvValidity = (TextView) view.findViewById(R.id.tvPlanListDatasetValidity);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The amount is prefixed with the rs string and a space, e.g. amount "199" gives that text
        // followed by " 199".
        holder.tvAmount.setText(context.getResources().getString(R.string.rs)+" "+planDetails.get(i).getAmount());
        // Detail and validity are shown as given, with no label.
        holder.tvDetails.setText(planDetails.get(i).getDetail());
        holder.tvValidity.setText(planDetails.get(i).getValidity());
        return view;
    }

    class Holder {
        TextView tvAmount, tvDetails, tvValidity;
    }

}
