/*
 * Hosts the song list screen and keeps the app's settings in one private preferences file.
 * onCreate shows the window full screen, loads the settings into SharedData with loadConfig, and
 * adds a FragSongList to the layout area. Other code calls the save, remove and read methods,
 * which share that file, to store values keyed by the current device. On the back key, a
 * confirmation dialog shows a web page whose special links open outside the app, and only its YES
 * button closes the activity.
 */
package com.pritanor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritanor.data.SharedData;
import com.pritanor.utils.callbacks.ReceiveDataCallback;

import java.util.ArrayList;

import org.json.JSONArray;

public class SongbookManager extends Activity implements ReceiveDataCallback{

	
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this block has to stay ahead
        // of the layout call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){ 
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songbook_manager);
        
        loadConfig();
        
        // After the activity is recreated, the framework restores the fragment it added earlier,
        // so adding it again would show two song lists.
        if (savedInstanceState == null) {
        	loadSongList();
        }
    }
    
    public void loadConfig(){
    	// Every method here must use this same file name.
    	SharedPreferences settings = this.getSharedPreferences("MEDIACOM_SONGBOOK_V01", MODE_PRIVATE);
        if(settings != null){
			SharedData.ShowDeviceSelectionOnStartup = settings.getBoolean("SharedData.ShowDeviceSelectionOnStartup", false);
			SharedData.CurrentDevice = settings.getString("SharedData.CurrentDevice", "");
			// The key strings here must match the ones saveConfig writes, character for character,
			// or the saved values are never read back.
			SharedData.CurrentLanguage = settings.getString("SharedData.CurrentLangguage", "");
			
			try {
				// The playlist is stored per device, so device "A" reads
				// "SharedData.JSNPlaylist_A". If the stored text fails to parse, the previous
				// SharedData.JSNPlaylist is kept.
				SharedData.JSNPlaylist = new JSONArray(settings.getString("SharedData.JSNPlaylist_" + SharedData.CurrentDevice, "[]"));
			} catch (Exception e) {
				e.printStackTrace();
			}
       }
    }
    
    private void loadSongList(){
       FragmentManager fm = getFragmentManager();
       FragmentTransaction ft = fm.beginTransaction();
       FragSongList fragSongList = new FragSongList();
       ft.add(R.id.fragSongListArea, fragSongList);
       ft.commit();     	
    }

    public void closeSongbook(){
    	finish();
    }
    
   public synchronized void saveConfig(boolean exceptPlaylist){
	   
	    SharedPreferences settings = this.getSharedPreferences("MEDIACOM_SONGBOOK_V01", MODE_PRIVATE);
	    if(settings != null){
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putBoolean("SharedData.ShowDeviceSelectionOnStartup", SharedData.ShowDeviceSelectionOnStartup);
		    editor.putString("SharedData.CurrentDevice", SharedData.CurrentDevice);
		    editor.putString("SharedData.CurrentLangguage", SharedData.CurrentLanguage);
		    
		    // The playlist goes under the key for whichever device is current at the time of the
		    // call. Passing true leaves the stored playlist untouched.
		    if(!exceptPlaylist)editor.putString("SharedData.JSNPlaylist_" + SharedData.CurrentDevice, SharedData.JSNPlaylist.toString());
		    
            editor.commit();
       }
	   
   }
   public synchronized void saveConfigString(String key, String value){
	   
	    SharedPreferences settings = this.getSharedPreferences("MEDIACOM_SONGBOOK_V01", MODE_PRIVATE);
	    if(settings != null){
		    SharedPreferences.Editor editor = settings.edit();
		    // Keys are prefixed with the current device, so device "A" and key "fav" give "A_fav".
		    // With no device, the key is "_fav".
		    editor.putString(SharedData.CurrentDevice + "_" + key, value);
		    
            editor.commit();
       }	   
   }
   public synchronized void removeSavedConfig(String key){
	   
	    SharedPreferences settings = this.getSharedPreferences("MEDIACOM_SONGBOOK_V01", MODE_PRIVATE);
	    if(settings != null){
		    SharedPreferences.Editor editor = settings.edit();
		    editor.remove(SharedData.CurrentDevice + "_" + key);
		    
            editor.commit();
       }	   
   }
   /**
    * When nothing is stored, this gives an empty array. It returns null only if the stored text
    * cannot be parsed as JSON.
    */
   public synchronized JSONArray getSavedJSONArray(String key){
       SharedPreferences settings = this.getSharedPreferences("MEDIACOM_SONGBOOK_V01", MODE_PRIVATE);
       JSONArray jsnArray = null;
       if(settings != null){
			try {
				jsnArray = new JSONArray(settings.getString(SharedData.CurrentDevice + "_" + key, "[]"));
			} catch (Exception e) {
				e.printStackTrace();
			}
       }  
       return jsnArray;
   }
   private void closeThisApp(){
	   finish();
   }
   
    /**
     * Interface from Receive Data
     */
    @Override
	public void onDataReceive(Integer flag, ArrayList<JSONArray> data) {
		// Every flag value, including 0, currently does nothing.
		switch (flag) {
			case 0:

			break;
			default:				
				break;
		}
	}	

	@Override
	 public boolean onKeyUp(int keyCode, KeyEvent event) {
	     // back button pressed?
	     if( keyCode == KeyEvent.KEYCODE_BACK ) {
	    	// Because this override neither calls super nor returns true, the default back
	    	// handling does not run. Only the dialog's YES button finishes the activity.
	    	displayAdvert();
	     }
	     return false;
	 }

	public void displayAdvert(){
		
	   AlertDialog.Builder alert = new AlertDialog.Builder(this);
 
	   alert.setTitle("Are you sure to close this app?");

	   WebView wv = new WebView(this);
	   
	   String urlBase = SharedData.URL_SERVICE_DOMAIN + "/mc_ads/mc_songboook/";
	   String url = urlBase + "index.php";
	   wv.loadUrl(url);

	   // Ordinary link clicks load inside the same view instead of opening a browser.
	   wv.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);
	                return true;
	        }
	        @Override
	        public void onLoadResource(WebView view, String url) {
	            // Each resource URL carrying a marker has urlBase plus the marker removed, and the
	            // rest is opened. For example, urlBase + "URL_LINK:abc" opens "abc". If the URL
	            // has a different base, it is passed on unchanged.
	            if(url.indexOf("PLAY_STORE_LINK:") != -1){
            		String linkURL = url.replace(urlBase + "PLAY_STORE_LINK:", "");
	            	OpenGooglePlay(linkURL, linkURL);
	            	view.stopLoading();
	            }
	            if(url.indexOf("URL_LINK:") != -1){
            		String linkURL = url.replace(urlBase + "URL_LINK:", "");
	            	OpenURLAds(linkURL, linkURL);
	            	view.stopLoading();
	            }
	         }			
	   });

	   alert.setView(wv);

	   alert.setPositiveButton("YES, Close It",   
	   new DialogInterface.OnClickListener() {   
	       @Override
	       public void onClick(DialogInterface dialog, int which) {  
	       //Stop the activity  
	        closeThisApp();  
	        dialog.dismiss();
	       }   
	   });   

	   // A null listener means NO just dismisses the dialog.
	   alert.setNegativeButton("NO", null);  

 
	    alert.show();
	}

	/**
	 * The second link is tried only when no activity can handle the first.
	 */
	public void OpenURLAds(String SuccessLink, String FailedLink){
    	try{
    	    startActivity(new Intent(Intent.ACTION_VIEW, 
    	            Uri.parse(SuccessLink)));    		
    	 }catch(ActivityNotFoundException anfe) {
    		// If FailedLink also has no handler, the link is not opened.
    		try{
    			startActivity(new Intent(Intent.ACTION_VIEW, 
      	            	Uri.parse(FailedLink)));
    		}catch(ActivityNotFoundException ignored) {}
    	 }
	}
	public void OpenGooglePlay(String SuccessLink, String FailedLink){
    	try{
    	    startActivity(new Intent(Intent.ACTION_VIEW, 
    	            Uri.parse(SuccessLink)));    		
    	 }catch(ActivityNotFoundException anfe) {
    		try{
    			startActivity(new Intent(Intent.ACTION_VIEW, 
      	            	Uri.parse(FailedLink)));
    		}catch(ActivityNotFoundException ignored) {}
    	 }
	}
}
