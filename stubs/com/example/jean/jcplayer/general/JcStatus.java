// Stand-in for JcPlayer (com.example.jean.jcplayer.general.JcStatus): not served by any registry.
// The player's state at an event: the audio it concerns.
package com.example.jean.jcplayer.general;

import com.example.jean.jcplayer.model.JcAudio;

public class JcStatus {
    private final JcAudio jcAudio;

    public JcStatus(JcAudio jcAudio) {
        this.jcAudio = jcAudio;
    }

    public JcAudio getJcAudio() {
        return jcAudio;
    }
}
