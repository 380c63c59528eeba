/*
 * Backs a list with one row per CSV column label. Each row carries four check boxes that pick the
 * graph's X axis, first Y axis, second Y axis and series column. checkedStates holds these
 * choices: the constructor seeds it from a GraphParameter, the box listeners update it, and
 * getView reads it back when binding. The X axis and series columns allow one row each, while Y1
 * and Y2 allow many. Each change calls notifyDataSetChanged, so every visible row is bound again
 * from checkedStates.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Arrays;

import siranet.java_conf.gr.jp.csvtable.R;

public class GraphColumnAdapter extends BaseAdapter {

	private String[] labels = null;
	private LayoutInflater inflater = null;

	/**
	 * Indexed as [row][box], where box 0 is the X axis, 1 is Y1, 2 is Y2 and 3 is series. The
	 * constructor sets every entry to non-null, and the unboxing in setChecked relies on that.
	 */
	public Boolean[][] checkedStates;

	static class ViewHolder {
		TextView label;
		CheckBox axisXBox;
		CheckBox axisY1Box;
		CheckBox axisY2Box;
		CheckBox seriesBox;
	}

	public GraphColumnAdapter(Context context, String[] labels, GraphParameter param) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.labels = labels;

		checkedStates = new Boolean[labels.length][4];

		// 多次元配列の値の初期化
		for (int i=0; i<this.labels.length; i++) {
			// For example, param.axisX = 2 makes only row 2 true in column 0, and an axisY1 of
			// null leaves column 1 false in every row.
			checkedStates[i][0] = (i == param.axisX);
			checkedStates[i][1] = (param.axisY1 != null && Arrays.asList(param.axisY1).contains(i));
			checkedStates[i][2] = (param.axisY2 != null && Arrays.asList(param.axisY2).contains(i));
			checkedStates[i][3] = (i == param.series);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.graph_column_row, parent, false);
			holder = new ViewHolder();
			holder.label = convertView.findViewById(R.id.columnTextView);
			holder.axisXBox = convertView.findViewById(R.id.axisX);
			holder.axisY1Box = convertView.findViewById(R.id.axisY1);
			holder.axisY2Box = convertView.findViewById(R.id.axisY2);
			holder.seriesBox = convertView.findViewById(R.id.series);
			convertView.setTag(holder);

			// Listeners are attached once per inflated view and find their row through the tag, so
			// a recycled view writes to the row it currently shows.
			holder.axisXBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				 @Override
				 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					 int pos = (Integer)buttonView.getTag();
					 // Checking first clears column 0 in every row, so at most one X axis stays
					 // set; the redraw then unchecks the box that was set before.
					 if (isChecked) {
						 for (int i=0; i<labels.length; i++) {
							 checkedStates[i][0] = false;
						 }
						 checkedStates[pos][0] = true;
					 } else {
						 checkedStates[pos][0] = false;
					 }
					 GraphColumnAdapter.this.notifyDataSetChanged();
				 }
			});

			holder.axisY1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				 @Override
				 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					 int pos = (Integer)buttonView.getTag();
					 checkedStates[pos][1] = isChecked;
					 GraphColumnAdapter.this.notifyDataSetChanged();
				 }
			});

			holder.axisY2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				 @Override
				 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					 int pos = (Integer)buttonView.getTag();
					 checkedStates[pos][2] = isChecked;
					 GraphColumnAdapter.this.notifyDataSetChanged();
				 }
			 });

			holder.seriesBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				 @Override
				 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					 int pos = (Integer)buttonView.getTag();
					 if (isChecked) {
						 for (int i=0; i<labels.length; i++) {
							 checkedStates[i][3] = false;
						 }
						 checkedStates[pos][3] = true;
					 } else {
						 checkedStates[pos][3] = false;
					 }
					 GraphColumnAdapter.this.notifyDataSetChanged();
				 }
			});

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tags are set before setChecked because setChecked can fire the listeners, which must
		// read this row's position and not the old position of the recycled view.
		holder.axisXBox.setTag(position);
		holder.axisY1Box.setTag(position);
		holder.axisY2Box.setTag(position);
		holder.seriesBox.setTag(position);
		holder.label.setText(this.labels[position]);
		holder.axisXBox.setChecked(checkedStates[position][0]);
		holder.axisY1Box.setChecked(checkedStates[position][1]);
		holder.axisY2Box.setChecked(checkedStates[position][2]);
		holder.seriesBox.setChecked(checkedStates[position][3]);

		return convertView;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the live four-entry array for the row, so changes made through it change the
		// adapter's state.
		return checkedStates[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
