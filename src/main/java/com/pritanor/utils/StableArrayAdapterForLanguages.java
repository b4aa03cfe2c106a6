/*
 * Reuses the device row logic; only the row button looked up and the callback key differ, so one
 * receiver tells the pickers apart by key alone.
 */
package com.pritanor.utils;

import android.content.Context;

import com.pritanor.R;
import com.pritanor.utils.callbacks.ReceiveDataCallback;

import java.util.List;

/**
 * Language rows: a tap reports [[id]] under 10002.
 */
public class StableArrayAdapterForLanguages extends StableArrayAdapterForDevices {

	public StableArrayAdapterForLanguages(Context context, int layoutId, List<String> names, List<String> ids, ReceiveDataCallback callBack) {
		super(context, layoutId, names, ids, callBack, R.id.btnRowLanguage, 10002);
	}
}
