/*
 * Backs up user data to the Firestore document users/{uid}/backup/main, restores it, and keeps the
 * daily and total reading-time counters. An upload builds one payload from four preference files
 * (through prefsToMap) and the verse marks from SQLite (through dumpVersesUserData), then merges
 * it into the document. A restore reads that document and writes the preferences back through
 * restorePrefsFromMap and the verse rows through restoreVersesUserData. An AtomicBoolean shared by
 * restoreNow and clearInProgress lets one restore run at a time. The reading-time methods need a
 * kind 28 instance, and restoreNow needs an instance whose secondary is the AtomicBoolean.
 */
package app.ads;

import app.bible.store.BibleDbAdapter;
import app.pipeline.BannerDelayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.learn.bibliavalera.models.Verse;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The app's kinds of the merged MiscHelper, which stays out of the build with its library kinds:
 * kind 0 (getInstance) is the cloud backup of users/{uid}/backup/main, kind 28 the reading-time
 * counters of reading_time_prefs. Each method casts primary and secondary to the types its kind's
 * constructor sets up.
 */
public final class AppMiscHelper {

    /**
     * Set once by getInstance with kind 0; kind 28 instances are built directly by their callers
     * and are not kept here.
     */
    public static AppMiscHelper sharedInstance;
    /**
     * Decides what primary and secondary hold: 28 gives the application context and the
     * reading_time_prefs file, and any other id gives the application context and the restore
     * flag.
     */
    public final int classId;
    public Object primary;
    public Object secondary;

    public AppMiscHelper(Context context, int id) {
        this.classId = id;
        switch (id) {
            case 28:
                Context applicationContext = context.getApplicationContext();
                this.primary = applicationContext;
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("reading_time_prefs", 0);
                this.secondary = sharedPreferences;
                // One-time migration from the older time_elapsed key, which runs only while
                // total_time_ms is absent. The value is copied into both counters, and last_date
                // is set to today so that resetDailyTime does not zero it on the same day; for
                // example, time_elapsed 5000 gives total 5000 and today 5000.
                if (!sharedPreferences.contains("total_time_ms") && sharedPreferences.contains("time_elapsed")) {
                    long elapsed = sharedPreferences.getLong("time_elapsed", 0L);
                    String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                    sharedPreferences.edit().putLong("total_time_ms", elapsed).putLong("today_time_ms", elapsed).putString("last_date", today).apply();
                }
                break;
            default:
                // classId 0, as used by getInstance: application context plus the
                // restore-in-progress flag.
                this.secondary = new AtomicBoolean(false);
                this.primary = context.getApplicationContext();
                break;
        }
    }

    // Tries each getter by reflection until one yields a value.
    public static boolean readBooleanFlag(Verse verse, String... methodNames) {
        // Names are tried in order. A Boolean or a Number ends the search, and a Number counts as
        // true only when its intValue is 1, so 2 gives false. Any other non-null value ends it
        // only when it reads true, 1 or yes, so "no" moves on to the next name. A null value or a
        // missing or throwing getter also moves on. For example, with isFav missing and getFav
        // returning 1, the result is true.
        boolean result = false;
        for (String methodName : methodNames) {
            try {
                Object value = verse.getClass().getMethod(methodName).invoke(verse);
                if (value instanceof Boolean) {
                    return (Boolean) value;
                }
                if (value instanceof Number) {
                    if (((Number) value).intValue() == 1) {
                        result = true;
                    }
                    return result;
                }
                if (value != null) {
                    String text = String.valueOf(value).trim().toLowerCase();
                    if (!"true".equals(text) && !"1".equals(text) && !"yes".equals(text)) {
                        continue;
                    }
                    return true;
                }
            } catch (Exception e) {
                // getter missing or failing: try the next one
            }
        }
        return false;
    }

    /**
     * Gives an empty string when the getter is missing, throws or returns null; otherwise it gives
     * String.valueOf of the value, so a number comes back as its decimal text.
     */
    public static String readStringProperty(Verse verse, String methodName) {
        try {
            Object value = verse.getClass().getMethod(methodName).invoke(verse);
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (Exception e) {
            // getter missing or failing
        }
        return "";
    }

    /**
     * Uses the same reading as readBooleanFlag on a single value: a Number is true only when its
     * intValue is 1, so 1.9 counts as true, and text is trimmed and lowercased, so " YES " counts
     * as true.
     */
    public static boolean toBoolean(Object value) {
        if (value == null) {
            return false;
        }
        try {
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() == 1;
            }
            String text = String.valueOf(value).trim().toLowerCase();
            return text.equals("true") || text.equals("1") || text.equals("yes");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives -1 for null or unparsable input, and restoreVersesUserData skips any row whose ids are
     * not positive. A Double 3.7 becomes 3, but the string "3.0" fails to parse and gives -1.
     */
    public static int toInt(Object value) {
        if (value != null) {
            try {
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
                return Integer.parseInt(String.valueOf(value));
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    // Returns users/{uid}/backup/main.
    public static DocumentReference getBackupDocument(String uid) {
        // The same document is used for reading and writing, keyed by the signed-in user's uid.
        return FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("backup").document("main");
    }

    /**
     * With nobody signed in, consumer receives SyncResult(null, false) at once on the calling
     * thread. Otherwise a single TaskCallback of kind 1 receives both the success and the failure
     * of the read.
     */
    public static void loadCurrentUserDoc(Consumer consumer) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            consumer.accept(new SyncResult(null, false));
            return;
        }
        TaskCallback callback = new TaskCallback(consumer, 1);
        getBackupDocument(FirebaseAuth.getInstance().getCurrentUser().getUid()).get()
                .addOnSuccessListener(callback)
                .addOnFailureListener(callback);
    }

    /**
     * Turns preferences into values Firestore can store: string sets become lists and Integers
     * widen to Long. Long, Double, Boolean and String values go in unchanged, and a value of any
     * other type, such as a Float, matches no branch and is left out.
     */
    public static HashMap prefsToMap(SharedPreferences sharedPreferences) {
        Map<String, ?> all = sharedPreferences.getAll();
        HashMap hashMap = new HashMap();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Set) {
                hashMap.put(entry.getKey(), new ArrayList((Set) value));
            } else if (value instanceof Integer) {
                hashMap.put(entry.getKey(), Long.valueOf(((Integer) value).longValue()));
            } else if ((value instanceof Long) || (value instanceof Double) || (value instanceof Boolean) || (value instanceof String)) {
                hashMap.put(entry.getKey(), value);
            }
        }
        return hashMap;
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The context passed is
     * used only on the call that creates it.
     */
    public static synchronized AppMiscHelper getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new AppMiscHelper(context, 0);
        }
        return sharedInstance;
    }

    /**
     * The date is compared as yyyyMMdd text. A missing last_date, as on first use, also zeroes
     * today's counter, while total_time_ms is never touched here.
     */
    public void resetDailyTime() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        SharedPreferences prefs = (SharedPreferences) this.secondary;
        String lastDate = prefs.getString("last_date", null);
        if (lastDate != null && lastDate.equals(today)) {
            return;
        }
        prefs.edit().putLong("today_time_ms", 0L).putString("last_date", today).apply();
    }

    public void restoreNow(String reason, boolean replace, Runnable onDone) {
        // Only the caller that flips the flag from false to true runs the restore. A second call
        // made while a read is pending restores nothing and runs onDone at once.
        boolean started = ((AtomicBoolean) this.secondary).compareAndSet(false, true);
        if (!started) {
            Log.w("SYNC", "Skipped op=restore (already in progress)");
        }
        if (!started) {
            onDone.run();
            return;
        }
        try {
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                Log.d("SYNC", "restoreNow skipped (not logged) reason=".concat(reason));
                // Every exit clears the flag before onDone, so a later restore can start.
                clearInProgress();
                onDone.run();
                return;
            }
            DocumentReference backupDocument = getBackupDocument(FirebaseAuth.getInstance().getCurrentUser().getUid());
            Log.d("SYNC", "Downloading restore reason=".concat(reason));
            // Both listeners clear the flag before onDone, so onDone can safely start another
            // restore.
            backupDocument.get().addOnSuccessListener(snapshot -> {
                // REPLACE (1) or MERGE_MAX (2) for the prefs files; the verse marks are written
                // either way.
                if (snapshot != null && snapshot.exists()) {
                    // On an existing snapshot getData is not null. Prefs that are not a map are
                    // passed as null, and restorePrefsFromMap then returns without writing
                    // anything.
                    Map data = snapshot.getData();
                    Object prefs = data.get("prefs");
                    restorePrefsFromMap(replace ? 1 : 2, prefs instanceof Map ? (Map) prefs : null);
                    restoreVersesUserData(data.get("verses_user_data"));
                } else {
                    Log.d("SYNC", "restoreNow: no backup document");
                }
                clearInProgress();
                onDone.run();
            }).addOnFailureListener(e -> {
                Log.e("SYNC", "restoreNow failed reason=".concat(reason), e);
                clearInProgress();
                onDone.run();
            });
        } catch (Exception e) {
            Log.e("SYNC", "restoreNow crashed reason=".concat(reason), e);
            clearInProgress();
            onDone.run();
        }
    }

    // mode 1 replaces the stored preferences, mode 2 merges keeping the larger/non-empty values.
    public void restorePrefsFromMap(int mode, Map map) {
        // Each key of map names a preferences file and its value maps keys to stored values;
        // entries whose value is not a map are skipped. Modes other than 1 and 2 write booleans,
        // strings and numbers as in mode 1, but lists as in mode 2.
        if (map == null) {
            return;
        }
        try {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String prefsName = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Map) {
                    Map values = (Map) value;
                    SharedPreferences sharedPreferences = ((Context) this.primary).getSharedPreferences(prefsName, 0);
                    if (mode == 1) {
                        // The clear is applied in its own editor before the new values are
                        // written, so in mode 1 only the backup's keys remain in that file.
                        sharedPreferences.edit().clear().apply();
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    for (Map.Entry valueEntry : (Set<Map.Entry>) values.entrySet()) {
                        String key = (String) valueEntry.getKey();
                        Object storedValue = valueEntry.getValue();
                        if (storedValue instanceof Boolean) {
                            boolean booleanValue = ((Boolean) storedValue).booleanValue();
                            if (mode == 2) {
                                // Merge keeps true once either side has it: local false with
                                // backup true gives true, and local true with backup false stays
                                // true.
                                editor.putBoolean(key, sharedPreferences.getBoolean(key, false) || booleanValue);
                            } else {
                                editor.putBoolean(key, booleanValue);
                            }
                        } else if (storedValue instanceof String) {
                            String text = (String) storedValue;
                            if (mode == 2) {
                                // Merge keeps the local text unless it is absent or blank, so the
                                // backup only fills empty keys.
                                String current = sharedPreferences.getString(key, null);
                                if (current == null || current.trim().isEmpty()) {
                                    editor.putString(key, text);
                                }
                            } else {
                                editor.putString(key, text);
                            }
                        } else if (storedValue instanceof Number) {
                            // longValue drops any fraction from decimals. The result is stored as
                            // an int when it fits the int range and as a long otherwise, which is
                            // why getLongCompat accepts int-stored counters.
                            long longValue = ((Number) storedValue).longValue();
                            if (mode == 2) {
                                long current;
                                try {
                                    // Reading an int-stored key with getLong throws
                                    // ClassCastException, so the int is read instead. For example,
                                    // local int 120 and backup 300 give max 300, which is written
                                    // with putInt.
                                    current = sharedPreferences.getLong(key, 0L);
                                } catch (ClassCastException e) {
                                    current = sharedPreferences.getInt(key, 0);
                                }
                                long max = Math.max(current, longValue);
                                if (max < -2147483648L || max > 2147483647L) {
                                    editor.putLong(key, max);
                                } else {
                                    editor.putInt(key, (int) max);
                                }
                            } else if (longValue < -2147483648L || longValue > 2147483647L) {
                                editor.putLong(key, longValue);
                            } else {
                                editor.putInt(key, (int) longValue);
                            }
                        } else if (storedValue instanceof List) {
                            // List items become their String.valueOf text and null items are
                            // dropped. Merge takes the union with the local set, and replace keeps
                            // only the backup's items.
                            HashSet hashSet = new HashSet();
                            Iterator it = ((List) storedValue).iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (next != null) {
                                    hashSet.add(String.valueOf(next));
                                }
                            }
                            if (mode == 2) {
                                Set<String> stringSet = sharedPreferences.getStringSet(key, null);
                                HashSet merged = new HashSet();
                                if (stringSet != null) {
                                    merged.addAll(stringSet);
                                }
                                merged.addAll(hashSet);
                                editor.putStringSet(key, merged);
                            } else {
                                editor.putStringSet(key, new HashSet(hashSet));
                            }
                        }
                    }
                    editor.apply();
                    Log.d("SYNC", "restorePrefsFromMap mode=" + (mode != 1 ? mode != 2 ? "null" : "MERGE_MAX" : "REPLACE") + " prefs=" + prefsName + " keys=" + values.size());
                }
            }
        } catch (Exception e) {
            Log.e("SYNC", "restorePrefsFromMap error", e);
        }
    }

    /**
     * Missing fav or bookmark fields become false, and a missing note or highlight becomes an
     * empty string. applied counts only the rows that were actually written.
     */
    public void restoreVersesUserData(Object data) {
        try {
            if (!(data instanceof List)) {
                Log.w("SYNC", "restoreVersesUserDataIntoSQLite: missing/invalid");
                return;
            }
            List list = (List) data;
            if (list.isEmpty()) {
                Log.d("SYNC", "restoreVersesUserDataIntoSQLite: empty");
                return;
            }
            BibleDbAdapter bibleDbAdapter = BibleDbAdapter.getInstance((Context) this.primary);
            int applied = 0;
            for (Object item : list) {
                if (!(item instanceof Map)) {
                    continue;
                }
                Map map = (Map) item;
                int bookId = toInt(map.get("bookId"));
                int chapter = toInt(map.get("chapter"));
                int verse = toInt(map.get("verse"));
                // toInt gives -1 for bad or missing ids, so this check also drops rows with
                // unreadable numbers.
                if (bookId > 0 && chapter > 0 && verse > 0) {
                    boolean fav = toBoolean(map.get("fav"));
                    boolean bookmark = toBoolean(map.get("bookmark"));
                    Object note = map.get("note");
                    String noteText = note == null ? "" : String.valueOf(note);
                    Object highlight = map.get("highlight");
                    String highlightText = highlight == null ? "" : String.valueOf(highlight);
                    bibleDbAdapter.saveVerseUserData(bookId, chapter, verse, fav, bookmark, noteText, highlightText);
                    applied++;
                }
            }
            Log.d("SYNC", "restoreVersesUserDataIntoSQLite applied=" + applied);
        } catch (Exception e) {
            Log.e("SYNC", "restoreVersesUserDataIntoSQLite error", e);
        }
    }

    /**
     * When the key holds an int, for instance one written by restorePrefsFromMap, it is returned
     * and written back once as a long. For example, an int 60000 is returned as 60000 and later
     * getLong reads succeed. Any other failure gives 0.
     */
    public long getLongCompat(String key) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.secondary;
        try {
            return sharedPreferences.getLong(key, 0L);
        } catch (ClassCastException e) {
            // Value is stored as an int: rewrite it as a long.
            try {
                long value = sharedPreferences.getInt(key, 0);
                sharedPreferences.edit().putLong(key, value).apply();
                return value;
            } catch (Exception e1) {
                return 0L;
            }
        }
    }

    /** The document sent by both uploads: the four prefs files and the verse marks. */
    public HashMap buildBackupPayload(String reason) {
        Context context = (Context) this.primary;
        // These four file names become the keys of prefs in the payload, and restorePrefsFromMap
        // later uses them as file names.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BookMetrics", 0);
        SharedPreferences sharedPreferences2 = context.getSharedPreferences("reading_time_prefs", 0);
        SharedPreferences sharedPreferences3 = context.getSharedPreferences("your_pref_name", 0);
        SharedPreferences sharedPreferences4 = context.getSharedPreferences("SpiritualPlansPrefs", 0);
        HashMap map = new HashMap();
        map.put("BookMetrics", prefsToMap(sharedPreferences));
        map.put("reading_time_prefs", prefsToMap(sharedPreferences2));
        map.put("your_pref_name", prefsToMap(sharedPreferences3));
        map.put("SpiritualPlansPrefs", prefsToMap(sharedPreferences4));
        HashMap versesUserData = dumpVersesUserData();
        HashMap payload = new HashMap();
        payload.put("updatedAt", new Date());
        payload.put("reason", reason);
        payload.put("prefs", map);
        // The verse fields sit at the top level next to prefs, and restoreNow reads
        // verses_user_data from there. When the dump fails and returns an empty map, no verse
        // fields are sent, so the merge write leaves the document's earlier verse list in place.
        payload.putAll(versesUserData);
        return payload;
    }

    public void syncNow(String reason) {
        try {
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                Log.d("SYNC", "syncNow skipped (not logged) reason=".concat(reason));
                return;
            }
            DocumentReference backupDocument = getBackupDocument(FirebaseAuth.getInstance().getCurrentUser().getUid());
            HashMap payload = buildBackupPayload(reason);
            Log.d("SYNC", "Uploading sync reason=".concat(reason));
            // With SetOptions.merge, document fields missing from the payload are kept and the
            // payload's fields overwrite their stored values.
            backupDocument.set(payload, SetOptions.merge())
                    .addOnSuccessListener(unused -> Log.d("SYNC", "Upload OK reason=".concat(reason)))
                    .addOnFailureListener(e -> Log.e("SYNC", "Upload failed: " + e.getMessage(), e));
        } catch (Exception e) {
            Log.e("SYNC", "syncNow crashed reason=".concat(reason), e);
        }
    }

    public void syncNowWithCallback(String reason, Runnable runnable, Consumer consumer) {
        Context context = (Context) this.primary;
        try {
            BannerDelayUtil.prepare(context);
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                Log.d("SYNC", "syncNow skipped (not logged) reason=".concat(reason));
                // Every failure path reports to consumer: not signed in, a synchronous exception,
                // or the failure listeners.
                consumer.accept(new IllegalStateException("Not logged"));
                return;
            }
            // Unlike syncNow, every failure here reaches consumer. A failed write goes to
            // TaskCallback kind 2 and a failed read-back to kind 0.
            DocumentReference backupDocument = getBackupDocument(FirebaseAuth.getInstance().getCurrentUser().getUid());
            HashMap payload = buildBackupPayload(reason);
            Log.d("SYNC", "Uploading sync reason=".concat(reason));
            // After the upload the document is read back; runnable runs once it is there.
            backupDocument.set(payload, SetOptions.merge())
                    .addOnSuccessListener(unused -> backupDocument.get()
                            .addOnSuccessListener(snapshot -> runnable.run())
                            .addOnFailureListener(new TaskCallback(consumer, 0)))
                    .addOnFailureListener(new TaskCallback(consumer, 2));
        } catch (Exception e) {
            Log.e("SYNC", "syncNow crashed reason=".concat(reason), e);
            consumer.accept(e);
        }
    }

    /**
     * Each call adds exactly 1000 ms to both counters, whatever time has passed. resetDailyTime
     * runs first, so the first call on a new day leaves today at 1000; for example, total 4000 and
     * today 1000 on the same day become 5000 and 2000.
     */
    public void accumulateUsageTime() {
        resetDailyTime();
        long totalTime = getLongCompat("total_time_ms");
        long todayTime = getLongCompat("today_time_ms");
        ((SharedPreferences) this.secondary).edit().putLong("total_time_ms", totalTime + 1000).putLong("today_time_ms", todayTime + 1000).apply();
    }

    /**
     * The flags are read by reflection over several getter names, and the note and highlight come
     * back as empty strings when missing. The map's three keys are added only after the loop
     * finishes, so any exception leaves the map empty.
     */
    public HashMap dumpVersesUserData() {
        HashMap map = new HashMap();
        try {
            ArrayList verses = BibleDbAdapter.getInstance((Context) this.primary).getVersesForSync();
            ArrayList arrayList = new ArrayList();
            Iterator it = verses.iterator();
            while (it.hasNext()) {
                Verse verse = (Verse) it.next();
                HashMap verseData = new HashMap();
                verseData.put("bookId", Integer.valueOf(verse.getIdBook()));
                verseData.put("chapter", Integer.valueOf(verse.getChapter()));
                verseData.put("verse", Integer.valueOf(verse.getVerse()));
                boolean fav = readBooleanFlag(verse, "isFav", "getFav", "getFavorite", "isFavorite");
                boolean bookmark = readBooleanFlag(verse, "isBookmark", "getBookmark", "isBookmarked");
                verseData.put("fav", Boolean.valueOf(fav));
                verseData.put("bookmark", Boolean.valueOf(bookmark));
                String note = readStringProperty(verse, "getTextNote");
                String highlight = readStringProperty(verse, "getHighlight");
                verseData.put("note", note);
                verseData.put("highlight", highlight);
                arrayList.add(verseData);
            }
            map.put("verses_user_data", arrayList);
            map.put("verses_user_data_count", Integer.valueOf(arrayList.size()));
            map.put("verses_user_data_updatedAt", new Date());
            Log.d("SYNC", "dumpVersesUserDataFromSQLite count=" + arrayList.size());
            return map;
        } catch (Exception e) {
            Log.e("SYNC", "dumpVersesUserDataFromSQLite error", e);
            return map;
        }
    }

    /**
     * Runs on every exit of restoreNow that passed the flag check, so a later restore is not
     * blocked.
     */
    public void clearInProgress() {
        ((AtomicBoolean) this.secondary).set(false);
    }
}
