/*
 * Tests the per-song options dialog of SongbookManager, the playlist mode it feeds, and the two
 * YouTube player activities. The helpers from SongbookTest start the activity and pick a device
 * and language, and tapping a row's song number opens the options. Played songs are checked
 * through the extras handed to the multi-player, which carry titles and video ids as JSON array
 * text in matching order. The playlist selection is static, so it is cleared before each test to
 * keep ticks from carrying over.
 */
package com.pritanor;

import static com.pritanor.SongbookTest.pick;
import static com.pritanor.SongbookTest.songs;
import static com.pritanor.SongbookTest.start;
import static com.pritanor.TestSupport.click;
import static com.pritanor.TestSupport.idle;
import static com.pritanor.TestSupport.inDialog;
import static com.pritanor.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritanor.data.SharedData;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongOptionsTest {
	private HttpServer server;

	@Before
	public void setUp() throws IOException {
		server = TestSupport.startServer();
		SharedData.SelectedPlaylist.clear();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Taps the song number of row i, which opens the song options. */
	private static void options(Activity songbook, int i) {
		click(row((ListView) songbook.findViewById(R.id.lstSongs), i).findViewById(R.id.btnSongNo));
	}

	private static void playVideo() {
		click(inDialog(R.id.btnPlayToYoutube));
	}

	private static Intent started(Activity songbook) {
		return shadowOf(songbook).getNextStartedActivity();
	}

	/**
	 * The extras are compared as exact JSON array text, so both the order and the number of videos
	 * matter.
	 */
	private static void assertPlayer(Intent player, String titles, String paths) {
		assertEquals(ChannelMultiPlayerForYouTube.class.getName(), player.getComponent().getClassName());
		assertEquals(titles, player.getStringExtra("VideoTitles"));
		assertEquals(paths, player.getStringExtra("VideoPath"));
	}

	@Test
	public void shareSendsTheSongNumberTitleAndArtist() {
		Activity songbook = start();
		pick(0, 0);
		options(songbook, 0);
		// The title label shows the title in upper case with one space on each side.
		assertEquals(" AMAZING GRACE ", ((TextView) inDialog(R.id.lblSongTitle)).getText().toString());
		click(inDialog(R.id.btnShareToFriends));
		// The started intent wraps the send intent under EXTRA_INTENT, so the text is read from
		// the inner intent.
		Intent send = started(songbook).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Song No.1001 : Amazing Grace by Harbor Singers", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anEnglishSongPlaysTheFirstVideoTheSearchFinds() {
		Activity songbook = start();
		pick(0, 0);
		options(songbook, 0);
		assertEquals("Play Music Video", ((Button) inDialog(R.id.btnPlayToYoutube)).getText().toString());
		playVideo();
		// Language row 0 is English, so the song plays in-app with the first video id that the
		// search returns.
		assertPlayer(started(songbook), "[\"Amazing Grace by Harbor Singers\"]", "[\"AmzGrace001\"]");
	}

	@Test
	public void aSongInAnotherLanguageGoesToTheYouTubeAppsSearch() {
		Activity songbook = start();
		// Language row 1 holds another language. Its songs are not looked up for a video; they go
		// to the YouTube app's own search instead, with a query built around the title and artist.
		pick(0, 1);
		options(songbook, 0);
		playVideo();
		Intent search = started(songbook);
		assertEquals(Intent.ACTION_SEARCH, search.getAction());
		assertEquals("com.google.android.youtube", search.getPackage());
		assertEquals("karaoke Cielito Lindo by Los Amigos lyrics", search.getStringExtra("query"));
	}

	/** Adds Danny Boy to a new playlist Party, then Amazing Grace to it, and opens it. */
	private static Activity openParty() {
		Activity songbook = start();
		pick(0, 0);
		options(songbook, 2);
		click(inDialog(R.id.btnAddToPlayList));
		// Creating a playlist from the add dialog also adds the current song, so Danny Boy (row 2)
		// becomes Party's first entry.
		click(inDialog(R.id.btnNewData));
		assertEquals("New Play List", ((TextView) inDialog(R.id.lblTitle)).getText().toString());
		((EditText) inDialog(R.id.txtInputbox)).setText("Party");
		click(inDialog(R.id.btnOk));
		options(songbook, 0);
		click(inDialog(R.id.btnAddToPlayList));
		// Now that a playlist exists, the add dialog lists it, and row 0 is Party.
		click(row(inDialog(R.id.lstData), 0));

		Button searchBy = songbook.findViewById(R.id.btnSearchBy);
		// Two taps move from title to artist to playlist mode, which opens the playlist list;
		// choosing Party sets the label.
		click(searchBy);
		click(searchBy);
		click(row(inDialog(R.id.lstData), 0));
		assertEquals("PLAYLIST - PARTY", searchBy.getText().toString());
		return songbook;
	}

	@Test
	public void songsAddedToAPlaylistAreListedInPlaylistMode() {
		// Playlist mode lists songs in the order they were added, not by title.
		assertEquals(Arrays.asList("Danny Boy", "Amazing Grace"), songs(openParty(), R.id.lblSongTitle));
	}

	@Test
	public void playSelectionsPlaysTheTickedSongsInListOrder() {
		Activity songbook = openParty();
		ListView list = songbook.findViewById(R.id.lstSongs);
		// The view of position 1 is reused for position 0, to show that a tick follows the song
		// and not the recycled view.
		View recycled = row(list, 1);
		CheckBox tick = recycled.findViewById(R.id.chkSel);
		tick.setChecked(true);
		list.getAdapter().getView(0, recycled, list); // the row now shows Danny Boy, not ticked
		assertFalse(tick.isChecked());
		// This tick lands on Danny Boy, so both songs are now ticked; rebinding to position 1
		// shows Amazing Grace still ticked.
		tick.setChecked(true);
		list.getAdapter().getView(1, recycled, list);
		assertTrue(tick.isChecked());
		// Once a song is ticked, the options button reads Play Selections and plays every ticked
		// song in list order.
		options(songbook, 1);
		assertEquals("Play Selections", ((Button) inDialog(R.id.btnPlayToYoutube)).getText().toString());
		playVideo();
		assertPlayer(started(songbook), "[\"Danny Boy by Anna Reyes\",\"Amazing Grace by Harbor Singers\"]",
				"[\"DannyBoy002\",\"AmzGrace001\"]");
	}

	@Test
	public void aSongAndThenThePlaylistAreRemoved() {
		Activity songbook = openParty();
		options(songbook, 0);
		click(inDialog(R.id.btnAddToPlayList));
		// In playlist mode, the add button on a listed song leads to a confirmation whose Yes
		// removes that song from the playlist.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Arrays.asList("Amazing Grace"), songs(songbook, R.id.lblSongTitle));

		click(songbook.findViewById(R.id.btnMenu));
		// In playlist mode, the menu button offers to remove the whole playlist; afterwards no
		// names remain and search falls back to titles.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Playlist Party has been removed.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SharedData.JSNPlaylist.length());
		assertEquals("SEARCH BY SONG TITLE", ((Button) songbook.findViewById(R.id.btnSearchBy)).getText().toString());
	}

	@Test
	public void theMultiPlayerPlaysEachVideoInTurnAndClosesAfterTheLast() {
		Intent intent = new Intent().putExtra("VideoTitles", "[\"One\",\"Two\"]").putExtra("VideoPath", "[\"id1\",\"id2\"]");
		ChannelMultiPlayerForYouTube player = Robolectric.buildActivity(ChannelMultiPlayerForYouTube.class, intent).setup().get();
		idle();
		assertEquals("One", player.getTitle().toString());
		assertTrue(player.youTubePlayer.isPlaying());
		// After 30 simulated seconds the second video starts with a toast; another 30 finish the
		// activity after the last video.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("Now playing Two...", ShadowToast.getTextOfLatestToast());
		assertFalse(player.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(player.isFinishing());

		player = Robolectric.buildActivity(ChannelMultiPlayerForYouTube.class, intent).setup().get();
		// Back finishes the multi-player at once, without waiting for the queue.
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}

	@Test
	public void theSinglePlayerPlaysItsVideoAndTheChannelListButtonClosesIt() {
		Intent intent = new Intent().putExtra("SelectedChannel", "One").putExtra("SelectedChannelLink", "id1");
		ChannelPlayerForYouTube player = Robolectric.buildActivity(ChannelPlayerForYouTube.class, intent).setup().get();
		idle();
		assertEquals("id1", player.videoPath);
		assertTrue(player.youTubePlayer.isPlaying());
		// The single player takes its video id from SelectedChannelLink. The channel-list button
		// finishes it and clears its player reference.
		click(player.findViewById(R.id.btnChannelListYouTube));
		assertTrue(player.isFinishing());
		assertNull(player.youTubePlayer);

		player = Robolectric.buildActivity(ChannelPlayerForYouTube.class, intent).setup().get();
		// Left alone, the single player finishes on its own within 31 simulated seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(player.isFinishing());
	}
}
