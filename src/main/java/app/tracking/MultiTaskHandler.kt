/*
 * Implements several unrelated callback interfaces in one class. kind, owner and payload are set
 * by whichever constructor built the instance, and each method casts owner and payload to the
 * types it expects. The methods read a Play Store referral into attribution params, turn Remote
 * Config rollout JSON into a rollouts state, and query WorkManager tags and dependents. Others
 * handle an install referrer campaign, collect a flow with an error action, send or delete cached
 * Crashlytics reports, and open an identity provider sign-in link. The constructor must match the
 * method called, or the method fails at its first cast; among the methods, only get and collect
 * read kind.
 */
package app.tracking

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Log
import androidx.work.impl.WorkDatabase_Impl
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.internal.firebase_auth_api.zzaer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.internal.GenericIdpActivity
import com.learn.bibliavalera.activities.SplashActivity
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable
import org.json.JSONException
import s9.E_2
import v9.T_2
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/** Shared implementation of several callbacks; [kind] selects which behaviour applies. */
class MultiTaskHandler : OnCompleteListener<Any?>, InstallReferrerStateListener, SuccessContinuation<Any?, Any?>, v9.e_2<Any?>, y7.b_2<Any> {
    /**
     * Fixed at construction; get treats 12 specially and collect treats 10 specially, and every
     * other value takes their default branch.
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on use: a CountDownLatch for onPlayStoreReferrer, a WorkDatabase_Impl for
     * the two queries, the upstream flow when kind is 10, the referrer client or the sign-in
     * activity in those callbacks.
     */
    @JvmField
    var owner: Any? = null

    /**
     * Likewise typed by use, for example the attribution params, the splash activity, the settings
     * store, the caller package or the kind-10 error action.
     */
    @JvmField
    var payload: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, payload: Any?, owner: Any?) {
        this.kind = kind
        this.payload = payload
        this.owner = owner
    }

    /**
     * The Boolean's value is never read.
     */
    constructor(owner: Any?, payload: Any?, kind: Int, overloadMarker: Boolean) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    /**
     * Kind 1, starting with an empty AtomicReference as owner.
     */
    constructor() {
        kind = 1
        owner = AtomicReference<Any?>()
        payload = v.e_2(0)
    }

    /**
     * Kind 7 passes 7 to the payload factory and every other kind passes 1; the database becomes
     * owner either way, which the two query methods rely on.
     */
    constructor(database: WorkDatabase_Impl, kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                owner = database
                payload = com.galdelia.android.store.b_2(database, 7)
            }
            else -> {
                owner = database
                payload = com.galdelia.android.store.b_2(database, 1)
            }
        }
    }

    /**
     * Kind 10 makes collect run action only when the upstream flow ends with an exception.
     */
    constructor(upstream: v9.e_2<Any?>, action: suspend v9.f_2<Any?>.(Throwable) -> Unit) {
        kind = 10
        owner = upstream
        payload = action
    }

    /**
     * Kind 2; owner stays null.
     */
    constructor(source: j0.b_2) {
        kind = 2
        payload = source
    }

    /**
     * Stores the built referrer on the params before counting the latch down, so a thread released
     * by await already sees field c set.
     */
    public fun onPlayStoreReferrer(responseCode: Long, referrerClickTimestampSeconds: Long, referral: String?) {
        android.util.Log.d("GaldeliaAttributionParams", "Retrieved referral from Play Store - $referral")

        val attributionParams = payload as w8.c_2
        val googleReferrer = B1.H_2(1, referral, responseCode, referrerClickTimestampSeconds)
        attributionParams.c = googleReferrer
        googleReferrer.G(attributionParams.b)
        val referrerLatch = owner as CountDownLatch
        referrerLatch.countDown()
    }

    @Throws(r7.c_2::class)
    public fun parseRollouts(parsedConfig: s7.e_2): v7.d_2 {
        val rollouts = parsedConfig.g
        val fetchTime = parsedConfig.f
        val builder = HashSet<v7.e_2>()
        var i = 0
        while (i < rollouts.length()) {
            try {
                val rollout = rollouts.getJSONObject(i)
                val rolloutId = rollout.getString("rolloutId")
                val affectedParamKeys = rollout.getJSONArray("affectedParameterKeys")
                // Only index 0 is used; extra keys just log a warning, e.g. ["a","b"] yields key
                // a.
                if (affectedParamKeys.length() > 1) {
                    Log.w(
                            "FirebaseRemoteConfig",
                            String.format(
                                    "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                                    rolloutId,
                                    affectedParamKeys
                            )
                    )
                }
                // An empty key array gives the empty key instead of throwing.
                val affectedParamKey = affectedParamKeys.optString(0, "")
                // Looks the key up in owner's config first, then in payload's, then falls back to
                // "", so a key missing from both still yields an assignment with an empty
                // fromValue.
                var fromValue = (owner as s7.c_2).c()?.let {
                    try {
                        it.b.getString(affectedParamKey)
                    } catch (e: JSONException) {
                        null
                    }
                }
                if (fromValue == null) {
                    fromValue = (payload as s7.c_2).c()?.let {
                        try {
                            it.b.getString(affectedParamKey)
                        } catch (e: JSONException) {
                            null
                        }
                    } ?: ""
                }
                val rolloutAssignment = v7.b_2()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                rolloutAssignment.a = rolloutId
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                rolloutAssignment.b = variantId
                if (affectedParamKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                rolloutAssignment.c = affectedParamKey
                rolloutAssignment.d = fromValue
                rolloutAssignment.e = fetchTime
                rolloutAssignment.f = rolloutAssignment.f or 1
                builder.add(rolloutAssignment.a())
                i++
            } catch (e: JSONException) {
                throw r7.c_2("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return v7.d_2(builder)
    }

    /**
     * Kind 12 reads a Context and an executor from two providers; any other kind builds z7.g_2
     * from owner's provider value and payload's b field.
     */
    override fun get(): Any {
        return when (kind) {
            12 -> {
                val appContext = (owner as y7.c_2<*>).get() as Context
                val blockingExecutor = (payload as y7.c_2<*>).get() as X8.k
                w7.r_2.b(z7.k.a_2, G2.d_2(G6.t_2(13)), E_2.b(blockingExecutor), w7.q_2(appContext, 0))
            }

            else -> z7.g_2((owner as y7.c_2<*>).get() as w7.b_2, (payload as I3.c_2).b as X8.k)

        }
    }
    
    /**
     * Binds id at index 1, or binds null when id is null, and reads column 0 of each row. The
     * cursor and statement are released in finally even if reading throws.
     */
    public fun getTagsForWorkSpec(id: String?): ArrayList<String?> {
        val statement = O1.k.B(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        if (id == null) {
            statement.x(1)
        } else {
            statement.f(1, id)
        }
        val database = owner as WorkDatabase_Impl
        database.b()
        val cursor = database.l(statement)
        try {
            // DISTINCT in the query means each tag appears once; the list is presized to the row
            // count.
            val result = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                val curId: String?
                curId = cursor.getString(0)
                result.add(curId)
            }
            return result
        } finally {
            cursor.close()
            statement.E()
        }
    }

    /**
     * Returns the work specs that name workSpecId as their prerequisite, that is, its dependents.
     * Without DISTINCT, duplicate rows are kept.
     */
    public fun getDependencyIds(workSpecId: String?): ArrayList<String?> {
        val statement = O1.k.B(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (workSpecId == null) {
            statement.x(1)
        } else {
            statement.f(1, workSpecId)
        }
        val database = owner as WorkDatabase_Impl
        database.b()
        val cursor = database.l(statement)
        try {
            val buffer = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                buffer.add(cursor.getString(0))
            }
            return buffer
        } finally {
            cursor.close()
            statement.E()
        }
    }

    /**
     * Only response code 0 reads the referrer; any other code logs and ends the client.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val referrerClient = owner as L2.b_2
        when (responseCode) {
            0 -> {
                try {
                    val referrer = referrerClient.b().a.getString("install_referrer")
                    Log.d("INSTALL_REF", "Raw referrer: $referrer")

                    // trim { it <= ' ' } also strips control characters, so a whitespace-only
                    // referrer counts as empty.
                    if (!referrer.isNullOrEmpty() && referrer.trim { it <= ' ' }.isNotEmpty()) {
                        // The referrer is a bare query string, so it is put after "?" to let Uri
                        // split its pairs; e.g. utm_source=ad&campaign=Spring gives "Spring",
                        // sanitized below to "spring" using the default locale.
                        val parsedUri = Uri.parse("https://dummy.com/?" + referrer)
                        val campaignCode = parsedUri.getQueryParameter("campaign")

                        if (!campaignCode.isNullOrEmpty() && campaignCode.trim { it <= ' ' }.isNotEmpty()) {
                            val sanitizedCampaignCode = campaignCode.trim { it <= ' ' }.lowercase(Locale.getDefault())
                            Log.d("INSTALL_REF", "Campaign detected: $sanitizedCampaignCode")

                            val activity = payload as SplashActivity
                            // The campaign code is handed to the splash activity's background
                            // executor instead of being processed inside this callback.
                            SplashActivity.backgroundExecutor.execute(BackgroundTaskRunnable(21, activity, sanitizedCampaignCode))
                        } else {
                            Log.d("INSTALL_REF", "No campaign found")
                            referrerClient.a()
                        }
                    } else {
                        referrerClient.a()
                    }
                } catch (e: Exception) {
                    // Any failure while reading or parsing is only logged.
                    Log.e("INSTALL_REF", "Error reading referrer", e)
                } finally {
                    // The client is ended here whatever happened above, and errors from ending it
                    // are swallowed.
                    try {
                        referrerClient.a()
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
            else -> {
                Log.w("INSTALL_REF", "Referrer responseCode=$responseCode")
                try {
                    referrerClient.a()
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }

    /**
     * Only logs; nothing here reconnects.
     */
    override fun onInstallReferrerServiceDisconnected() {
        Log.w("INSTALL_REF", "Install Referrer service disconnected")
    }

    /**
     * For any kind other than 10, collector is wrapped in v9.p_2 together with payload, and owner
     * is collected through it.
     */
    override suspend fun collect(collector: v9.f_2<Any?>) {
        if (kind != 10) {
            (owner as v9.e_2<Any?>).collect(v9.p_2(collector, payload, 3))
        } else {
            // Collects the upstream flow and passes any exception it threw to the action.
            val exception = T_2.h(owner as v9.e_2<Any?>, collector)
            // Null means the upstream finished without an exception, so the action is skipped.
            if (exception != null) {
                (payload as suspend v9.f_2<Any?>.(Throwable) -> Unit).invoke(collector, exception)
            }
        }
    }


    /**
     * The Boolean argument chooses between sending and deleting cached reports. Sending completes
     * the token deferred's source and chains owner's task on the manager's executor. Deleting
     * clears the pending reports and three native session directories, then completes
     * settingsStore.q.
     */
    override fun then(clientId: Any?): Task<Any?> {
        val shouldSend = clientId as Boolean
        val settingsStore = payload as n6.l
        return if (shouldSend) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
            }
            val dataCollectionTokenProviderDeferred = settingsStore.b
            if (shouldSend) {
                (dataCollectionTokenProviderDeferred.y as TaskCompletionSource<Any?>).trySetResult(null)
                val manager = settingsStore.e
                val executor = manager.a
                // This handler is passed to the continuation that runs after owner's task
                // succeeds.
                val onSuccessTask = (owner as Task<Any?>).onSuccessTask(
                        executor,
                        SearchQueryListener(this)
                )
                onSuccessTask
            } else {
                throw IllegalStateException("An invalid data collection token was used.")
            }
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val reportPendingDir = settingsStore.g.d as File
            // Only files accepted by the n6.l.r filter are deleted, and a failed delete is
            // ignored.
            for (reportFile in t6.c_2.e(reportPendingDir.listFiles(n6.l.r)) as List<File>) {
                reportFile.delete()
            }
            val nativeSessionFileProvider = (settingsStore.m.b as t6.a).b
            t6.a.a(t6.c_2.e((nativeSessionFileProvider.f as File).listFiles()))
            t6.a.a(t6.c_2.e((nativeSessionFileProvider.y as File).listFiles()))
            t6.a.a(t6.c_2.e((nativeSessionFileProvider.z as File).listFiles()))
            // q is completed only after every deletion has been issued.
            settingsStore.q.trySetResult(null)
            // The deleting path returns an already finished task whose result is null.
            Tasks.forResult<Any?>(null)
        }
    }

    /**
     * owner must be the GenericIdpActivity and payload the caller package. task.result is cast to
     * Uri, so the task must have succeeded with a Uri.
     */
    override fun onComplete(task: Task<Any?>) {
        val intent = Intent(Intent.ACTION_VIEW)
        val activity = owner as GenericIdpActivity

        // A data-less ACTION_VIEW intent is resolved to check whether any viewer exists at all.
        val appWithUriHandler: ResolveInfo? = activity.packageManager.resolveActivity(intent, 0)
        val callerPackage = payload as String?
        if (appWithUriHandler != null) {
            // Check for installed vendor browsers.
            val packageManager = activity.packageManager
            val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")
            val resolveInfosList = packageManager.queryIntentServices(serviceIntent, 0)
            // If any custom tabs service is installed, the link opens in a custom tab; otherwise a
            // plain browser intent is used.
            if (resolveInfosList != null && !resolveInfosList.isEmpty()) {
                val customTabUtil = A0.c_2(16, 0.toByte()).f()
                Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.")
                customTabUtil.b(activity, task.result as Uri)
            }
            else {
                val urlIntent =
                        Intent(Intent.ACTION_VIEW, task.result as Uri)
                urlIntent.putExtra(
                        "com.android.browser.application_id",
                        callerPackage
                )
                Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.")
                // NO_HISTORY keeps the browser page off the back stack, and NEW_TASK lets it start
                // in its own task.
                urlIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(urlIntent)
            }
        }
        else {
            Log.e(
                    "GenericIdpActivity",
                    "Device cannot resolve intent for: " +
                            Intent.ACTION_VIEW
            )
            // Nothing can show the link, so control passes to zzaer.zzb with the activity and
            // caller package instead of opening anything.
            zzaer.zzb(activity, callerPackage)
        }
    }
}
