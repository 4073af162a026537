/*
 * Requests and releases transient audio focus for media playback, using the API 26+
 * AudioFocusRequest path or the older listener-and-stream path depending on SDK level. Whether any
 * of this runs is fixed once in the constructor from os_2.c().l(); when that is false, no listener
 * or AudioManager is created and both methods return at once. On API 26+, b() must run before c(),
 * because c() abandons the request object that b() stored. Focus changes are only logged.
 */
package com.bytedance.sdk.openadsdk.p;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.bytedance.sdk.component.utils.yx;
import com.bytedance.sdk.openadsdk.core.os_2;

public class b {
    // attributes used for the focus request
    private AudioAttributes audioAttributes;
    // whether audio focus handling is enabled
    private boolean enabled = false;
    /**
     * Created only when enabled; the same instance is passed to both the request and the abandon
     * calls.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private AudioManager audioManager;
    // focus request kept for abandoning on API 26+
    private AudioFocusRequest focusRequest;

    public b() {

        // Read once, so a later change to os_2.c().l() does not affect this instance.
        enabled = os_2.c().l();
        if (enabled) {
            focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    yx.b("xaudf:" + focusChange);
                }
            };
            // Left null when disabled; b() and c() still null-check it.
            audioManager = (AudioManager) os_2.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * 获取音频焦点
     */
    public int b() {
        if (!enabled) {
            // -1 is distinct from the AudioManager results: failed (0), granted (1) and delayed
            // (2).
            return -1;
        }
        // Stays -1 if audioManager is null, so the caller sees the same value as when disabled.
        int focusState = -1;
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Replaced on every call, so c() abandons only the most recent request.
            focusRequest = new AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .setAudioAttributes(audioAttributes)
                    .build();
            if (audioManager != null) {
                focusState = audioManager.requestAudioFocus(focusRequest);
            }
        } else {
            if (audioManager != null) {
                focusState = audioManager.requestAudioFocus(
                        focusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                );
            }
        }
        return focusState;
    }

    /**
     * 放弃音频焦点
     */
    public void c() {
        if (!enabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioManager != null) {
                // Must pass the same request object that b() stored in focusRequest.
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            if (audioManager != null) {
                // Before API 26, focus is abandoned by listener, so focusChangeListener must be the
                // instance passed to requestAudioFocus.
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        }
    }
}
