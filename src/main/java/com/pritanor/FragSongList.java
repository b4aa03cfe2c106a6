/*
 * Shows a song list for a chosen device and language, and manages named playlists stored through
 * the host activity's saved configuration. On first show it either runs a device picker and then a
 * language picker, each filled by a background database read, or goes straight to loading songs
 * with the stored choices. Typing in the search box and the cycling search-by button start
 * DoGetSongList, which queries by the button's current label. The isBusy flag, set by the song and
 * video tasks, holds back new queries, device selection and video lookups while one runs. Adapters
 * built here get this fragment, or an inline callback, as their ReceiveDataCallback, and
 * onDataReceive dispatches on the integer key. Playlist names live in SharedData.JSNPlaylist, and
 * each playlist's songs are stored under "SharedData.JSNPlaylist_" plus its name as a JSON array
 * of JSON-array strings.
 */
package com.pritanor;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritanor.data.DeviceModel;
import com.pritanor.data.LanguageModel;
import com.pritanor.data.PritaNorDB;
import com.pritanor.data.SharedData;
import com.pritanor.data.SongModel;
import com.pritanor.utils.StableArrayAdapterForDevices;
import com.pritanor.utils.StableArrayAdapterForLanguages;
import com.pritanor.utils.StableArrayAdapterForPlaylist;
import com.pritanor.utils.StableArrayAdapterForSongs;
import com.pritanor.utils.callbacks.ReceiveDataCallback;
import com.pritanor.utils.extender.CDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the ReceiveDataCallback passed to the device, language and song adapters it
 * creates.
 */
public class FragSongList  extends Fragment implements ReceiveDataCallback{
    View view = null;	
	EditText txtSearch = null;
	LinearLayout laySearchBox = null;
	LinearLayout laySongFooterInfo = null;
	Button btnSearchBy = null;
	ImageButton btnMenu =null;
	/**
	 * True from a DoGetSongList or DoGetVideo onPreExecute until its onPostExecute. While set,
	 * text changes start no query, the search-by button does nothing, the device picker does not
	 * open and the video button only closes its dialog. Key 1 in onDataReceive also clears it.
	 */
	boolean isBusy = false;
	/**
	 * True while the list shows a saved playlist instead of search results. It stops the text
	 * watcher from querying and turns the song dialog's playlist button into a remove action.
	 */
	boolean isPlayList=false;
	/**
	 * Name of the open playlist, used to build its storage key when the playlist or one of its
	 * songs is removed; empty outside playlist mode.
	 */
	String currentPlaylist="";
	TextView tvSelectedDeviceName;
	TextView tvSelectedLanguage;
	/**
	 * Kept in fields so onDataReceive can dismiss the picker after a pick and then drop the
	 * reference.
	 */
	CDialog dlgDevices;
	CDialog dlgLanguages;
	/**
	 * Host activity, cast in onCreateView; every saved-config read and write here goes through it.
	 */
	SongbookManager parent = null;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_songs, container, false);
        btnSearchBy = (Button) view.findViewById(R.id.btnSearchBy);        
        btnSearchBy.setOnClickListener(btnSearchByClick());
        btnMenu = (ImageButton) view.findViewById(R.id.btnMenu);
        // The delete-playlist button is shown only in playlist mode.
        btnMenu.setVisibility(View.GONE);
        btnMenu.setOnClickListener(btnMenuClick());
        ImageView imgClearSearch  = (ImageView)  view.findViewById(R.id.imgClearSearch);        
        imgClearSearch.setOnClickListener(imgClearSearchClick());
        txtSearch = (EditText) view.findViewById(R.id.txtSearch);
        txtSearch.addTextChangedListener(txtSearchTextChange()); 
        laySearchBox = (LinearLayout)view.findViewById(R.id.laySearchBox);
        laySongFooterInfo = (LinearLayout)view.findViewById(R.id.laySongFooterInfo);
        Button btnChangeDevice = (Button)  view.findViewById(R.id.btnChangeDevice);
        btnChangeDevice.setOnClickListener(btnChangeDeviceClick());
        tvSelectedDeviceName=(TextView) view.findViewById(R.id.lblSelectedDeviceName);
    	tvSelectedLanguage=(TextView) view.findViewById(R.id.lblSelectedLanguage); 
    	
    	txtSearch.requestFocus();
    	// The cast throws ClassCastException if the fragment is hosted by any other activity type.
    	parent = (SongbookManager)getActivity();
    	SharedData.CurrentInPlayList=false;
    	
    	//// Select Devices /////////////////////////////////////////////////////////////////
    	if (!SharedData.ShowDeviceSelectionOnStartup){
    		SharedData.CurrentDevice = "";
    		showDevices();
    	}else{
    		// Otherwise the stored device and language are shown, and an empty search text starts
    		// the first load.
    		tvSelectedDeviceName.setText(SharedData.CurrentDevice);
    		tvSelectedLanguage.setText(" | " + SharedData.CurrentLanguage + " Song List");
    		new DoGetSongList().execute("");
    	}
        return view;
    }
    
    @Override
    public void onCreate (Bundle savedInstanceState){
    	// setRetainInstance keeps this instance and its fields, such as isPlayList and
    	// currentPlaylist, when the activity is recreated. onCreateView still runs again and
    	// rebuilds every view reference.
    	super.onCreate(savedInstanceState);
         //Retain the fragment 
         setRetainInstance(true); 
    }
    
    private View.OnClickListener btnChangeDeviceClick() {
      	 return new View.OnClickListener() { public void onClick(View v) {
      		// Reopening the picker restarts the device-then-language sequence through
      		// onDataReceive.
      		showDevices();
    	 }
      };
    }
    
    private TextWatcher txtSearchTextChange(){
		return new TextWatcher() {
	         public void afterTextChanged(Editable s) {
	         }
	         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	         }
	         public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	// Each change starts a new query with the full box text. A change made while a
	        	// query runs is dropped, not queued. In playlist mode no query runs, because the
	        	// list shows saved songs.
	        	if (!isBusy && !isPlayList)	new DoGetSongList().execute(s.toString());	
	         }
	    };
	}

	private View.OnClickListener btnSearchByClick() {
    	 return new View.OnClickListener() { public void onClick(View v) {
    		if (!isBusy){
    			// The label is the mode state. searchType keeps the label from before the click,
    			// so the checks below test the old mode even after a branch has changed the label,
    			// and at most one of them matches.
    			String searchType=btnSearchBy.getText().toString();
    	        ListView lstData = (ListView)  view.findViewById(R.id.lstSongs);
    			isPlayList=false;
    			SharedData.CurrentInPlayList=false;
    			currentPlaylist="";
    			// Title search becomes artist search. Box and footer stay visible; only the label,
    			// icon and hint change.
    			if (searchType.equalsIgnoreCase("SEARCH BY SONG TITLE")){
    				laySearchBox.setVisibility(View.VISIBLE);
    				laySongFooterInfo.setVisibility(View.VISIBLE);
    				btnMenu.setVisibility(View.GONE);
    				btnSearchBy.setText("SEARCH BY ARTIST");
    				btnSearchBy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_artist, 0, 0, 0);
    				txtSearch.setHint("Type the artist or band name.");
    			}
    			
    			// Artist search becomes playlist mode. The search box and footer hide, the delete
    			// button shows, the selection map is replaced by an empty one, the list empties,
    			// and the playlist picker opens in selection mode.
    			if (searchType.equalsIgnoreCase("SEARCH BY ARTIST")){
    				ListView lvList=(ListView) view.findViewById(R.id.lstSongs);
	                View noRecord = view.findViewById(R.id.viewNoRecordFound);
	                lvList.setVisibility(View.VISIBLE);
	                noRecord.setVisibility(View.GONE);
	                laySearchBox.setVisibility(View.GONE);
	                laySongFooterInfo.setVisibility(View.GONE);
	                btnMenu.setVisibility(View.VISIBLE);
    				btnSearchBy.setText("PLAYLIST");
    				btnSearchBy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_playlist,0, 0, 0);
    				isPlayList=true;
    				SharedData.CurrentInPlayList=true;
    				SharedData.SelectedPlaylist=new HashMap<String,String>();
    				lvList.setAdapter(null); 
    				selectPlayList();
    			}
    			
    			// Any label containing PLAYLIST, including the "PLAYLIST - NAME" form set by
    			// loadPlayList, goes back to title search and empties the list.
    			if (searchType.indexOf("PLAYLIST")!=-1){
    				laySearchBox.setVisibility(View.VISIBLE);
    				laySongFooterInfo.setVisibility(View.VISIBLE);
    				btnMenu.setVisibility(View.GONE);
    				btnSearchBy.setText("SEARCH BY SONG TITLE");
    				btnSearchBy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_mic, 0, 0, 0);
    				txtSearch.setHint("Type the song title.");
    				lstData.setAdapter(null);
    			}
    			// Clearing the box fires the text watcher. Since the label has already changed,
    			// the reload runs in the new mode; in playlist mode isPlayList blocks it.
    			txtSearch.setText("");
    		}
    	 }
       };
    }

    private View.OnClickListener btnMenuClick() {
   	 return new View.OnClickListener() { public void onClick(View v) {
   	        new AlertDialog.Builder(view.getContext())
   	        .setTitle("Confirmation")
   	        .setMessage("Are you sure to remove this playlist?")
   	        .setIcon(R.drawable.img_delete_48)
   	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
   	            public void onClick(DialogInterface dialog, int whichButton) {
   	            	try{
   	            		// The song array is dropped by key, then the name list is rebuilt without
   	            		// this name. Names match case-insensitively, so removing "Rock" also drops
   	            		// a stored "rock", and blank names are skipped while copying.
   	            		String key="SharedData.JSNPlaylist_" + currentPlaylist;
   	            		parent.removeSavedConfig(key);
   	            		JSONArray jsnNew = new JSONArray();
       	   				for (int i=0;i< SharedData.JSNPlaylist.length();i++){
       	   					if (SharedData.JSNPlaylist.getString(i).length() >0){
       	   						if (!currentPlaylist.equalsIgnoreCase(SharedData.JSNPlaylist.getString(i)))	jsnNew.put(SharedData.JSNPlaylist.getString(i));
       	   					}
       	   				}
       	   				// The filtered copy replaces SharedData.JSNPlaylist before
       	   				// saveConfig(false) is called.
       	   				SharedData.JSNPlaylist = new JSONArray(jsnNew.toString());
       	   				parent.saveConfig(false);
   	   					Toast.makeText(parent.getApplicationContext(), "Playlist " +currentPlaylist + " has been removed.", Toast.LENGTH_LONG).show();
   	            	}catch(Exception e){}
   	            	loadPlayList("");
   	            	dialog.dismiss();		    	
   	            }
   	        })
   	        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
   	            public void onClick(DialogInterface dialog, int which) {
   	            	dialog.dismiss();	
   	            }
   	        }).create().show();
    	 }
      };
     }

    private View.OnClickListener imgClearSearchClick() {
      	 return new View.OnClickListener() { public void onClick(View v) {
      		 // Clearing fires the text watcher, so outside playlist mode an empty-text query runs.
      		 txtSearch.setText("");
      	 }
       };
     }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Key 1 clears isBusy. Key 10001 carries the picked device name at data.get(0) index 0, and
     * 10002 the picked language in the same place. Key 10003 carries a tapped song's field array,
     * passed on to showSongOption.
     */
    public void onDataReceive(Integer key,ArrayList<JSONArray> data){
    	 switch (key){
	     case 1:
	    	 isBusy = false;
	         break;
	     case 10001:
	    	 try {
				// On a JSON error the device stays unchanged, but the picker still closes and the
				// language picker still opens.
				SharedData.CurrentDevice = data.get(0).getString(0);
				tvSelectedDeviceName.setText(SharedData.CurrentDevice);
			} catch (JSONException e) {}
	    	 dlgDevices.dismiss();
	    	 dlgDevices=null;
	    	 showLanguages();
	    	 break;
	     case 10002:
	    	 try {
	    		 SharedData.CurrentLanguage = data.get(0).getString(0);
				 tvSelectedLanguage.setText(" | " + SharedData.CurrentLanguage +  " Song List");
			} catch (JSONException e) {}
	    	 // The new choice is saved and the config reloaded through the parent before the song
	    	 // query starts.
	    	 parent.saveConfig(true);
	    	 parent.loadConfig();
	    	 dlgLanguages.dismiss();
	    	 dlgLanguages=null;
	    	 // isPlayList is cleared so the text-driven and direct loads can run again.
	    	 isPlayList=false;
	    	 new DoGetSongList().execute("");
	    	 break;
	     case 10003:
	    	 showSongOption(data);
	    	 break;
        }
    }
   
    private void selectPlayList(){
    	// The null song is never read on the selection paths of addToPlayList.
    	addToPlayList(null,true);
    }
    
    /**
     * An empty name leaves playlist mode and goes back to title search. Any other name becomes
     * currentPlaylist, and its saved songs fill the list.
     */
    private void loadPlayList(String playListName){
    	ListView lstData = (ListView)  view.findViewById(R.id.lstSongs);
    	// The list is emptied first, so a failed read leaves it blank instead of showing the old
    	// content.
    	lstData.setAdapter(null);
    	if (playListName.length()>0){
    		currentPlaylist=playListName;
    		btnSearchBy.setText("PLAYLIST - " + playListName.toUpperCase());
    		try{
    			ArrayList<SongModel> songs = new ArrayList<SongModel>();
    			ArrayList<String> lstIds = new ArrayList<String>();
    			HashMap<String, Integer> idMap = new HashMap<String, Integer>();
    			// Each entry is a string holding a JSON array; the first seven fields are read in
    			// the order id, model, volume, song number, artist, title, language, as stored by
    			// addPlayListData from the song's field array.
    			JSONArray jsn = parent.getSavedJSONArray("SharedData.JSNPlaylist_" + playListName);
    			for (int i=0;i<jsn.length();i++){
    				JSONArray jsnSong = new JSONArray(jsn.getString(i));
    				SongModel song  = new SongModel();
   		    		song.setId(jsnSong.getInt(0));
   		    		song.setModel(jsnSong.getString(1));
   		    		song.setVolume(jsnSong.getString(2));
   		    		song.setSongNo(jsnSong.getInt(3));
   		    		song.setArtist(jsnSong.getString(4));
   		    		song.setSong(jsnSong.getString(5));
   		    		song.setLang(jsnSong.getString(6));
    		    	songs.add(song);
    		    	lstIds.add(jsnSong.getInt(0) + "");
    		    	// idMap maps each id to its row position. If a song was added twice, the later
    		    	// position wins while lstIds keeps both entries.
    		    	idMap.put(jsnSong.getInt(0) + "",i);
    				
    			}
    			StableArrayAdapterForSongs adapter = 
    			   new StableArrayAdapterForSongs(view.getContext(), R.layout.view_device_list, lstIds, idMap, songs,this);
    			lstData.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    			lstData.setItemsCanFocus(false);
    			lstData.setAdapter(adapter);    			
    		}catch(Exception e){}
    	}else{
    		currentPlaylist="";
    		btnSearchBy.setText("SEARCH BY SONG TITLE");
			btnSearchBy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_mic, 0, 0, 0);
			txtSearch.setHint("Type the song title.");
			laySearchBox.setVisibility(View.VISIBLE);
			laySongFooterInfo.setVisibility(View.VISIBLE);
	        btnMenu.setVisibility(View.GONE);
			// isPlayList is cleared before setText so the text watcher, fired by clearing the box,
			// reloads title search. In the reverse order the watcher would skip the query and
			// leave the list empty.
			isPlayList=false;
			txtSearch.setText("");
    	}
    }
    
    /**
     * songData.get(0) is the tapped song's field array: index 0 id, 3 song number, 4 artist, 5
     * title, 6 language, and 7 a string parsed as a JSON array of ids for multi-selection
     * playback.
     */
    private void showSongOption(final ArrayList<JSONArray> songData){
		Drawable d = new ColorDrawable(Color.BLACK);
		// Alpha 0 makes the window background fully transparent, so only the layout's own views
		// show.
		d.setAlpha(0);
		final CDialog dlgSongOptions = new CDialog(view.getContext());
		dlgSongOptions.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgSongOptions.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dlgSongOptions.getWindow().setBackgroundDrawable(d);
		dlgSongOptions.setContentView(R.layout.dialog_song_menu);
		// Not cancelable, so back does not close it; it closes through its four buttons.
		dlgSongOptions.setCancelable(false);
		
		  TextView lblSongTitle = (TextView) dlgSongOptions.findViewById(R.id.lblSongTitle);
		  try { lblSongTitle.setText(" " + songData.get(0).getString(5).toUpperCase() + " "); } catch (JSONException e1) { e1.printStackTrace();}
		  
		  Button btnAddToPlaylist = (Button) dlgSongOptions.findViewById(R.id.btnAddToPlayList);
		  if(isPlayList){ btnAddToPlaylist.setText("Remove From Playlist");}
		  btnAddToPlaylist.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			  if (!isPlayList) { 
				  addToPlayList(songData.get(0),false);
				  dlgSongOptions.dismiss();
			  }else{
				  // The options dialog closes before the confirmation opens, so Cancel there
				  // returns straight to the list.
				  dlgSongOptions.dismiss();
				  new AlertDialog.Builder(view.getContext())
				  .setTitle("Confirmation")
				  .setMessage("Are you sure to remove it from the playlist?")
				  .setIcon(R.drawable.img_delete_48)
				  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
						  try{
		   	            		// Removal matches on id at index 0, so every copy of the song in
		   	            		// this playlist goes. The filtered array is written back whole
		   	            		// under the same key.
		   	            		String key="SharedData.JSNPlaylist_" + currentPlaylist;
		   	            		JSONArray jsn = parent.getSavedJSONArray(key);
		      					JSONArray jsnNew = new JSONArray();
		      					for (int i=0;i< jsn.length();i++){
		      						JSONArray jsnSong = new JSONArray(jsn.getString(i));
		      						if (songData.get(0).getInt(0) != jsnSong.getInt(0)){
		      							jsnNew.put(jsnSong);
		      						}
		      					}
		      					parent.saveConfigString(key,jsnNew.toString());
		      					Toast.makeText(parent.getApplicationContext(), songData.get(0).getString(5) + " has been removed.", Toast.LENGTH_LONG).show();
		   	            	 }catch(Exception e){}
		   	            	 // The list reloads from storage whether or not the write succeeded.
		   	            	 loadPlayList(currentPlaylist);
		   	            	 dialog.dismiss();		    	
					  	}
		   	        })
		   	        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		   	            public void onClick(DialogInterface dialog, int which) {
		   	            	dialog.dismiss();	
		   	            }
		   	        }).create().show();
			  }			  
		      }
		  });
		  
		  Button btnShare = (Button) dlgSongOptions.findViewById(R.id.btnShareToFriends);
		  btnShare.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			  Intent i = new Intent();
			  i.setAction(Intent.ACTION_SEND);
			  i.setType("text/plain");
			  String shareBody="";
			  try {
				// With number 1024, title "Sample Song" and artist "Some Band", the text is "Song
				// No.1024 : Sample Song by Some Band". A JSON error leaves it empty, and the share
				// sheet still opens.
				shareBody=String.format("Song No.%s : %s by %s",songData.get(0).getString(3), songData.get(0).getString(5),songData.get(0).getString(4));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			  i.putExtra(Intent.EXTRA_SUBJECT, "Song No.");
			  i.putExtra(Intent.EXTRA_TEXT,shareBody);
			  startActivity(Intent.createChooser(i, "Share via"));		
			  dlgSongOptions.dismiss();	
		      }
		  });
		  
		  Button btnYoutube = (Button) dlgSongOptions.findViewById(R.id.btnPlayToYoutube);
		  // When songs are multi-selected, the button plays all of them instead of only the tapped
		  // one.
		  if (!SharedData.SelectedPlaylist.isEmpty()){ btnYoutube.setText("Play Selections");}else{ btnYoutube.setText("Play Music Video");}
		  btnYoutube.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			  try {
				  // While isBusy is set, the click only closes the dialog, through the finally
				  // block.
				  if (!isBusy){ 
					  String lang = songData.get(0).getString(6).toLowerCase();
					  // A language containing neither "tagalog" nor "english" after lowercasing,
					  // or any song while NO_YOUTUBE_PLAYER is set, goes to the YouTube app as a
					  // search. For example, "Tagalog Pop" lowercases to contain "tagalog" and
					  // takes the in-app player path.
					  if ((lang.indexOf("tagalog")<=-1 && lang.indexOf("english")<=-1) || SharedData.NO_YOUTUBE_PLAYER){ 
						  Toast.makeText(view.getContext(), "Search for " + songData.get(0).getString(5), Toast.LENGTH_LONG).show();
						  Intent intent = new Intent(Intent.ACTION_SEARCH); 
						  intent.setPackage("com.google.android.youtube"); 
						  intent.putExtra("query", "karaoke " + songData.get(0).getString(5) + " by " + songData.get(0).getString(4)+ " lyrics"); 
						  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  startActivity(intent);
					  }else{ 
						  if (!SharedData.SelectedPlaylist.isEmpty()){
							  JSONArray jsnTitles = new JSONArray();
							  JSONArray jsnLinks = new JSONArray();
							  // Index 7 sets the order, so the player list follows it. Only ids
							  // found in SelectedPlaylist are kept, and each of its values is a
							  // song field array stored as a string.
							  JSONArray jsnIds = new JSONArray(songData.get(0).getString(7));
							  for (int i=0;i<jsnIds.length();i++){
				    			  String id = jsnIds.getString(i);
				    			  if (SharedData.SelectedPlaylist.containsKey(id)){
				    				  JSONArray song = new JSONArray(SharedData.SelectedPlaylist.get(id));
				    				  jsnTitles.put(song.getString(5) + " by " + song.getString(4));
								  	  // Each link asks the search endpoint for at most two
								  	  // relevance-ordered videos matching title and artist, with
								  	  // the query and SharedData.YOUTUBE_DEV_KEY URL-encoded.
								  	  jsnLinks.put(SharedData.YOUTUBE_SEARCH_URL + "?part=snippet&" + "maxResults=2&order=relevance&q=" + Uri.encode(song.getString(5) + " karaoke lyics by " + song.getString(4))
														+ "&type=video" + "&videoDuration=any&videoEmbeddable=any&videoType=any" + "&key=" + Uri.encode(SharedData.YOUTUBE_DEV_KEY));
				    			  }
				    		  }
							  // No task starts when none of the ids matched a selection.
							  if (jsnLinks.length()>0) new DoGetVideo().execute(jsnTitles.toString(),jsnLinks.toString());
						}else{
							// Without selections, only the tapped song is searched, giving one
							// title and one link.
							JSONArray jsnTitles = new JSONArray();
							JSONArray jsnLinks = new JSONArray();
							jsnTitles.put(songData.get(0).getString(5) + " by " + songData.get(0).getString(4));
						  	jsnLinks.put(SharedData.YOUTUBE_SEARCH_URL + "?part=snippet&" + "maxResults=2&order=relevance&q=" + Uri.encode(songData.get(0).getString(5)  + " karaoke lyics by " + songData.get(0).getString(4))
											+ "&type=video" + "&videoDuration=any&videoEmbeddable=any&videoType=any" + "&key=" + Uri.encode(SharedData.YOUTUBE_DEV_KEY));
							new DoGetVideo().execute(jsnTitles.toString(),jsnLinks.toString());	
						}
				}
			  }
			} catch (JSONException e) { e.printStackTrace();} finally{ dlgSongOptions.dismiss();}
		  }
		  });	  
		  Button btnCancel = (Button)  dlgSongOptions.findViewById(R.id.btnCancelSongOption);
		  btnCancel.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			  dlgSongOptions.dismiss();	
		  }
		  });		  
		dlgSongOptions.show();
    }
    
    /**
     * With isSelection true, picking or creating a playlist opens it. With false, the
     * given song is added to the picked or new playlist.
     */
    private void addToPlayList(final JSONArray song, final boolean isSelection){
    	// The same transparent drawable is reused for the name prompt's window.
    	final Drawable d = new ColorDrawable(Color.BLACK);
		d.setAlpha(0);
		final CDialog dlgPlayList = new CDialog(view.getContext());
		// The name prompt is created up front but set up only when New is pressed, so the
		// listeners below can refer to it.
		final CDialog dlgInput = new CDialog(view.getContext());
		dlgPlayList.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgPlayList.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dlgPlayList.getWindow().setBackgroundDrawable(d);
		dlgPlayList.setContentView(R.layout.dialog_playlist);
		dlgPlayList.setCancelable(false);
		  Button btnCancel = (Button) dlgPlayList.findViewById(R.id.btnCancelPlaylistSelect);
		  btnCancel.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			  // In selection mode the search-by click already hid the search box and emptied the
			  // list. loadPlayList("") restores title search so the view is not left empty.
			  if (isSelection){loadPlayList("");}
			  dlgPlayList.dismiss();	
		      }
		  });	 
		  
		  Button btnNew = (Button) dlgPlayList.findViewById(R.id.btnNewData);
		  btnNew.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			  // The picker closes before the name prompt opens and is not reopened afterwards.
			  dlgPlayList.dismiss();
			  dlgInput.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  dlgInput.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			  dlgInput.getWindow().setBackgroundDrawable(d);
			  dlgInput.setContentView(R.layout.dialog_input);
			  dlgInput.setCancelable(false);
			  TextView lblTitle = (TextView) dlgInput.findViewById(R.id.lblTitle);
			  lblTitle.setText("New Play List");
			  final EditText inputEdit  = (EditText) dlgInput.findViewById(R.id.txtInputbox);
			  inputEdit.setHint("Enter the playlist name.");  
              Button btnOk = (Button) dlgInput.findViewById(R.id.btnOk);
              btnOk.setText("Save");
              btnOk.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
  					// Save ignores an empty box and leaves the prompt open; only a non-empty name
  					// becomes the dialog result.
  					if (inputEdit.getText().length()>0){
  					   dlgInput.setDialogResult(inputEdit.getText().toString());
  					   dlgInput.dismiss();
  					}
	          }
		      });	  
			  Button btnCancel = (Button) dlgInput.findViewById(R.id.btnCancel);
			  btnCancel.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
				dlgInput.dismiss();	
			 }
			  });		  
			  dlgInput.show();
			  // Both Save and Cancel end in this listener. An empty result adds no playlist. In
			  // selection mode loadPlayList still runs, and an empty name leads back to title
			  // search.
			  dlgInput.setOnDismissListener(new DialogInterface.OnDismissListener() { public void onDismiss(DialogInterface dialog) {
				if (isSelection){
					   if (dlgInput.getDialogResult().length()>0) addPlayList(dlgInput.getDialogResult());
					   loadPlayList(dlgInput.getDialogResult());
				}else{
					if (dlgInput.getDialogResult().length()>0){
						addPlayList(dlgInput.getDialogResult());
						// The song is added under the typed name even when addPlayList skipped
						// that name as already stored.
						addPlayListData(dlgInput.getDialogResult(),song);
					}
				}
			 }
			 });
		 }
		  });
		  
		  ListView lstData = (ListView)  dlgPlayList.findViewById(R.id.lstData);
		  try{ 
	    	    ArrayList<String> lstIds = new ArrayList<String>();
	    	    ArrayList<String> lstNames = new ArrayList<String>();
	    	    // Blank entries are skipped, and each name serves as both row id and label.
	    	    for (int i=0;i< SharedData.JSNPlaylist.length();i++){
	    	    	if (SharedData.JSNPlaylist.getString(i).length() >0){
	    	    		lstIds.add(SharedData.JSNPlaylist.getString(i));
	    	    		lstNames.add(SharedData.JSNPlaylist.getString(i));
	    	    	}
	    	    }
		    	StableArrayAdapterForPlaylist adapter = new StableArrayAdapterForPlaylist(view.getContext(), R.layout.view_device_list, lstNames, lstIds,
	                  new ReceiveDataCallback() {
		               public void onDataReceive(Integer key, ArrayList<JSONArray> data) {
		            	   // The picked name arrives at data.get(0) index 0.
		            	   if (isSelection){
		            		   try {
								 loadPlayList(data.get(0).getString(0));
		            		   } catch (JSONException e) {
								 e.printStackTrace();
		            		   }
		            		   dlgPlayList.dismiss();
		            		}else{
								try {
									// finally closes the picker even when the name could not be
									// read.
									addPlayListData(data.get(0).getString(0),song);
								} catch (JSONException e) {
									e.printStackTrace();
								} finally{ dlgPlayList.dismiss();}
		            		}
		            	}
		          });
		    	lstData.setAdapter(adapter);		    	
	      }catch(Exception e){}
		dlgPlayList.show();
    }
    
    private void addPlayList(String playListName){
		   // Adds a name only when no stored name matches case-insensitively. For example, with
		   // "Party" stored, "party" is neither added nor announced.
		   if (!isPlayListExist(playListName)){
			   SharedData.JSNPlaylist.put(playListName);
			   parent.saveConfig(false);
			   Toast.makeText(parent.getApplicationContext(), " The playlist " + playListName +  " has been added.", Toast.LENGTH_LONG).show();
		   }
   }
    
   /**
    * Appends without a duplicate check. The song's whole field array is stored as one string
    * entry, and the full array is written back under the playlist's key.
    */
   private void addPlayListData(String playListName,JSONArray data){
	      String key="SharedData.JSNPlaylist_" + playListName;
	      JSONArray jsn = parent.getSavedJSONArray(key);
		  jsn.put(data.toString());
		  parent.saveConfigString(key, jsn.toString());
		  try {
			Toast.makeText(parent.getApplicationContext(), data.getString(5) + " has been added in " + playListName + " playlist.", Toast.LENGTH_LONG).show();
		  } catch (JSONException e) {e.printStackTrace();}
   }
   
   /**
    * Scans every name case-insensitively; a read error counts as not found.
    */
   private boolean isPlayListExist(String playListName){
	   boolean result=false;
	   try{
	   for (int i=0;i< SharedData.JSNPlaylist.length();i++){
		   if (SharedData.JSNPlaylist.getString(i).equalsIgnoreCase(playListName))result=true;
	   }
	   }catch(Exception e){}
	   return result;
   }
    
	private void showDevices(){
		// Does nothing while a background task runs.
		if (!isBusy){
			Drawable d = new ColorDrawable(Color.BLACK);
			d.setAlpha(0);
			dlgDevices = new CDialog(view.getContext());
			dlgDevices.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlgDevices.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			dlgDevices.getWindow().setBackgroundDrawable(d);
			dlgDevices.setContentView(R.layout.dialog_devices);
			// With no current device, back cannot close the picker, so a device must be picked.
			if (SharedData.CurrentDevice.length() == 0)dlgDevices.setCancelable(false);
	    	// The task starts after setContentView because its onPreExecute, which runs during
	    	// execute, looks up the progress bar inside this dialog's layout.
	    	new DoGetAllDevices(dlgDevices).execute("");
	    	CheckBox ckStartup = (CheckBox) dlgDevices.findViewById(R.id.ckDevicesDontShowStartup);
	    	// The box is set before the listener is attached, so this initial state does not write
	    	// the flag.
	    	ckStartup.setChecked(SharedData.ShowDeviceSelectionOnStartup);
	    	ckStartup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
	            	 SharedData.ShowDeviceSelectionOnStartup=isChecked;
	            }
	        });
		    // The flag is set true right after, so unless the box is changed while the picker is
		    // open, a later onCreateView that reads the flag skips the picker.
		    SharedData.ShowDeviceSelectionOnStartup=true;
		    dlgDevices.show();
		}
    }
	
	/**
	 * Opened only after a device pick. It cannot be cancelled, so a language must be picked to
	 * reach the song load in onDataReceive key 10002.
	 */
	private void showLanguages(){
		Drawable d = new ColorDrawable(Color.BLACK);
		d.setAlpha(0);
		dlgLanguages = new CDialog(view.getContext());
		dlgLanguages.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgLanguages.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dlgLanguages.getWindow().setBackgroundDrawable(d);
		dlgLanguages.setContentView(R.layout.dialog_languages);
		dlgLanguages.setCancelable(false);
    	new DoGetAllLanguages(dlgLanguages).execute("");
		dlgLanguages.show();
    }
	
	/**
	 * Loads device names off the main thread and fills the device picker, whose adapter reports
	 * back to this fragment.
	 */
	private class DoGetAllDevices extends AsyncTask<String , Void, String> {
		CDialog dlg=null;
		ProgressBar pgbProgress = null;
		PritaNorDB dbManager = null;
		ArrayList<DeviceModel> devices=null;

		public DoGetAllDevices(CDialog dialog){dlg=dialog;}

        @Override
        protected String doInBackground(String... params) {
            // The database opened here is closed in onPostExecute, so it stays open between the
            // two steps.
            dbManager = new PritaNorDB(view.getContext());
            devices = dbManager.getAllDevices();
            return "1";
        }

        protected void onPostExecute(String result) {
        	// onPreExecute showed the progress bar, so it is hidden first.
        	pgbProgress.setVisibility(View.GONE);
    		pgbProgress=null;
        	ListView lvList=(ListView) dlg.findViewById(R.id.lstDevices);
        	try {
                ArrayList<String> lstDeviceIds = new ArrayList<String>();
                ArrayList<String> lstDeviceNames = new ArrayList<String>();
                // Each device name serves as both row id and label.
                for (DeviceModel device : devices) {lstDeviceIds.add(device.getDeviceName());lstDeviceNames.add(device.getDeviceName());}
                StableArrayAdapterForDevices adapter = new StableArrayAdapterForDevices(dlg.getContext(), R.layout.view_device_list, lstDeviceNames, lstDeviceIds,FragSongList.this);
				lvList.setAdapter(adapter);
        	} catch (Exception e) {new AlertDialog.Builder(view.getContext())
	        .setIcon(R.drawable.ic_launcher)
	        .setTitle("Loading Error")
	        .setMessage(e.toString())
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            // After a load error the message is shown, and OK closes the whole songbook
	            // through the parent.
	            public void onClick(DialogInterface dialog, int which) {
	            	parent.closeSongbook();
	            }
	        }).show();
        	}
        	dbManager.close();
            dbManager=null;
        }
        
        protected void onPreExecute() {pgbProgress=(ProgressBar) dlg.findViewById(R.id.pbDevicesList);pgbProgress.setIndeterminate(true);pgbProgress.setVisibility(View.VISIBLE);}
        protected void onProgressUpdate(Void... values) {}
    }
	
	/**
	 * Same flow as DoGetAllDevices, for languages, with the language list and its own progress
	 * bar.
	 */
	private class DoGetAllLanguages extends AsyncTask<String , Void, String> {
		CDialog dlg=null;
		ProgressBar pgbProgress = null;
		PritaNorDB dbManager = null;
		ArrayList<LanguageModel> languages=null;

		public DoGetAllLanguages(CDialog dialog){dlg=dialog;}

        @Override
        protected String doInBackground(String... params) {
            dbManager = new PritaNorDB(view.getContext());
            languages = dbManager.getAllLanguages();
            return "1";
        }

        protected void onPostExecute(String result) {
        	pgbProgress.setVisibility(View.GONE);
    		pgbProgress=null;
        	ListView lvList=(ListView) dlg.findViewById(R.id.lstLanguages);
        	try {
                ArrayList<String> lstLangIds = new ArrayList<String>();
                ArrayList<String> lstLangNames = new ArrayList<String>();
                for (LanguageModel lang : languages) {lstLangIds.add(lang.getLanguageName());lstLangNames.add(lang.getLanguageName());}
                StableArrayAdapterForLanguages adapter = new StableArrayAdapterForLanguages(dlg.getContext(), R.layout.view_language_list, lstLangNames, lstLangIds,FragSongList.this);
				lvList.setAdapter(adapter);
        	} catch (Exception e) {new AlertDialog.Builder(view.getContext())
	        .setIcon(R.drawable.ic_launcher)
	        .setTitle("Loading Error")
	        .setMessage(e.toString())
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	parent.closeSongbook();
	            }
	        }).show();
        	}
            dbManager.close();
            dbManager=null;
        }
        
        protected void onPreExecute() {pgbProgress=(ProgressBar) dlg.findViewById(R.id.pbLanguageList);pgbProgress.setIndeterminate(true);pgbProgress.setVisibility(View.VISIBLE);}
        protected void onProgressUpdate(Void... values) {}
    }
    
	/**
	 * Each run is one song query. onPreExecute sets isBusy, doInBackground queries with the search
	 * text and the search-by label, and onPostExecute rebuilds the list and clears isBusy.
	 */
	private class DoGetSongList extends AsyncTask<String, Void, String> {
		ProgressBar pgbProgress = null;
		PritaNorDB dbManager = null;
		ArrayList<SongModel> songs = null;
		
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the search text; an empty string is passed for a first load.
            String searchText = params[0];        
            dbManager = new PritaNorDB(view.getContext());
            // The label passed in selects the search mode, for example "SEARCH BY ARTIST".
            songs = dbManager.getAllSongs(searchText,btnSearchBy.getText().toString());
            return "1";
        }

        protected void onPostExecute(String result) {
        	pgbProgress.setVisibility(View.GONE);
    		pgbProgress=null;
    		ListView lvList=(ListView) view.findViewById(R.id.lstSongs);
    		View noRecord = view.findViewById(R.id.viewNoRecordFound);
    		try	{
    			StableArrayAdapterForSongs adapter = null;
    			// With results, the adapter takes its id list and id map from SharedData. With
    			// none, the list hides, the no-record view shows, and the adapter is set to null.
    			if (songs.size() > 0){
        			lvList.setVisibility(View.VISIBLE);
                	noRecord.setVisibility(View.GONE);
    				adapter = new StableArrayAdapterForSongs(view.getContext(), R.layout.view_song_list,SharedData.SharedStringCollections,SharedData.SharedIdMapCollections, songs,FragSongList.this);
    		    }else{
    		    	lvList.setVisibility(View.GONE);
                	noRecord.setVisibility(View.VISIBLE);
    		    }
    			// Both shared collections are cleared after use, so a later adapter cannot pick up
    			// this query's ids.
    			SharedData.SharedStringCollections = null;
    			SharedData.SharedIdMapCollections = null;
    			lvList.setAdapter(adapter);
    		}catch(Exception e){
    	    	
    	    } finally {
    	    	// isBusy is cleared and the database closed even when building the adapter fails.
    	    	isBusy = false;
    	    	dbManager.close();
    	        dbManager=null;
    	    }
        }
        
        protected void onPreExecute() {pgbProgress=(ProgressBar) view.findViewById(R.id.pbSongList);pgbProgress.setIndeterminate(true);pgbProgress.setVisibility(View.VISIBLE);isBusy=true;}
        protected void onProgressUpdate(Void... values) {}
    }
	
	/**
	 * Fetches one search response per link in the background, takes one video id from each, and
	 * opens the player with the titles and ids.
	 */
	private class DoGetVideo extends AsyncTask<String, Void, String> {
		ProgressBar pgbProgress = null;
		JSONArray jsnTitles = new JSONArray();
		JSONArray jsnLinks =new JSONArray();
		JSONArray jsnVideoPath =new JSONArray();
		
        @Override
        protected String doInBackground(String... params) {
	       String result = "";
           try {
			// params[0] holds the titles and params[1] the links, both as JSON array text in
			// matching order.
			jsnTitles = new JSONArray(params[0]);
			jsnLinks =new JSONArray(params[1]);
	       } catch (JSONException e) {e.printStackTrace();}
           // One client serves all links and is shut down in finally.
           HttpClient httpclient =  new DefaultHttpClient();
           try {
        	   for (int i=0;i<jsnLinks.length();i++){
        		    String link = jsnLinks.getString(i);
	        		HttpResponse response = httpclient.execute(new HttpGet(link));
	                StatusLine statusLine = response.getStatusLine();
	                // Each 200 response is appended to rawResult. A non-200 response appends an
	                // empty entry and marks the result "Offline" but the loop goes on. The return
	                // value reflects only the last link. An exception ends the loop early with
	                // "Error".
	                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	                	ByteArrayOutputStream out = new ByteArrayOutputStream();
	                	response.getEntity().writeTo(out);
	                    out.close();
	                    result = out.toString();
	                	rawResult.add(result);
	                }else{
	                	response.getEntity().getContent().close();
	                	rawResult.add("");
	                	result = "Offline";
	            }
        	   }
           } catch(Exception e){Log.d("MC","ERROR: " + e.toString()); result = "Error";} 
           finally { httpclient.getConnectionManager().shutdown(); }
           return result;
        }

    	
    	/**
    	 * Filled in doInBackground. As a field with an initializer, it exists from construction
    	 * even though it is declared below that method.
    	 */
    	ArrayList<String> rawResult = new ArrayList<String>();
        protected void onPostExecute(String result) {
    			pgbProgress.setVisibility(View.GONE);
    			pgbProgress=null;
    			// isBusy is cleared before any result check, so a failed fetch also frees the UI.
    			isBusy=false;
    			// An earlier failed link does not block the player as long as the last one
    			// succeeded; its slot just gets an empty id.
    			if (result.equalsIgnoreCase("Offline")|| result.length()==0 || result.equalsIgnoreCase("Error") || result.indexOf("server_error:")!=-1){
    				new AlertDialog.Builder(view.getContext())
    			        .setIcon(R.drawable.ic_launcher)
    			        .setTitle("Connection Error")
    			        .setMessage("Unable to connect to server, please check your internet connection and lunch again this app.")
    			        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    			            public void onClick(DialogInterface dialog, int which) {
    			            }
    			        }).show();
    			}else{
    				for (String r : rawResult){
    				   String videoLink="";
    				   try{
    					   JSONArray jArray = new JSONObject(r).getJSONArray("items");
	    				   // The first item with a non-empty videoId ends the loop by setting i to
	    				   // the length.
	    				   for(int i = 0; i < jArray.length(); i++){
	    						// fails the whole result when an item has no snippet
	    						jArray.getJSONObject(i).getJSONObject("snippet");
	    						JSONObject videoId = jArray.getJSONObject(i).getJSONObject("id");
	    						videoLink = videoId.getString("videoId");
	    						if (videoLink.length()>0){i=jArray.length();}
	    					}
	    				   // Each response adds one entry, an empty one when "items" has no usable
	    				   // id or the response throws, so jsnVideoPath lines up with jsnTitles.
	    				   jsnVideoPath.put(videoLink);
    				   }catch(Exception e){Log.d("MC","Error: " + e.toString()); jsnVideoPath.put("");}  
    				}
    				
    				// Non-empty whenever rawResult has entries, since each response adds one path.
    				if (jsnVideoPath.length()>0){
	    		        // Titles and ids go as JSON array text in matching positions; an empty id
	    		        // marks a song with no video found.
	    		        Intent player = new Intent(parent.getApplicationContext(), ChannelMultiPlayerForYouTube.class); 
	    		        player.putExtra("VideoTitles",jsnTitles.toString());
	    		        player.putExtra("VideoPath",jsnVideoPath.toString());
	    		        // A launch failure is only logged.
	    		        try{ startActivity(player); }catch(Exception ex){ Log.d("MC","Launch Error: " + ex.toString());}
	    		    }
    				
    			}
    	    }
        
        /**
         * Uses the song list's progress bar and sets isBusy, so song queries and device selection
         * wait until the fetch ends.
         */
        protected void onPreExecute() {pgbProgress=(ProgressBar) view.findViewById(R.id.pbSongList);pgbProgress.setIndeterminate(true);pgbProgress.setVisibility(View.VISIBLE);isBusy=true;}
        protected void onProgressUpdate(Void... values) {}
    }
}
