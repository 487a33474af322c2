/*
 * Keeps one cached SQLite connection to a database that ships in the app's assets.
 * openWritableDatabase goes through openOrCopyDatabase, which opens the file in databaseDir or
 * copies it from assets (plain, .zip or .gz) when it is missing, cannot be opened, or carries a
 * version below minimumVersion, and then stamps the target version. Each overridden get call also
 * runs createCommentaryTable, so verse_commentary exists whichever path opened the file. The
 * initializing flag blocks re-entry and close() while a connection is being built.
 */
package app.bible.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import assetdb.DatabaseCopyException;
import assetdb.LogTags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public final String databaseName;
	public final Context context;
	public final String assetPath;
	public final String databaseDir;
	public final int databaseVersion;
	/**
	 * Stored versions from 1 up to one below this value force a fresh asset copy; the default 0
	 * disables that check.
	 */
	public int minimumVersion;
	/**
	 * Connection shared by all callers; close() clears it so the next get reopens.
	 */
	public SQLiteDatabase cachedDatabase = null;
	public boolean initializing = false;

	public DatabaseHelper(Context context) {
		// The name and version passed to the base class match the fields below, but opening goes
		// through the overridden get methods in this class.
		super(context, "tu_biblia.db", null, 5);
		this.minimumVersion = 0;
		this.context = context;
		this.databaseName = "tu_biblia.db";
		this.databaseVersion = 5;
		this.assetPath = "databases/" + "tu_biblia.db";
		this.databaseDir = context.getApplicationInfo().dataDir + "/databases";
	}

	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = openWritableDatabase();
		createCommentaryTable(db);
		return db;
	}

	/**
	 * Tries the plain asset, then .zip, then .gz, and throws DatabaseCopyException carrying the
	 * last IO error's stack trace when none opens. The target file is created or overwritten, so a
	 * forced copy replaces the whole database, the user marks stored in it included.
	 */
	public final void copyDatabaseFromAssets() {
		Context context = this.context;
		Log.w("b", "copying database from assets...");
		String outFileName = this.databaseDir + "/" + this.databaseName;
		String message = "Missing " + this.assetPath
				+ " file (or .zip, .gz archive) in assets, or target folder not writable";
		InputStream sqliteStream = null;
		boolean isZip = false;

		try {
			sqliteStream = context.getAssets().open(this.assetPath);
		} catch (IOException plainError) {
			try {
				sqliteStream = context.getAssets().open(this.assetPath + ".zip");
				isZip = true;
			} catch (IOException zipError) {
				try {
					sqliteStream = new GZIPInputStream(context.getAssets().open(this.assetPath + ".gz"));
				} catch (IOException gzipError) {
					DatabaseCopyException dce = new DatabaseCopyException(message);
					dce.setStackTrace(gzipError.getStackTrace());
					throw dce;
				}
			}
		}

		OutputStream myOutput = null;
		try {
			File f = new File(this.databaseDir + "/");
			if (!f.exists()) {
				// mkdir creates only the last folder level; the parent data directory must already
				// exist.
				f.mkdir();
			}

			byte[] buffer;
			if (isZip) {
				ZipInputStream zipis = new ZipInputStream(sqliteStream);
				// Only the first archive entry is extracted, whatever its name.
				ZipEntry ze = zipis.getNextEntry();
				if (ze != null) {
					Log.w(LogTags.TAG, "extracting file: '" + ze.getName() + "'...");
				} else {
					zipis = null;
				}

				if (zipis == null) {
					throw new DatabaseCopyException("Archive is missing a SQLite database file");
				}

				myOutput = new FileOutputStream(outFileName);
				buffer = new byte[1024];

				int length;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((length = zipis.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
				myOutput.close();
				zipis.close();
			} else {
				myOutput = new FileOutputStream(outFileName);

				buffer = new byte[1024];

				int length;
				while ((length = sqliteStream.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
				myOutput.close();
				sqliteStream.close();
			}

			Log.w("b", "database copy complete");
		} catch (IOException writeError) {
			DatabaseCopyException dce = new DatabaseCopyException("Unable to write " + outFileName + " to data directory");
			dce.setStackTrace(writeError.getStackTrace());
			throw dce;
		} finally {
			// Closing again is harmless after the normal path and releases both streams when
			// writing failed part-way.
			try {
				if (myOutput != null) {
					myOutput.close();
				}
			} catch (IOException ignored) {
			}
			try {
				sqliteStream.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * IF NOT EXISTS lets this run on every open with no effect once the table exists; errors are
	 * logged and swallowed, so they never stop a connection from being returned.
	 */
	public static void createCommentaryTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS verse_commentary (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "id_book INTEGER NOT NULL, " +
                    "chapter INTEGER NOT NULL, " +
                    "verse INTEGER NOT NULL, " +
                    "comentario TEXT NOT NULL" +
                    ");");

            Log.d("DBHelper", "\ud83d\udccc Tabla verse_commentary verificada/creada.");

        } catch (Exception e) {
            Log.e("DBHelper", "\u274c Error creando tabla verse_commentary", e);
        }
    }
	
	
	@Override
	public final void onConfigure(SQLiteDatabase db) {
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	       createCommentaryTable(db);
	}

	@Override
	public final void onDowngrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public final synchronized void close() {
		// Closing mid-build would leave openWritableDatabase working on a closed handle, so it is
		// refused.
		if (this.initializing) {
			throw new IllegalStateException("Closed during initialization");
		} else {
			if (this.cachedDatabase != null && this.cachedDatabase.isOpen()) {
				this.cachedDatabase.close();
				this.cachedDatabase = null;
			}

		}
	}

	/**
	 * With minimumVersion 5 and target 5: stored 3 closes the file, copies the asset over it and
	 * stamps 5, so the transaction is skipped; stored 0 skips the copy and is only stamped 5;
	 * stored 6 logs a warning, ensures verse_commentary and is stamped back to 5.
	 */
	public final synchronized SQLiteDatabase openWritableDatabase() {
		if (this.cachedDatabase != null && this.cachedDatabase.isOpen() && !this.cachedDatabase.isReadOnly()) {
			return this.cachedDatabase;
		} else if (this.initializing) {
			// Raised when opening re-enters itself, e.g. from onOpen.
			throw new IllegalStateException("getWritableDatabase called recursively");
		} else {
			boolean success = false;
			SQLiteDatabase db = null;

			try {
				this.initializing = true;
				db = this.openOrCopyDatabase(false);
				int oldVersion = db.getVersion();
				if (oldVersion != 0 && oldVersion < this.minimumVersion) {
					db.close();
					db = this.openOrCopyDatabase(true);
					db.setVersion(this.databaseVersion);
					oldVersion = db.getVersion();
				}

				if (oldVersion != this.databaseVersion) {
					db.beginTransaction();

					try {
						if (oldVersion != 0) {
							if (oldVersion > this.databaseVersion) {
								Log.w("b", "Can't downgrade read-only database from version " + oldVersion + " to " + this.databaseVersion + ": " + db.getPath());
							}

							createCommentaryTable(db);
						}

						db.setVersion(this.databaseVersion);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}

				this.onOpen(db);
				success = true;
			} finally {
				// On failure the half-opened connection is closed and the flag cleared so a later
				// call can retry.
				this.initializing = false;
				if (!success && db != null) {
					db.close();
				}

			}

			// A previous cached connection, for example a read-only one, is closed before being
			// replaced.
			if (this.cachedDatabase != null) {
				try {
					this.cachedDatabase.close();
				} catch (Exception ignored) {
				}
			}

			this.cachedDatabase = db;
			return db;
		}
	}

	@Override
	public final synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = this.openReadableDatabase();
		createCommentaryTable(db);
		return db;
	}

	/**
	 * Prefers any open cached connection, even read-only. Otherwise it tries the writable path
	 * and, only on SQLiteException, opens the getDatabasePath location with flag 1 (read-only),
	 * accepting it only when its version already equals databaseVersion; a rejected connection is
	 * closed in finally and the exception propagates.
	 */
	public final synchronized SQLiteDatabase openReadableDatabase() {
		if (this.cachedDatabase != null && this.cachedDatabase.isOpen()) {
			return this.cachedDatabase;
		} else if (this.initializing) {
			throw new IllegalStateException("getReadableDatabase called recursively");
		} else {
			try {
				return this.getWritableDatabase();
			} catch (SQLiteException e) {
				if (this.databaseName == null) {
					throw e;
				} else {
					Log.e("b", "Couldn't open " + this.databaseName + " for writing (will try read-only):",
							e);
					SQLiteDatabase db = null;

					SQLiteDatabase readOnlyDatabase;
					try {
						this.initializing = true;
						String path = this.context.getDatabasePath(this.databaseName).getPath();
						db = SQLiteDatabase.openDatabase(path, null, 1);
						if (db.getVersion() != this.databaseVersion) {
							throw new SQLiteException("Can't upgrade read-only database from version "
									+ db.getVersion() + " to " + this.databaseVersion + ": " + path);
						}

						this.onOpen(db);
						Log.w("b", "Opened " + this.databaseName + " in read-only mode");
						this.cachedDatabase = db;
						readOnlyDatabase = this.cachedDatabase;
						return readOnlyDatabase;

					} finally {
						this.initializing = false;
						if (db != null && db != this.cachedDatabase) {
							db.close();
						}

					}

				}
			}
		}
	}

	/**
	 * When the file is absent or will not open, it is copied from assets and opened again; with
	 * needsCopy true an existing file is closed and overwritten first.
	 */
	public final SQLiteDatabase openOrCopyDatabase(boolean needsCopy) {
		SQLiteDatabase db = null;
		File file = new File(this.databaseDir + "/" + this.databaseName);
		if (file.exists()) {
			db = this.openExistingDatabase();
		}

		if (db != null) {
			if (needsCopy) {
				Log.w("b", "forcing database upgrade!");
				db.close();
				this.copyDatabaseFromAssets();
				db = this.openExistingDatabase();
			}
		} else {
			this.copyDatabaseFromAssets();
			db = this.openExistingDatabase();
		}

		return db;
	}

	/**
	 * Opens read-write (flag 0) without creating the file, and returns null instead of throwing
	 * when SQLite cannot open it, which openOrCopyDatabase treats as a cue to copy.
	 */
	public final SQLiteDatabase openExistingDatabase() {
		String dbName = this.databaseName;
		SQLiteDatabase db = null;

		try {
			db = SQLiteDatabase.openDatabase(this.databaseDir + "/" + dbName, null, 0);
			Log.i("b", "successfully opened database " + dbName);
		} catch (SQLiteException e) {
			Log.w("b", "could not open database " + dbName + " - " + e.getMessage());
		}

		return db;
	}
}
