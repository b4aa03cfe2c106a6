/*
 * Binds song ids to list rows. Each row is filled from the SongModel at the same position, and row
 * actions are reported to a ReceiveDataCallback. The constructor signals the callback once with
 * result id 1. Tapping a row's song-number button sends the song's fields as a JSONArray with
 * result id 10003. The checkbox adds or removes the song in SharedData.SelectedPlaylist, but only
 * while SharedData.CurrentInPlayList is set, so the rows and the playlist selection share that
 * static state.
 */
package com.pritanor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pritanor.R;
import com.pritanor.data.SharedData;
import com.pritanor.data.SongModel;
import com.pritanor.utils.callbacks.ReceiveDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StableArrayAdapterForSongs extends ArrayAdapter<String> {

    /**
     * Maps each song id string to the numeric id that getItemId returns.
     */
    HashMap<String, Integer> mIdMap = new HashMap<>();
    private final Context thisContext;
    private final List<SongModel> data;
    private final ReceiveDataCallback cb;
    private final List<String> songIdCollections;

    public StableArrayAdapterForSongs(
            Context cont,
            int textViewResourceId,
            List<String> songIds,
            HashMap<String,Integer> mapSongIds,
            List<SongModel> songsData,
            ReceiveDataCallback callBack) throws Exception{
        // Item count and getItem come from songIds, while getView reads songsData at the same
        // position, so both lists must hold the same songs in the same order.
        super(cont, textViewResourceId, songIds);
        try{
            thisContext = cont;
            data = songsData;
            cb = callBack;
            songIdCollections = songIds;
            mIdMap = mapSongIds;
            if(cb != null) {
                // Fires once per construction, before any row is drawn, with result id 1 and no
                // data.
                cb.onDataReceive(1, null);
            }
        }catch (Exception e){
            // Whatever failed inside the try, the caller receives only this fixed message.
            throw new Exception("Error the loading song adapter.");
        }
    }

    @Override
    public long getItemId(int position) {
        String item = getItem(position);
        // Looks up the song id string at this position in mIdMap, so each id shown must have an
        // entry there.
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view that getItemId values follow the songs rather than their positions.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SongModel song = data.get(position);
        SongViewHolder songView;

        // A new row inflates the layout once and caches its views in a holder on the tag; a
        // recycled row reuses that holder instead of looking the views up again.
        if (convertView== null) {
            songView = new SongViewHolder();

            LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_song_list, parent, false);

            songView.btnSongNo = (Button)convertView.findViewById(R.id.btnSongNo);
            songView.tvTitle = (TextView)convertView.findViewById(R.id.lblSongTitle);
            songView.tvArtist = (TextView)convertView.findViewById(R.id.lblArtistName);
            songView.tvVol = (TextView)convertView.findViewById(R.id.lblVolume);
            songView.chkSelect = (CheckBox)convertView.findViewById(R.id.chkSel);

            convertView.setTag(songView);
        } else {
            songView = (SongViewHolder)convertView.getTag();
        }

        songView.tvTitle.setText(song.getSong());
        songView.tvArtist.setText(song.getArtist());
        songView.tvVol.setText(song.getVolume());
        // Concatenating with an empty string turns the song number into text for the button.
        songView.btnSongNo.setText(""+song.getSongNo());

        // Listeners are set again on every bind, so a recycled row acts on the song it now shows,
        // captured here as the final song.
        songView.btnSongNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb != null) {
                    ArrayList<JSONArray> arr = new ArrayList<JSONArray>();
                    JSONArray jsn = new JSONArray();
                    try{
                        // The receiver reads this fixed layout: 0 id, 1 model, 2 volume, 3 song
                        // number, 4 artist, 5 title, 6 language.
                        jsn.put(0, song.getId());
                        jsn.put(1, song.getModel());
                        jsn.put(2, song.getVolume());
                        jsn.put(3, song.getSongNo());
                        jsn.put(4, song.getArtist());
                        jsn.put(5, song.getSong());
                        jsn.put(6, song.getLang());

                        if(SharedData.CurrentInPlayList){
                            int idCount = 0;
                            JSONArray jsnIds = new JSONArray();
                            // Only while in a playlist, index 7 carries every song id of this
                            // adapter as a JSON array string; for example, ids "12" and "15" give
                            // ["12","15"].
                            for(String id: songIdCollections){
                                jsnIds.put(idCount, id);
                                idCount++;
                            }
                            jsn.put(7, jsnIds.toString());
                        }
                    }catch (JSONException e){
                        // A failed put is only logged, and the array is still sent with whatever
                        // entries were set.
                        e.printStackTrace();
                    }
                    arr.add(jsn);
                    cb.onDataReceive(10003, arr);
                }
            }
        });

        // The tick shows this song's selection. The old listener is removed first, so rebinding
        // a recycled row does not change the selection of the song it showed before.
        songView.chkSelect.setOnCheckedChangeListener(null);
        // Ticked only while a playlist is current and the song's key is in SelectedPlaylist; the
        // key is the song id as a string, so id 42 becomes "42".
        songView.chkSelect.setChecked(SharedData.CurrentInPlayList && SharedData.SelectedPlaylist.containsKey("" + song.getId()));
        songView.chkSelect.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // if current playlist is not selected don't allow this
                if(!SharedData.CurrentInPlayList){
                    // Unchecking fires this listener again, but the flag is still unset, so the
                    // second call sets false with no change and stops.
                    buttonView.setChecked(false);
                }else{
                    // add song id in selected playlist
                    JSONArray jsn = new JSONArray();
                    try{
                        jsn.put(0, song.getId());
                        jsn.put(1, song.getModel());
                        jsn.put(2, song.getVolume());
                        jsn.put(3, song.getSongNo());
                        jsn.put(4, song.getArtist());
                        jsn.put(5, song.getSong());
                        jsn.put(6, song.getLang());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    if(isChecked){
                        //when it can identify that the current song is in yt then set it checked
                        if((song.getLang().toLowerCase().indexOf("tagalog") > -1 || song.getLang().toLowerCase().indexOf("english") > -1) && !SharedData.NO_YOUTUBE_PLAYER){
                            SharedData.SelectedPlaylist.put("" + song.getId(), jsn.toString());
                        }else{
                            // Undoing the tick re-enters this listener with isChecked false, which
                            // takes the else branch and removes the id, so the song stays
                            // unselected.
                            buttonView.setChecked(false);
                        }
                    }else{
                        SharedData.SelectedPlaylist.remove("" + song.getId());
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Kept on a row's tag so that rebinding a recycled row skips the view lookups.
     */
    static class SongViewHolder {

        private Button btnSongNo;
        private TextView tvTitle;
        private TextView tvArtist;
        private TextView tvVol;
        private CheckBox chkSelect;
        private String id;
    }
}
