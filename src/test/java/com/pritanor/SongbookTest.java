/*
 * Tests the song list screen of SongbookManager: the device and language pickers, the saved
 * choice, searching, the search-by cycle and the close dialog. The static helpers are shared with
 * SongOptionsTest, and the static playlist selection is cleared before each test because it
 * outlives the test.
 */
package com.pritanor;

import static com.pritanor.TestSupport.click;
import static com.pritanor.TestSupport.idle;
import static com.pritanor.TestSupport.inDialog;
import static com.pritanor.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritanor.data.SharedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SongbookTest {

	@Before
	public void setUp() {
		// AsyncTask work runs inline on the calling thread, so a query started by a tap or by
		// typing has finished when the call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SharedData.SelectedPlaylist.clear();
	}

	static SongbookManager start() {
		SongbookManager songbook = Robolectric.setupActivity(SongbookManager.class);
		idle();
		return songbook;
	}

	/** Taps the device and then the language at these rows of the pickers. */
	static void pick(int device, int language) {
		// Picking a device closes its dialog and opens the language picker; picking a language
		// saves both choices and loads the songs.
		click(row(inDialog(R.id.lstDevices), device));
		click(row(inDialog(R.id.lstLanguages), language));
	}

	static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		// Rows are built through the adapter, so every row counts, not only those on screen, and a
		// list with no adapter reads as empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	static List<String> songs(Activity songbook, int textId) {
		return rows((ListView) songbook.findViewById(R.id.lstSongs), textId);
	}

	static void search(Activity songbook, String text) {
		((EditText) songbook.findViewById(R.id.txtSearch)).setText(text);
		idle();
	}

	@Test
	public void thePickersSaveTheChoiceAndListItsSongs() {
		Activity songbook = start();
		// Devices are the distinct models in the song table, sorted by name.
		assertEquals(Arrays.asList("A-100", "B-200"), rows(inDialog(R.id.lstDevices), R.id.btnRowDevice));
		click(row(inDialog(R.id.lstDevices), 1));
		assertNull(inDialog(R.id.lstDevices));
		assertEquals(Arrays.asList("English", "Tagalog"), rows(inDialog(R.id.lstLanguages), R.id.btnRowLanguage));
		click(row(inDialog(R.id.lstLanguages), 1));

		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MEDIACOM_SONGBOOK_V01", 0);
		assertEquals("B-200", prefs.getString("SharedData.CurrentDevice", ""));
		// The choice is saved in the app preferences under exactly these keys.
		assertEquals("Tagalog", prefs.getString("SharedData.CurrentLangguage", ""));
		assertNull(inDialog(R.id.lstLanguages));
		assertEquals(Arrays.asList("Magtanim ay Di Biro", "Sitsiritsit"), songs(songbook, R.id.lblSongTitle));
	}

	@Test
	public void aSavedChoiceSkipsThePickersUntilTheBoxIsUnticked() {
		start();
		pick(0, 0);
		// A second start after a saved pick skips both pickers and lists the five songs at once.
		Activity songbook = start();
		assertNull(inDialog(R.id.lstDevices));
		assertEquals(5, songs(songbook, R.id.lblSongTitle).size());

		click(songbook.findViewById(R.id.btnChangeDevice));
		CheckBox dontShow = inDialog(R.id.ckDevicesDontShowStartup);
		// The don't-show box starts ticked once a choice is saved. Unticking it and picking again
		// makes the next start show the pickers.
		assertTrue(dontShow.isChecked());
		dontShow.setChecked(false);
		pick(0, 0);
		start();
		assertNotNull(inDialog(R.id.lstDevices));
	}

	@Test
	public void typingSearchesTheTitlesAndTheClearIconEmptiesTheBox() {
		Activity songbook = start();
		pick(0, 0);
		assertEquals(Arrays.asList("Amazing Grace", "Auld Lang Syne", "Danny Boy", "Greensleeves", "Scarborough Fair"),
				songs(songbook, R.id.lblSongTitle));
		// The search matches anywhere in the title and ignores ASCII case through LIKE, so gr
		// finds both Amazing Grace and Greensleeves.
		search(songbook, "gr");
		assertEquals(Arrays.asList("Amazing Grace", "Greensleeves"), songs(songbook, R.id.lblSongTitle));

		search(songbook, "zzz");
		// When nothing matches, the list is hidden and the no-record view takes its place.
		assertEquals(View.VISIBLE, songbook.findViewById(R.id.viewNoRecordFound).getVisibility());
		assertEquals(View.GONE, songbook.findViewById(R.id.lstSongs).getVisibility());

		// Clearing the box reruns the search with empty text, which matches every song.
		click(songbook.findViewById(R.id.imgClearSearch));
		assertEquals("", ((EditText) songbook.findViewById(R.id.txtSearch)).getText().toString());
		assertEquals(5, songs(songbook, R.id.lblSongTitle).size());
	}

	@Test
	public void searchByCyclesFromTitleToArtistToPlaylistAndBack() {
		Activity songbook = start();
		pick(0, 0);
		Button searchBy = songbook.findViewById(R.id.btnSearchBy);
		click(searchBy);
		assertEquals("SEARCH BY ARTIST", searchBy.getText().toString());
		search(songbook, "cole");
		assertEquals(Arrays.asList("Cole Baker", "Cole Baker"), songs(songbook, R.id.lblArtistName));

		click(searchBy);
		// The third mode opens the playlist chooser at once; one more tap returns to title search.
		assertEquals("PLAYLIST", searchBy.getText().toString());
		assertNotNull(inDialog(R.id.lstData));
		click(searchBy);
		assertEquals("SEARCH BY SONG TITLE", searchBy.getText().toString());
	}

	@Test
	public void backAsksBeforeClosingAndTheAdPageOpensItsLinks() {
		SongbookManager songbook = start();
		// Back is handled on key-up and asks before closing; the dialog embeds a web page loaded
		// from the service domain.
		songbook.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to close this app?", shadowOf(close).getTitle().toString());
		WebView ad = (WebView) shadowOf(close).getView();
		String base = SharedData.URL_SERVICE_DOMAIN + "/mc_ads/mc_songboook/";
		assertEquals(base + "index.php", shadowOf(ad).getLastLoadedUrl());

		// A resource path holding URL_LINK: opens the rest of the URL in a view intent. With
		// activity checks on, a store link that no app can handle starts nothing.
		shadowOf(ad).getWebViewClient().onLoadResource(ad, base + "URL_LINK:https://example.com/offer");
		Intent view = shadowOf(songbook).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/offer", view.getDataString());
		shadowOf(songbook.getApplication()).checkActivities(true);
		shadowOf(ad).getWebViewClient().onLoadResource(ad, base + "PLAY_STORE_LINK:market://details?id=com.example.none");
		assertNull(shadowOf(songbook).getNextStartedActivity());

		// No keeps the app open; only Yes after a second back press finishes it.
		click(close.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(songbook.isFinishing());
		songbook.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(songbook.isFinishing());
	}
}
