/*
 * Callback taking one value; ListenerSet.queueEvent takes it as an event's payload.
 */
package app.core;

public interface ValueCallback2 {
    void invoke(Object value);
}
