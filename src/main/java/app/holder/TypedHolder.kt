/*
 * One class acts as many unrelated adapters, callbacks and helpers, and each instance carries a
 * kind number and a single untyped value. Each constructor fixes the kind and fills the value with
 * the object that one group of methods expects: a pager host, billing activity, content builder,
 * byte buffer, scanner, RecyclerView, cache, executor or analytics service. Every method casts
 * value to the type it needs, so only the methods that match the constructor used will work; any
 * other call fails with a ClassCastException. The kind number is read only by get() and
 * toString(). The other methods choose their behaviour from the type of value alone.
 */
package app.holder

import accessibility.ViewAction
import adlog.AdLogger
import ads.AdsConfig
import ads.NativeMediaContent
import analytics.AnalyticsFlags
import analytics.AnalyticsService
import analytics.SharedState
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import billing.ProductDetailsHandler
import bytes.ByteScanner
import cache.KeyUpdater
import checks.Checks
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.login.widget.b_2
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.I_2
import com.google.android.gms.internal.ads.zzbhv
import com.google.android.gms.internal.ads.zzbkv
import com.google.android.gms.internal.ads.zzcew
import com.google.android.gms.internal.ads.zzgqv
import com.google.android.gms.internal.ads.zzgqw
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.learn.bibliavalera.activities.PremiumActivity
import com.galdelia.android.store.d_2
import compat.ContentInfoApi31
import content.ContentBuilder
import content.ContentPayload
import contentimpl.ContentPayloadImpl
import datastore.CorruptionCallback
import deps.LazyValue
import events.CountListener
import exec.HandlerExecutor
import extract.BufferedInput
import extract.FrameSizes
import fido.FidoApiClient
import fido.TaskResultCallback
import fidoapi.CredentialOptions
import http.HeadersBuilder
import id3.FrameDecoder
import inject.ContextModule
import inject.ValueFactory
import layout.Dimension
import layout.FixedDimension
import layout.OffsetDimension
import layout.OffsetSource
import layout.TimeSource
import logging.LogUtil
import lottie.CompositionFactory
import lottie.LoadResult
import media.VideoContent
import mediation.FacebookNativeAd
import meta.MediaMetadata
import net.NetRequest
import overlay.OverlayState
import pager.PagerHost
import prefs.CorruptionError
import prefs.MappingCollector
import prefs.StoreHandler
import recycler.AdapterUpdate
import recycler.ItemHolder
import recycler.ItemLayoutParams
import response.NetResponse
import storage.StoreInstance
import store.StoreStream
import streams.DataStream
import streams.StreamCollector
import tasks.DispatchRunnable
import tasks.PostAction
import time.ClockSource
import transport.ClockContextFactory
import widget.ViewCallback
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipInputStream

class TypedHolder : MediaViewListener, ValueFactory, CountListener, ViewAction, RemoteCall<zzp, Any?>,
    ContentBuilder, KeyUpdater, zzgqw, zzbkv, DataStream, StoreHandler,
    CorruptionCallback, Continuation<Any?, Any?>, LazyValue, ViewCallback, BillingClientStateListener {

    /**
     * Tag set by each constructor. It is read only by get() (4 or anything else) and toString() (7
     * or anything else).
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object this instance works on. It is mutable only so that takeStream() can hand
     * the stream over once and clear it.
     */
    @JvmField
    var value: Any?

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Picks a fresh working object from the kind. Kind 10 gets a SharedState, 13 gets the
     * ByteScanner scratch used by readMetadataChunks, and 17 gets the 8-byte buffer that
     * updateDigest fills with one Long. Any other number gets the AtomicLong counter bumped by
     * incrementCounter.
     */
    constructor(i: Int) {
        kind = i
        if (i != 10) {
            if (i != 13) {
                if (i != 17) {
                    value = AtomicLong()
                } else {
                    value = ByteBuffer.allocate(8)
                }
            } else {
                value = ByteScanner(10)
            }
        } else {
            value = SharedState(21)
        }
    }

    /**
     * Keeps only the cache used by parseStream. The TimeSource argument is not stored.
     */
    constructor(b1: LottieNetworkCache, f: TimeSource) {
        kind = 0
        value = b1
    }

    /**
     * Wraps the handler in an executor so that enqueueRequest can post response deliveries onto
     * that handler's thread.
     */
    constructor(handler: Handler) {
        this.kind = 9
        this.value = HandlerExecutor(handler, 0)
    }

    /**
     * The client argument is dropped. Only the credential options are kept, for accept() to
     * forward.
     */
    constructor(a1: FidoApiClient, value: CredentialOptions) {
        kind = 11
        this.value = value
    }

    constructor(value: OverlayState) {
        this.kind = 19
        Objects.requireNonNull(value)
        this.value = value
    }

    /**
     * Stores the fallback function that invokeWith calls when a CorruptionError is reported.
     */
    constructor(produceNewData: (CorruptionError) -> Any?) {
        this.kind = 22
        this.value = produceNewData
    }

    /**
     * Copies the builder's flat name/value list into an array. Later changes to the builder do not
     * reach this holder, and toString() reads the copy in pairs.
     */
    constructor(e: HeadersBuilder) {
        this.kind = 7
        val namesAndValues = e.namesAndValues
        this.value = namesAndValues.toArray(arrayOfNulls<String>(namesAndValues.size))
    }

    /**
     * Starts a platform ContentInfo builder. setUri, setExtras, setSourceFlags and build all
     * operate on it.
     */
    constructor(data: ClipData, i: Int) {
        this.kind = 12
        this.value = ContentInfoApi31.newBuilder(data, i)
    }

    /**
     * Kind 4 builds a new ClockContextFactory on each call, with a fresh TimeSource(10) and
     * ClockSource(9). Every other kind returns the StoreInstance taken from value's d field, which
     * must be non-null.
     */
    override fun get(): Any? {
        return when (kind) {
            4 -> {
                val context = (value as ContextModule).context as Context
                val f = TimeSource(10)
                val c = ClockSource(9)
                ClockContextFactory(context, f, c)
            }
            else -> {
                val store = (value as d_2).d as StoreInstance
                Checks.checkNotNull(store)
                store
            }
        }
    }

    /**
     * Wraps the downstream collector in a MappingCollector (mode 0), so every item from the store
     * stream goes through that mapping before it reaches the caller.
     */
    override suspend fun collect(collector: StreamCollector) {
        (value as StoreStream).collect(MappingCollector(collector, 0))
    }

    /**
     * The target index comes from the ViewPager2 passed in, but the pager that moves is the one in
     * the held PagerHost. For example, current item 3 asks for item 4. The call is made only when
     * that pager's J is set, and true is returned either way.
     */
    override fun advancePage(view: View): Boolean {
        val i = (view as ViewPager2).currentItem + 1
        val d1 = (value as PagerHost).pager as ViewPager2
        if (d1.J) d1.c(i, true)
        return true
    }

    override fun invokeWith(b: CorruptionError): Any? {
        @Suppress("UNCHECKED_CAST")
        return (value as (CorruptionError) -> Any?).invoke(b)
    }

    /**
     * A successful setup queries details for two products at once, one subscription and one
     * one-time purchase. The results go to a ProductDetailsHandler bound to the same activity. Any
     * other response code is only logged, and no query or retry is made.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val b1 = value as PremiumActivity
            val subscriptionProduct = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("biblia_plus")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            val inappProduct = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("biblia_vida")
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            productList.add(subscriptionProduct)
            productList.add(inappProduct)
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList).build()

            b1.billingClient.queryProductDetailsAsync(queryProductDetailsParams, ProductDetailsHandler(b1))
        } else {
            Log.e(
                "BillingClient",
                "Error conectando: " + billingResult.debugMessage
            )
        }
    }

    // Reconnects with a new listener of kind 29.
    override fun onBillingServiceDisconnected() {
        // The new listener wraps the same activity, so the next setup result runs through
        // onBillingSetupFinished again.
        val billingClientStateListener = value as PremiumActivity
        billingClientStateListener.billingClient.startConnection(TypedHolder(billingClientStateListener, 29))
    }

    override fun setUri(uri: Uri) {
        ContentInfoApi31.setUri(value as ContentInfo.Builder, uri)
    }

    override fun setExtras(bundle: Bundle) {
        ContentInfoApi31.setExtras(value as ContentInfo.Builder, bundle)
    }

    override fun setSourceFlags(i: Int) {
        ContentInfoApi31.setSourceFlags(value as ContentInfo.Builder, i)
    }

    /**
     * Turns the accumulated builder state into a ContentInfo and wraps it twice, first in the
     * implementation class and then in the public payload type.
     */
    override fun build(): ContentPayload {
        return ContentPayload(ContentPayloadImpl((value as ContentInfo.Builder).build()))
    }

    /**
     * Both outcomes of the task produce a value by calling withToken on the held call. On success
     * the task's string result is passed, which may be null. On failure the exception goes to
     * I_2.h and the log, and withToken gets the fixed string instead.
     */
    override fun then(task: Task<Any?>): Any? {
        val successs = task.isSuccessful
        val result = value as RecaptchaCall
        return if (successs) {
            result.withToken(task.result as String?)
        } else {
            val exception = task.exception
            I_2.h(exception)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - "
                        + exception?.message
                        + "\n\n Failing open with a fake token."
            )
            result.withToken("NO_RECAPTCHA")
        }
    }

    /**
     * Feeds the byte array into the digest, then the Long as 8 bytes. The shared buffer is locked
     * because every call reuses it. Its position is rewound to 0 so that putLong writes bytes 0 to
     * 7 each time. Without the rewind, the second call would overflow the 8-byte buffer.
     */
    override fun updateDigest(bs: ByteArray, o: Any?, digest: MessageDigest) {
        val l1 = o as Long
        digest.update(bs)
        synchronized(value as ByteBuffer) {
            (value as Buffer).position(0)
            digest.update((value as ByteBuffer).putLong(l1).array())
        }
    }

    /**
     * Kind 7 prints each name/value pair on its own line. For example, ["A", "1", "B", "2"] gives
     * "A: 1\nB: 2\n". With an odd length the last lone name is left out, because size / 2 rounds
     * down.
     */
    override fun toString(): String {
        when (kind) {
            7 -> {
                val sb = StringBuilder()
                @Suppress("UNCHECKED_CAST")
                val namesAndValues = value as Array<String?>

                for (i in 0 until namesAndValues.size / 2) {
                    sb.append(namesAndValues.getOrNull(i * 2)).append(": ")
                    sb.append(namesAndValues.getOrNull(i * 2 + 1)).append("\n")
                }
                return sb.toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Leaves value null, so the only method that works afterwards is takeStream, which returns
     * null. The Boolean is not used.
     */
    constructor(i: Int, b: Boolean) {
        this.kind = i
        this.value = null
    }

    override fun onPlay(mediaView: MediaView?) {
    }

    override fun onVolumeChange(mediaView: MediaView?, volume: Float) {
    }

    override fun onPause(mediaView: MediaView?) {
    }

    /**
     * Of all the MediaView events, only completion is forwarded. It reaches the native ad's
     * callback, and nothing happens when no callback is set.
     */
    override fun onComplete(mediaView: MediaView?) {
        val typedHolderOuter = value as FacebookNativeAd
        val facebookNativeInner = typedHolderOuter.callback
        facebookNativeInner?.onVideoComplete()
    }

    override fun onEnterFullscreen(mediaView: MediaView?) {
    }

    override fun onExitFullscreen(mediaView: MediaView?) {
    }

    override fun onFullscreenBackground(mediaView: MediaView?) {
    }

    override fun onFullscreenForeground(mediaView: MediaView?) {
    }

    /**
     * Acts only when the NativeAdView has a delegate b. NativeMediaContent passes its own
     * delegate, and null clears the media. Any other VideoContent is not forwarded and only logs a
     * warning. A RemoteException from the delegate is logged and not rethrown.
     */
    override fun zza(description: VideoContent?) {
        val nativeAdView = value as NativeAdView
        val full = nativeAdView.b
        if (full != null) {
            try {
                if (description is NativeMediaContent) {
                    full.zzdE(description.delegate)
                } else if (description == null) {
                    full.zzdE(null)
                } else {
                    AdLogger.warn("Use MediaContent provided by NativeAd.getMediaContent")
                }
            } catch (e: RemoteException) {
                AdLogger.error("Unable to call setMediaContent on delegate", e)
            }
        }
    }

    /**
     * Copies a non-empty token into the overlay state unless the config flag is on. Then it maps
     * the event code. Codes 8155, 8152 and 8153 post a named callback with an empty map onto the
     * zzcew.zzf executor. Codes 8160 to 8162 post a failure callback whose map carries the code
     * under "error". Code 8157 clears token, extra and active without posting anything. Every
     * other code is ignored.
     */
    override fun zza(data: zzgqv) {
        val internal = value as OverlayState

        if (!TextUtils.isEmpty(data.zzb())) {
            if (!(AdsConfig.instance.flags.zzd(zzbhv.zzmU) as Boolean)) {
                internal.token = data.zzb()
            }
        }

        when (data.zza()) {
            8155 -> {
                val map: HashMap<String, String> = HashMap<String, String>()
                zzcew.zzf.execute(
                    DispatchRunnable(
                        internal,
                        "onLMDOverlayClose",
                        map,
                        21
                    )
                )
            }

            8157 -> {
                internal.token = null
                internal.extra = null
                internal.active = false
            }

            8152 -> {
                val map: HashMap<String, String> = HashMap<String, String>()
                zzcew.zzf.execute(
                    DispatchRunnable(
                        internal,
                        "onLMDOverlayOpened",
                        map,
                        21
                    )
                )
            }

            8153 -> {
                val map: HashMap<String, String> = HashMap<String, String>()
                zzcew.zzf.execute(
                    DispatchRunnable(
                        internal,
                        "onLMDOverlayClicked",
                        map,
                        21
                    )
                )
            }

            8160, 8161, 8162 -> {
                val map: HashMap<String, String> = HashMap<String, String>()
                // The map value is the decimal text of the code, for example "8161".
                map.put("error", data.zza().toString())
                zzcew.zzf.execute(
                    DispatchRunnable(
                        internal,
                        "onLMDOverlayFailedToOpen",
                        map,
                        21
                    )
                )
            }
        }
    }

    override fun incrementCounter() {
        (value as AtomicLong).getAndAdd(1L)
    }

    /**
     * Commands 1, 2, 4 and 8 each map to a different call on F with the start and count, and
     * command 4 also passes the RecyclerView itself. Any other command value is silently ignored.
     */
    fun dispatchUpdate(update: AdapterUpdate) {
        when (update.cmd) {
            1 -> (value as RecyclerView).F.j0(update.positionStart, update.itemCount)
            2 -> (value as RecyclerView).F.m0(update.positionStart, update.itemCount)
            4 -> (value as RecyclerView).F.o0(
                value as RecyclerView,
                update.positionStart,
                update.itemCount
            )
            8 -> (value as RecyclerView).F.l0(update.positionStart, update.itemCount)
        }
    }

    /**
     * Scans every attached child for a live holder (not removed) at the requested position. The
     * first such holder whose itemView is not in the list f.d is returned at once. If every match
     * is in that list, the result is null. When T0 is on and a match existed, a debug line is
     * logged.
     */
    fun findViewHolderForPosition(position: Int): ItemHolder? {
        val viewInfoStore = value as RecyclerView
        var holder: ItemHolder? = null
        val childCount = viewInfoStore.f.E()

        for (i in 0 until childCount) {
            val child = viewInfoStore.f.D(i)
            val childHolder = RecyclerView.M(child)

            if (childHolder != null && !childHolder.isRemoved() && childHolder.position == position) {
                if (!(viewInfoStore.f.d as ArrayList<*>).contains(childHolder.itemView)) {
                    return childHolder
                }
                holder = childHolder
            }
        }

        if (holder != null) {
            if (!(viewInfoStore.f.d as ArrayList<*>).contains(holder.itemView)) {
                return holder
            } else if (RecyclerView.T0) {
                Log.d(
                    "RecyclerView",
                    "assuming view holder cannot be find because it is hidden"
                )
            }
        }

        return null
    }

    @Throws(IOException::class)
    fun parseStream(
        context: Context,
        urlOrName: String,
        stream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LoadResult {
        // A missing content type counts as JSON, so only an explicit zip type or a .lottie name
        // selects the zip path.
        val safeContentType = contentType ?: "application/json"
        val cache = value as LottieNetworkCache
        val fileType: LottieFileType
        val result: LoadResult

        // The query string is dropped before the extension test. For example, "anim.lottie?v=2" is
        // cut to "anim.lottie" and parsed as zip even when its content type is JSON.
        if (!safeContentType.contains("application/zip") && !safeContentType.contains("application/x-zip")
            && !safeContentType.contains("application/x-zip-compressed")
            && !urlOrName.split("?")[0].endsWith(".lottie")
        ) {
            LogUtil.debug()
            fileType = LottieFileType.JSON
            if (cacheKey != null) {
                // Parse from the temporary cache file instead of the original stream.
                val cacheFile: File = cache.writeTempCacheFile(urlOrName, stream, fileType)
                result = CompositionFactory.fromJsonStream(urlOrName, FileInputStream(cacheFile.absolutePath))
            } else {
                result = CompositionFactory.fromJsonStream(null, stream)
            }
        } else {
            LogUtil.debug()
            fileType = LottieFileType.ZIP
            if (cacheKey != null) {
                val cacheFile: File = cache.writeTempCacheFile(urlOrName, stream, fileType)
                result = CompositionFactory.fromZipStream(
                    context,
                    ZipInputStream(FileInputStream(cacheFile)),
                    urlOrName
                )
            } else {
                result = CompositionFactory.fromZipStream(context, ZipInputStream(stream), null)
            }
        }

        // Only a parse that produced a composition is renamed to the final cache name. A failed
        // parse leaves the temp file under its temp name.
        if (cacheKey != null && result.value != null) {
            // Attempt to rename the temporary file to have the final file name.
            val fileName = LottieNetworkCache.filenameForUrl(urlOrName, fileType, true)
            val file = File(cache.parentDir(), fileName)
            val renamedFile = File(file.absolutePath.replace(".temp", ""))
            val renamed = file.renameTo(renamedFile)
            renamedFile.toString()
            LogUtil.debug()

            // A failed rename only logs a warning. The parsed result is still returned.
            if (!renamed) {
                LogUtil.warning(
                    "Unable to rename cache file " + file.absolutePath + " to " + renamedFile.absolutePath + "."
                )
            }
        }
        return result
    }

    /**
     * Marks the holders in the half-open range [positionStart, positionStart + itemCount) as
     * updated. For example, a start of 5 and a count of 3 covers positions 5, 6 and 7.
     */
    fun markRangeUpdated(positionStart: Int, itemCount: Int, payload: Any?) {
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.f.E()
        val positionEnd = itemCount + positionStart

        for (i in 0 until childCount) {
            val view = recyclerView.f.D(i)
            val holder = RecyclerView.M(view)
            if (holder != null && !holder.shouldIgnore()) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    // A null payload adds flag 1024. That is the same bit tested as 0x400 just
                    // below, so once it is set, later payloads for that holder are no longer
                    // collected.
                    if (payload == null) {
                        holder.addFlags(1024)
                    } else if ((0x400 and holder.flags) == 0) {
                        // The payload list is created lazily, and an unmodifiable view of it is
                        // published next to it. Adds to the list show up through that view.
                        if (holder.payloads == null) {
                            val payloads = ArrayList<Any?>()
                            holder.payloads = payloads
                            holder.unmodifiedPayloads = Collections.unmodifiableList(payloads)
                        }
                        holder.payloads.add(payload)
                    }
                    (view.layoutParams as ItemLayoutParams).insetsDirty = true
                }
            }
        }

        val recycler = recyclerView.c
        val cachedViews = recycler.cachedViews
        // Walks the cache from the end. If recycling at index i removes that entry, the indices
        // still to be visited are unchanged.
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as ItemHolder?
            if (holder != null) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    recycler.recycleCachedViewAt(i)
                }
            }
        }
        recyclerView.D0 = true
    }

    /**
     * Wraps the task source in a TaskResultCallback so the service's reply completes the task. The
     * call goes to the client's service with the options given to the constructor.
     */
    override fun accept(client: zzp, source: TaskCompletionSource<Any?>) {
        val callback = TaskResultCallback(source)
        (client.service as zzs).zzc(callback, value as CredentialOptions)
    }

    // Peeks ID3 tags at the start of the input and decodes the first one; without a tag it
    // searches up to `watermark` bytes for a valid frame header.
    fun readMetadataChunks(
        input: BufferedInput,
        predicate: b_2,
        watermark: Int
    ): MediaMetadata? {
        var metadata: MediaMetadata? = null
        var metadataLength = 0

        // Each pass of the outer loop looks for one more tag. After a tag is handled, the break
        // restarts the inner scan with readLength 0 at the new peek position.
        while (true) {
            var readLength = 0
            while (true) {
                // The 10-byte window slides one byte per step inside the scratch array. The first
                // read fills bytes 0 to 9. Later steps add one byte at offset + 9. When the offset
                // wraps back to 0, bytes 10 to 18 are first copied down to 0 to 8, so the window
                // continues at the front.
                val offset = readLength % 10
                val requiredLength = offset + 10
                val scratch = value as ByteScanner
                if (offset == 0 && readLength != 0) {
                    val data = scratch.data
                    System.arraycopy(data, 10, data, 0, 9)
                }
                val length = if (readLength == 0) 10 else 1

                try {
                    input.peekFully(scratch.data, requiredLength - length, length, false)
                } catch (e: EOFException) {
                    // Hitting the end of input resets the peek position to just past the tags
                    // counted so far, and returns whatever metadata was decoded.
                    input.peekPosition = 0
                    input.advancePeekPosition(metadataLength, false)
                    return metadata
                }

                scratch.setPosition(offset)
                scratch.setLimit(requiredLength)
                if (scratch.bytesLeft() < 3) {
                    throw IndexOutOfBoundsException("position=" + scratch.position + ", limit=" + scratch.limit)
                }
                val id = scratch.readUnsignedInt24()
                scratch.position -= 3
                val tagStart = scratch.position

                // 4801587 is the "ID3" tag.
                if (id == 4801587) {
                    // Skips the rest of the 10-byte tag header up to its size field. The size read
                    // next does not include that header. For example, a size of 1000 makes
                    // fullSize 1010.
                    scratch.skipBytes(6)
                    val tagSize = scratch.readSynchSafeInt()
                    val fullSize = tagSize + 10
                    // Only the first tag is decoded. Its header is copied from the window and its
                    // body is peeked after it, so FrameDecoder sees the complete tag.
                    if (metadata == null) {
                        val frame = ByteArray(fullSize)
                        System.arraycopy(scratch.data, tagStart, frame, 0, 10)
                        input.peekFully(frame, 10, tagSize, false)
                        metadata = FrameDecoder(predicate).decode(fullSize, frame)
                    } else {
                        // Frame contents are unnecessary.
                        input.advancePeekPosition(tagSize, false)
                    }
                    metadataLength += fullSize
                    break
                }

                // An invalid frame header keeps the search going one byte further until readLength
                // passes the watermark. A valid header, or an exhausted watermark, ends the scan.
                if (FrameSizes.frameSize(scratch.readInt()) == -1) {
                    if (readLength == 0) {
                        scratch.advanceBy(20)
                    }
                    if (++readLength <= watermark) {
                        continue
                    }
                }

                // Leaves the input's peek position just after all tags found, so the next read
                // starts at the first non-tag byte.
                input.peekPosition = 0
                input.advancePeekPosition(metadataLength, false)
                return metadata
            }
        }
    }

    /**
     * Every attached or cached holder at or after positionStart moves down by itemCount. For
     * example, inserting 2 items at 4 moves a holder at 4 to 6 and leaves one at 3 alone. Attached
     * holders are skipped when they are ignored, but cached holders are not checked that way.
     */
    fun offsetForInsert(positionStart: Int, itemCount: Int) {
        val viewInfoStore = value as RecyclerView
        val childCount = viewInfoStore.f.E()

        for (i in 0 until childCount) {
            val holder = RecyclerView.M(viewInfoStore.f.D(i))

            if (holder != null && !holder.shouldIgnore()) {
                if (holder.position >= positionStart) {
                    if (RecyclerView.T0) {
                        Log.d(
                            "RecyclerView", "offsetPositionRecordsForInsert attached child "
                                    + i + " holder " + holder + " now at position " + (holder.position + itemCount)
                        )
                    }

                    holder.offsetPosition(itemCount, false)
                    viewInfoStore.z0.f = true
                }
            }
        }

        viewInfoStore.c.cachedViews.let {
            for (i in 0 until it.size) {
                val holder = it[i] as ItemHolder?

                if (holder != null && holder.position >= positionStart) {
                    if (RecyclerView.T0) {
                        Log.d(
                            "RecyclerView", "offsetPositionRecordsForInsert cached "
                                    + i + " holder " + holder + " now at position " + (holder.position + itemCount)
                        )
                    }

                    holder.offsetPosition(itemCount, false)
                }
            }
        }

        // Layout is requested once, after all positions are shifted, so that the pass sees the
        // final numbering.
        viewInfoStore.requestLayout()
        viewInfoStore.C0 = true
    }

    /**
     * The moved holder jumps by to - from, and every other holder in the closed range between the
     * two shifts one step to fill the gap. For example, from 2 to 5 turns 2 into 5 and 3, 4, 5
     * into 2, 3, 4. Going from 5 to 2 turns 5 into 2 and 2, 3, 4 into 3, 4, 5.
     */
    fun offsetForMove(from: Int, to: Int) {
        val childCount: Int
        val viewInfoStore = value as RecyclerView
        val mStart: Int
        val mEnd: Int
        val inBetweenOffset: Int
        childCount = viewInfoStore.f.E()

        if (from < to) {
            mStart = from
            mEnd = to
            inBetweenOffset = -1
        } else {
            mStart = to
            mEnd = from
            inBetweenOffset = 1
        }

        for (i in 0 until childCount) {
            val holder = RecyclerView.M(viewInfoStore.f.D(i))

            if (holder != null && holder.position >= mStart && holder.position <= mEnd) {
                if (RecyclerView.T0) {
                    Log.d(
                        "RecyclerView",
                        "offsetPositionRecordsForMove attached child $i holder $holder"
                    )
                }

                if (holder.position == from) {
                    holder.offsetPosition(to - from, false)
                } else {
                    holder.offsetPosition(inBetweenOffset, false)
                }

                viewInfoStore.z0.f = true
            }
        }

        // The cached holders get the same range and offsets as the attached ones, so both sets
        // stay numbered alike after the move.
        val recycler = viewInfoStore.c
        val cacheStart: Int
        val cacheEnd: Int
        val cacheOffset: Int
        if (from < to) {
            cacheStart = from
            cacheEnd = to
            cacheOffset = -1
        } else {
            cacheStart = to
            cacheEnd = from
            cacheOffset = 1
        }

        val cachedViews = recycler.cachedViews
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as ItemHolder?

            if (holder != null) {
                val position = holder.position
                if (position >= cacheStart && position <= cacheEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cacheOffset, false)
                    }

                    if (RecyclerView.T0) {
                        Log.d(
                            "RecyclerView",
                            "offsetPositionRecordsForMove cached child $i holder $holder"
                        )
                    }
                }
            }
        }

        viewInfoStore.requestLayout()
        viewInfoStore.C0 = true
    }

    /**
     * Hands the stream over once. The field is cleared, so any later call returns null.
     */
    fun takeStream(): InputStream? {
        val s = value as InputStream?
        value = null
        return s
    }

    fun enqueueRequest(f: NetRequest<*>, c: NetResponse, wKc: PostAction) {
        // The delivered flag is set under the request's lock before the delivery is posted, so it
        // is already true by the time the posted runnable runs.
        synchronized(f.lock) { f.responseDelivered = true }
        f.addMarker("post-response")

        (value as HandlerExecutor).execute(DispatchRunnable(f, c, wKc, 7))
    }

    /**
     * Fixed dimensions are returned unchanged. Any other dimension is wrapped with the negated
     * offset, so an offset of 12 gives OffsetDimension(-12, d).
     */
    fun wrapWithOffset(d: Dimension): Dimension {
        if (d is FixedDimension) {
            return d
        }
        return OffsetDimension(-(value as OffsetSource).offset(), d)
    }

    fun recordParams(mParams: Bundle, referrerEncoded: String) {
        val obj = value as AnalyticsService
        val f = obj.scheduler
        AnalyticsService.checkScheduler(f)
        // Must run on the scheduler's worker thread. Nothing is recorded while the service is
        // blocked.
        f.checkOnWorkerThread()
        if (!obj.isBlocked()) {

            // Builds a relative URI whose path is the referrer, or "auto" when the referrer is
            // empty, with one query parameter per bundle key. For example, an empty referrer and
            // {a: "1"} give "auto?a=1". An empty bundle yields null, and nothing is stored.
            val referrerWithAppName: String? = if (mParams.isEmpty) null else {
                val sb: String = referrerEncoded.ifEmpty { "auto" }
                val builder = Uri.Builder()
                builder.path(sb)
                for (key in mParams.keySet()) {
                    builder.appendQueryParameter(key, mParams.getString(key))
                }
                builder.build().toString()
            }
            if (!TextUtils.isEmpty(referrerWithAppName)) {
                val prefs = obj.prefs
                AnalyticsService.checkPrefs(prefs)
                // The link and its time are written together, so hasStoredTime and shouldRefresh
                // always see the time of the most recent stored link.
                prefs.lastDeepLink.set(referrerWithAppName)

                Objects.requireNonNull(obj.clock)
                val currentTime = System.currentTimeMillis()

                prefs.lastDeepLinkTime.set(currentTime)
            }
        }
    }

    /**
     * True only when a link time is stored and more time has passed than the configured interval.
     * For example, stored at 1000, now 5000 and an interval of 3000 gives 4000 > 3000, so the
     * result is true. An elapsed time exactly equal to the interval gives false.
     */
    fun shouldRefresh(): Boolean {
        if (hasStoredTime()) {
            val store = value as AnalyticsService
            Objects.requireNonNull(store.clock)
            val currentTime = System.currentTimeMillis()

            val prefs = store.prefs
            AnalyticsService.checkPrefs(prefs)
            val duration = currentTime - prefs.lastDeepLinkTime.get()

            val flag = AnalyticsFlags.refreshInterval
            if (duration > store.config.getLong(null, flag)) {
                return true
            }
        }
        return false
    }

    /**
     * A stored time of 0 or less counts as no link recorded.
     */
    fun hasStoredTime(): Boolean {
        val prefs = (value as AnalyticsService).prefs
        AnalyticsService.checkPrefs(prefs)
        return prefs.lastDeepLinkTime.get() > 0L
    }
}
