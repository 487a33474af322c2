/*
 * Holds session and purchase statistics as a Gson-serializable object whose JSON field names come
 * from the SerializedName annotations. A session opens in resumeSession and pauses in
 * markBackground. A resume within the timeout of the background time folds the gap into paused
 * time, while a later resume closes the old session and opens a new one. getCurrentSessionLength
 * and toMap report the open session live, adding it to stored totals without changing them.
 * Nothing here is synchronized, so the tracker's tasks mutate it on its single executor thread.
 */
package app.session

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.math.max

class UserProfile {
    @SerializedName("session_count")
    private var sessionCount = 0

    @SerializedName("total_session_time")
    private var totalSessionTime: Long = 0

    @SerializedName("last_session_length")
    private var lastSessionLength: Long = 0

    @SerializedName("current_session_start_time")
    private var currentSessionStartTime: Long? = null

    @SerializedName("last_background_time")
    private var lastBackgroundTime: Long? = null

    @SerializedName("current_session_paused_time")
    private var currentSessionPausedTime: Long = 0

    @SerializedName("iap_transaction_count")
    private var iapTransactionCount = 0

    @SerializedName("total_ilrd_revenue_usd")
    private var totalIlrdRevenueUsd = 0.0

    @SerializedName("first_session_date")
    private var firstSessionDate: Long? = null

    @SerializedName("last_session_date")
    private var lastSessionDate: Long? = null

    @SerializedName("iap_revenue_by_currency")
    private val iapRevenueByCurrency: MutableMap<String, Double> = LinkedHashMap()

    @SerializedName("ilrd_revenue_by_network")
    private val ilrdRevenueByNetwork: MutableMap<String, Double> = LinkedHashMap()

    @SerializedName("purchased_product_ids")
    private val purchasedProductIds: MutableSet<String> = LinkedHashSet()

    fun resumeSession(sessionTimeout: Long) {
        val now = System.currentTimeMillis()
        val currentSessionStart = currentSessionStartTime
        val background = lastBackgroundTime
        if (background != null) {
            val duration = now - background
            // If the timeout were 30000, backgrounding at 100000 and resuming at 110000 gives a
            // duration of 10000, which is added to paused time and the same session continues.
            if (duration < sessionTimeout) {
                currentSessionPausedTime += duration
                lastBackgroundTime = null
                return
            }

            if (currentSessionStart != null && background != null) {
                // The length runs to the moment of backgrounding minus paused gaps, clamped at
                // zero, so a start of 0, a background time of 100000 and 20000 paused give 80000.
                val sessionLength = max(0L, background - currentSessionStart - currentSessionPausedTime)
                totalSessionTime += sessionLength
                lastSessionLength = sessionLength
                lastSessionDate = background
                currentSessionStartTime = null
                lastBackgroundTime = null
                currentSessionPausedTime = 0
            }
        }

        // This is reached when no background time is pending or the gap met the timeout, and it
        // opens and counts a new session.
        currentSessionStartTime = now
        sessionCount++
        lastBackgroundTime = null
        currentSessionPausedTime = 0
        if (firstSessionDate == null) {
            firstSessionDate = now
        }
    }

    fun getCurrentSessionLength(): Long {
        val start = currentSessionStartTime ?: return 0
        val now = System.currentTimeMillis()
        // While backgrounded, the length freezes at the background time instead of growing with
        // the clock.
        val end = lastBackgroundTime ?: now
        return max(0L, end - start - currentSessionPausedTime)
    }

    fun toMap(): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["session_count"] = sessionCount.toString()
        map["total_session_time"] = (totalSessionTime + getCurrentSessionLength()).toString()
        // Integer division over all sessions, including the open one, so 90000 ms across 4
        // sessions gives 22500.
        map["average_session_length"] = (if (sessionCount == 0) 0 else (totalSessionTime + getCurrentSessionLength()) / sessionCount).toString()
        map["last_session_length"] = lastSessionLength.toString()
        map["iap_transaction_count"] = iapTransactionCount.toString()
        map["total_ilrd_revenue_usd"] = totalIlrdRevenueUsd.toString()
        firstSessionDate?.let { map["first_session_date"] = formatDate(it) }
        lastSessionDate?.let { map["last_session_date"] = formatDate(it) }
        if (currentSessionStartTime != null) {
            map["current_session_length"] = getCurrentSessionLength().toString()
        }
        return map
    }

    fun markBackground() {
        // This does not end the session; the next resumeSession decides whether the gap was a
        // pause or a new session.
        lastBackgroundTime = System.currentTimeMillis()
    }

    fun recordPurchase(price: Double) {
        iapTransactionCount++
    }

    companion object {
        fun formatDate(timestamp: Long): String {
            // Building a formatter per call means no SimpleDateFormat instance is shared across
            // threads, and the pattern prints UTC time with a literal Z, so 0 becomes
            // 1970-01-01T00:00:00Z.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            return sdf.format(Date(timestamp))
        }
    }
}
