/*
 * Turns a list of names into button rows for a picker list. Each tap wraps the id at the row's
 * position in a one-element JSON array, places it in a one-item list, and passes that to the
 * callback under the adapter's key. Subclasses keep this logic and change only the row button and
 * the key.
 */
package com.pritanor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.pritanor.R;
import com.pritanor.utils.callbacks.ReceiveDataCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Rows of names, each a button; a tap reports the row's id to the callback as [[id]] under
 * the adapter's key, 10001 for a device.
 */
public class StableArrayAdapterForDevices extends ArrayAdapter<String> {
	private final int layoutId;
	private final int rowButtonId;
	private final int key;
	private final List<String> ids;
	private final ReceiveDataCallback cb;

	public StableArrayAdapterForDevices(Context context, int layoutId, List<String> names, List<String> ids, ReceiveDataCallback callBack) {
		this(context, layoutId, names, ids, callBack, R.id.btnRowDevice, 10001);
	}

	/**
	 * names and ids are parallel lists: row p shows names[p] and reports ids[p], so the two must
	 * have the same length and order.
	 */
	protected StableArrayAdapterForDevices(Context context, int layoutId, List<String> names, List<String> ids, ReceiveDataCallback callBack,
			int rowButtonId, int key) {
		super(context, layoutId, names);
		this.layoutId = layoutId;
		this.rowButtonId = rowButtonId;
		this.key = key;
		this.ids = ids;
		this.cb = callBack;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		Button btnRow = (Button) convertView.findViewById(rowButtonId);
		btnRow.setText(getItem(position));
		// A new listener is set on every bind, so a recycled row reports the id of its current
		// position, not the one it was first inflated for.
		btnRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<JSONArray> data = new ArrayList<JSONArray>();
				data.add(new JSONArray().put(ids.get(position)));
				cb.onDataReceive(key, data);
			}
		});
		return convertView;
	}
}
