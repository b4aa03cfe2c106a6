/*
 * Holds one row of the songs table; PritaNorDB.getAllSongs fills every field from one cursor
 * column each, reading the id and song number as integers and the volume as text.
 */
package com.pritanor.data;

/**
 * One song of a device: id, model (the device), volume, song number, artist, title and language.
 */
public class SongModel {
	/**
	 * The row id in the songs table; its text form keys SharedData.SharedIdMapCollections and
	 * SharedData.SelectedPlaylist.
	 */
	private int id;
	private String model;
	private String volume;
	private int songNo;
	private String artist;
	private String song;
	private String lang;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }
	public String getVolume() { return volume; }
	public void setVolume(String volume) { this.volume = volume; }
	public int getSongNo() { return songNo; }
	public void setSongNo(int songNo) { this.songNo = songNo; }
	public String getArtist() { return artist; }
	public void setArtist(String artist) { this.artist = artist; }
	public String getSong() { return song; }
	public void setSong(String song) { this.song = song; }
	public String getLang() { return lang; }
	public void setLang(String lang) { this.lang = lang; }
}
