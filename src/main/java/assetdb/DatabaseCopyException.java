package assetdb;

import android.database.sqlite.SQLiteException;

/**
 * Thrown when the bundled database cannot be copied out of the assets. It is an SQLiteException,
 * so a caller that falls back on a failed open also covers a failed copy.
 */
public class DatabaseCopyException extends SQLiteException {
    public DatabaseCopyException(String message) {
        super(message);
    }
}
