/*
 * Hands startTethering a compiled-in callback class whose instances hold no state of their own:
 * each one reads the static target when a result arrives and forwards the start or failure to it.
 * A generator must therefore be built, setting target, before the tethering result comes in; until
 * then results are dropped.
 */
package app.nettools;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Provides the class of the tethering callback that startTethering takes: a subclass of the hidden
 * ConnectivityManager.OnStartTetheringCallback with a public one-int constructor, whose instances
 * forward both results to the callback given here. The class is compiled in, so the context is not
 * needed.
 */
public class CallbackClassGenerator {
    public final Class<?> callbackClass = TetheringCallback.class;

    // The callback the instances forward to; the last generator made sets it.
    static volatile ConnectivityManager.OnStartTetheringCallback target;

    public CallbackClassGenerator(Context context, ConnectivityManager.OnStartTetheringCallback callback) {
        target = callback;
    }

    public static class TetheringCallback extends ConnectivityManager.OnStartTetheringCallback {
        // The int is not used.
        public TetheringCallback(int unused) {
        }

        @Override
        public void onTetheringStarted() {
            // Reading the volatile field once into a local makes the null check and the call use
            // the same callback, even if a newer generator replaces target in between.
            ConnectivityManager.OnStartTetheringCallback callback = target;
            if (callback != null) {
                callback.onTetheringStarted();
            }
        }

        @Override
        public void onTetheringFailed() {
            ConnectivityManager.OnStartTetheringCallback callback = target;
            if (callback != null) {
                callback.onTetheringFailed();
            }
        }
    }
}
