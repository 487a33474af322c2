/*
 * Holds the settings of an audio focus request and adapts them to the API level. Below 26 the
 * listener is wrapped in a HandlerFocusListener so callbacks arrive through the given handler's
 * looper, and request stays null. From 26 a platform focus request is built from the same gain,
 * attributes, listener and handler. Equality and hashing use the gain, the stored listener, the
 * handler and the attributes.
 */
package app.tasks;

import media.PlaybackAttributes;

import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import java.util.Objects;

public final class FocusRequest {
    public final PlaybackAttributes attributes;
    public final int focusGain;
    public final Handler handler;
    public final AudioManager.OnAudioFocusChangeListener listener;
    /**
     * Null below API 26, and the built platform request otherwise.
     */
    public final Object request;

    public FocusRequest(int focusGain, AudioManager.OnAudioFocusChangeListener listener, Handler handler, PlaybackAttributes attributes) {
        this.focusGain = focusGain;
        this.handler = handler;
        this.attributes = attributes;
        if (Build.VERSION.SDK_INT < 26) {
            this.listener = new HandlerFocusListener(listener, handler);
        } else {
            this.listener = listener;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // The builder gets the caller's own listener and handler, since the platform delivers
            // the callback on that handler itself.
            this.request = FocusRequestHelper.toBuilder(FocusRequestHelper.newBuilder(focusGain).setAudioAttributes(attributes.toAudioAttributes())).setOnAudioFocusChangeListener(listener, handler).build();
        } else {
            this.request = null;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FocusRequest)) {
            return false;
        }
        FocusRequest focusRequest = (FocusRequest) obj;
        if (this.focusGain != focusRequest.focusGain || !Objects.equals(this.listener, focusRequest.listener) || !Objects.equals(this.handler, focusRequest.handler) || !Objects.equals(this.attributes, focusRequest.attributes)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The constant false is the same for every instance, so it does not change which objects
        // hash alike.
        return Objects.hash(new Object[]{Integer.valueOf(this.focusGain), this.listener, this.handler, this.attributes, Boolean.FALSE});
    }
}
