/*
 * Keeps listeners tied to one owning thread and runs queued event actions in order on that thread.
 * queueEvent snapshots the current listeners into a DeferredAction and parks it in pendingQueue.
 * flushEvents moves pending actions into runQueue and drains it. With an EventSink present,
 * flushEvents also queues one message 1, which MessageDispatcher answers by sending each waiting
 * listener its accumulated flags. release stops further additions, gives waiting listeners a last
 * delivery and empties the set.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.PrefsUtil;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {
    public boolean checkThread;
    public final CopyOnWriteArraySet listeners;
    /**
     * Guards released between addListener, which does not check the thread, and release.
     */
    public final Object lock;
    public final EventSink eventSink;
    public final HandlerWrapper handlerWrapper;
    public boolean released;
    public final Thread thread;
    public final ArrayDeque runQueue = new ArrayDeque();
    public final ArrayDeque pendingQueue = new ArrayDeque();

    /**
     * Fresh empty set, no handler or sink, thread checking on.
     */
    public ListenerSet(Thread thread) {
        this(new CopyOnWriteArraySet(), null, thread, null, null, true);
    }

    public final void addListener(Object obj) {
        obj.getClass();
        // Because released is read under the lock, a listener added after release is dropped.
        synchronized (this.lock) {
            if (this.released) {
                return;
            }
            this.listeners.add(new ListenerHolder(obj));
        }
    }

    public final void flushEvents() {
        verifyThread();
        ArrayDeque arrayDeque = this.pendingQueue;
        if (arrayDeque.isEmpty()) {
            return;
        }
        HandlerWrapper handlerWrapper = this.handlerWrapper;
        if (this.eventSink != null) {
            handlerWrapper.getClass();
            Handler handler = handlerWrapper.handler;
            // At most one flush message is queued at a time, and it goes to the front so delivery
            // comes before other queued messages.
            if (!handler.hasMessages(1)) {
                MessageHolder messageHolder = HandlerWrapper.obtainMessageHolder();
                Message obtainMessage = handler.obtainMessage(1);
                messageHolder.message = obtainMessage;
                obtainMessage.getClass();
                handler.sendMessageAtFrontOfQueue(obtainMessage);
                messageHolder.release();
            }
        }
        // Only the outermost call drains: an action that calls flushEvents while running finds
        // runQueue non-empty, so its new actions are appended and run by this loop after the
        // current one.
        boolean isEmpty = this.runQueue.isEmpty();
        this.runQueue.addAll(arrayDeque);
        arrayDeque.clear();
        if (isEmpty) {
            while (!this.runQueue.isEmpty()) {
                ((Runnable) this.runQueue.peekFirst()).run();
                // Removed only after run returns, so the queue stays non-empty during the call.
                this.runQueue.removeFirst();
            }
        }
    }

    public final void queueEvent(int i, ValueCallback2 valueCallback2) {
        verifyThread();
        // Snapshot taken now, so listeners added later are not part of this event.
        CopyOnWriteArraySet copyOnWriteArraySet = new CopyOnWriteArraySet(this.listeners);
        this.pendingQueue.add(new DeferredAction(copyOnWriteArraySet, i, valueCallback2, 0));
    }

    public final void queueAndFlush(int i, ValueCallback2 valueCallback2) {
        queueEvent(i, valueCallback2);
        flushEvents();
    }

    public final void release() {
        verifyThread();
        synchronized (this.lock) {
            this.released = true;
        }
        // Each holder is marked released, and one still waiting gets its pending flags sent once
        // before the set is cleared.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerHolder listenerHolder = (ListenerHolder) it.next();
            EventSink eventSink = this.eventSink;
            listenerHolder.released = true;
            if (eventSink != null && listenerHolder.waiting) {
                listenerHolder.waiting = false;
                eventSink.send(listenerHolder.listener, listenerHolder.state.build());
            }
        }
        this.listeners.clear();
    }

    public final void verifyThread() {
        if (this.checkThread) {
            // Passes whether the caller is on the owning thread to PrefsUtil.checkState; skipped
            // when checkThread is false.
            PrefsUtil.checkState(Thread.currentThread() == this.thread);
        }
    }

    public ListenerSet(CopyOnWriteArraySet listeners, Looper looper, Thread thread, HandlerFactory handlerFactory, EventSink eventSink, boolean checkThread) {
        this.thread = thread;
        this.listeners = listeners;
        this.eventSink = eventSink;
        this.lock = new Object();
        // A handler is built only when looper, factory and sink are all given, and it calls back
        // into this set through MessageDispatcher kind 0.
        if (looper == null || handlerFactory == null || eventSink == null) {
            this.handlerWrapper = null;
        } else {
            this.handlerWrapper = handlerFactory.createHandler(looper, new MessageDispatcher(this, 0));
        }
        this.checkThread = checkThread;
    }
}
