package com.pritanor.data;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * State shared by the activities, the song list and its adapters, and the app's settings.
 */
public class SharedData {
	public static boolean AppIsRegistered = false;
	public static boolean AppIsValidated = false;

	/** The registration/validation service; by default this machine, where its stand-in runs. */
	public static String URL_SERVICE_DOMAIN = "http://localhost:8080";
	public static String URL_REGISTRATION = URL_SERVICE_DOMAIN + "/songbook/register";
	public static String URL_VALIDATION = URL_SERVICE_DOMAIN + "/songbook/validate";
	/** Sent as "auth" with every registration and validation request. */
	public static String URL_AUTH = "songbook";

	/** The YouTube Data API search and its developer key. */
	public static String YOUTUBE_SEARCH_URL = "https://www.googleapis.com/youtube/v3/search";
	public static String YOUTUBE_DEV_KEY = "";
	/** True hands every song to the YouTube app's search instead of the in-app player. */
	public static boolean NO_YOUTUBE_PLAYER = false;

	/** True once a device and a language are saved: the pickers are then skipped at startup. */
	public static boolean ShowDeviceSelectionOnStartup = false;
	public static String CurrentDevice = "";
	public static String CurrentLanguage = "";

	/** The current device's playlist names. */
	public static JSONArray JSNPlaylist = new JSONArray();
	public static boolean CurrentInPlayList = false;
	/** The songs ticked in playlist mode: song id to the song as JSON array text. */
	public static HashMap<String, String> SelectedPlaylist = new HashMap<String, String>();

	/** Filled by PritaNorDB.getAllSongs for the next song adapter: ids in list order, id to position. */
	public static ArrayList<String> SharedStringCollections = null;
	public static HashMap<String, Integer> SharedIdMapCollections = null;
}
