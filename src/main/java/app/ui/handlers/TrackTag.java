/*
 * Holds a fixed pair: a U_2 group and a track index within it.
 */
package app.ui.handlers;

import z0.U_2;

public final class TrackTag {
    public final U_2 group;
    public final int trackIndex;

    public TrackTag(U_2 group, int trackIndex) {
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
