/*
 * Binds a list of NewsReport objects to list rows using a view holder. getView inflates a row only
 * when no recycled view is offered, keeps its three TextViews in a Holder stored as the view's
 * tag, and fills them from the report at that position. The row count is read from the list on
 * every call, so changes to the list show after the list view is told to redraw.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.NewsReport;

import java.util.List;

/**
 * Shows one row per NewsReport: its title, description and date.
 */
public class NewsReportListAdapter extends BaseAdapter {
    Context context;
    /**
     * Public and read directly by getCount and getView, so swapping or editing it changes what the
     * next redraw shows.
     */
    public List<NewsReport> newsReportList;

    public NewsReportListAdapter(Context context, List<NewsReport> newsReportList) {
        this.context = context;
        this.newsReportList = newsReportList;
    }

    @Override
    public int getCount() {
        return newsReportList.size();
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
        // A recycled row already carries its Holder as its tag, so only a freshly inflated row
        // pays for the findViewById lookups.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.news_report_list_dataset, null);
            holder = new Holder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tvNewsReportDatasetTitle);
            holder.tvDescription = (TextView) view.findViewById(R.id.tvNewsReportDatasetDescription);
            holder.tvDate = (TextView) view.findViewById(R.id.tvNewsReportDatasetDate);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvTitle.setText(newsReportList.get(i).getTitle());
        holder.tvDescription.setText(newsReportList.get(i).getDescription());
        // The date gets a fixed label, so a date value X shows as "Date: X".
        holder.tvDate.setText("Date: " + newsReportList.get(i).getDate());
        return view;
    }

    class Holder {
        TextView tvTitle, tvDescription, tvDate;
    }
}
