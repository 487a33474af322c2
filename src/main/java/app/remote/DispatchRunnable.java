/*
 * Packs many unrelated deferred actions into one Runnable: an integer kind picks a branch in run,
 * and two Object slots carry the values that branch casts and uses. The branches cover stream
 * header and close handling, a reachability restart check, completing tasks from callables or
 * producers, running commands that give back semaphore permits, session and playback dispatch,
 * swapping a preview surface, forwarding to SDK static helpers and updating fragment views. Each
 * kind needs first and second to hold exactly the types its branch casts to.
 */
package app.remote;

import observers.ResultCallback;
import observers.StreamObserver;

import logging.LogTags;

import rpc.HeaderLookup;
import rpc.HeaderKey;
import rpc.Headers;
import rpc.CloseStatus;

import premium.IntentHandler;
import premium.PremiumManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.codeless.ViewIndexer$schedule$indexingTask$1;
import com.facebook.bolts.Task;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.MeFragment;
import com.learn.bibliavalera.fragments.SettingsResultConsumer;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;

import adapters.OptionsAdapter;
import adapters.ReaderViewHolder;
import analytics.AnalyticsEvent;
import analytics.MessageStore;
import blocking.BlockingRunner;
import executors.Limiter;
import executors.Scheduler;
import executors.SemaphoreLimiter;
import app.ads.MiscHelper;
import actions.ActionCallback;
import playback.PlaybackHandler;
import player.ActionTask;
import player.CounterSet;
import player.DataSession;
import player.StateUpdate;
import player.TimerCallback;
import source.DocumentSnapshot;
import store.RemoteStore;
import util.VerseFormatter;
import video.PreviewHolder;
import work.ResultProducer;

public final class DispatchRunnable implements Runnable {
	/**
	 * Selects the branch of run; 0 to 28 each have a case, and any other value, negative ones
	 * included, reaches the default branch.
	 */
	public final int kind;
	/**
	 * Its type depends on kind and is fixed only by the cast in run, so a pair built with the
	 * wrong types fails there with ClassCastException.
	 */
	public final Object first;
	public final Object second;

	public DispatchRunnable(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	// Each kind runs one deferred action on the two captured values.
	@Override
	public final void run() {
		switch (kind) {
			case 0 -> {
				StreamObserver observer = (StreamObserver) first;
	
	        	Map<String, String> metadataMap = new HashMap<>();
				Headers headers = (Headers) second;
				Set<String> headerNames;
				// With no headers the shared empty set is used; otherwise each name's bytes become
				// a String through the hibyte constructor, which widens every byte to a char with
				// a zero high byte, so bytes 0x68 0x6F give "ho".
				if (headers.size == 0) {
					headerNames = Collections.EMPTY_SET;
				} else {
					HashSet<String> names = new HashSet<>(headers.size);
					for (int i = 0; i < headers.size; i++) {
						byte[] nameBytes = headers.nameAt(i);
						names.add(new String(nameBytes, 0));
					}
					headerNames = Collections.unmodifiableSet(names);
				}
	
				for (String headerName : headerNames) {
					// A name is kept only if its English-locale lowercase form is in LOGGED_NAMES;
					// the fixed locale keeps case folding the same whatever the device language.
					// The kept value is read back through the ASCII marshaller.
					if (StreamHeaders.LOGGED_NAMES.contains(headerName.toLowerCase(Locale.ENGLISH))) {
						BitSet allowedChars = HeaderKey.ALLOWED_CHARS;
						metadataMap.put(headerName, (String) headers.get(new HeaderLookup(
								headerName,
								Headers.ASCII_MARSHALLER
								)));
					}
				}
	
				// When no header name matched, nothing is passed on.
				if (!metadataMap.isEmpty()) {
					com.bumptech.glide.f_2.l(((ManagedStream) observer.stream).getClass().getSimpleName(), "(%x) Stream received headers: %s", 1, System.identityHashCode((ManagedStream) observer.stream), metadataMap
					);
				}
			}
			case 1 -> {
				StreamObserver observer = (StreamObserver) first;
				CloseStatus status = (CloseStatus) second;
	        	// An OK status and a failing one use different format strings, and only the
	        	// failing one carries the status.
	        	if (status.isOk()) {
					com.bumptech.glide.f_2.l(((ManagedStream) observer.stream).getClass().getSimpleName(), "(%x) Stream closed.", 1, System.identityHashCode((ManagedStream) observer.stream)
					);
				} else {
					com.bumptech.glide.f_2.l(((ManagedStream) observer.stream).getClass().getSimpleName(), "(%x) Stream closed with status: %s.", 2, System.identityHashCode((ManagedStream) observer.stream), status
					);
				}
	
	        	// The started check comes before close, and the stream is closed in the Error
	        	// state even when the status is OK.
	        	com.bumptech.glide.e_2.Y(((ManagedStream) observer.stream).isStarted(), "Can't handle server close on non-started stream!");
	
				((ManagedStream) observer.stream).close(StreamState.Error, status);
			}
			case 2 -> {
				RemoteStore store = (RemoteStore) first;
				ChapterChangeListener networkStatus = (ChapterChangeListener) second;
		
				// Restarts only when the network is enabled and the new status does not already
				// agree with the recorded online state: a REACHABLE report is skipped when that
				// state matches code 2, and an UNREACHABLE report when it matches code 3; any
				// other status restarts whenever the network is enabled.
				if ((!networkStatus.equals(ChapterChangeListener.REACHABLE)
							|| !VerseFormatter.matches(((ConnectionHolder) store.connectionHolder).onlineState, 2))
						&& (!networkStatus.equals(
								ChapterChangeListener.UNREACHABLE)
							|| !VerseFormatter.matches(((ConnectionHolder) store.connectionHolder).onlineState, 3))
						&& store.networkEnabled) {
					com.bumptech.glide.f_2.l("RemoteStore", "Restarting streams for network reachability change.", 1);
					store.restartNetwork();
				}
			}
			case 3 -> {
				TaskCompletionSource task = (TaskCompletionSource) first;
				Callable callable = (Callable) second;
				try {
					// A failure is recorded in the task and also leaves run wrapped in a
					// RuntimeException.
					task.setResult(callable.call());
				} catch (Exception e) {
					task.setException(e);
					throw new RuntimeException(e);
				}
			}
			case 4 -> {
				Runnable command = (Runnable) first;
				Limiter semaphore = ((Limiter) second);
	
				// The finally block gives the permit back even when the command throws, so the
				// limiter's count does not shrink.
				try {
					command.run();
				} finally {
					((SemaphoreLimiter) semaphore).semaphore.release();
				}
			}
			case 5 -> {
				Scheduler scheduler = (Scheduler) first;
				StreamStateRunnable runnable = (StreamStateRunnable) second;
	
				// The time is stamped in milliseconds before the stream runnable runs, so it marks
				// the start of the run.
				scheduler.lastRunTime = new Date().getTime();
	
				runnable.run();
			}
			case 6 -> {
				BlockingRunner scheduler = (BlockingRunner) first;
				Runnable runnable = (Runnable) second;
				// The runner's semaphore is released only after the runnable returns.
				runnable.run();
				((Semaphore) scheduler.semaphore).release();
			}
			// Passes the callback to the event dispatcher of the playback handler reached through
			// first.
			case 7 -> {
				((PlaybackHandler) ((android.support.v4.media.session.n_2) first).c).events.dispatch((ActionCallback) second);
			}
			case 8 -> {
				MiscHelper appStatsQueue = (MiscHelper) first;
				String tag = LogTags.TAG;
				// The owner of first must be a TimerCallback; the update goes to a static helper
				// together with its session's event target.
				android.support.v4.media.session.n_2.b(
						((TimerCallback) appStatsQueue.owner).session.eventTarget, (StateUpdate) second);
			}
			case 9 -> {
				MiscHelper appStatsQueue = (MiscHelper) first;
				String tag = LogTags.TAG;
				// The same owner's session supplies the queue; the action is wrapped in an
				// ActionTask before it is sent with code 25.
				DataSession firebaseFirestore =
						((TimerCallback) appStatsQueue.owner).session;
				ActionCallback action = (ActionCallback)
						second;
				ActionTask callback = new ActionTask(action);
				firebaseFirestore.queue.send(25, callback);
			}
			case 10 -> {
				MiscHelper appStatsQueue = (MiscHelper) first;
				CounterSet onReady = (CounterSet) second;
				// Takes the lock so that pending counter updates are visible.
				synchronized (onReady) {}
		
				TimerCallback listener =
		
						((TimerCallback) appStatsQueue.owner);
				String tag = LogTags.TAG;
				MessageStore asyncQueue =
						listener.session.messages;
				// The event is built from the tracker's current snapshot and sent with a
				// ResultCallback that holds both that event and the CounterSet.
				AnalyticsEvent job = asyncQueue.eventFor((DocumentSnapshot)
		
								asyncQueue.tracker.current);
				asyncQueue.send(job, 1020, new ResultCallback(job, onReady, 12));
			}
			case 11 -> {
				PreviewHolder glviewOwner = (PreviewHolder) first;
				SurfaceTexture oldTexture = glviewOwner.texture;
				Surface oldSurface = glviewOwner.surface;
				SurfaceTexture newTexture = (SurfaceTexture) second;
				// The new surface is built and installed before listeners hear of it, so the
				// holder never points at a texture without a matching surface.
				Surface newSurface = new Surface(newTexture);
				glviewOwner.texture = newTexture;
				glviewOwner.surface = newSurface;
				// The copy-on-write list iterates over a snapshot, so listeners added meanwhile
				// cause no ConcurrentModificationException and are skipped.
				for (TimerCallback v : (CopyOnWriteArrayList<TimerCallback>) glviewOwner.listeners) {
					v.session.setSurface(newSurface);
				}
				// The old pair is released only after every listener has switched; on the first
				// swap both are null and nothing is released.
				if (oldTexture != null) {
					oldTexture.release();
				}
				if (oldSurface != null) {
					oldSurface.release();
				}
			}
			case 12 -> ((IntentHandler) first).handle((Intent) second);
			case 13 -> {
				ResultProducer callable = (ResultProducer) first;
				TaskCompletionSource tcs = (TaskCompletionSource) second;
				try {
					// Unlike kind 3, a failure is only recorded in the task and run returns
					// normally.
					tcs.setResult(callable.produce());
				} catch (Exception e) {
					tcs.setException(e);
				}
			}
			// Kinds 14 to 26 only forward both values to static SDK helpers; kind 21 passes them
			// in reverse order, Bundle first, and kinds 23 and 26 take the String first.
			case 14 -> AccessTokenManager.c((AccessTokenManager) first, (AccessToken.AccessTokenRefreshCallback) second);
			case 15 -> FacebookSdk.d((Context) first, (String) second);
			case 16 -> GraphRequest.Companion.a((ArrayList) first, (GraphRequestBatch) second);
			case 17 -> ProgressOutputStream.b((GraphRequestBatch.OnProgressCallback) first, (ProgressOutputStream) second);
			case 18 -> AppEventQueue.d((AccessTokenAppIdPair) first, (AppEvent) second);
			case 19 -> AppEventQueue.a((AccessTokenAppIdPair) first, (SessionEventsState) second);
			case 20 -> AppEventsLoggerImpl.Companion.b((Context) first, (AppEventsLoggerImpl) second);
			case 21 -> CodelessLoggingEventListener.a((Bundle) second, (String) first);
			case 22 -> ViewIndexer.b((ViewIndexer) first, (ViewIndexer$schedule$indexingTask$1) second);
			case 23 -> ViewIndexer.a((String) first, (ViewIndexer) second);
			case 24 -> {
				ScheduledFuture<?> scheduledFuture = (ScheduledFuture<?>) first;
				com.facebook.bolts.TaskCompletionSource tcs = (com.facebook.bolts.TaskCompletionSource) second;
				Task.Companion.b(scheduledFuture, tcs);
			}
			case 25 -> LoginButton.b((LoginButton) first, (FetchedAppSettings) second);
			case 26 -> LoginButton.c((String) first, (LoginButton) second);
			case 27 -> {
				BibleReaderFragment fragment = (BibleReaderFragment) first;
				RecyclerView rvContent = (RecyclerView) second;
				// When options are hidden the adapter reference is dropped along with the list's
				// adapter, so no stale selection stays on the fragment.
				if (fragment.shouldHideOptions()) {
					fragment.optionsAdapter = null;
					rvContent.setAdapter(null);
					rvContent.setVisibility(View.GONE);
				} else {
					rvContent.setVisibility(View.VISIBLE);
					Context context = fragment.requireContext();
					ArrayList optionsList = PremiumManager.getInstance().getBackgrounds();
					fragment.optionsAdapter = new OptionsAdapter(context, optionsList, fragment);
					rvContent.setAdapter(fragment.optionsAdapter);
					// The saved background is read from ui_prefs under bg_day_res, with a fixed
					// resource id as default when none is stored.
					int savedRes = fragment.requireContext()
							.getSharedPreferences("ui_prefs", Context.MODE_PRIVATE)
							.getInt("bg_day_res", 2131099686);
					// A saved value no longer offered falls back to the first background, which is
					// saved with bg_day_custom_active set to true; this expects the background
					// list to be non-empty, since get(0) is read.
					if (!PremiumManager.getInstance().getBackgrounds().contains(savedRes)) {
						savedRes = (Integer) PremiumManager.getInstance().getBackgrounds().get(0);
						fragment.requireContext()
								.getSharedPreferences("ui_prefs", Context.MODE_PRIVATE)
								.edit()
								.putInt("bg_day_res", savedRes)
								.putBoolean("bg_day_custom_active", true)
								.apply();
					}
					// Selection happens after the adapter is attached, using the checked or
					// replaced value.
					fragment.optionsAdapter.select(savedRes);
				}
			}
			case 28 -> {
				BibleReaderFragment fragment = (BibleReaderFragment) first;
				// A fragment no longer added returns before touching views or preferences;
				// otherwise the hint flag is saved even when there is no holder or nothing is
				// expanded.
				if (!fragment.isAdded()) return;
				ReaderViewHolder holder = fragment.getReaderHolder();
				if (holder != null) {
					int pos = holder.getExpandedPosition();
					if (pos != RecyclerView.NO_POSITION) {
						// Only the expanded row is collapsed and refreshed with the payload,
						// rather than rebinding the whole list.
						holder.expandedStates.put(pos, false);
						holder.notifyChanged(pos, ReaderViewHolder.PAYLOAD);
					}
				}
				((SharedPreferences) second)
						.edit()
						.putBoolean("explanation_hint_shown", true)
						.apply();
			}
			default -> {
				MeFragment fragment = (MeFragment) first;
				if (!fragment.isAdded()) return;
				// The consumer built with code 5 is posted through second, while refresh and the
				// short toast happen at once in this call.
				SettingsResultConsumer finalizeUi = new SettingsResultConsumer(fragment, 5);
				((MiscHelper) second).post(finalizeUi);
				fragment.refresh();
				Toast.makeText(fragment.requireContext(), fragment.getString(2131951673),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
