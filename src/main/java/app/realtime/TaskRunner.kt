/*
 * A Runnable that reads the constructor's untyped fields differently according to kind and does
 * one of three jobs. Kind 0 waits for a TaskCompletionSource's task and then initializes a
 * DatastoreClient. Kind 1 reacts to a snapped RecyclerView item by selecting, storing and applying
 * its font style. Every other kind forwards its arguments to OidcSecurityUtil.a. Callers must pass
 * objects of exactly the types each branch casts to, or run fails with a ClassCastException.
 */
package app.realtime

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.FontAdapter
import app.remote.RemoteSession
import app.snap.LinearSnapHelper
import app.tasks.TaskResult
import app.util.PrefsUtil
import com.facebook.internal.security.OidcSecurityUtil
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.learn.bibliavalera.fragments.ScrollIdleListener
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class TaskRunner(
    val owner: Any,
    val source: Any,
    val extra: Any,
    val list: Any,
    val state: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {

            // waits for the task result, then initializes the client
            0 -> {
                // Kind 0 expects owner, source, extra, list and state to be a DatastoreClient,
                // TaskCompletionSource, Context, RecordList and RemoteSession, in that order.
                val client = owner as DatastoreClient
                val completion = source as TaskCompletionSource<*>
                val c = extra as Context
                val rr = list as RecordList
                val reqParams = state as RemoteSession
                try {
                    // Tasks.await blocks until the task finishes, so this branch must run off the
                    // main thread; a failed task surfaces here as ExecutionException.
                    val r = Tasks.await(completion.task) as TaskResult
                    client.initialize(c, r, rr, reqParams)
                } catch (e: InterruptedException) {
                    // Both checked exceptions are rethrown unchecked, so initialize is skipped and
                    // the failure propagates out of run.
                    throw RuntimeException(e)
                } catch (e: ExecutionException) {
                    throw RuntimeException(e)
                }
            }

            // applies the font style of the snapped item
            1 -> {
                val listener = owner as ScrollIdleListener

                val snapHelper = source as LinearSnapHelper

                val lm = extra as LinearLayoutManager

                // When nothing is snapped, findSnapView returns null and the whole branch does
                // nothing.
                val snapView: View? = snapHelper.findSnapView(lm)

                if (snapView != null) {

                    val pos: Int = androidx.recyclerview.widget.a.S(snapView)

                    if (pos != RecyclerView.NO_POSITION) {

                        // The list is indexed by the snapped position, so it must hold one style
                        // id for each item in the list.
                        val mode = list as ArrayList<Int>

                        val styleId = mode[pos]

                        val fragment = listener.fragment

                        var requestedStyle = styleId
                        val saved = fragment.savedColorRes

                        // A saved style wins once: it replaces the snapped item's style and is
                        // cleared, so later snaps use the list value again.
                        if (saved != null) {
                            requestedStyle = saved
                            fragment.savedColorRes = null
                        }

                        val currentStyle = fragment.lastTrackedVerse
                        // Nothing is updated when the style equals the last one applied, for
                        // example when snapping back onto the same item.
                        if (requestedStyle != currentStyle) {

                            fragment.lastTrackedVerse = requestedStyle

                            val adapter = state as FontAdapter

                            // 🎨 update adapter selection
                            val previous = adapter.selectedFont

                            if (requestedStyle != previous) {

                                adapter.selectedFont = requestedStyle
                                // indexOf returns -1 for ids absent from fontIds, and the guards
                                // below skip those rows; for example, previous 3 at index 0 and
                                // new 7 at index 2 refresh rows 0 and 2.
                                val oldIndex = adapter.fontIds.indexOf(previous)
                                val newIndex = adapter.fontIds.indexOf(requestedStyle)
                                if (oldIndex >= 0) {
                                    adapter.refreshItem(oldIndex,"sel")
                                }
                                if (newIndex >= 0) {
                                    adapter.refreshItem(newIndex,"sel")
                                }
                            }
                            // This full refresh runs even when the adapter's selection already
                            // matched.
                            adapter.refresh()

                            // 💾 SAVE
                            val ctx = fragment.requireContext()
                            PrefsUtil.getPrefs(ctx).putInt(
                                "verse_font_style",
                                requestedStyle
                            ).apply()

                            // 🔥 update typeface
                            val typeface = fragment.createTypeface(requestedStyle)
                            val adapterChap = fragment.pageAdapter
                            // The page adapter can be null, in which case only the font list and
                            // the stored preference change.
                            if (adapterChap != null) {
                                adapterChap.setTypeface(typeface)
                                adapterChap.refresh()
                            }
                        }
                    }
                }
            }

            else -> {
                // Any kind other than 0 or 1 lands here and expects a URL, a nullable reference, a
                // String, a ReentrantLock and a Condition, which are passed on unchanged.
                val url = owner as URL
                val resultRef = source as kotlin.jvm.internal.y_2?
                val value = extra as String
                val lock = list as ReentrantLock
                val condition = state as Condition
                OidcSecurityUtil.a(url, resultRef, value, lock, condition)
            }
        }
    }
}
