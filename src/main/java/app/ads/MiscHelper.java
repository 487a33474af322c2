/*
 * Groups many small, unrelated helpers into one final class. Each instance plays one role, picked
 * by the numeric classId its constructor sets, and the untyped fields primary and secondary hold
 * that role's state; every instance method casts them back without checking, so call a method only
 * on an instance built by the constructor that stores the types it expects. Static helpers build
 * the Firestore path users/{uid}/backup/main, convert SharedPreferences, read Verse getters by
 * reflection, take a cross-process file lock, switch a wake lock and decode animated images. For
 * backup, syncNow and syncNowWithCallback upload four preference files plus the output of
 * dumpVersesUserData. restoreNow downloads the backup while an AtomicBoolean, reset by
 * clearInProgress, keeps a second restore from starting. Other roles log protocol frames, release
 * keyed locks, parse constraint XML, retry trigger registration and search a range of child views.
 */
package app.ads;

import app.bible.store.BibleDbAdapter;
import app.pipeline.BannerDelayUtil;

import H8.u0_2;

import N1.g0_2;
import N1.h0_2;

import S5.K_2;

import V4.F0_2;
import V4.G_2;
import V4.P0_2;
import V4.W_2;
import V4.X_2;
import V4.f0;
import V4.o0_2;
import V4.u1_2;

import a3.C_2;

import d4.P_2;

import z0.Z_2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParserException;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.learn.bibliavalera.models.Verse;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;

/**
 * Implements several callback interfaces at once. Each callback method only works for the role
 * whose state it casts: onComplete expects a task queue and a TaskCompletionSource, then expects a
 * messenger and a Bundle, and zza expects a config and a Context.
 */
public final class MiscHelper implements Continuation, I3.b_2, OnCompleteListener, R2.l, e4.d_2 {

    /**
     * Created lazily by getInstance under the class lock. It is the classId 0 instance, holding an
     * application context and an in-progress flag, and it stays for the life of the process.
     */
    public static MiscHelper sharedInstance;
    /**
     * Set once by every constructor. Only toString reads it; the other methods trust the caller to
     * have picked an instance with the right field types.
     */
    public final int classId;
    /**
     * Per-role state. For example, classId 13 keeps a Logger here and its Level in secondary, and
     * classId 24 keeps the FileChannel here and the FileLock in secondary.
     */
    public Object primary;
    public Object secondary;

    /**
     * General constructor, used directly by encodeJsonStrings (classId 9) and acquireFileLock
     * (classId 24).
     */
    public MiscHelper(int id, Object obj, Object obj2) {
        this.classId = id;
        this.primary = obj;
        this.secondary = obj2;
    }

    // Quotes and escapes each string as a JSON literal.
    public static MiscHelper encodeJsonStrings(String... strings) {
        // Any IOException from the buffer calls is rethrown as an AssertionError, so callers never
        // see a checked exception.
        try {
            if (false) {
                throw (IOException) null;
            }
            // Holds one encoded entry per input, in input order. With no arguments both arrays are
            // empty.
            N9.j_2[] byteStrings = new N9.j_2[strings.length];
            // A single buffer is shared by all inputs rather than created for each string.
            N9.g_2 buffer = new N9.g_2();
            for (int i = 0; i < strings.length; i++) {
                String str = strings[i];
                // Replacement table for characters below 128. A null entry means the character is
                // copied unchanged as part of a run.
                String[] replacements = I2.b_2.e;
                buffer.b0(34);
                int length = str.length();
                int last = 0;
                // Copies unchanged runs in one call each, up to each character that needs
                // replacing, then writes the escape text. For a 5-character string with an escape
                // at index 2, characters 0–1 are copied, the escape is written and last becomes 3;
                // characters 3–4 are copied after the loop.
                for (int index = 0; index < length; index++) {
                    char charAt = str.charAt(index);
                    String replacement = charAt < 128 ? replacements[charAt] : charAt == 8232 ? "\\u2028" : charAt == 8233 ? "\\u2029" : null;
                    if (replacement != null) {
                        if (last < index) {
                            buffer.e0(last, index, str);
                        }
                        buffer.f0(replacement);
                        last = index + 1;
                    }
                }
                // Copies the tail after the last escape. If there was no escape at all, this
                // copies the whole string.
                if (last < length) {
                    buffer.e0(last, length, str);
                }
                buffer.b0(34);
                buffer.M();
                byteStrings[i] = buffer.O(buffer.b);
            }
            // Stores a clone of the argument array, so later writes into the caller's array do not
            // change the kept strings. The clone is paired with the combined encoded entries.
            return new MiscHelper(9, (String[]) strings.clone(), N9.b_2.g(byteStrings));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    // Tries each getter by reflection until one yields a value.
    public static boolean readBooleanFlag(Verse verse, String... methodNames) {
        boolean result = false;
        // Order matters. A Boolean or Number result ends the search at once. A non-null value
        // whose text is not true, 1 or yes moves on to the next name, as do a null result and a
        // thrown exception. So getters returning "no" and then Boolean.TRUE give true.
        for (String methodName : methodNames) {
            try {
                Object value = verse.getClass().getMethod(methodName).invoke(verse);
                if (value instanceof Boolean) {
                    return (Boolean) value;
                }
                if (value instanceof Number) {
                    // Only intValue 1 counts as true: 1.5 truncates to 1 and gives true, while 2
                    // or -1 return false without trying later names.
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
        // Reached when no getter produced a Boolean, a Number or one of the accepted strings.
        return false;
    }

    /**
     * Returns the getter's value as text. It returns an empty string when the method is missing,
     * throws or returns null, and dumpVersesUserData uploads that empty string unchanged.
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
     * Applies the same truth rules as readBooleanFlag to one value. A Boolean is used as-is, a
     * Number is true only when intValue is 1, and otherwise the trimmed, lowercased text must be
     * true, 1 or yes. Null gives false.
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
     * Returns -1 for null or unparseable input, such as "12a" or " 5" (parseInt rejects spaces).
     * Numbers are truncated, so 3.9 gives 3. restoreVersesUserData relies on the -1 to skip rows
     * with a missing field.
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

    /**
     * A size of 64 or less is formatted whole through U. Anything larger goes through V with a
     * count that, in that branch, always comes out as 64, and gets "..." appended.
     */
    public static String describeBytes(N9.g_2 buffer) {
        long size = buffer.b;
        if (size <= 64L) {
            return buffer.U().d();
        }
        return buffer.V((int) Math.min(size, 64L)).d() + "...";
    }

    /**
     * Creates the wake lock on the first enabled call, then holds it only while enabled and
     * stayAwake are both true; every other combination releases it. Locking on the helper keeps
     * creation, acquire and release from interleaving between threads.
     */
    public static void updateWakeLock(MiscHelper helper, boolean enabled, boolean stayAwake) {
        synchronized (helper) {
            if (enabled && helper.secondary == null) {
                // Any non-zero result means the permission is denied, since PERMISSION_GRANTED is
                // 0. The method then returns without a lock, and the next enabled call checks
                // again.
                if (((Context) helper.primary).checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                    C0.a.o("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                    return;
                }
                PowerManager powerManager = (PowerManager) ((Context) helper.primary).getSystemService("power");
                if (powerManager == null) {
                    C0.a.o("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                    return;
                } else {
                    // The lock is made non-reference-counted right after creation, so one release
                    // undoes any number of earlier acquire calls from repeated enabled updates.
                    helper.secondary = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
                    ((PowerManager.WakeLock) helper.secondary).setReferenceCounted(false);
                }
            }
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) helper.secondary;
            // Still null when creation failed or no enabled call has happened yet, so a disable
            // call has nothing to release.
            if (wakeLock == null) {
                return;
            }
            if (enabled && stayAwake) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }

    /**
     * Blocks until this process holds the exclusive lock on generatefid.lock in the app files
     * directory. On success it returns a classId 24 helper whose releaseLock frees the lock; on
     * the caught failures it returns null after closing what was opened.
     */
    public static MiscHelper acquireFileLock(Context context) {
        FileChannel channel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            fileLock = channel.lock();
            return new MiscHelper(24, channel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    // Returns users/{uid}/backup/main.
    public static G6.e_2 getBackupDocument(String uid) {
        FirebaseFirestore firestore = FirebaseFirestore.a();
        firestore.i.t();
        L6.m_2 usersPath = L6.m_2.j("users");
        I6.v_2 usersQuery = I6.v_2.a(usersPath);
        List usersSegments = usersPath.a;
        // A collection reference needs an odd number of path segments. The single segment users
        // passes this check.
        if (usersSegments.size() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + usersPath.c() + " has " + usersSegments.size());
        }
        A0.m_2.b(uid, "Provided document path must not be null.");
        L6.m_2 userPath = L6.m_2.j(uid);
        G6.e_2 userDocument = G6.e_2.a((L6.m_2) usersQuery.e.a(userPath), firestore);
        L6.h_2 userKey = userDocument.a;
        L6.m_2 backupName = L6.m_2.j("backup");
        L6.m_2 backupPath = (L6.m_2) userKey.a.a(backupName);
        I6.v_2 backupQuery = I6.v_2.a(backupPath);
        FirebaseFirestore documentFirestore = userDocument.b;
        List backupSegments = backupPath.a;
        // Applies the same odd-segment rule to the nested backup collection path built under the
        // user document.
        if (backupSegments.size() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + backupPath.c() + " has " + backupSegments.size());
        }
        L6.m_2 mainPath = L6.m_2.j("main");
        // The final step appends main under the backup collection and binds the result to the
        // Firestore instance taken from the user document.
        return G6.e_2.a((L6.m_2) backupQuery.e.a(mainPath), documentFirestore);
    }

    /**
     * When auth's f is null (the not-logged-in case), the consumer gets SyncResult(null, false) at
     * once and no fetch starts. Otherwise the fetch's success and failure are passed on through
     * w_2 listeners created with modes 0 and 1.
     */
    public static void loadCurrentUserDoc(Consumer consumer) {
        if (FirebaseAuth.getInstance().f == null) {
            consumer.accept(new SyncResult(null, false));
            return;
        }
        getBackupDocument(((g6.e_2) FirebaseAuth.getInstance().f).b.a_2).b().addOnSuccessListener(new w_2(consumer, 0))
                .addOnFailureListener(new w_2(consumer, 1));
    }

    /**
     * Decodes through ImageDecoder, with a Z2.b_2 header listener built from the requested size
     * and options. Only AnimatedImageDrawable results are accepted, so a still image makes this
     * throw IOException instead of returning.
     */
    public static C_2 decodeAnimatedImage(ImageDecoder.Source source, int width, int height, R2.i_2 options) throws IOException {
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new Z2.b_2(width, height, options));
        if (decodeDrawable instanceof AnimatedImageDrawable) {
            return new C_2((AnimatedImageDrawable) decodeDrawable, 2);
        }
        throw new IOException("Received unexpected drawable type for animated image, failing: " + decodeDrawable);
    }

    /**
     * String sets become lists, Integers widen to Long, and Long, Double, Boolean and String
     * values are copied as-is. Any other type, such as Float, is left out of the result.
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
     * The context is ignored after the first call. The shared instance keeps the application
     * context of the first caller.
     */
    public static synchronized MiscHelper getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new MiscHelper(context, 0);
        }
        return sharedInstance;
    }

    /**
     * Logs only the settings for which g reports a value, reading each value from c at the
     * constant's a index. EnumMap prints entries in the enum's declaration order, so the message
     * order does not depend on the input.
     */
    public void logSettings(int direction, D7.a settings) {
        // Checking the level first means no message is built when the logger would discard it.
        if (isLoggable()) {
            StringBuilder builder = new StringBuilder().append(H.t_2.m(direction)).append(" SETTINGS: ack=false settings=");
            EnumMap map = new EnumMap<>(K8.m_2.class);
            for (K8.m_2 setting : K8.m_2.values()) {
                if (settings.g(setting.a)) {
                    map.put(setting, Integer.valueOf(settings.c[setting.a]));
                }
            }
            String message = builder.append(map.toString()).toString();
            ((Logger) this.primary).log((Level) this.secondary, message);
        }
    }

    /**
     * The increment is printed as a long, and the direction is rendered by H.t_2.m like every
     * other frame log.
     */
    public void logWindowUpdate(int direction, long increment, int streamId) {
        if (isLoggable()) {
            String message = H.t_2.m(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + increment;
            ((Logger) this.primary).log((Level) this.secondary, message);
        }
    }

    /**
     * Compares today's yyyyMMdd in the default locale and time zone with last_date. A missing or
     * different date zeroes today_time_ms and stores today; repeated calls on the same day change
     * nothing.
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

    /**
     * Sorts a failed trigger registration into three outcomes. A retriable error re-queues the URI
     * and resets the backoff. The default case re-queues the URI and schedules a retry with
     * doubling delay. A non-retriable error drops the URI, records it through updateUriSources and
     * resets the backoff.
     */
    public void onTriggerRegistrationFailed(Throwable e) {
        P0_2 session = (P0_2) this.secondary;
        session.z();
        session.B = false;
        o0_2 manager = (o0_2) session.b;
        // Errors are only classified when this flag is on. With the flag off, or a null message,
        // kind stays 2 and the failure takes the backoff path.
        boolean classifyErrors = manager.d.J(null, G_2.T0);
        int kind = 2;
        if (classifyErrors) {
            String message = e.getMessage();
            session.G = false;
            if (message != null) {
                // IllegalStateException, a message mentioning garbage collected, or a
                // ServiceUnavailableException class name all count as retriable (kind 1). A
                // message containing Background also sets G.
                if (!(e instanceof IllegalStateException) && !message.contains("garbage collected")
                        && !e.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    // A SecurityException is dropped (kind 3) unless its message ends with
                    // READ_DEVICE_CONFIG, in which case it keeps the default backoff.
                    if (e instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        kind = 3;
                    }
                } else {
                    if (message.contains("Background")) {
                        session.G = true;
                    }
                    kind = 1;
                }
            }
        }
        // Shifts kind from 1..3 to 0..2: 0 is retriable, 1 is backoff and 2 is drop.
        kind--;
        u1_2 triggerUri = (u1_2) this.primary;
        X_2 logger = manager.f;
        if (kind != 0) {
            if (kind != 1) {
                o0_2.l(logger);
                W_2 appId = X_2.H(manager.q().F());
                logger.y.c(appId, "registerTriggerAsync failed. Dropping URI. App ID, Throwable", e);
                updateUriSources();
                session.C = 1;
                session.Y();
                return;
            }
            // Backoff path: the URI is queued again before the limit check, so it stays queued
            // even when no retry is scheduled.
            session.X().add(triggerUri);
            // Once C exceeds the limit read from G_2.w0, C resets to 1 and no retry is scheduled.
            // With a limit of 8, delays run 1, 2, 4 and 8 seconds, and the next failure with C at
            // 16 takes this branch.
            if (session.C > ((Integer) G_2.w0.a(null)).intValue()) {
                session.C = 1;
                o0_2.l(logger);
                W_2 appId = X_2.H(manager.q().F());
                W_2 error = X_2.H(e.toString());
                logger.B.c(appId, "registerTriggerAsync failed. May try later. App ID, throwable", error);
                return;
            }
            o0_2.l(logger);
            W_2 appId = X_2.H(manager.q().F());
            W_2 delay = X_2.H(String.valueOf(session.C));
            W_2 error = X_2.H(e.toString());
            logger.B.d("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error);
            int delaySeconds = session.C;
            // The retry runner is created once per session and reused for later backoffs.
            if (session.D == null) {
                session.D = new F0_2(session, manager, 1);
            }
            // The delay is converted from seconds to milliseconds before scheduling.
            session.D.b(delaySeconds * 1000L);
            int current = session.C;
            // Doubles the delay for the next failure, so C goes 1, 2, 4, 8.
            session.C = current + current;
            return;
        }
        // Retriable path: the delay resets to 1 and the URI is queued again without scheduling
        // anything here.
        o0_2.l(logger);
        W_2 appId = X_2.H(manager.q().F());
        W_2 error = X_2.H(e.toString());
        logger.B.c(appId, "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable", error);
        session.C = 1;
        session.X().add(triggerUri);
    }

    /**
     * Reads only the first id attribute. It then parses tags until the end tag constraintset or
     * the end of the document, and stores the resulting set in the SparseArray held in secondary
     * under that id. With no id attribute, nothing is stored.
     */
    public void parseConstraintSet(Context context, XmlResourceParser xmlResourceParser) {
        D.n_2 constraintSet = new D.n_2();
        int attributeCount = xmlResourceParser.getAttributeCount();
        int i = 0;
        while (i < attributeCount) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            String attributeValue = xmlResourceParser.getAttributeValue(i);
            if (attributeName == null || attributeValue == null || !"id".equals(attributeName)) {
                i++;
                continue;
            }
            // A value containing a slash is looked up as an id resource named by the text after
            // the first slash. Values without a slash go to the numeric fallback.
            int identifier = attributeValue.contains("/") ? context.getResources().getIdentifier(attributeValue.substring(attributeValue.indexOf(47) + 1), "id", context.getPackageName()) : -1;
            if (identifier == -1) {
                // The fallback parses everything after the first character as a decimal int, so
                // "@1234" gives 1234. A non-numeric rest throws NumberFormatException out of the
                // method, and a one-character value logs an error and keeps -1.
                if (attributeValue.length() > 1) {
                    identifier = Integer.parseInt(attributeValue.substring(1));
                } else {
                    Log.e("ConstraintLayoutStates", "error in parsing id");
                }
            }
            try {
                D.i_2 constraint = null;
                // Event types follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and 3 is
                // END_TAG. The loop starts at the parser's current event.
                for (int eventType = xmlResourceParser.getEventType(); eventType != 1; eventType = xmlResourceParser.next()) {
                    if (eventType == 0) {
                        xmlResourceParser.getName();
                    } else if (eventType == 2) {
                        int tagType;
                        switch (xmlResourceParser.getName()) {
                            case "Constraint":
                                tagType = 0;
                                break;
                            case "ConstraintOverride":
                                tagType = 1;
                                break;
                            case "Guideline":
                                tagType = 2;
                                break;
                            case "Barrier":
                                tagType = 3;
                                break;
                            case "PropertySet":
                                tagType = 4;
                                break;
                            case "Transform":
                                tagType = 5;
                                break;
                            case "Layout":
                                tagType = 6;
                                break;
                            case "Motion":
                                tagType = 7;
                                break;
                            case "CustomAttribute":
                                tagType = 8;
                                break;
                            case "CustomMethod":
                                tagType = 9;
                                break;
                            default:
                                tagType = -1;
                                break;
                        }
                        // Constraint, ConstraintOverride, Guideline and Barrier each start a new
                        // current constraint, with ConstraintOverride passing true to D.n_2.d. The
                        // remaining tags fill parts of the current constraint and throw, citing
                        // the parser line number, when none is open.
                        switch (tagType) {
                            case 0:
                                constraint = D.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                break;
                            case 1:
                                constraint = D.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), true);
                                break;
                            case 2:
                                constraint = D.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                constraint.d.a = true;
                                break;
                            case 3:
                                constraint = D.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                constraint.d.h0 = 1;
                                break;
                            case 4:
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                constraint.b.a(context, Xml.asAttributeSet(xmlResourceParser));
                                break;
                            case 5:
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                constraint.e.a(context, Xml.asAttributeSet(xmlResourceParser));
                                break;
                            case 6:
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                constraint.d.a(context, Xml.asAttributeSet(xmlResourceParser));
                                break;
                            case 7:
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                constraint.c.a(context, Xml.asAttributeSet(xmlResourceParser));
                                break;
                            case 8:
                            case 9:
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                D.b_2.a(context, xmlResourceParser, constraint.f);
                                break;
                            default:
                                break;
                        }
                    } else if (eventType == 3) {
                        String endTag = xmlResourceParser.getName().toLowerCase(Locale.ROOT);
                        if ("constraintset".equals(endTag)) {
                            // This break leaves the whole parsing loop, because the tag switch has
                            // already closed.
                            break;
                        }
                        // Only these three end tags store the current constraint, keyed by its a
                        // value, and then clear it. A later tag with the same key replaces the
                        // earlier entry.
                        if ("constraint".equals(endTag) || "constraintoverride".equals(endTag) || "guideline".equals(endTag)) {
                            constraintSet.c.put(constraint.a, constraint);
                            constraint = null;
                        }
                    }
                }
            } catch (XmlPullParserException e) {
                Log.e("ConstraintSet", "Error parsing XML resource", e);
            } catch (IOException e2) {
                Log.e("ConstraintSet", "Error parsing XML resource", e2);
            }
            ((SparseArray) this.secondary).put(identifier, constraintSet);
            return;
        }
    }

    /**
     * Reference-counted per-key lock release. b counts interested threads; at 2 it drops to 1 and
     * the entry stays. At 1 it drops to 0, and the entry is removed from the map and offered back
     * to the pool. The entry's own lock is unlocked only after leaving this object's monitor.
     */
    public void unlockKey(String key) {
        V2.b_2 lockEntry;
        synchronized (this) {
            lockEntry = (V2.b_2) ((HashMap) this.primary).get(key);
            n3.f_2.c(lockEntry, "Argument must not be null");
            int holders = lockEntry.b;
            // Releasing a key whose count is already below 1 is a caller error and throws.
            if (holders < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key + ", interestedThreads: " + lockEntry.b);
            }
            int remaining = holders - 1;
            lockEntry.b = remaining;
            if (remaining == 0) {
                V2.b_2 removedEntry = (V2.b_2) ((HashMap) this.primary).remove(key);
                // Checks that the removed entry is the one that was just decremented. A different
                // entry means the map changed behind this lock's bookkeeping.
                if (!removedEntry.equals(lockEntry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry + ", but actually removed: " + removedEntry + ", safeKey: " + key);
                }
                G2.c_2 lockPool = (G2.c_2) this.secondary;
                synchronized ((ArrayDeque) lockPool.b) {
                    // The pool keeps at most 10 spare entries; further entries are not kept.
                    if (((ArrayDeque) lockPool.b).size() < 10) {
                        ((ArrayDeque) lockPool.b).offer(removedEntry);
                    }
                }
            }
        }
        lockEntry.a.unlock();
    }

    /**
     * The lock is released before the channel is closed. An IOException from either call is only
     * logged, and one from release also skips the close.
     */
    public void releaseLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Removes every reference whose b equals targetId from both indexes and returns their keys.
     * The scan starts at (empty key, targetId) and stops at the first other id, so it relies on
     * secondary being ordered by id first.
     */
    public x6.d_2 lookupSources(int targetId) {
        L6.h_2 emptyKey = L6.h_2.b();
        K6.a start = new K6.a(emptyKey, targetId);
        V4.t_2 references = ((x6.d_2) this.secondary).b(start);
        x6.d_2 keys = L6.h_2.c;
        while (((Iterator) references.b).hasNext()) {
            K6.a reference = (K6.a) references.next();
            if (reference.b != targetId) {
                break;
            }
            keys = keys.a(reference.a);
            // The results of c are stored back into both fields, keeping the two indexes in step.
            this.primary = ((x6.d_2) this.primary).c(reference);
            this.secondary = ((x6.d_2) this.secondary).c(reference);
        }
        return keys;
    }

    /**
     * compareAndSet lets only one restore run at a time. A concurrent call logs, runs onDone at
     * once and leaves the flag alone. On the not-logged, failure and exception paths, the flag is
     * cleared before onDone so that a later call can start again.
     */
    public void restoreNow(String reason, boolean replace, Runnable onDone) {
        boolean started = ((AtomicBoolean) this.secondary).compareAndSet(false, true);
        if (!started) {
            Log.w("SYNC", "Skipped op=restore (already in progress)");
        }
        if (!started) {
            onDone.run();
            return;
        }
        try {
            if (FirebaseAuth.getInstance().f == null) {
                Log.d("SYNC", "restoreNow skipped (not logged) reason=".concat(reason));
                clearInProgress();
                onDone.run();
                return;
            }
            G6.e_2 backupDocument = getBackupDocument(((g6.e_2) FirebaseAuth.getInstance().f).b.a_2);
            Log.d("SYNC", "Downloading restore reason=".concat(reason));
            // The success path, with replace and onDone, is handed to b7.i_2 together with this
            // helper.
            backupDocument.b().addOnSuccessListener(new b7.i_2(this, replace, onDone))
                    .addOnFailureListener(e -> {
                        Log.e("SYNC", "restoreNow download failed reason=".concat(reason), e);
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
        // A null map is a no-op. Entries whose value is not a Map are skipped, and each key names
        // a SharedPreferences file.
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
                    // Replace mode wipes the whole file before writing, so keys absent from the
                    // backup are gone afterwards. Any mode other than 1 or 2 overwrites the given
                    // keys without clearing, and the log shows it as null.
                    if (mode == 1) {
                        sharedPreferences.edit().clear().apply();
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    for (Map.Entry valueEntry : (Set<Map.Entry>) values.entrySet()) {
                        String key = (String) valueEntry.getKey();
                        Object storedValue = valueEntry.getValue();
                        if (storedValue instanceof Boolean) {
                            boolean booleanValue = ((Boolean) storedValue).booleanValue();
                            if (mode == 2) {
                                // Merge ORs booleans, so a flag set on either side stays set.
                                editor.putBoolean(key, sharedPreferences.getBoolean(key, false) || booleanValue);
                            } else {
                                editor.putBoolean(key, booleanValue);
                            }
                        } else if (storedValue instanceof String) {
                            String text = (String) storedValue;
                            if (mode == 2) {
                                String current = sharedPreferences.getString(key, null);
                                // Merge keeps an existing non-blank string and fills only missing
                                // or blank ones.
                                if (current == null || current.trim().isEmpty()) {
                                    editor.putString(key, text);
                                }
                            } else {
                                editor.putString(key, text);
                            }
                        } else if (storedValue instanceof Number) {
                            // Every Number, including a Double, is narrowed through longValue
                            // before writing.
                            long longValue = ((Number) storedValue).longValue();
                            if (mode == 2) {
                                long current;
                                try {
                                    // getLong throws ClassCastException when the key holds an int,
                                    // so it is read again as an int.
                                    current = sharedPreferences.getLong(key, 0L);
                                } catch (ClassCastException e) {
                                    current = sharedPreferences.getInt(key, 0);
                                }
                                // Merge keeps the larger number. For example, stored 5 and
                                // incoming 12 write int 12, because the value fits in 32 bits;
                                // values outside the int range are written as long.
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
                            // Null elements are dropped and the rest become strings, because
                            // preferences only hold string sets.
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
                                // Merge unions the backup set with the existing one. A fresh
                                // HashSet is written rather than the set returned by getStringSet.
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
     * Expects a list of maps, each with bookId, chapter and verse. A row is saved only when all
     * three are above 0, so a missing or unparseable field (-1 from toInt) skips it. A null note
     * or highlight is saved as an empty string.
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
                if (bookId > 0 && chapter > 0 && verse > 0) {
                    boolean fav = toBoolean(map.get("fav"));
                    boolean bookmark = toBoolean(map.get("bookmark"));
                    Object note = map.get("note");
                    String noteText = note == null ? "" : String.valueOf(note);
                    Object highlight = map.get("highlight");
                    String highlightText = highlight == null ? "" : String.valueOf(highlight);
                    bibleDbAdapter.saveVerseUserData(bookId, chapter, verse, fav, bookmark, noteText, highlightText);
                    // Counts saved rows only. Skipped rows and non-map items are not counted in
                    // the log.
                    applied++;
                }
            }
            Log.d("SYNC", "restoreVersesUserDataIntoSQLite applied=" + applied);
        } catch (Exception e) {
            Log.e("SYNC", "restoreVersesUserDataIntoSQLite error", e);
        }
    }

    /**
     * Reads a counter from reading_time_prefs and returns 0 when it is absent. A value stored as
     * an int is returned and rewritten as a long, so later reads take the fast path. A value of
     * any other type also yields 0.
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

    /**
     * Uploads without reporting back: failures are only logged, by the failure listener or by the
     * catch here. It does nothing when no user is signed in.
     */
    public void syncNow(String reason) {
        Context context = (Context) this.primary;
        try {
            if (FirebaseAuth.getInstance().f == null) {
                Log.d("SYNC", "syncNow skipped (not logged) reason=".concat(reason));
                return;
            }
            G6.e_2 backupDocument = getBackupDocument(((g6.e_2) FirebaseAuth.getInstance().f).b.a_2);
            SharedPreferences sharedPreferences = context.getSharedPreferences("BookMetrics", 0);
            SharedPreferences sharedPreferences2 = context.getSharedPreferences("reading_time_prefs", 0);
            SharedPreferences sharedPreferences3 = context.getSharedPreferences("your_pref_name", 0);
            SharedPreferences sharedPreferences4 = context.getSharedPreferences("SpiritualPlansPrefs", 0);
            // The four preference files are uploaded under their own names inside prefs.
            // restorePrefsFromMap later uses those names to reopen each file.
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
            // Adds the verses_user_data, verses_user_data_count and verses_user_data_updatedAt
            // fields. None of them clash with updatedAt, reason or prefs, so nothing is
            // overwritten.
            payload.putAll(versesUserData);
            Log.d("SYNC", "Uploading sync reason=".concat(reason));
            backupDocument.c(payload, G6.w_2.b).addOnSuccessListener(new k6.d_2(backupDocument, 4))
                    .addOnFailureListener(new com.facebook.login.widget.b_2(29));
        } catch (Exception e) {
            Log.e("SYNC", "syncNow crashed reason=".concat(reason), e);
        }
    }

    /**
     * Builds the same payload as syncNow, so a change to the uploaded files must be made in both.
     * The consumer receives an IllegalStateException when not logged in, any exception thrown
     * while building or starting the write, and upload failures through w_2. Success is handled by
     * K6.e_2 with runnable and consumer.
     */
    public void syncNowWithCallback(String reason, Runnable runnable, Consumer consumer) {
        Context context = (Context) this.primary;
        try {
            // Runs before the login check, so it runs even when the upload is skipped.
            BannerDelayUtil.prepare(context);
            if (FirebaseAuth.getInstance().f == null) {
                Log.d("SYNC", "syncNow skipped (not logged) reason=".concat(reason));
                consumer.accept(new IllegalStateException("Not logged"));
                return;
            }
            G6.e_2 backupDocument = getBackupDocument(((g6.e_2) FirebaseAuth.getInstance().f).b.a_2);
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
            payload.putAll(versesUserData);
            Log.d("SYNC", "Uploading sync reason=".concat(reason));
            backupDocument.c(payload, G6.w_2.b).addOnSuccessListener(new K6.e_2(backupDocument, runnable, consumer, 11))
                    .addOnFailureListener(new w_2(consumer, 2));
        } catch (Exception e) {
            Log.e("SYNC", "syncNow crashed reason=".concat(reason), e);
            consumer.accept(e);
        }
    }

    /**
     * The handler is null when the constructor got no listener, and the callback is then dropped
     * silently.
     */
    public void postOnHandler(Z_2 callback) {
        Handler handler = (Handler) this.primary;
        if (handler != null) {
            handler.post(new Q6.b_2(9, this, callback));
        }
    }

    /**
     * Adds this trigger's c→b pair to the stored URI sources and writes them back as two parallel
     * arrays. For example, {3:100} plus a trigger (5, 200) gives uriSources [3, 5] and
     * uriTimestamps [100, 200], since SparseArray keeps keys in ascending order.
     */
    public void updateUriSources() {
        o0_2 manager = (o0_2) ((P0_2) this.secondary).b;
        f0 store = manager.e;
        o0_2.j(store);
        SparseArray sources = store.F();
        u1_2 triggerUri = (u1_2) this.primary;
        sources.put(triggerUri.c, triggerUri.b);
        f0 targetStore = manager.e;
        o0_2.j(targetStore);
        int[] keys = new int[sources.size()];
        long[] timestamps = new long[sources.size()];
        for (int i = 0; i < sources.size(); i++) {
            keys[i] = sources.keyAt(i);
            // Every value must be a Long; this cast requires the trigger's b to be one too.
            timestamps[i] = ((Long) sources.valueAt(i)).longValue();
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", keys);
        bundle.putLongArray("uriTimestamps", timestamps);
        targetStore.G.l(bundle);
    }

    /**
     * Appends name=value for the classId 27 toString. A null obj shows as "null", and the builder
     * is sized exactly for the result.
     */
    public void addKeyValue(Object obj, String name) {
        int length = name.length();
        String valueText = String.valueOf(obj);
        int valueLength = valueText.length();
        String entry = P_2.l(new StringBuilder(length + 1 + valueLength), name, "=", valueText);
        ((ArrayList) this.primary).add(entry);
    }

    /**
     * Takes the bitmap out of the held BitmapDrawable and wraps it with the bitmap pool from
     * primary. Encoding is delegated to the encoder in secondary, whose result is returned. Any
     * other drawable type fails the cast.
     */
    @Override
    public boolean d(Object obj, File file, R2.i_2 options) {
        Bitmap bitmap = ((BitmapDrawable) ((T2.y_2) obj).get()).getBitmap();
        U2.a bitmapPool = (U2.a) this.primary;
        a3.e_2 bitmapResource = new a3.e_2(bitmapPool, bitmap);
        return ((a3.b_2) this.secondary).d(bitmapResource, file, options);
    }

    /**
     * Adds one second to both counters per call. resetDailyTime runs first, so on a new day today
     * starts from 0 before the addition; for example, total 5000 and today 2000 become 6000 and
     * 3000.
     */
    public void accumulateUsageTime() {
        resetDailyTime();
        long totalTime = getLongCompat("total_time_ms");
        long todayTime = getLongCompat("today_time_ms");
        ((SharedPreferences) this.secondary).edit().putLong("total_time_ms", totalTime + 1000).putLong("today_time_ms", todayTime + 1000).apply();
    }

    /**
     * Sets the task's b flag before cancelling the future. cancel(false) does not interrupt a run
     * already in progress.
     */
    public void cancelTask() {
        ((u0_2) this.primary).b = true;
        ((ScheduledFuture) this.secondary).cancel(false);
    }

    /**
     * Builds a new H3.e_2 on every call, from the context inside primary and the options supplied
     * by secondary.
     */
    @Override
    public Object get() {
        Context context = (Context) ((I3.c_2) this.primary).b;
        Object options = ((G2.d_2) this.secondary).get();
        return new H3.e_2(context, (H3.d_2) options);
    }

    /**
     * Returns 2 whatever the options are.
     */
    @Override
    public int h(R2.i_2 options) {
        return 2;
    }

    /**
     * Drops both references. Methods that cast these fields will fail afterwards.
     */
    public void clear() {
        this.primary = null;
        this.secondary = null;
    }

    /**
     * Seeks to (key, 0) and reports whether the first reference at or after it has this key. This
     * relies on primary being ordered by key first.
     */
    public boolean containsKey(L6.h_2 key) {
        K6.a start = new K6.a(key, 0);
        V4.t_2 references = ((x6.d_2) this.primary).b(start);
        if (!((Iterator) references.b).hasNext()) {
            return false;
        }
        return ((K6.a) references.next()).a.equals(key);
    }

    /**
     * Builds the verse fields for upload. The map is filled only after the loop, so an exception
     * while reading verses returns an empty map and the upload then has no verse fields at all.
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
                // Several getter names are tried, because readBooleanFlag stops at the first that
                // yields a Boolean, a Number or a truthy string.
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

    public void clearInProgress() {
        ((AtomicBoolean) this.secondary).set(false);
    }

    @Override
    public void onComplete(Task task) {
        // Removes the completion source from the queue when its task completes, under the same
        // lock, f, that guards e.
        M5.k taskQueue = (M5.k) this.primary;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.secondary;
        synchronized (taskQueue.f) {
            taskQueue.e.remove(taskCompletionSource);
        }
    }

    /**
     * Walks the children from start toward end (exclusive), one step at a time in either
     * direction. It returns the first child whose bounds match preferredFlags; failing that, it
     * returns the last child matching acceptableFlags, or null. For start 0 and end 3, children 0,
     * 1 and 2 are checked, and start equal to end checks nothing.
     */
    public View findChildInRange(int start, int end, int preferredFlags, int acceptableFlags) {
        h0_2 layoutManagerHelper = (h0_2) this.primary;
        int startAfterPadding = layoutManagerHelper.j();
        int endAfterPadding = layoutManagerHelper.l();
        int step = end > start ? 1 : -1;
        View view = null;
        while (start != end) {
            View child = layoutManagerHelper.r(start);
            int viewStart = layoutManagerHelper.f(child);
            int viewEnd = layoutManagerHelper.s(child);
            // A single bounds object is reused for every check, so calls on the same helper must
            // not overlap.
            g0_2 viewBounds = (g0_2) this.secondary;
            viewBounds.b = startAfterPadding;
            viewBounds.c = endAfterPadding;
            viewBounds.d = viewStart;
            viewBounds.e = viewEnd;
            // Zero flags skip that test, so findChildInRange(a, b, 0, f) returns only an
            // acceptable match.
            if (preferredFlags != 0) {
                viewBounds.a = preferredFlags;
                if (viewBounds.a()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                viewBounds.a = acceptableFlags;
                if (viewBounds.a()) {
                    view = child;
                }
            }
            start += step;
        }
        return view;
    }

    /**
     * Once the class is not found, the flag stays set and every later call returns null without
     * retrying. Other failures while loading are rethrown as RuntimeException. The constructor is
     * looked up under the flag's lock, and the instance is created outside it.
     */
    public U0.n_2 createExtractor(Object... args) {
        Constructor constructor;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.secondary;
        synchronized (atomicBoolean) {
            if (atomicBoolean.get()) {
                constructor = null;
            } else {
                try {
                    constructor = ((I0.y_2) this.primary).d();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) this.secondary).set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            return (U0.n_2) constructor.newInstance(args);
        } catch (Exception e2) {
            throw new IllegalStateException("Unexpected error creating extractor", e2);
        }
    }

    /**
     * Caches an unmodifiable copy on first call. Later changes to the HashMap in primary are not
     * seen unless secondary is reset to null.
     */
    public synchronized Map getUnmodifiableMap() {
        if (((Map) this.secondary) == null) {
            this.secondary = Collections.unmodifiableMap(new HashMap((HashMap) this.primary));
        }
        return (Map) this.secondary;
    }

    /**
     * Names must be non-empty and values non-null, and both may only contain chars 32 to 126.
     * Every existing entry with the same name, ignoring case, is removed, then name and trimmed
     * value are appended. Adding "a" to [A,1,b,2,a,3] removes A and a, giving [b,2,a,v].
     */
    public void addHeader(String name, String value) {
        L8.e_2 headers = (L8.e_2) this.secondary;
        int i = 0;
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        int length = name.length();
        for (int index = 0; index < length; index++) {
            char charAt = name.charAt(index);
            if (charAt <= 31 || charAt >= 127) {
                throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", Integer.valueOf(charAt), Integer.valueOf(index), name));
            }
        }
        if (value == null) {
            throw new IllegalArgumentException("value == null");
        }
        int valueLength = value.length();
        for (int index = 0; index < valueLength; index++) {
            char charAt = value.charAt(index);
            if (charAt <= 31 || charAt >= 127) {
                throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", Integer.valueOf(charAt), Integer.valueOf(index), value));
            }
        }
        // The list alternates name and value, so i walks names in steps of 2. After a removal, i
        // -= 2 cancels the step so the pair that moved into index i is checked too.
        while (true) {
            ArrayList arrayList = headers.a;
            if (i >= arrayList.size()) {
                arrayList.add(name);
                arrayList.add(value.trim());
                return;
            } else {
                if (name.equalsIgnoreCase((String) arrayList.get(i))) {
                    arrayList.remove(i);
                    arrayList.remove(i);
                    i -= 2;
                }
                i += 2;
            }
        }
    }

    /**
     * Passes failed tasks through unchanged. A successful result whose Bundle contains
     * google.messenger is chained to a second call on the messenger, built from the Bundle in
     * secondary; any other result returns the original task.
     */
    @Override
    public Object then(Task task) {
        A4.b_2 messenger = (A4.b_2) this.primary;
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle bundle = (Bundle) task.getResult();
        return (bundle == null || !bundle.containsKey("google.messenger")) ? task : messenger.a((Bundle) this.secondary).onSuccessTask(A4.i_2.c, A4.d_2.d);
    }

    @Override
    public String toString() {
        // Only classId 27 has a custom form, "SimpleName{a=1, b=2}", built from the entries added
        // by addKeyValue; every other role uses Object.toString.
        switch (this.classId) {
            case 27:
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.secondary.getClass().getSimpleName());
                sb.append('{');
                ArrayList arrayList = (ArrayList) this.primary;
                int size = arrayList.size();
                int i = 0;
                while (i < size) {
                    sb.append((String) arrayList.get(i));
                    i++;
                    if (i < size) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public boolean isLoggable() {
        return ((Logger) this.primary).isLoggable((Level) this.secondary);
    }

    /**
     * Same bounds test as findChildInRange, but with the fixed flag set 24579 instead of caller
     * flags.
     */
    public boolean isViewInBounds(View view) {
        h0_2 layoutManagerHelper = (h0_2) this.primary;
        int startAfterPadding = layoutManagerHelper.j();
        int endAfterPadding = layoutManagerHelper.l();
        int viewStart = layoutManagerHelper.f(view);
        int viewEnd = layoutManagerHelper.s(view);
        g0_2 viewBounds = (g0_2) this.secondary;
        viewBounds.b = startAfterPadding;
        viewBounds.c = endAfterPadding;
        viewBounds.d = viewStart;
        viewBounds.e = viewEnd;
        viewBounds.a = 24579;
        return viewBounds.a();
    }

    /**
     * Logs the declared byteCount, while the bytes text comes from describeBytes and is cut after
     * 64 bytes.
     */
    public void logData(int direction, int streamId, N9.g_2 buffer, int byteCount, boolean endStream) {
        if (isLoggable()) {
            StringBuilder sb = new StringBuilder();
            sb.append(H.t_2.m(direction));
            sb.append(" DATA: streamId=");
            sb.append(streamId);
            sb.append(" endStream=");
            sb.append(endStream);
            sb.append(" length=");
            sb.append(byteCount);
            sb.append(" bytes=");
            sb.append(describeBytes(buffer));
            ((Logger) this.primary).log((Level) this.secondary, sb.toString());
        }
    }

    public void logGoAway(int direction, int lastStreamId, M8.a errorCode, N9.j_2 debugData) {
        if (isLoggable()) {
            String frameType = H.t_2.m(direction);
            String errorText = String.valueOf(errorCode);
            int size = debugData.c();
            N9.g_2 buffer = new N9.g_2();
            // Copies the debug data into a fresh buffer, because describeBytes takes a buffer. The
            // length field still reports the full size.
            buffer.X(debugData);
            String message = frameType + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + errorText + " length=" + size + " bytes=" + describeBytes(buffer);
            ((Logger) this.primary).log((Level) this.secondary, message);
        }
    }

    /**
     * The payload is printed as a decimal long, and ack is always reported as false.
     */
    public void logPing(int direction, long data) {
        if (isLoggable()) {
            StringBuilder sb = new StringBuilder();
            sb.append(H.t_2.m(direction));
            sb.append(" PING: ack=false bytes=");
            sb.append(data);
            ((Logger) this.primary).log((Level) this.secondary, sb.toString());
        }
    }

    public void logRstStream(int direction, int streamId, M8.a errorCode) {
        if (isLoggable()) {
            StringBuilder sb = new StringBuilder();
            sb.append(H.t_2.m(direction));
            sb.append(" RST_STREAM: streamId=");
            sb.append(streamId);
            sb.append(" errorCode=");
            sb.append(errorCode);
            ((Logger) this.primary).log((Level) this.secondary, sb.toString());
        }
    }

    /**
     * Starts e4.c_2 with the config, context and name, and returns SUCCESS without waiting for its
     * outcome.
     */
    @Override
    public e4.m_2 zza(String name) {
        new e4.c_2((e4.e_2) this.secondary, (Context) this.primary, name).start();
        return e4.m_2.SUCCESS;
    }

    /**
     * Sets only the role: both fields stay null and marker is not read.
     */
    public MiscHelper(int id, boolean marker) {
        this.classId = id;
    }

    public MiscHelper(e4.e_2 config, Context context) {
        this.classId = 29;
        this.secondary = config;
        this.primary = context;
    }

    /**
     * A null session throws here, while triggerUri is stored unchecked.
     */
    public MiscHelper(P0_2 session, u1_2 triggerUri) {
        this.classId = 23;
        this.primary = triggerUri;
        Objects.requireNonNull(session);
        this.secondary = session;
    }

    /**
     * Starts the classId 27 key/value list empty, with obj used only for its simple class name in
     * toString.
     */
    public MiscHelper(Object obj) {
        this.classId = 27;
        this.secondary = obj;
        this.primary = new ArrayList();
    }

    /**
     * Role 28 binds reading_time_prefs. Role 0 and any other unlisted id take the default branch,
     * with an in-progress flag that starts false.
     */
    public MiscHelper(Context context, int id) {
        this.classId = id;
        switch (id) {
            case 2:
                this.primary = context;
                break;
            case 18:
                this.secondary = new ArrayList();
                this.primary = context.getApplicationContext();
                break;
            case 28:
                Context applicationContext = context.getApplicationContext();
                this.primary = applicationContext;
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("reading_time_prefs", 0);
                this.secondary = sharedPreferences;
                // One-time migration: when only the older time_elapsed exists, both counters are
                // seeded with it, and today is stored as last_date so resetDailyTime does not zero
                // today_time_ms on the same day.
                if (!sharedPreferences.contains("total_time_ms") && sharedPreferences.contains("time_elapsed")) {
                    long elapsed = sharedPreferences.getLong("time_elapsed", 0L);
                    String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                    sharedPreferences.edit().putLong("total_time_ms", elapsed).putLong("today_time_ms", elapsed).putString("last_date", today).apply();
                }
                break;
            default:
                this.secondary = new AtomicBoolean(false);
                this.primary = context.getApplicationContext();
                break;
        }
    }

    /**
     * Role 12 creates two empty indexes with different K6.a orderings, role 13 a FINE-level
     * logger, and role 22 a lock map with a pool. Every other id gets just a HashMap, leaving
     * secondary null until getUnmodifiableMap fills it.
     */
    public MiscHelper(int id) {
        this.classId = id;
        switch (id) {
            case 12:
                List list = Collections.EMPTY_LIST;
                this.primary = new x6.d_2(list, K6.a.c);
                this.secondary = new x6.d_2(list, K6.a.d);
                break;
            case 13:
                Level level = Level.FINE;
                Logger logger = Logger.getLogger(K8.l.class.getName());
                U8.l.q(level, "level");
                this.secondary = level;
                U8.l.q(logger, "logger");
                this.primary = logger;
                break;
            case 22:
                this.primary = new HashMap();
                this.secondary = new G2.c_2(16);
                break;
            default:
                this.primary = new HashMap();
                break;
        }
    }

    /**
     * The bounds object starts with flags 0 and is then reused by findChildInRange and
     * isViewInBounds.
     */
    public MiscHelper(h0_2 layoutManagerHelper) {
        this.classId = 15;
        this.primary = layoutManagerHelper;
        g0_2 viewBounds = new g0_2();
        viewBounds.a = 0;
        this.secondary = viewBounds;
    }

    /**
     * With a listener, handler.getClass() throws NullPointerException if the handler is null.
     * Without one, the handler is dropped, so postOnHandler does nothing.
     */
    public MiscHelper(Handler handler, G0.x_2 listener) {
        this.classId = 20;
        if (listener != null) {
            handler.getClass();
        } else {
            handler = null;
        }
        this.primary = handler;
        this.secondary = listener;
    }

    /**
     * primary holds the task whose b flag cancelTask sets; secondary holds the future it cancels.
     */
    public MiscHelper(u0_2 cancellableTask, ScheduledFuture scheduledFuture) {
        this.classId = 8;
        this.primary = cancellableTask;
        U8.l.q(scheduledFuture, "future");
        this.secondary = scheduledFuture;
    }

    public MiscHelper(S5.f0 items, int[] values) {
        this.classId = 4;
        this.primary = K_2.j(items);
        this.secondary = values;
    }

    /**
     * The flag starts false and is set for good once loading the extractor class fails with
     * ClassNotFoundException.
     */
    public MiscHelper(I0.y_2 extractorLoader) {
        this.classId = 21;
        this.primary = extractorLoader;
        this.secondary = new AtomicBoolean(false);
    }
}
