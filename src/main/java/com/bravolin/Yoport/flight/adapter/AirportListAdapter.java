/*
 * List adapter that renders each Airports entry as a row with its city and an id-name label,
 * reusing inflated rows through a Holder kept in the view's tag.
 */
package com.bravolin.Yoport.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.flight.model.Airports;

import java.util.List;

public class AirportListAdapter extends BaseAdapter {
	public List<Airports> airportList;
	Context context;

	public AirportListAdapter(Context context,List<Airports> list) {
		super();
		this.context = context;
		this.airportList = list;
	}

	@Override
	public int getCount() {
		// Reads the list size on every call, so the list passed in must not be null.
		return airportList.size();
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
		final Holder holder;
		// A row is inflated and its views are looked up only when no recycled view is given;
		// otherwise the Holder stored in the tag is reused.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.airport_list_dataset, null);
			holder = new Holder();

			holder.tvAirportName = (TextView) convertView.findViewById(R.id.tvAirportListDatasetAirportName);
			holder.tvAirportCityName = (TextView) convertView.findViewById(R.id.tvAirportListDatasetAirportCityName);

			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}

		holder.tvAirportCityName.setText(airportList.get(position).getCity());
		// Id and name are joined by a hyphen, e.g. id ABC and name Alpha give ABC-Alpha.
		holder.tvAirportName.setText(airportList.get(position).getAirport_id() + "-" +airportList.get(position).getAirport_name());

		return convertView;
	}

	class Holder
	{
		TextView tvAirportName,tvAirportCityName;
	}
}
