/*
 * Bundles many unrelated deferred actions into one Runnable: the constructor stores three untyped
 * arguments and an integer kind, and run casts the arguments to the types that kind expects and
 * then performs the action. The actions include releasing an AudioTrack, recycling a Bitmap,
 * writing mutations to a local store, allocating listen targets, syncing conversation snapshots,
 * forwarding SDK and login callbacks, and logging experiment assignments. Branches keep no state
 * in this object; any shared state lives in the objects passed in, such as the audio release
 * counter, the target metadata and the logged-choice cache. Whoever builds an instance must pair
 * each kind with arguments of the matching types, since every branch casts them with `as`.
 */
package app.callbacks

import app.tasks.CoreStarter
import app.tasks.FontLoadFuture
import app.core.ListenerSet
import app.holder.AdvertisingInfo
import app.realtime.ChapterSelectListener
import app.realtime.DatastoreClient
import app.listeners.FontSizeSeekListener
import app.listeners.SubscriptionActionRunnable
import app.proto.EventCallback
import app.proto.EventConfig
import app.proto.EventField
import app.proto.EventFactory
import app.proto.EventSetting
import app.timing.ConfigSnapshot
import galdelia.referrer.AdvertisingIdFetcher
import app.session.ChangeSession
import app.session.TaskHost
import app.sync.ConversationSync
import app.sync.MessageStore
import app.audio.AudioPlayerRegistry
import app.store.ListenEntry
import app.store.WriteResult
import app.store.LocalStore
import app.store.ChangeTarget
import app.store.TargetPurpose
import app.mutation.MutationBatch
import app.snapshot.DocumentSnapshot
import app.snapshot.SnapshotWrapper
import app.splash.SplashTransitionState
import app.collections.ResultSource
import app.collections.ItemList
import app.values.TimestampValue
import app.analytics.ExperimentsSource
import app.analytics.AnalyticsLogger
import app.sdk.IntentHandler
import app.sdk.SdkCore
import app.config.ConfigStore
import app.emoji.ConfigProvider
import app.emoji.ResultCallback
import app.emoji.ExecutorConfig
import app.perf.SessionListener
import app.study.StudyStore
import app.loader.FontRequestLoader
import app.experiments.ExperimentManager
import app.inject.ProviderRef
import app.cache.ExecutionCache
import com.learn.bibliavalera.activities.SubscriptionActivity
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.session.SessionManager
import com.tiktok.appevents.TTAppEventLogger
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.y_2
import org.json.JSONObject

/**
 * Runs one of several deferred actions; [kind] selects the action and
 * [first], [second] and [third] carry its arguments.
 */
class DispatchRunnable(
    @JvmField val first: Any?, @JvmField val second: Any?,
    @JvmField val third: Any?, @JvmField val kind: Int,
) : Runnable {

/**
 * Flushes and releases the track, and its finally block does the bookkeeping even when flush or
 * release throws, so a failed release still counts as finished. The exception, if any, still
 * leaves this method after the bookkeeping.
 */
private fun flushAndRelease(track: AudioTrack?, resourceReleasedListener: Handler?, releaseListenerCaller: ListenerSet?) {
    try {
        track!!.flush()
        track.release()
    } finally {
        // The release listener is posted only while the handler's looper thread is alive, so no
        // callback is queued on a thread that has already ended.
        val thread = resourceReleasedListener!!.looper.thread
        if (thread.isAlive) {
            resourceReleasedListener.post(CoreStarter(releaseListenerCaller, 12))
        }
        // The shared release executor is shut down once no release is pending any more.
        synchronized(AudioPlayerRegistry.releaseLock) {
            // The decrement and the zero check happen inside the same lock, so two releases that
            // finish together cannot both see the count at zero, and neither can miss it. When the
            // count reaches zero, releaseExecutor must be non-null here, or the `!!` throws inside
            // the lock.
            AudioPlayerRegistry.pendingReleaseCount--
            if (AudioPlayerRegistry.pendingReleaseCount == 0) {
                val executorService = AudioPlayerRegistry.releaseExecutor!!
                executorService.shutdown()
                // The stopped executor is cleared so the registry keeps no reference to it.
                AudioPlayerRegistry.releaseExecutor = null
            }
        }
    }
}

    /**
     * Each of the kinds 0 to 23 has its own branch; any other value, such as 24 or -1, falls
     * through to the experiment-logging branch at the end, which then casts its arguments and
     * fails if they are of the wrong types.
     */
    override fun run() {
        when (this.kind) {
            // AudioTrack flush and release
            4 -> flushAndRelease(first as AudioTrack?, second as Handler?, third as ListenerSet?)

            23 -> {
                // A failure while removing the view is swallowed so the bitmap below is still
                // recycled; the bitmap is skipped if it has already been recycled.
                try { (first as ViewGroup).removeView(second as FrameLayout) } catch (e: Exception) {}
                val bitmap = third as Bitmap
                if (!bitmap.isRecycled) bitmap.recycle()
            }

            17 -> {
                val activity0 = first as SubscriptionActivity
                val guard = second as BooleanArray
                // The one-element array is a flag shared with whoever else holds the same array:
                // once any holder sets it to true, this timeout branch does nothing, and when the
                // branch does run it sets the flag so it runs only once.
                if (!guard[0]) {
                    guard[0] = true
                    Log.w("SubscriptionActivity", "restorePremium: TIMEOUT")
                    activity0.runOnUiThread(third as SubscriptionActionRunnable?)
                }
            }

            0 -> {
                val info = second as AdvertisingInfo
                val latch = third as CountDownLatch
                val core = first as SdkCore
                // On failure the advertising id is left as it was, and only a log entry records
                // the error.
                try {
                    Log.d("GaldeliaStartup", "Starting advertising id retrieval")
                    info.advertisingId = AdvertisingIdFetcher.fetch(core.context as Context)
                    Log.d("GaldeliaStartup", "Completed advertising id retrieval")
                } catch (e: IllegalStateException) {
                    Log.e("GaldeliaStartup", "IllegalStateException in getParamsForPlatform: " + e.message, e)
                } catch (e: Exception) {
                    Log.e("GaldeliaStartup", "Exception in getParamsForPlatform: " + e.message, e)
                } finally {
                    // The latch is counted down in finally, so a thread waiting on it is released
                    // whether the id was fetched or the fetch threw.
                    latch.countDown()
                }
            }

            // Kinds 21, 20 and 22 differ only in which setter fills the new builder (setting,
            // field or config); the builder is passed to submit unbuilt, together with the
            // callback.
            21 -> ((first as StudyStore).submit((EventFactory.newBuilder().also { it.setEventSetting(second as EventSetting?) }), third as EventCallback?))

            20 -> ((first as StudyStore).submit((EventFactory.newBuilder().also { it.setEventField(second as EventField?) }), third as EventCallback?))

            22 -> ((first as StudyStore).submit((EventFactory.newBuilder().also { it.setEventConfig(second as EventConfig?) }), third as EventCallback?))

            18 -> {
                val future = second as FontLoadFuture
                val provider = first as FontSizeSeekListener
                val executor = third as ThreadPoolExecutor
                try {
                    // A missing font result is turned into an exception so that it takes the same
                    // failure path as any error thrown by the loading steps below.
                    val result = FontRequestLoader.findFontResult(provider.context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val config = result.config as ConfigProvider
                    // The executor is stored under the config's lock before load is called, so it
                    // is already in place when load starts.
                    synchronized((config as ExecutorConfig).lock) {
                        config.executor = executor
                    }
                    (result.config as ConfigProvider).load(ResultCallback(future, executor))
                } catch (throwable: Throwable) {
                    // On any failure the future is failed and the executor is shut down here; on
                    // success this branch leaves the executor running and hands it to
                    // ResultCallback along with the future.
                    future.onFailed(throwable)
                    executor.shutdown()
                }
            }

            2 -> {
                val changeSession = first as ChangeSession
                val sizeValues = (second as ResultSource).asList()
                val dataSession = changeSession.store
                val taskHost = dataSession.session!!
                val conversationSync = dataSession.sync!!
                // The sync always gets a fresh copy of the result list, but the first and pending
                // snapshots change only when the list has items; with three results, firstSnapshot
                // becomes item 0, while an empty result keeps the earlier snapshots.
                conversationSync.items = ItemList.copyOf(sizeValues)
                if (!sizeValues.isEmpty()) {
                    conversationSync.firstSnapshot = sizeValues[0] as DocumentSnapshot
                    conversationSync.pendingSnapshot = third as DocumentSnapshot
                }
                // The active snapshot is resolved only once, while it is still null; later runs
                // keep it and only refresh with the host's current state.
                if (conversationSync.activeSnapshot == null) {
                    conversationSync.activeSnapshot = ConversationSync.resolveActive(taskHost, conversationSync.items as ItemList<*>, conversationSync.firstSnapshot as DocumentSnapshot?, conversationSync.executionCache as ExecutionCache?)
                }
                conversationSync.refresh(taskHost.currentState())
            }

            5 -> {
                val ds = first as DatastoreClient
                val ws = ds.writeStream
                // The callable check comes before any local write, so a failing check stops the
                // branch before the transaction runs.
                ws.checkCallable("writeMutations")
                val ls = ws.localStore
                // One timestamp is taken for the whole batch list, so every mutation written in
                // this call shares the same local write time.
                val lwt = TimestampValue(Date())
                val hs = HashSet<Any?>()
                val list = second as List<MutationBatch>
                // Keys are gathered into a set, so two mutations on the same key add it only once.
                for (m in list) {
                    hs.add(m.key)
                }
                val chapters = ChapterSelectListener(ls, hs, list, lwt)
                val result = (ls.database.runTransaction("Locally write mutations", chapters)) as WriteResult
                val batchId = result.batchId
                // Completion sources are kept in a two-level map, current key to (batch id to
                // source); the inner map is created the first time a key has no entry.
                val pending = ws.pendingCallbacks as MutableMap<Any?, Any?>
                var callbacks = pending[ws.currentKey] as MutableMap<Any?, Any?>?
                if (callbacks == null) {
                    callbacks = HashMap()
                    pending[ws.currentKey] = callbacks
                }
                // The source is registered under the new batch id before the changes are emitted
                // and the remote side is flushed, so it is already in the map when those steps
                // run.
                callbacks[batchId] = third as TaskCompletionSource<*>?
                ws.emitChanges(result.changes, null)
                ws.remote.flush()
            }

            6 -> {
                val ls = first as LocalStore
                val generator = ls.idGenerator
                // Ids advance by two: with nextId 4, this target gets 4 and the next one gets 6,
                // so every id keeps the parity of the first.
                val targetId = generator.nextId
                generator.nextId = targetId + 2
                val target = second as ChangeTarget
                target.targetId = targetId
                target.entry = ListenEntry((third as SplashTransitionState?), targetId, ls.database.sequencer().current(), TargetPurpose.LISTEN)
                val metadata = ls.targetMetadata
                metadata.addEntry(target.entry!!)
                val entry = target.entry
                // The highest target id and the highest sequence number only ever grow; entryCount
                // goes up by one on each call, and the metadata is saved after all three updates.
                if (entry!!.targetId > metadata.highestTargetId) {
                    metadata.highestTargetId = entry.targetId
                }
                if (entry.sequenceNumber > metadata.highestSequenceNumber) {
                    metadata.highestSequenceNumber = entry.sequenceNumber
                }
                metadata.entryCount++
                metadata.save()
            }

            3 -> {
                val taskHost1 = first as TaskHost
                val pair = second as Pair<Int, DocumentSnapshot>
                val messageStore = taskHost1.owner.eventStore as MessageStore
                // The pair's int and snapshot are passed on separately, together with the wrapper,
                // to the owner's event store.
                messageStore.onEvent(pair.first, pair.second, third as SnapshotWrapper?)
            }

            // Kinds 19, 9, 11, 10, 8, 12, 1, 15, 14 and 13 only cast their three arguments and
            // pass them, unchanged, to a static helper of the named class.
            19 -> SessionManager.c(first as SessionManager, second as Context, third as SessionListener)

            9 -> Task.Companion.a((first as CancellationToken), (second as com.facebook.bolts.TaskCompletionSource<Any?>), (third as Callable<Any?>))

            7 -> {
                val intent = second as Intent?
                val completionSource = third as TaskCompletionSource<Void?>?
                val handler = first as IntentHandler
                // The completion source is completed with null in finally, so a task waiting on it
                // finishes even if handleIntent throws; the exception still propagates out of run.
                try {
                    handler.handleIntent(intent)
                } finally {
                    completionSource!!.setResult(null)
                }
            }

            11 -> NativeAppLoginMethodHandler.b(first as NativeAppLoginMethodHandler, second as LoginClient.Request?, third as Bundle?)

            10 -> CustomTabLoginMethodHandler.b((first as CustomTabLoginMethodHandler), (second as LoginClient.Request), (third as Bundle))

            8 -> {
                val pendingCounter = second as InAppPurchaseUtils.BillingClientVersion
                val context = third as Context
                InAppPurchaseAutoLogger.a(first as y_2, pendingCounter, context)
            }

            12 -> TTAppEventLogger.k(first as String, second as JSONObject?, (third as JSONObject))

            1 -> {
                val showListener = first as IUnityAdsShowListener
                val placement = second as String?
                val throwable = third as Throwable?
                UnityAds.a(showListener, placement, throwable)
            }

            15 -> {
                val webView = first as WebView
                val script = second as String?
                val callback = third as ValueCallback<String>?
                WebView.b(webView, script, callback)
            }

            14 -> {
                val listener = first as IUnityAdsInitializationListener
                val error = second as UnityAds.UnityAdsInitializationError
                val message = third as String?
                SdkProperties.a(listener, error, message)
            }

            16 -> {
                val activity = first as SubscriptionActivity
                val productId = second as String
                // The product id selects which status view gets the text; an id that matches none
                // of the three strings changes nothing.
                val statusText = third as String?
                when (productId) {
                    "biblia-semanal" -> activity.weeklyStatusView.text = statusText
                    "biblia-mensual" -> activity.monthlyStatusView.text = statusText
                    "biblia-anual" -> activity.annualStatusView.text = statusText
                }
            }

            13 -> {
                val operationState = first as LoadOperationState?
                val error = second as UnityAds.UnityAdsLoadError?
                val message = third as String?
                LoadOperationState.b(operationState, error, message)
            }

            else -> {
                val manager = first as ExperimentManager
                val groupKey = second as String
                val snapshot = third as ConfigSnapshot
                val store = manager.configStore
                // Nothing is logged when the provider is absent, when either the personalization
                // or the values object is empty, when there is no arm entry for the key, or when
                // choiceId is empty.
                val provider = (store.analyticsProvider as ProviderRef<*>).get() as ExperimentsSource?
                if (provider != null) {
                    val arms = snapshot.personalization
                    if (arms.length() >= 1) {
                        val weights = snapshot.values
                        if (weights.length() >= 1) {
                            val armData = arms.optJSONObject(groupKey)
                            if (armData != null) {
                                val choiceId = armData.optString("choiceId")
                                if (!choiceId.isEmpty()) {
                                    // Each choice is logged only once per arm key.
                                    val cache = store.loggedChoices as MutableMap<String, String>
                                    // The check and the update happen under one lock, so two
                                    // concurrent runs with the same choice log it only once. Only
                                    // a repeat of the most recently logged choice is skipped: for
                                    // a key logged with c1, another c1 returns here, but c2 is
                                    // logged and replaces it, and a later c1 is logged again.
                                    synchronized(cache) {
                                        if (choiceId == cache[groupKey]) {
                                            return
                                        }
                                        cache[groupKey] = choiceId
                                    }
                                    val eventParams = android.support.v4.media.c_2.e("arm_key", groupKey)
                                    // Missing entries fall back to the JSONObject opt defaults;
                                    // for armIndex the default is -1.
                                    eventParams.putString("arm_value", weights.optString(groupKey))
                                    eventParams.putString("personalization_id", armData.optString("personalizationId"))
                                    eventParams.putInt("arm_index", armData.optInt("armIndex", -1))
                                    eventParams.putString("group", armData.optString("group"))
                                    (provider as AnalyticsLogger).logEvent("fp", "personalization_assignment", eventParams)
                                    // A second event is sent in its own bundle, carrying only the
                                    // choice id.
                                    val idParams = Bundle()
                                    idParams.putString("_fpid", choiceId)
                                    provider.logEvent("fp", "_fpc", idParams)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
