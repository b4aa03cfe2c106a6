/*
 * Extends the platform dialog with three holders that a caller fills and reads back: an indexed
 * list of strings, a string-to-string table, and a result string that starts empty. Nothing in the
 * class reads these holders itself. They only carry values between pieces of code that share the
 * same dialog instance.
 */
package com.pritanor.utils.extender;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

public class CDialog extends Dialog {
	private ArrayList<String> dialogData = null;
	private Hashtable<String, String> dialogHashData = null;
	private String dialogResult = "";
	
	
	public CDialog(Context context) {
		super(context);
		this.dialogData = new ArrayList<String>();
		this.dialogHashData = new Hashtable<String, String>();
	}

	/*
	 * Store data by simple string
	 */
	public String getData(int Index) {
		// An index outside zero to size minus one throws IndexOutOfBoundsException.
		return this.dialogData.get(Index);
	}
	public void addData(String value) {
		this.dialogData.add(value);
	}
	public void removeData(int Index) {
		this.dialogData.remove(Index);
	}
	public void removeAllData() {
		// Replaces the list with a new empty one instead of clearing it in place.
		this.dialogData = new ArrayList<String>();
	}
	
	/*
	 * Store data by simple Hash
	 */
	public String getHashData(String Index) {
		return this.dialogHashData.get(Index);
	}
	public void addHashData(String key, String value) {
		// Hashtable rejects null keys and null values with a NullPointerException.
		this.dialogHashData.put(key, value);
	}
	public void removeHashData(String key) {
		this.dialogHashData.remove(key);
	}
	public void removeAllHashData() {
		this.dialogHashData = new Hashtable<String, String>();
	}
	
	
	/*
	 * Store the Dialog result
	 */
	public String getDialogResult() {
		return this.dialogResult;
	}
	
	public void setDialogResult(String value) {
		this.dialogResult = value;
	}
	
}
