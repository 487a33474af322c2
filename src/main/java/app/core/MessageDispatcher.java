/*
 * Handler callback that, chosen by kind, either delivers listener flags for a ListenerSet or
 * routes numbered messages to a task set.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import app.flags.FlagAccumulator;
import app.media.EventFlags;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MessageDispatcher implements Handler.Callback {

    public final Object target;
    public final int kind;

    public MessageDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        switch (kind) {
            case 0:
                ListenerSet listenerSet = (ListenerSet) target;
                EventSink eventSink = listenerSet.eventSink;
                Iterator it = ((CopyOnWriteArraySet) listenerSet.listeners).iterator();
                while (it.hasNext()) {
                    ListenerHolder listenerHolder = (ListenerHolder) it.next();
                    // A waiting, unreleased holder gets its flags built, its accumulator replaced
                    // and waiting cleared before the sink is called, so flags added during the
                    // send start a new batch.
                    if (!listenerHolder.released && listenerHolder.waiting) {
                        EventFlags flags = listenerHolder.state.build();
                        listenerHolder.state = new FlagAccumulator(8);
                        listenerHolder.waiting = false;
                        eventSink.send(listenerHolder.listener, flags);
                    }
                    HandlerWrapper handlerWrapper = listenerSet.handlerWrapper;
                    // If another flush message was queued meanwhile, the remaining holders are
                    // left for that message.
                    if (handlerWrapper.handler.hasMessages(1)) {
                        break;
                    }
                }
                return true;
            default:
                MessageTaskSet taskSet = (MessageTaskSet) target;
                int what = msg.what;
                boolean handled = true;
                // what values 1 to 4 each run one task; any other value returns false, which lets
                // the Handler fall back to its own handleMessage.
                if (what == 1) {
                    ((MessageOneTask) taskSet.messageOneTask).execute();
                } else if (what == 2) {
                    ((MessageTwoTask) taskSet.messageTwoTask).execute();
                } else if (what == 3) {
                    ((MessageThreeTask) taskSet.messageThreeTask).execute();
                } else if (what == 4) {
                    ((MessageFourTask) taskSet.messageFourTask).execute();
                } else {
                    handled = false;
                }
                return handled;
        }
    }
}
