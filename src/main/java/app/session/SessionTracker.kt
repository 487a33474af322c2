/*
 * Keeps one persisted UserProfile for the app and updates it from activity lifecycle events. The
 * constructor restores the profile from a JSON string in the store's SharedPreferences, registers
 * itself for lifecycle callbacks, and queues a session resume. A started-activity counter turns
 * the first start into a resume task and the last stop into a background task. Every ProfileTask
 * runs on one single-thread executor, so profile changes apply one at a time in submission order,
 * and each ends by calling saveProfile.
 */
package app.session

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import com.google.gson.Gson
import storage.SharedPrefsStore

import config.SessionDefaults

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class SessionTracker(private val context: Context, store: SharedPrefsStore) :
    Application.ActivityLifecycleCallbacks {
    private val store: SharedPrefsStore
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val profile: UserProfile
    private val startedActivities = AtomicInteger(0)

    init {
        this.store = store
        val prefs: SharedPreferences = this.store.preferences
        val json = prefs.getString(USER_PROFILE_KEY, null)
        // A missing or empty string, or JSON that Gson cannot parse, leaves a fresh zeroed
        // profile.
        profile = if (json.isNullOrEmpty()) {
            UserProfile()
        } else {
            try {
                Gson().fromJson(json, UserProfile::class.java)!!
            } catch (e: Exception) {
                UserProfile()
            }
        }
        try {
            val ctxApp = context.applicationContext
            // Only an Application context can register callbacks, so otherwise, or if registration
            // throws, lifecycle tracking stays off.
            val app = if (ctxApp is Application) ctxApp else null
            app?.registerActivityLifecycleCallbacks(this)
        } catch (_: Exception) {
        }
        executor.execute(ProfileTask(this, 1))
    }

    fun getProfile(): UserProfile {
        return this.profile
    }

    fun saveProfile() {
        val json: String = Gson().toJson(this.profile)
        val prefs: SharedPreferences = this.store.preferences
        // apply() commits to memory at once and writes to disk in the background.
        prefs.edit().putString(USER_PROFILE_KEY, json).apply()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the 0 to 1 transition queues a resume, so further starts while an activity is
        // already started do nothing.
        val count = startedActivities.incrementAndGet()
        if (count == 1) {
            executor.execute(ProfileTask(this, 2))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val count = startedActivities.decrementAndGet()
        if (count == 0) {
            executor.execute(ProfileTask(this, 0))
        }
    }

    companion object {
        private const val USER_PROFILE_KEY = "GALDELIA_USER_PROFILE"
        val sessionTimeout: Long = SessionDefaults.SESSION_TIMEOUT_MS

        @Volatile
        private var instance: SessionTracker? = null
    }
}
