/*
 * Keeps one SQLite table of audio rows keyed by id and operation type together, reached through a
 * shared instance. Callers check for a row with hasAudio and write one with insert, which replaces
 * any row with the same key. setStatus changes a row's status and path. Each call opens the
 * database when needed through SQLiteOpenHelper.
 */
package com.tortemex.fhdt.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FMApplication;

/**
 * Stored audios and songs, one row an id and operation type ("downloaded", "collect").
 */
public class AudioDatabase extends SQLiteOpenHelper {

	private static AudioDatabase instance;

	private final FMApplication app;

	private AudioDatabase(FMApplication app) {
		super(app, "audio.db", null, 1);
		this.app = app;
	}

	public static synchronized AudioDatabase getInstance() {
		// A new helper is built whenever the application instance differs from the one it was made
		// with.
		if (instance == null || instance.app != FMApplication.getInstance()) {
			instance = new AudioDatabase(FMApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE audio (id TEXT, operationType TEXT, name TEXT, path TEXT,"
				+ " status INTEGER, PRIMARY KEY (id, operationType))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean hasAudio(Object id, String operationType) {
		// Ids are compared as text, so a number passed in matches the row stored with the same
		// digits.
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT 1 FROM audio WHERE id = ? AND operationType = ?",
				new String[] { String.valueOf(id), operationType });
		// True when at least one row matches; the cursor is closed before the result is returned.
		boolean has = cursor.moveToFirst();
		cursor.close();
		return has;
	}

	public void insertAudio(AudioItem item) {
		// The row's path column gets the item's share URL, and its status column gets the download
		// status.
		insert(item.getPlayAudioId(), item.getOperationType(), item.getAudioName(),
				item.getShareUrl(), item.getDownLoadStatus());
	}

	public void insert(String id, String operationType, String name, String path, int status) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("operationType", operationType);
		values.put("name", name);
		values.put("path", path);
		values.put("status", status);
		// CONFLICT_REPLACE makes a second insert with the same id and type overwrite the first
		// instead of failing.
		getWritableDatabase().insertWithOnConflict("audio", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Removes only the row with both this id and this type; rows of other operation types for the
	 * same id stay.
	 */
	public void delete(String id, String operationType) {
		getWritableDatabase().delete("audio", "id = ? AND operationType = ?",
				new String[] { id, operationType });
	}

	/**
	 * Marks a download finished (with its file) or failed.
	 */
	public void setStatus(String id, String operationType, int status, String path) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("path", path);
		// Changes nothing when no row has this id and type, so the row must have been inserted
		// first.
		getWritableDatabase().update("audio", values, "id = ? AND operationType = ?",
				new String[] { id, operationType });
	}
}
