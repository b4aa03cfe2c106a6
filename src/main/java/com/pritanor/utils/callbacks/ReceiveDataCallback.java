/*
 * Receives a numeric result id together with an optional list of JSON arrays.
 */
package com.pritanor.utils.callbacks;

import java.util.ArrayList;

import org.json.JSONArray;

public interface ReceiveDataCallback {
    abstract void onDataReceive(Integer resultId, ArrayList<JSONArray> data);
}
