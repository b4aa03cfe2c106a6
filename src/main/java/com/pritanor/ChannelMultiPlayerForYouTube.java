/*
 * Plays a list of videos one after another in a full-screen YouTube player, then closes. onCreate
 * reads two parallel JSON arrays of titles and video paths from the launching Intent and starts
 * player initialization. onInitializationSuccess loads the entry at playIndex and installs a
 * listener whose onVideoEnded advances the index. The Channel List button, the back key and the
 * end of the list each release the shared player field, clear it and finish.
 */
package com.pritanor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pritanor.data.SharedData;

import org.json.JSONArray;
import org.json.JSONException;

public class ChannelMultiPlayerForYouTube extends YouTubeFailureRecoveryActivity {
    YouTubePlayerView youTubeView;
    YouTubePlayer youTubePlayer;

    /**
     * Titles and paths are paired by index: entry i of jsnTitles labels entry i of jsnVideoPath.
     * Both start empty, so a parse failure leaves nothing to play instead of a null array.
     */
    JSONArray jsnTitles = new JSONArray();
    JSONArray jsnVideoPath= new JSONArray();
    /**
     * Index into jsnVideoPath of the current video; it only ever grows, starting from 0.
     */
    int playIndex=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this runs
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_player_youtube);

        // display "Channel List" button
        Button btnChannelList = (Button) findViewById(R.id.btnChannelListYouTube);
        btnChannelList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is null until initialization succeeds and after the list has
                // finished, so release runs only on a held instance.
                if (youTubePlayer != null) {
                    if (youTubePlayer.isPlaying()) youTubePlayer.pause();
                    youTubePlayer.release();
                }
                youTubePlayer = null;
                youTubeView = null;
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Get the video titles and paths passed via the Intent
            try {
                // Each extra is expected to be a JSON array string; if titles parse but paths
                // fail, titles are filled and paths stay empty.
                jsnTitles = new JSONArray(extras.getString("VideoTitles"));
                jsnVideoPath = new JSONArray(extras.getString("VideoPath"));
                setTitle(R.string.app_name);
            } catch (JSONException e) {
                Log.d("MC", "Error: " + e.toString());
                e.printStackTrace();
            }
            // Runs only when extras were supplied; without them no player is created and only the
            // exit paths act.
            youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
            youTubeView.initialize(SharedData.YOUTUBE_DEV_KEY, this);
        }
    }

    /**
     * An index past the end of jsnTitles raises JSONException, which is printed and ignored, so
     * neither title nor toast changes.
     */
    private void setPlayerTitle(int index){
        try {
            setTitle(jsnTitles.getString(index));
            Toast.makeText(getApplicationContext(), "Now playing " + jsnTitles.getString(index) + "...", Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;

        try {
            // If jsnVideoPath is empty, getString throws and no video loads.
            player.loadVideo(jsnVideoPath.getString(playIndex));
            setPlayerTitle(playIndex);
        } catch (JSONException e) {}


        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoEnded() {
                // Advance to the next video, or close once the list is done
                playIndex++;
                // With three paths, the third video's end brings playIndex to 3, which equals
                // length, so the player is released and the activity closes instead of loading.
                if (playIndex == jsnVideoPath.length()){
                    youTubePlayer.release();
                    youTubePlayer = null;
                    youTubeView = null;
                    finish();
                }
                else{
                    try {
                        youTubePlayer.loadVideo(jsnVideoPath.getString(playIndex));
                        setPlayerTitle(playIndex);
                    } catch (JSONException e) {}
                }
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String s) {
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
            }

            @Override
            public void onAdStarted() {
            }
        });
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public void onBackPressed() {
        if (youTubePlayer != null) {
            if (youTubePlayer.isPlaying()) youTubePlayer.pause();
            youTubePlayer.release();
        }
        youTubePlayer = null;
        youTubeView = null;
        finish();
    }

    /**
     * The dialog can't be dismissed by back or an outside touch; OK only closes it.
     */
    protected void messageBox(String msg, String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setTitle(title);
        dialog.setCancelable(false);

        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        dialog.create().show();
    }
}
