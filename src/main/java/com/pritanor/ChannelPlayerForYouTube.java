/*
 * Plays one channel video in a full-screen YouTube player and closes when it ends or the user
 * leaves. onCreate takes the channel name and video path from the launching Intent, shows the name
 * as title and in a toast, and starts player initialization. onInitializationSuccess stores the
 * player and loads that path. The Channel List button, the back key and the end-of-video callback
 * each release the shared player, clear the fields and finish.
 */
package com.pritanor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pritanor.data.SharedData;

public class ChannelPlayerForYouTube extends YouTubeFailureRecoveryActivity {

    YouTubePlayerView youTubeView;
    YouTubePlayer youTubePlayer;
    /**
     * Holds the SelectedChannelLink extra, passed unchanged to loadVideo; it stays empty only when
     * no extras arrive, and then initialization never starts.
     */
    String videoPath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView because window features can only be requested before content
        // is added.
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
                // Skips release when initialization has not yet succeeded or the video-end
                // callback has already released and cleared the player.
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
            // Get data passed via the Intent (selected channel name and link)
            String selChannel=extras.getString("SelectedChannel");
            videoPath=extras.getString("SelectedChannelLink");
            setTitle(selChannel);
            Toast.makeText(getApplicationContext(), "Now playing " + selChannel + "...", Toast.LENGTH_LONG).show();
            // Without extras this block is skipped, so no player is created and only the exit
            // paths remain.
            youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
            youTubeView.initialize(SharedData.YOUTUBE_DEV_KEY, this);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;

        player.loadVideo(videoPath);

        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoEnded() {
                // The player is released before finish; clearing the field afterwards makes the
                // button and back handlers skip a second release.
                youTubePlayer.release();
                youTubePlayer = null;
                youTubeView = null;
                finish();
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
        // Returns the same layout view that onCreate initialized.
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
     * Builds a dialog that back or an outside touch can't dismiss; its OK button only closes it.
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
