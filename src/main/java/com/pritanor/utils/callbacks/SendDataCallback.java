/*
 * Receives a numeric result id together with a single string of data.
 */
package com.pritanor.utils.callbacks;

public interface SendDataCallback {
    abstract void onDataResult(Integer resultId, String data);
}
