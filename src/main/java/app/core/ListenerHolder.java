/*
 * Wraps one listener together with the flags gathered for it since its last delivery, and the
 * waiting and released markers read during delivery.
 */
package app.core;

import app.flags.FlagAccumulator;

public final class ListenerHolder {
    public final Object listener;
    public FlagAccumulator state;
    public boolean released;
    public boolean waiting;

    public ListenerHolder(Object obj) {
        this.listener = obj;
        this.state = new FlagAccumulator(8);
    }

    /**
     * Compares only the wrapped listeners, so a set rejects a second holder for an equal listener.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.listener.equals(((ListenerHolder) obj).listener);
    }

    @Override
    public final int hashCode() {
        return this.listener.hashCode();
    }
}
