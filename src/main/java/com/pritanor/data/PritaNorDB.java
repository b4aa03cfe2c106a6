package com.pritanor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The song database. It is built on first use from assets/songbook.sql, which ships with the app.
 */
public class PritaNorDB extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "songbook.db";
	private static final String DATABASE_SCRIPT = "songbook.sql";
	private final Context context;

	public PritaNorDB(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (InputStream in = context.getAssets().open(DATABASE_SCRIPT)) {
			String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Each statement ends with a semicolon at the end of its line.
			for (String statement : script.split(";\\s*\\n")) {
				if (statement.trim().length() > 0) db.execSQL(statement);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Unable to read " + DATABASE_SCRIPT, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<DeviceModel> getAllDevices() {
		ArrayList<DeviceModel> devices = new ArrayList<DeviceModel>();
		try (Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT model FROM songs ORDER BY model", null)) {
			while (c.moveToNext()) devices.add(new DeviceModel(c.getString(0)));
		}
		return devices;
	}

	/** The languages of SharedData.CurrentDevice. */
	public ArrayList<LanguageModel> getAllLanguages() {
		ArrayList<LanguageModel> languages = new ArrayList<LanguageModel>();
		try (Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT lang FROM songs WHERE model = ? ORDER BY lang",
				new String[] { SharedData.CurrentDevice })) {
			while (c.moveToNext()) languages.add(new LanguageModel(c.getString(0)));
		}
		return languages;
	}

	/**
	 * The current device's songs in the current language whose artist ("SEARCH BY ARTIST") or
	 * else title contains searchText, ordered by that field. It also fills
	 * SharedData.SharedStringCollections and SharedData.SharedIdMapCollections for the adapter.
	 */
	public ArrayList<SongModel> getAllSongs(String searchText, String searchByLabel) {
		String field = searchByLabel.equalsIgnoreCase("SEARCH BY ARTIST") ? "artist" : "title";
		ArrayList<SongModel> songs = new ArrayList<SongModel>();
		ArrayList<String> ids = new ArrayList<String>();
		HashMap<String, Integer> idMap = new HashMap<String, Integer>();
		try (Cursor c = getReadableDatabase().rawQuery("SELECT id, model, volume, songno, artist, title, lang FROM songs"
				+ " WHERE model = ? AND lang = ? AND " + field + " LIKE ? ORDER BY " + field,
				new String[] { SharedData.CurrentDevice, SharedData.CurrentLanguage, "%" + searchText + "%" })) {
			while (c.moveToNext()) {
				SongModel song = new SongModel();
				song.setId(c.getInt(0));
				song.setModel(c.getString(1));
				song.setVolume(c.getString(2));
				song.setSongNo(c.getInt(3));
				song.setArtist(c.getString(4));
				song.setSong(c.getString(5));
				song.setLang(c.getString(6));
				idMap.put(song.getId() + "", songs.size());
				ids.add(song.getId() + "");
				songs.add(song);
			}
		}
		SharedData.SharedStringCollections = ids;
		SharedData.SharedIdMapCollections = idMap;
		return songs;
	}

	/** Makes a value safe inside a quoted SQL string literal by doubling its single quotes. */
	public static String cleanSQLParam(String value) {
		return value.replace("'", "''");
	}
}
