/*
 * Packs a target, an int argument and a kind code into one Runnable so the work can be posted to a
 * handler or a view and run later. run switches on kind, casts target to the type that branch
 * expects and hands it the argument. HandlerFocusListener posts kind 0 so that a focus change
 * reaches its wrapped listener on the handler's looper. Any kind outside 0 to 9 goes to the
 * default branch, and a target whose type does not match the kind makes run throw
 * ClassCastException.
 */
package app.tasks;

import actions.EventAction;

import adapters.BibleChapterAdapter;
import adapters.ReaderViewHolder;

import collections.IteratorWrapper;

import events.MessageStore;

import model.ResourceKey;

import player.IndexedItem;
import player.PlaybackEngine;
import player.StateUpdate;
import player.TimerCallback;

import app.core.DeferredAction;
import playback.HandlerWrapper;
import playback.PlaybackUtil;
import playback.StateQueue;

import reader.ChapterCursor;

import referrer.PlayStoreReferrerClient;

import store.ListenEntry;
import store.LocalStore;
import store.ReferenceTracker;
import store.StoreBackend;

import timers.TimerHolder;

import ui.IndexCallback;

import utils.PrefsUtil;

import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.PlanReadingFragment2;
import com.tiktok.appevents.TTAppEventLogger;

import java.util.Iterator;

/** Runs one of several deferred actions on a target, chosen by {@link #kind}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run, and the target passed with it must be of the type that branch
     * casts to.
     */
    public final int kind;

    public final Object target;

    /**
     * Its meaning depends on kind: a focus change code, an entry index, a target id, a token or a
     * verse number.
     */
    public final int argument;

    public DispatchRunnable(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Always yields kind 2, and the boolean is not stored.
     */
    public DispatchRunnable(PlaybackEngine engine, int argument, boolean flag) {
        this.kind = 2;
        this.target = engine;
        this.argument = argument;
    }

    public final void run() {
        int argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            // Runs on whatever thread the task was posted to, which for HandlerFocusListener is
            // its handler's looper.
            case 0:
                ((HandlerFocusListener) target).listener.onAudioFocusChange(argument);
                return;
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                View view = (View) sideSheetBehavior.p.get();
                // Skips when the referenced view is null, so a task that runs after the view is
                // gone does nothing.
                if (view != null) {
                    sideSheetBehavior.z(view, false, argument);
                    return;
                }
                return;
            case 2:
                PlaybackEngine engine = (PlaybackEngine) target;
                // The argument must be a valid index into entries, or the array access throws
                // before any event is dispatched.
                int itemIndex = ((IndexedItem) engine.entries[argument].value).index;
                MessageStore messageStore = engine.messageStore;
                messageStore.dispatch(messageStore.createEvent(), 1033, new EventAction(22));
                return;
            case 3:
                TimerHolder timerHolder = (TimerHolder) target;
                String tag = PlaybackUtil.TAG;
                StateQueue stateQueue = ((TimerCallback) timerHolder.callback).owner.stateQueue;
                StateUpdate stateUpdate = new StateUpdate(argument, 1);
                boolean onQueueThread = true;
                stateQueue.getClass();
                // checkState receives whether the current thread's looper is the queue handler's
                // looper.
                if (Looper.myLooper() != ((HandlerWrapper) stateQueue.handlerWrapper).handler.getLooper()) {
                    onQueueThread = false;
                }
                PrefsUtil.checkState(onQueueThread);
                // The pending count is raised before the update is enqueued and the value applied.
                stateQueue.pendingCount++;
                stateQueue.enqueue(new DelayedAction(2, stateQueue, stateUpdate));
                Integer currentValue = (Integer) stateQueue.currentValue;
                stateQueue.apply(argument);
                return;
            case 4:
                ((IndexCallback) target).onIndexChanged(argument);
                return;
            case 5:
                // Releases a target by id: it looks up the entry, drops every reference key
                // registered under that id from the tracker, and writes the entry back with the
                // tracker's current sequence number before removing it from both local maps.
                LocalStore localStore = (LocalStore) target;
                SparseArray targets = localStore.targets;
                ListenEntry listenEntry = (ListenEntry) targets.get(argument);
                com.bumptech.glide.e_2.Y(listenEntry != null, "Tried to release nonexistent target: %s", argument);
                Iterator it = localStore.references.keysForTarget(argument).iterator();
                // The else branch is the only exit, taken once the key iterator is exhausted.
                while (true) {
                    IteratorWrapper iteratorWrapper = (IteratorWrapper) it;
                    boolean hasNext = ((Iterator) iteratorWrapper.source).hasNext();
                    StoreBackend backend = localStore.backend;
                    if (hasNext) {
                        ResourceKey resourceKey = (ResourceKey) iteratorWrapper.next();
                        backend.tracker().removeReference(resourceKey);
                    } else {
                        ReferenceTracker tracker = backend.tracker();
                        // The entry is rebuilt only after all references are removed, so it
                        // carries the sequence number current at that point.
                        ListenEntry updatedEntry = listenEntry.withSequenceNumber(tracker.sequenceNumber());
                        ((StoreBackend) tracker.backend).targetCache.update(updatedEntry);
                        targets.remove(argument);
                        // targetIds is keyed by the entry's target rather than the numeric id, so
                        // both maps are cleared.
                        localStore.targetIds.remove(listenEntry.target);
                        return;
                    }
                }
            case 6:
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) target;
                // Reloads only when the argument matches the current token, so a task carrying an
                // older token is ignored.
                if (argument == bibleReaderFragment.currentToken) {
                    bibleReaderFragment.reload();
                    return;
                }
                return;
            case 7:
                ((PlanReadingFragment2) target).selectItem(argument);
                return;
            case 8:
                TTAppEventLogger.d((TTAppEventLogger) target, argument);
                return;
            case 9:
                ChapterCursor chapterCursor = ((ReaderViewHolder) target).cursor;
                BibleChapterAdapter bibleChapterAdapter = (BibleChapterAdapter) chapterCursor.adapter;
                bibleChapterAdapter.getClass();
                int position = chapterCursor.position;
                // Position counts from 1, so position 3 reads list index 2, while a position or
                // verse number of 0 or less returns at once.
                if (position <= 0 || argument <= 0) {
                    return;
                }
                int listIndex = position - 1;
                View listView = (RecyclerView) bibleChapterAdapter.recyclerViews.get(listIndex);
                ReaderViewHolder readerViewHolder = (ReaderViewHolder) bibleChapterAdapter.verseAdapters.get(listIndex);
                if (listView == null || readerViewHolder == null) {
                    return;
                }
                // A negative result means the verse is absent; otherwise the index plus one is
                // posted, so a verse found at index 4 posts 5 to run on the list view's thread.
                int verseIndex = readerViewHolder.positionOf(argument);
                if (verseIndex >= 0) {
                    listView.post(new DeferredAction(bibleChapterAdapter, listView, verseIndex + 1, 7));
                }
                return;
            default:
                ((PlayStoreReferrerClient) target).onResponse(argument);
                return;
        }
    }
}
