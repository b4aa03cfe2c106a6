package com.pritanor.utils;

import android.content.Context;

import com.pritanor.utils.callbacks.ReceiveDataCallback;

import java.util.List;

/**
 * Playlist rows, laid out like the device rows: a tap reports [[name]], the name being the id.
 */
public class StableArrayAdapterForPlaylist extends StableArrayAdapterForDevices {

	public StableArrayAdapterForPlaylist(Context context, int layoutId, List<String> names, List<String> ids, ReceiveDataCallback callBack) {
		super(context, layoutId, names, ids, callBack);
	}
}
