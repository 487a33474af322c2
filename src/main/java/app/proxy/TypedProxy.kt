/*
 * Holds one object in `target` and tags it with an integer `type`, then implements many unrelated
 * callback, factory and adapter interfaces by casting that object to whatever each method needs.
 * The constructors choose the tag and either take the object given or create an empty container
 * for it, and toString, get and buildModelLoader branch on that tag. A large share of the code
 * turns stored and wire Firestore protobuf messages (values, write batches, targets, documents)
 * into model objects through a WireSerializer or FirebaseFirestore held as the target, recursing
 * into nested arrays and maps. Other methods forward media codec input, report layout edges,
 * record consent sources, handle a deferred deep link reply and return pooled items. Each method
 * assumes the held object is of the kind it casts to, and a mismatch ends in a ClassCastException.
 */
package app.proxy

import adtracking.AdLoadTracker
import ads.AdsInitializer
import ads.ReadyAdapterStatus
import android.app.BroadcastOptions
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import binding.DatabaseBinding
import checks.ArgumentChecks
import choice.TargetChoice
import codec.InputBufferQueue
import collections.SortedKeySet
import com.bumptech.glide.e_2
import com.bumptech.glide.load.data.i_2
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.common.api.internal.u_2
import com.google.android.gms.common.internal.v_2
import com.google.android.gms.internal.ads.zzfxf
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.firestore.FirebaseFirestore
import compat.BroadcastCompat
import content.PlatformContentInfo
import contentlegacy.LegacyContentInfo
import decoder.CryptoData
import enums.EnumOrdinal
import eventtasks.LogEventTask
import firebasecore.ProvideChecks
import firebasecore.StoreValue
import firebasecore.TimePoint
import firestoreapi.Bytes
import firestoreapi.DocRef
import firestoreapi.GeoLocation
import firestoreapi.PipelineDefinition
import firestoreapi.VectorData
import firestorecore.CompositeQueryFilter
import firestorecore.CoreQuery
import firestorecore.CoreTarget
import firestorecore.CoreTargetOption
import firestorecore.LimboResolution
import firestorecore.ListenQuery
import firestorecore.PipelineTargetOption
import firestorecore.QueryBound
import firestorecore.QueryFilter
import firestorecore.QueryOrder
import firestorecore.QueryView
import firestorecore.SyncEngineHolder
import firestorelocal.TargetPurpose
import firestorelocal.TargetRecord
import firestoremodel.DatabaseRef
import firestoremodel.DocKey
import firestoremodel.DocumentData
import firestoremodel.DocumentFieldPath
import firestoremodel.IndexSegment
import firestoremodel.MutableDocument
import firestoremodel.SegmentPath
import firestoremodel.ServerTimestampValues
import firestoremodel.ValueOrder
import firestoreproto.MapValueProto
import firestoreproto.ValueProto
import firestoreproto.WriteProto
import indexes.IndexDefinition
import indexes.IndexOrder
import inject.ContextInstance
import inject.InstanceProvider
import insets.InsetsListener
import insets.InsetsSnapshot
import loaders.AssetFetcherFactory
import loaders.AssetLoader
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import localproto.MaybeDocumentProto
import localproto.TargetProto
import localproto.WriteBatchProto
import measurement.ConsentSource
import measurement.ConsentType
import measurement.DeferredDeepLinkCallback
import measurement.EventLogCallback
import measurement.MeasurementHost
import measurement.MeasurementService
import mutations.WriteBatchRecord
import omid.OutputTypeSwitch
import omid.ViewJson
import omiddevice.DeviceState
import pipelinestages.CollectionGroupStage
import pipelinestages.CollectionStage
import pipelinestages.DocumentsStage
import pipelinestages.LimitStage
import pipelinestages.SortDirection
import pipelinestages.SortOrdering
import pipelinestages.SortStage
import pipelinestages.Stage
import pipelinestages.StageExpression
import pipelinestages.StageOptions
import pipelinestages.WhereStage
import pool.PooledItem
import providers.ValueSource
import recycler.ChildBoundsCallback
import recycler.ItemLayoutParams
import remote.WireSerializer
import storage.EventStoreOpenHelper
import support.Defaults
import telemetry.TelemetryClient
import telemetry.TelemetryServiceProxy
import util.HexTable
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * `target` is a var because the type-only constructor delegates with null and then assigns the
 * container it creates. `type` is fixed for the instance's life, so the constructor or factory a
 * caller picks decides which interface methods can work.
 */
class TypedProxy(@JvmField var target: Any?, @JvmField val type: Int) :
    u_2, InputBufferQueue, ChildBoundsCallback, InstanceProvider, EventLogCallback,
    DeferredDeepLinkCallback, LoaderFactory, AssetFetcherFactory, zzfxf, InitializationStatus,
    InsetsListener, ValueSource {
    /**
     * Tag 18 form. requireNonNull makes a null service fail here with NullPointerException instead
     * of later inside logEvent.
     */
    constructor(service: MeasurementService) : this(Objects.requireNonNull(service), 18)
    /**
     * Copies the given statuses into a fresh EnumMap under tag 16, so later changes to the
     * caller's map do not reach this instance.
     */
    constructor(statuses: EnumMap<ConsentType, ConsentSource>) : this(
        EnumMap<ConsentType, ConsentSource>(
            ConsentType::class.java
        ), 16
    ) {
        (target as EnumMap<ConsentType, ConsentSource>).putAll(statuses)
    }

    /**
     * Creates an empty container for the tag. 16 gets an empty consent EnumMap, 24 a HashMap and
     * 27 the ArrayDeque that recycle offers into. Every other tag except 1 gets a HashSet, and tag
     * 1 leaves target null.
     */
    constructor(type: Int) : this(null, type) {
        when (type) {
            1 -> {}
            16 -> target = EnumMap<ConsentType, ConsentSource>(
                ConsentType::class.java
            )
            24 -> target = HashMap<Any?, Any?>()
            27 -> {
                val hexChars = HexTable.CHARS
                // Capacity 0 is only a sizing hint, and the deque grows as items are offered.
                target = ArrayDeque<Any?>(0)
            }
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Boxes the flag in an AtomicBoolean under tag 29, so every holder of this proxy shares the
     * same mutable flag.
     */
    constructor(enabled: Boolean) : this(AtomicBoolean(enabled), 29)
    /**
     * Tag 22 form. zza and zzb cast target back to AdLoadTracker, and the null check makes a
     * missing tracker fail at construction.
     */
    constructor(tracker: AdLoadTracker) : this(Objects.requireNonNull(tracker), 22)

    /**
     * Picks the content-info class by platform level: API 25 and above get PlatformContentInfo,
     * older releases get LegacyContentInfo with the extra argument 2. Both use tag 15.
     */
    constructor(
        uri: Uri?,
        clipDescription: ClipDescription?,
        linkUri: Uri?
    ) : this(
        if (Build.VERSION.SDK_INT >= 25) PlatformContentInfo(
            uri,
            clipDescription,
            linkUri
        ) else LegacyContentInfo(uri, clipDescription, linkUri, 2), 15
    )

    /**
     * Handles the reply to the deferred deep link request. Processing continues only for status
     * 200, 204 or 304 with no exception, and in that case the retrieved flag is set before the
     * body is examined, so an empty or unparsable body still counts as retrieved. A parsed link
     * must resolve to at least one activity before a campaign event is logged, the link is stored
     * and a broadcast is sent.
     */
    override fun onDeferredDeepLinkResponse(code: Int, exception: IOException?, body: ByteArray?) {
        val manager = target as MeasurementHost
        val f = manager.logger
        var responseCode = code
        if (code == 200 || code == 204 || code == 304) {
            if (exception == null) {
                val ds = manager.prefs
                MeasurementHost.checkComponent(ds)
                ds.deepLinkRetrieved.set(true)
                // A null body and a zero-length array take the same path: a verbose log and an
                // early return.
                if (body == null || body.size < 1) {
                    MeasurementHost.checkInitialized(f)
                    f.verbose.log("Deferred Deep Link response empty.")
                    return
                }
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                val response = String(body)
                try {
                    val jsonObject = JSONObject(response)
                    // With "" as the default, a missing key and an empty value both reach the
                    // early return below.
                    val deepLink = jsonObject.optString("deeplink", "")
                    if (TextUtils.isEmpty(deepLink)) {
                        MeasurementHost.checkInitialized(f)
                        f.verbose.log("Deferred Deep Link is empty.")
                        return
                    }
                    val gclid = jsonObject.optString("gclid", "")
                    val gbraid = jsonObject.optString("gbraid", "")
                    val gadSource = jsonObject.optString("gad_source", "")
                    // A missing timestamp becomes 0.0, and that value is still written to
                    // preferences later.
                    val timestamp = jsonObject.optDouble("timestamp", 0.0)
                    val extras = Bundle()
                    val utilities = manager.utilities
                    MeasurementHost.checkComponent(utilities)
                    // The host reached through utilities supplies the context and the error logger
                    // used for resolving, persisting and broadcasting.
                    val mVar = utilities.host as MeasurementHost
                    var resolved = false
                    try {
                        val context: Context = mVar.context
                        if (!TextUtils.isEmpty(deepLink)) {
                            // Flags 0 asks the package manager for activities matching an
                            // ACTION_VIEW intent on the link, and one or more matches counts as
                            // resolved. For example, a link whose scheme no installed app handles
                            // returns an empty list and leads to the validation warning.
                            val resolveInfos = context.packageManager.queryIntentActivities(
                                Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)),
                                0
                            )
                            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                                resolved = true
                            }
                        }
                        // gbraid and gad_source are added only when non-empty, while gclid is
                        // always put, even when it is an empty string.
                        if (resolved) {
                            if (!TextUtils.isEmpty(gbraid)) {
                                extras.putString("gbraid", gbraid)
                            }
                            if (!TextUtils.isEmpty(gadSource)) {
                                extras.putString("gad_source", gadSource)
                            }
                            extras.putString("gclid", gclid)
                            extras.putString("_cis", "ddp")
                            // The event is logged with origin "auto" before anything is persisted,
                            // so it is recorded even if storing the link fails below.
                            manager.eventLogger.logEvent("auto", "_cmp", extras)
                            if (TextUtils.isEmpty(deepLink)) {
                                return
                            }
                            try {
                                val sharedPreferences = context.getSharedPreferences(
                                    "google.analytics.deferred.deeplink.prefs",
                                    Context.MODE_PRIVATE
                                )
                                val editor = sharedPreferences.edit()
                                editor.putString("deeplink", deepLink)
                                // SharedPreferences has no double type, so the double is stored as
                                // its raw bit pattern. A reader must convert it back with
                                // Double.longBitsToDouble; for example, 0.0 is stored as 0L.
                                editor.putLong(
                                    "timestamp",
                                    java.lang.Double.doubleToRawLongBits(timestamp)
                                )
                                // commit writes synchronously and returns whether it succeeded. On
                                // false the method returns before the broadcast, so no receiver is
                                // notified of an unsaved link.
                                if (!editor.commit()) {
                                    return
                                }
                            } catch (e: RuntimeException) {
                                // A runtime failure while opening or writing the preferences is
                                // logged through the host's error logger and also skips the
                                // broadcast.
                                val f2 = mVar.logger
                                MeasurementHost.checkInitialized(f2)
                                f2.error.logWithArg("Failed to persist Deferred Deep Link. exception", e)
                                return
                            }
                            val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                            val context2: Context = mVar.context
                            // From API 34 the broadcast goes through BroadcastCompat with options
                            // built from BroadcastOptions.makeBasic. Older releases use the plain
                            // sendBroadcast.
                            if (Build.VERSION.SDK_INT < 34) {
                                context2.sendBroadcast(intent)
                            } else {
                                BroadcastCompat.sendBroadcast(
                                    context2,
                                    intent,
                                    BroadcastCompat.configure(BroadcastOptions.makeBasic()).toBundle()
                                )
                            }
                            return
                        } else {
                            // Reached when no activity handles the link. gclid, gbraid and the
                            // link are logged as a warning, and nothing is stored or broadcast.
                            MeasurementHost.checkInitialized(f)
                            f.warning.logWithArgs(
                                "Deferred Deep Link validation failed. gclid, gbraid, deep link",
                                gclid,
                                gbraid,
                                deepLink
                            )
                            return
                        }
                    } catch (e2: JSONException) {
                        MeasurementHost.checkInitialized(f)
                        f.error.logWithArg("Failed to parse the Deferred Deep Link response. exception", e2)
                        return
                    }
                } catch (e3: JSONException) {
                    // Covers a body that is not a valid JSON object, such as plain text. The error
                    // is logged and nothing else happens.
                    MeasurementHost.checkInitialized(f)
                    f.error.logWithArg("Failed to parse the Deferred Deep Link response. exception", e3)
                    return
                }
            } else {
                // A success status that arrives together with an exception is logged here with the
                // code and the exception.
                MeasurementHost.checkInitialized(f)
                f.warning.logWithCode(
                    code,
                    "Network Request for Deferred Deep Link failed. response, exception",
                    exception
                )
                return
            }
        } else {
            responseCode = code
        }
        // Reached only for status codes other than 200, 204 and 304, because every path inside the
        // success branch returns earlier.
        MeasurementHost.checkInitialized(f)
        f.warning.logWithCode(
            responseCode,
            "Network Request for Deferred Deep Link failed. response, exception",
            exception
        )
    }

    /**
     * Builds a data object from the client's telemetry service, passes it with the held target to
     * zac.zab, and then hands it to the service's zad with 1. The task is completed with a null
     * result once those calls return. A client or task of another kind fails the casts.
     */
    override fun accept(client: Any?, task: Any?) {
        val completionSource = task as TaskCompletionSource<Any?>
        val service: zaa = (client as TelemetryClient).getService() as TelemetryServiceProxy
        val data = service.zaa()
        zac.zab(data, target as v_2)
        service.zad(1, data)
        completionSource.setResult(null)
    }

    /**
     * Forwards the bundle unchanged to the held MediaCodec.
     */
    override fun setCodecParameters(bundle: Bundle?) {
        (target as MediaCodec).setParameters(bundle)
    }

    /**
     * An empty or null group means the app id is unknown. The event is then dropped, and an error
     * is logged only when the service has a host. Otherwise a LogEventTask carrying this proxy is
     * handed to the service's worker instead of being run inline.
     */
    override fun logEvent(group: String?, name: String?, extras: Bundle?) {
        val empty = TextUtils.isEmpty(group)
        val service = target as MeasurementService
        if (empty) {
            val host = service.host
            if (host != null) {
                val f = host.logger
                MeasurementHost.checkInitialized(f)
                f.error.logWithArg("AppId not known when logging event", name)
            }
            return
        }
        service.scheduler().runOnWorker(LogEventTask(this, group, name, extras))
    }

    override fun getChildAt(index: Int): View? {
        return (target as androidx.recyclerview.widget.a).F(index)
    }

    /**
     * Passes the framework CryptoInfo carried by info to queueSecureInputBuffer with offset 0, so
     * the sample data must start at the beginning of the buffer at index.
     */
    override fun queueSecureInput(
        index: Int,
        info: CryptoData,
        presentationTimeUs: Long,
        flags: Int
    ) {
        val cryptoInfo = info.frameworkCryptoInfo
        (target as MediaCodec).queueSecureInputBuffer(
            index,
            0,
            cryptoInfo,
            presentationTimeUs,
            flags
        )
    }

    /**
     * Always queues from offset 0, so the first size bytes of the buffer form the sample.
     */
    override fun queueInput(
        index: Int,
        size: Int,
        presentationTimeUs: Long,
        flags: Int
    ) {
        (target as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Requires item layout params. It subtracts the item's left margin from the static lookup on
     * the view; for example, a lookup of 40 with leftMargin 8 gives 32.
     */
    override fun getDecoratedStart(view: View): Int {
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return androidx.recyclerview.widget.a.L(view) - params.leftMargin
    }

    /**
     * Has an empty body, so calling it has no effect. onStop, start and shutdown below behave the
     * same way.
     */
    override fun flush() {}
    /**
     * Tag 19 builds an asset-backed loader and passes along this proxy, which is an
     * AssetFetcherFactory, so buildFetcher below is reachable from it. Every other tag treats
     * target as Resources.
     */
    override fun buildModelLoader(registry: LoaderRegistry): Loader {
        return when (type) {
            19 -> AssetLoader(
                0,
                target as AssetManager,
                this
            )
            else -> {
                // The Uri-to-InputStream loader built by the registry is handed to the
                // resource-backed loader.
                val uriLoader = registry.build(
                    Uri::class.java,
                    InputStream::class.java
                )
                AssetLoader(target as Resources, uriLoader)
            }
        }
    }

    /**
     * Tag 12 builds a new EventStoreOpenHelper on every call, using the fixed event-store database
     * name and the current schema version. Any other tag reads field a_2 from the held object as a
     * StoreValue.
     */
    override fun get(): Any? {
        return when (type) {
            12 -> {
                val context = (target as ContextInstance).instance as Context
                val version = EventStoreOpenHelper.SCHEMA_VERSION
                EventStoreOpenHelper(
                    context,
                    "com.google.android.datatransport.events",
                    version
                )
            }
            else -> {
                val providedT = (target as com.galdelia.android.store.d_2).a_2 as StoreValue
                // A null value fails here rather than being returned to callers that expect an
                // instance.
                ProvideChecks.checkNotNullFromProvides(providedT)
                providedT
            }
        }
    }

    /**
     * Returns a fresh map with one ready entry keyed by the Mobile Ads class name. Target must be
     * an AdsInitializer, and a null target already fails at the cast.
     */
    override fun getAdapterStatusMap(): Map<String, AdapterStatus> {
        val hashMap = HashMap<String, AdapterStatus>()
        Objects.requireNonNull(target as AdsInitializer)
        hashMap["com.google.android.gms.ads.MobileAds"] = ReadyAdapterStatus()
        return hashMap
    }

    override fun onStop() {}

    /**
     * Builds a JSON object with zero bounds and a noOutputDevice flag. The device type starts at 2
     * and only UI mode 4 replaces it; with no UiModeManager the default stays. The flag is true
     * only when OutputTypeSwitch maps that type's ordinal to 1. A JSONException from put is
     * logged, and the object is returned without the flag.
     */
    fun getOutputDeviceInfo(view: View?): JSONObject {
        var noOutputDeviceAttached = false
        val locationBuilder = ViewJson.bounds(0, 0, 0, 0)
        val uiModeManager = DeviceState.uiModeManager
        var deviceType = 2
        if (uiModeManager != null) {
            val modeType = uiModeManager.currentModeType
            if (modeType != 1 && modeType == 4) {
                deviceType = com.bumptech.glide.c_2.b
            }
        }
        when (OutputTypeSwitch.map[EnumOrdinal.ordinal(deviceType)]) {
            1 -> noOutputDeviceAttached = true
            else -> {}
        }

        return try {
            locationBuilder.put("noOutputDevice", noOutputDeviceAttached)
            locationBuilder
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
            locationBuilder
        }
    }

    /**
     * Start is the held layout manager's left padding, and getEnd below pairs with it.
     */
    override fun getStart(): Int {
        val layoutManager = target as androidx.recyclerview.widget.a
        return layoutManager.paddingLeft
    }

    /**
     * Writes the insets into the bar's y field when the bar fits system windows, and null
     * otherwise. Drawing and layout are updated only when that value changes. The insets are
     * returned unchanged in every case.
     */
    override fun onApplyWindowInsets(
        v: View?,
        insets: InsetsSnapshot
    ): InsetsSnapshot {
        val appBar: AppBarLayout = target as AppBarLayout
        val rootViewInsets = if (appBar.fitsSystemWindows) insets else null
        if (!Objects.equals(appBar.y, rootViewInsets)) {
            appBar.y = rootViewInsets
            // The bar is told it will not draw unless O is non-null and the top inset is positive;
            // for example, O set with topInset 24 lets it draw.
            val willNotDraw = !(appBar.O != null && appBar.topInset > 0)
            appBar.setWillNotDraw(willNotDraw)
            appBar.requestLayout()
        }
        return insets
    }

    /**
     * End is F less the right padding; for example, F 1080 with paddingRight 16 gives 1064.
     */
    override fun getEnd(): Int {
        val layoutManager = target as androidx.recyclerview.widget.a
        return layoutManager.F - layoutManager.paddingRight
    }

    /**
     * Ignores the proxy's own target and builds the fetcher only from the given asset manager and
     * path, with 0 as the third argument.
     */
    override fun buildFetcher(
        mgr: AssetManager?,
        str: String?
    ): com.bumptech.glide.load.data.d_2 {
        return i_2(
            mgr,
            str,
            0
        )
    }

    /**
     * Tag 16 encodes the consent map as "1" followed by one status code per ConsentType in
     * declaration order, with absent types written as UNSET's code. Other tags use
     * Object.toString. For example, with three types where only the second is API, the result is
     * "1" + UNSET.code + API.code + UNSET.code.
     */
    override fun toString(): String {
        return when (type) {
            16 -> {
                val stringBuilder = StringBuilder("1")
                for (key in ConsentType.values()) {
                    var status = (target as EnumMap<*, *>)[key] as ConsentSource?
                    if (status == null) {
                        status = ConsentSource.UNSET
                    }
                    stringBuilder.append(status.code)
                }
                stringBuilder.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Converts a protobuf value into a plain object chosen by its type order. It recurses into
     * arrays, maps and the previous values of server timestamps. Order 0 yields null. A server
     * timestamp with a behavior other than 1 or 2, or one with no previous value, also yields
     * null. Any order not listed ends in a thrown NullPointerException.
     */
    fun decodeValue(value: ValueProto): Any? {
        val typeOrder = ValueOrder.typeOrder(value)
        var result: Any? = null
        when (typeOrder) {
            0 -> {}
            2 -> result = value.getBooleanValue()
            // Orders 3 and 4 share one branch: a value holding an integer returns that integer,
            // and anything else returns its double. So 5 stays an integer while 5.0 comes back as
            // a double.
            3, 4 -> if (value.hasIntegerValue()) {
                result = value.getIntegerValue()
            } else {
                result = value.getDoubleValue()
            }
            5 -> {
                // Seconds and nanoseconds are copied as-is into a TimePoint.
                val timestamp = value.getTimestampValue()
                result = TimePoint(
                    timestamp.seconds,
                    timestamp.nanos
                )
            }
            // Server timestamps follow the configured behavior: 1 = local estimate, 2 = previous value.
            6 -> when (EnumOrdinal.ordinal(Defaults.serverTimestampBehavior)) {
                1 -> {
                    val timestamp2 = ServerTimestampValues.localWriteTime(value)
                    result = TimePoint(
                        timestamp2.seconds,
                        timestamp2.nanos
                    )
                }
                2 -> {
                    val previous = ServerTimestampValues.previousValue(value)
                    // Recursing on the previous value lets it be of any supported type.
                    if (previous != null) result = this.decodeValue(previous)
                }
            }
            7 -> result = value.getStringValue()
            8 -> {
                val bytes = value.getBytesValue()
                ArgumentChecks.checkNotNull(bytes, "Provided ByteString must not be null.")
                result = Bytes(bytes)
            }
            10 -> {
                // The reference must have more than three segments, with "projects" first and
                // "databases" third. For example, "projects/p1/databases/d1/documents/rooms/r1"
                // gives project p1 and database d1, and the document key is parsed from the full
                // name.
                val key = SegmentPath.fromString(value.getReferenceValue())
                e_2.Y(
                    key.segments.size > 3 && key.getSegment(0) == "projects" && key.getSegment(2) == "databases",
                    "Tried to parse an invalid resource name: %s",
                    key
                )
                val projectId = key.getSegment(1)
                val databaseName = key.getSegment(3)
                val databaseId = DatabaseRef(projectId, databaseName)
                val documentKey = DocKey.fromName(value.getReferenceValue())
                // A reference to a different database, compared by DatabaseRef equality, is still
                // bound to the current FirebaseFirestore instance, as the message text states.
                val firestore = target as FirebaseFirestore
                val currentDatabase = firestore.c
                if (databaseId != currentDatabase) {
                    com.bumptech.glide.f_2.l(
                        "DocumentSnapshot",
                        "Document %s contains a document reference within a different database (%s/%s) which is not supported. It will be treated as a reference in the current database (%s/%s) instead.",
                        2,
                        arrayOf<Any?>(
                            documentKey.path,
                            projectId,
                            databaseName,
                            currentDatabase.projectId,
                            currentDatabase.databaseName
                        )
                    )
                }
                result = DocRef(documentKey, firestore)
            }
            // Latitude and longitude are copied straight from the geo point.
            13 -> result = GeoLocation(value.getGeoPointValue().getLatitude(), value.getGeoPointValue().getLongitude())
            15 -> {
                val arrayValue = value.getArrayValue()
                // The list is presized to the element count. Elements decode recursively in order,
                // so nested arrays and maps come back as nested lists and maps.
                val values = ArrayList<Any?>(arrayValue.getValuesCount())
                for (it in arrayValue.getValuesList()) {
                    values.add(this.decodeValue(it))
                }
                result = values
            }
            16 -> {
                // The vector's numbers sit in the map's "value" field as an array, and each
                // element is read as a double; for example, elements 1.0 and 2.5 become a
                // DoubleArray of 1.0 and 2.5. A missing "value" field fails the cast.
                val values = (value.getMapValue().getFieldsMap()["value"] as ValueProto).getArrayValue().getValuesList()
                val rawVector = DoubleArray(values.size)
                for (i in rawVector.indices) {
                    rawVector[i] = values[i].getDoubleValue()
                }
                result = VectorData(rawVector)
            }
            // Maps are decoded field by field through convertFieldsMap, which calls back into this
            // method for each value.
            17 -> result = this.convertFieldsMap(value.getMapValue().getFieldsMap())
            else -> {
                e_2.O("Unknown value type: " + Defaults.typeName(value.getValueTypeCase()))
                throw NullPointerException()
            }
        }
        return result
    }

    /**
     * Each key is cast to String and each value to ValueProto before decoding, so a map of any
     * other shape fails with ClassCastException. The result is a new HashMap with no guaranteed
     * order.
     */
    fun convertFieldsMap(fields: Map<*, *>): HashMap<String, Any?> {
        val result =
            HashMap<String, Any?>()
        for ((key, value) in fields) {
            result[key as String] = this.decodeValue(value as ValueProto)
        }
        return result
    }

    override fun start() {}

    override fun shutdown() {}

    /**
     * Mirrors getDecoratedStart by adding the right margin to the static lookup; for example, a
     * lookup of 100 with rightMargin 8 gives 108.
     */
    override fun getDecoratedEnd(view: View): Int {
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return androidx.recyclerview.widget.a.O(view) + params.rightMargin
    }

    /**
     * Rebuilds a stored write batch from its id, local write time, base writes decoded one by one,
     * and its writes. Each transform entry is merged into the write before it. For example, writes
     * [set A, transform T, patch B] give two mutations: A carrying T's field transforms, then B.
     * Target must be the WireSerializer that decodes each mutation.
     */
    fun convertWrite(write: WriteBatchProto): WriteBatchRecord {
        val key = write.getBatchId()
        val version = write.getLocalWriteTime()
        val serializer = target as WireSerializer
        val timestamp = TimePoint(version.seconds, version.nanos)
        val baseCount = write.getBaseWritesCount()
        val baseWrites = ArrayList<Any?>(baseCount)
        for (i in 0 until baseCount) {
            baseWrites.add(serializer.decodeMutation(write.getBaseWrites(i)))
        }
        val writes = ArrayList<Any?>(write.getWritesCount())
        var i = 0
        while (i < write.getWritesCount()) {
            val serverWrite = write.getWrites(i)
            val next = i + 1
            // A transform entry is folded into the set or patch write that precedes it.
            if (next < write.getWritesCount() && write.getWrites(next).hasTransform()) {
                // The check reads index i, which holds the same entry as serverWrite.
                e_2.Y(
                    write.getWrites(i).hasUpdate(),
                    "TransformMutation should be preceded by a patch or set mutation"
                )
                // Copies the preceding write and appends the transform's field transforms as
                // update transforms, in their listed order.
                val builder = WriteProto.newBuilder(serverWrite)
                val transforms = write.getWrites(next).getTransform().getFieldTransformsList()
                for (singleTransform in transforms) {
                    builder.addUpdateTransforms(singleTransform)
                }
                writes.add(serializer.decodeMutation(builder.build() as WriteProto))
                // Setting i to the transform's index, followed by the i++ below, skips the entry
                // that was just merged.
                i = next
            } else {
                writes.add(serializer.decodeMutation(serverWrite))
            }
            i++
        }
        return WriteBatchRecord(key, timestamp, baseWrites, writes)
    }

    /**
     * Rebuilds a stored listen target. The id, sequence number, snapshot version, last limbo-free
     * version and resume token are copied directly. The body is decoded by type case into a query
     * target, a single-document target or a pipeline target. The record's purpose is always LISTEN
     * and its last argument is null, and an unrecognized case ends in a thrown
     * NullPointerException.
     */
    fun convertTarget(target: TargetProto): TargetRecord {
        val targetId = target.getTargetId()
        val snapshotVersion = target.getSnapshotVersion()
        // The parameter shadows the field, so the serializer has to be read through this.target.
        val serializer = this.target as WireSerializer
        val version = WireSerializer.decodeVersion(snapshotVersion)
        val lastLimboFreeVersion = WireSerializer.decodeVersion(target.getLastLimboFreeSnapshotVersion())
        val resumeToken = target.getResumeToken()
        val sequenceNumber = target.getLastListenSequenceNumber()
        val queryPurpose: TargetChoice
        when (target.getTargetTypeCase().ordinal) {
            0 -> {
                val qt = target.getQuery()
                val parentPath = qt.getParent()
                val structuredQuery = qt.getStructuredQuery()
                // A parent name of exactly four segments leaves the query path empty. Any other
                // length uses the path that extractLocalPath returns.
                val parentPathResolved = WireSerializer.decodeResourceName(parentPath)
                var queryPath: SegmentPath =
                    if (parentPathResolved.segments.size == 4) SegmentPath.EMPTY else WireSerializer.extractLocalPath(
                        parentPathResolved
                    )
                val fromCount = structuredQuery.getFromCount()
                var collectionGroup: String? = null
                // At most one collection selector is accepted. With all-descendants set, the id
                // becomes the collection group and the path stays at the parent. Otherwise the id
                // is appended to the path, so path rooms/r1 with id messages gives
                // rooms/r1/messages.
                if (fromCount > 0) {
                    e_2.Y(
                        fromCount == 1,
                        "StructuredQuery.from with more than one collection is not supported."
                    )
                    val selector = structuredQuery.getFrom()
                    if (selector.getAllDescendants()) {
                        collectionGroup = selector.getCollectionId()
                    } else {
                        queryPath = queryPath.append(selector.getCollectionId()) as SegmentPath
                    }
                }
                val filterBy: List<QueryFilter>
                if (structuredQuery.hasWhere()) {
                    val filter = WireSerializer.decodeFilter(
                        structuredQuery.getWhere()
                    )
                    var flattened: List<QueryFilter>? = null
                    // Only a flat conjunction is unwrapped into its member filters.
                    if (filter is CompositeQueryFilter) {
                        val members = filter.filters
                        // Flattening requires both that no member is itself composite and that the
                        // filter is a flat conjunction. An AND holding an OR therefore stays as
                        // one wrapped filter.
                        if (members.none { it is CompositeQueryFilter } && filter.isFlatConjunction()) {
                            flattened = Collections.unmodifiableList(members)
                        }
                    }
                    // A non-flattened composite, or any single filter, becomes a one-element list.
                    filterBy = flattened ?: Collections.singletonList(filter)
                } else {
                    filterBy = Collections.emptyList()
                }
                val orderCount = structuredQuery.getOrderByCount()
                val orderBy: List<QueryOrder>
                if (orderCount > 0) {
                    val orders = ArrayList<QueryOrder>(orderCount)
                    // Each field path is parsed from server format. A direction ordinal other than
                    // 1 or 2 stops decoding with a thrown NullPointerException.
                    for (i in 0 until orderCount) {
                        val order = structuredQuery.getOrderBy(i)
                        val fieldPath = DocumentFieldPath.fromServerFormat(
                            order.getField().getFieldPath()
                        )
                        // 1 = ascending, 2 = descending
                        val dir =
                            when (order.getDirection().ordinal) {
                                1 -> 1
                                2 -> 2
                                else -> {
                                    e_2.O(
                                        "Unrecognized direction %d",
                                        order.getDirection()
                                    )
                                    throw NullPointerException()
                                }
                            }
                        orders.add(
                            QueryOrder(
                                dir,
                                fieldPath
                            )
                        )
                    }
                    orderBy = orders
                } else {
                    orderBy = Collections.emptyList()
                }
                // A missing limit is stored as -1, and a present one is widened to Long.
                val limitVal =
                    if (structuredQuery.hasLimit()) structuredQuery.getLimit().value.toLong() else -1L
                // The start bound keeps the proto's before flag, whereas the end bound below
                // stores its negation.
                val startAt =
                    if (structuredQuery.hasStartAt()) QueryBound(
                        structuredQuery.getStartAt().getValuesList(),
                        structuredQuery.getStartAt().getBefore()
                    ) else null
                val endAt = if (structuredQuery.hasEndAt()) QueryBound(
                    structuredQuery.getEndAt().getValuesList(), !structuredQuery.getEndAt().getBefore()
                ) else null
                val internalQueryBase = CoreTarget(
                    queryPath,
                    collectionGroup,
                    filterBy,
                    orderBy,
                    limitVal,
                    startAt,
                    endAt
                )
                queryPurpose = CoreTargetOption(internalQueryBase)
            }
            1 -> {
                val dt = target.getDocuments()
                val count = dt.getDocumentsCount()
                // A documents target must name exactly one document. Its path, with a four-segment
                // name mapping to the empty path as above, becomes a document query and then a
                // target.
                e_2.Y(count == 1, "DocumentsTarget contained other than 1 document %d", count)
                val path = WireSerializer.decodeResourceName(
                    dt.getDocument()
                )
                val key = CoreQuery.atPath(
                    if (path.segments.size == 4) SegmentPath.EMPTY else WireSerializer.extractLocalPath(
                        path
                    )
                ).toTarget()
                queryPurpose = CoreTargetOption(key)
            }
            2 -> {
                val pt = target.getPipelineQuery()
                // Only pipeline type case 1 is accepted. The failure message names case 1
                // STRUCTURED_PIPELINE, case 2 PIPELINETYPE_NOT_SET and anything else "null".
                val isStructured = pt.getPipelineTypeCase() == 1
                val typeCase = pt.getPipelineTypeCase()
                e_2.Y(
                    isStructured,
                    "Unknown pipeline_type in PipelineQueryTarget: " +
                        (if (typeCase != 1) (if (typeCase != 2) "null" else "PIPELINETYPE_NOT_SET") else "STRUCTURED_PIPELINE")
                )
                val pipeline = pt.getStructuredPipeline().getPipeline()
                val stages = ArrayList<Stage>()
                // Stages are rebuilt in proto order and all share StageOptions.EMPTY. Each branch
                // checks its arguments before building the stage, and an unknown stage name throws
                // IllegalArgumentException.
                for (stage in pipeline.getStagesList()) {
                    val name = stage.name
                    val args = stage.getArgsList()
                    val options = StageOptions.EMPTY
                    val kStage: Stage
                    when (name) {
                        "collection" -> {
                            // Requires a first argument of value type case 8, which is read as the
                            // collection's reference path.
                            e_2.Y(
                                args.size >= 1 && args[0].getValueTypeCase() == 8,
                                "Invalid 'collection' stage: missing or invalid arguments"
                            )
                            val collPath = SegmentPath.fromString(
                                args[0].getReferenceValue()
                            )
                            kStage = CollectionStage(
                                collPath,
                                serializer,
                                options
                            )
                        }
                        "collection_group" -> {
                            // Requires a first argument of value type case 6, which is read as the
                            // collection id string.
                            e_2.Y(
                                args.size >= 1 && args[0].getValueTypeCase() == 6,
                                "Invalid 'collection_group' stage: missing or invalid arguments"
                            )
                            val collId = args[0].getStringValue()
                            kStage = CollectionGroupStage(collId, options)
                        }
                        "sort" -> {
                            // Each argument must be a map holding one "expression" and one
                            // "direction"; other keys are ignored. A duplicate or missing key
                            // fails the check, and a direction other than "ascending" or
                            // "descending" throws IllegalArgumentException. For example,
                            // expression e with "descending" gives SortOrdering(e, DESCENDING).
                            e_2.Y(args.size > 0, "Invalid 'sort' stage: missing arguments")
                            val orderings = ArrayList<SortOrdering>()
                            for (proto_value in args) {
                                e_2.Y(
                                    proto_value.getValueTypeCase() == 11,
                                    "Invalid proto_value type for Ordering, expected map_value."
                                )
                                var expr: StageExpression? = null
                                var direction: SortDirection? = null
                                val mapFields = proto_value.getMapValue()
                                    .getFieldsMap()
                                for ((fieldName, field) in mapFields) {
                                    if (fieldName == "expression") {
                                        e_2.Y(
                                            expr == null,
                                            "Duplicate 'expression' field in Ordering proto."
                                        )
                                        expr = WireSerializer.decodeExpression(field)
                                    } else if (fieldName == "direction") {
                                        e_2.Y(
                                            direction == null,
                                            "Duplicate 'direction' field in Ordering proto."
                                        )
                                        e_2.Y(
                                            field.getValueTypeCase() == 6,
                                            "Invalid type for 'direction' field in Ordering proto, expected string_value."
                                        )
                                        val directionStr = field.getStringValue()
                                        when (directionStr) {
                                            "ascending" -> direction = SortDirection.ASCENDING
                                            "descending" -> direction =
                                                SortDirection.DESCENDING
                                            else -> throw IllegalArgumentException(
                                                android.support.v4.media.c_2.l(
                                                    "Invalid string value '",
                                                    directionStr,
                                                    "' for 'direction' field in Ordering proto."
                                                )
                                            )
                                        }
                                    }
                                }
                                e_2.Y(
                                    expr != null,
                                    "Missing 'expression' field in Ordering proto."
                                )
                                e_2.Y(direction != null, "Missing 'direction' field in Ordering proto.")
                                orderings.add(
                                    SortOrdering(
                                        expr,
                                        direction
                                    )
                                )
                            }
                            kStage = SortStage(orderings.toTypedArray(), options)
                        }
                        "limit" -> {
                            e_2.Y(
                                args.size >= 1 && args[0].getValueTypeCase() == 3,
                                "Invalid 'limit' stage: missing or invalid arguments"
                            )
                            // The integer is narrowed with toInt, which keeps the low 32 bits of
                            // the proto's 64-bit value.
                            val limitValue = args[0].getIntegerValue().toInt()
                            kStage = LimitStage(limitValue, options)
                        }
                        "where" -> {
                            // Only the first argument is decoded as the filter expression, and any
                            // further arguments are ignored.
                            e_2.Y(
                                args.size >= 1,
                                "Invalid 'where' stage: missing or invalid arguments"
                            )
                            val f = WireSerializer.decodeExpression(args[0])
                            kStage = WhereStage(f, options)
                        }
                        "documents" -> {
                            // Any number of arguments is accepted, including none, but each one
                            // must be a reference of value type case 8.
                            val documents = ArrayList<SegmentPath>()
                            for (proto_value in args) {
                                e_2.Y(
                                    proto_value.getValueTypeCase() == 8,
                                    "Invalid argument type for 'documents' stage: expected reference_value"
                                )
                                val docRefPath = SegmentPath.fromString(
                                    proto_value.getReferenceValue()
                                )
                                documents.add(docRefPath)
                            }
                            kStage = DocumentsStage(documents.toTypedArray(), options)
                        }
                        else -> throw IllegalArgumentException("Unsupported stage type: $name")
                    }
                    stages.add(kStage)
                }
                // The stages are bound to the serializer's database with the value 5 and wrapped
                // in a pipeline definition.
                val databaseId = serializer.databaseId
                val binding = DatabaseBinding(databaseId, 5)
                val definition = PipelineDefinition(
                    serializer, binding, stages, null
                )
                queryPurpose = PipelineTargetOption(definition)
            }
            else -> {
                e_2.O(
                    "Unknown targetType %d",
                    target.getTargetTypeCase()
                )
                throw NullPointerException()
            }
        }
        return TargetRecord(
            queryPurpose,
            targetId,
            sequenceNumber,
            TargetPurpose.LISTEN,
            version,
            lastLimboFreeVersion,
            resumeToken,
            null
        )
    }

    /**
     * Turns a stored document proto into a MutableDocument by its type case. Case 0 is a
     * no-document at its read time, case 1 a found document with its fields and update time, and
     * case 2 an unknown document at its version. For cases 0 and 1, committed mutations set the
     * state to 2; case 2 always sets it. Any other case ends in a thrown NullPointerException.
     */
    fun convertMaybeDocument(maybeDoc: MaybeDocumentProto): MutableDocument {
        val serializer = target as WireSerializer
        val result: MutableDocument
        when (EnumOrdinal.ordinal(maybeDoc.getDocumentTypeCase())) {
            0 -> {
                val noDoc = maybeDoc.getNoDocument()
                val hasCommittedMutations = maybeDoc.getHasCommittedMutations()
                result = MutableDocument.newNoDocument(
                    serializer.decodeKey(noDoc.name),
                    WireSerializer.decodeVersion(noDoc.getReadTime())
                )
                if (hasCommittedMutations) {
                    result.documentState = 2
                }
            }
            1 -> {
                val doc = maybeDoc.getDocument()
                val hasCommittedMutations = maybeDoc.getHasCommittedMutations()
                val key = serializer.decodeKey(doc.name)
                val version = WireSerializer.decodeVersion(doc.getUpdateTime())
                val fieldsMap = doc.getFieldsMap()
                val valueOrder = ValueOrder.INSTANCE
                // The fields are wrapped into a single map value, so DocumentData holds the whole
                // document as one ValueProto.
                val valueBuilder = ValueProto.newBuilder()
                val mapBuilder = MapValueProto.newBuilder()
                mapBuilder.putAllFields(fieldsMap)
                valueBuilder.setMapValue(mapBuilder)
                val mapValue = valueBuilder.build() as ValueProto
                val data = DocumentData(mapValue)
                result = MutableDocument(key)
                result.convertToFoundDocument(version, data)
                if (hasCommittedMutations) {
                    result.documentState = 2
                }
            }
            2 -> {
                val unknownDoc = maybeDoc.getUnknownDocument()
                val key = serializer.decodeKey(unknownDoc.name)
                val version = WireSerializer.decodeVersion(unknownDoc.getVersion())
                result = MutableDocument(key)
                result.version = version
                // Unknown documents get type 4, empty data and state 2, regardless of the
                // committed-mutations flag.
                result.documentType = 4
                result.data = DocumentData()
                result.documentState = 2
            }
            else -> {
                e_2.O("Unknown MaybeDocument %s", maybeDoc)
                throw NullPointerException()
            }
        }
        return result
    }

    /**
     * Collects the document keys for a target. A limbo resolution for the target that has received
     * its document yields just its key. Otherwise the synced documents of every query view on the
     * target's queries are merged, starting from the empty set. A target with neither a resolution
     * nor queries returns the empty set.
     */
    fun getDocumentKeys(targetId: Int): SortedKeySet {
        val syncState = (target as SyncEngineHolder).getSyncState()
        val resolution = syncState.limboResolutionsByTarget.get(targetId) as LimboResolution?
        var remoteKeys: SortedKeySet
        if (resolution != null && resolution.receivedDocument) {
            remoteKeys = DocKey.EMPTY_KEY_SET.insert(resolution.key)
        } else {
            remoteKeys = DocKey.EMPTY_KEY_SET
            val queriesByTarget = syncState.queriesByTarget
            if (queriesByTarget.containsKey(targetId)) {
                for (queryKey in queriesByTarget.get(targetId) as List<ListenQuery>) {
                    val queryViews = syncState.queryViewsByQuery
                    if (queryViews.containsKey(queryKey)) {
                        var merged = (queryViews.get(queryKey) as QueryView).view.syncedDocuments
                        // Insert the smaller set into the larger one.
                        if (remoteKeys.entries.size() >= merged.entries.size()) {
                            val smaller = merged
                            merged = remoteKeys
                            remoteKeys = smaller
                        }
                        val iterator = remoteKeys.iterator()
                        while (iterator.hasNext()) {
                            merged = merged.insert(iterator.next())
                        }
                        remoteKeys = merged
                    }
                }
            }
        }
        return remoteKeys
    }

    /**
     * Synchronized on this proxy because ArrayDeque has no locking of its own. Both fields are
     * cleared before queuing, so the pool keeps no references to old contents. Target must be the
     * deque created for tag 27.
     */
    @Synchronized
    fun recycle(item: PooledItem) {
        item.first = null
        item.second = null
        (target as ArrayDeque<PooledItem>).offer(item)
    }

    /**
     * Maps a code to a source and stores it for the type: -30 gives TCF, -20 and 0 give API, -10
     * gives MANIFEST, 30 gives INITIALIZATION, and anything else, such as 5, gives UNSET. Any
     * earlier entry for the same type is replaced.
     */
    fun setStatusFromCode(source: ConsentType?, code: Int) {
        val status: ConsentSource
        status = when (code) {
            -30 -> ConsentSource.TCF
            -20 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            0 -> ConsentSource.API
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
        (target as EnumMap<ConsentType?, ConsentSource>).put(source, status)
    }

    /**
     * A null status is stored as a null entry, which toString prints as UNSET's code. A null
     * source makes the EnumMap throw NullPointerException.
     */
    fun setStatus(source: ConsentType?, status: ConsentSource?) {
        (target as EnumMap<ConsentType?, ConsentSource?>).put(source, status)
    }

    /**
     * Reports the milliseconds elapsed since the given start, so a start 250 ms ago sends 250. A
     * timestamp in the future gives a negative value.
     */
    override fun zza(i: Int, timestampMillis: Long) {
        val timeTween = System.currentTimeMillis() - timestampMillis
        (target as AdLoadTracker).reporter.zzb(i, timeTween)
    }

    /**
     * Uses the same elapsed-time calculation as zza and forwards the result with the code and tag.
     */
    override fun zzb(code: Int, timestampMillis: Long, tag: String?) {
        val timeTween = System.currentTimeMillis() - timestampMillis
        (target as AdLoadTracker).reporter.zzf(code, timeTween, tag)
    }

    companion object {
        /**
         * Wraps a platform CollectionItemInfo under tag 14. The heading argument is always false,
         * and selected is passed last, matching the obtain overload's parameter order.
         */
        @JvmStatic
        fun obtainCollectionItemInfo(
            selected: Boolean,
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int
        ): TypedProxy {
            return TypedProxy(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex, rowSpan, columnIndex, columnSpan, false, selected
                ), 14
            )
        }

        /**
         * Volatile, so a proxy assigned on one thread is visible to readers on other threads
         * without locking.
         */
        @Volatile
        @JvmField
        var kInstance: TypedProxy? = null

        /**
         * Converts each index field into an IndexSegment in field order. Value mode case 2 gives
         * 3; otherwise ASCENDING order gives 1 and any other order gives 2. For example, fields a
         * ascending, b descending and c with mode 2 give 1, 2 and 3.
         */
        @JvmStatic
        fun buildFieldOrders(index: IndexDefinition): ArrayList<IndexSegment> {
            val orders = ArrayList<IndexSegment>()
            for (field in index.getFieldsList()) {
                val fieldPath = DocumentFieldPath.fromServerFormat(field.getFieldPath())
                val valueMode = field.getValueModeCase()
                var direction = 2
                if (EnumOrdinal.matches(valueMode, 2)) {
                    direction = 3
                } else if (field.getOrder() == IndexOrder.ASCENDING) {
                    direction = 1
                }
                orders.add(
                    IndexSegment(
                        direction,
                        fieldPath
                    )
                )
            }
            return orders
        }
    }
}
