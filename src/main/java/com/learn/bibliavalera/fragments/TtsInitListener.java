/*
 * Finishes setting up the fragment's TextToSpeech engine once the engine reports that
 * initialization is done. A nonzero status or any exception leaves isSpeaking false. If es-ES is
 * unavailable, isSpeaking also stays false, but PlanReadingTtsRunnable kind 2 is still posted to
 * the UI thread. On success the code sets rate, pitch and audio attributes, picks a voice,
 * attaches PlanUtteranceListener and sets isSpeaking true, then posts the same runnable.
 */
package com.learn.bibliavalera.fragments;

import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

import compat.LogHelper;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final PlanReadingFragment2 fragment;

    public TtsInitListener(PlanReadingFragment2 fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onInit(int status) {
        PlanReadingFragment2 f = this.fragment;
        LogHelper.logInt(status, "onInit() status=", "PlanReadingTTS");
        if (status != 0) {
            f.isSpeaking = false;
            Log.e("PlanReadingTTS", "TTS init FAILED. status=" + status);
            return;
        }
        try {
            Log.d("PlanReadingTTS", "DefaultEngine=" + f.tts.getDefaultEngine());
            Locale esES = new Locale("es", "ES");
            Locale esUS = new Locale("es", "US");
            // The availability of es-ES, es-US and the device default is only logged; the language
            // that gets set is always es-ES.
            Log.d("PlanReadingTTS", "isLanguageAvailable(es-ES)=" + f.tts.isLanguageAvailable(esES));
            Log.d("PlanReadingTTS", "isLanguageAvailable(es-US)=" + f.tts.isLanguageAvailable(esUS));
            Log.d("PlanReadingTTS", "isLanguageAvailable(default)=" + f.tts.isLanguageAvailable(Locale.getDefault()) + " default=" + Locale.getDefault());
            int setRes = f.tts.setLanguage(esES);
            Log.d("PlanReadingTTS", "setLanguage(es-ES) result=" + setRes);
            // -1 / -2: language missing data or not supported
            if (setRes == -1 || setRes == -2) {
                f.isSpeaking = false;
                f.requireActivity().runOnUiThread(new PlanReadingTtsRunnable(f, 2));
                Log.e("PlanReadingTTS", "Idioma TTS no disponible en este dispositivo. setRes=" + setRes);
                return;
            }
            // Rate 0.98 is slightly slower than the normal 1.0, and pitch 1.02 is slightly higher.
            f.tts.setSpeechRate(0.98f);
            f.tts.setPitch(1.02f);
            try {
                // A failure here is ignored, so setup continues with the engine's default
                // attributes.
                f.tts.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build());
            } catch (Exception e) {
            }
            f.selectBestVoice();
            // The listener is attached before isSpeaking becomes true, so any utterance started
            // after the ready state reports its progress.
            f.tts.setOnUtteranceProgressListener(new PlanUtteranceListener(f));
            f.isSpeaking = true;
            Log.d("PlanReadingTTS", "TTS READY \u2705");
            f.requireActivity().runOnUiThread(new PlanReadingTtsRunnable(f, 2));
        } catch (Exception e2) {
            f.isSpeaking = false;
            Log.e("PlanReadingTTS", "Exception during TTS setup", e2);
        }
    }
}
