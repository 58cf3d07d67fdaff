/*
 * Turns the device's Wi-Fi hotspot on or off by calling ConnectivityManager's startTethering and
 * stopTethering through reflection, since these are not part of the public API. Starting needs a
 * callback object of the hidden OnStartTetheringCallback type; CallbackClassGenerator supplies a
 * class for it, which is instantiated and passed in. Every reflective failure is printed and
 * swallowed, so callers get no signal of whether tethering actually changed.
 */
package app.nettools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Tethering  {

    public static void startTethering(Context context) {
        Object tetherListener;
        Method startTetheringMethod;

        // The anonymous subclass overrides nothing; it is handed to the generator together with
        // the context.
        ConnectivityManager.OnStartTetheringCallback callback = new ConnectivityManager.OnStartTetheringCallback() {
        };

        CallbackClassGenerator generator = new CallbackClassGenerator(context, callback);

        Class<?> callbackClass = generator.callbackClass;

        // Instance of the generated callback class, passed to startTethering below.
        try {
            // The generated class is built through a constructor taking one int, given 0. If that
            // fails, null is passed as the listener instead.
            tetherListener = callbackClass.getDeclaredConstructor(int.class).newInstance(0);
        } catch (InstantiationException e) {
            e.printStackTrace();
            tetherListener = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            tetherListener = null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            tetherListener = null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            tetherListener = null;
        }

        ConnectivityManager cm;
        // getSystemService(Class) exists only from API 23 (M), hence the version check.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            cm = context.getApplicationContext().getSystemService(ConnectivityManager.class);
        } else {
            cm = null;
        }

        try {
            Class<?> OnStartTetheringCallbackClass;
            try {
                // The parameter type must be this exact hidden class for getDeclaredMethod to
                // match the signature (int, boolean, callback, Handler).
                OnStartTetheringCallbackClass = Class.forName("android.net.ConnectivityManager$OnStartTetheringCallback");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                OnStartTetheringCallbackClass = null;
            }

            // getDeclaredMethod searches only the runtime class of cm itself, not its
            // superclasses, and throws NoSuchMethodException when no match is declared there.
            startTetheringMethod = cm.getClass()
                    .getDeclaredMethod("startTethering", int.class, boolean.class, OnStartTetheringCallbackClass, Handler.class);

            if (startTetheringMethod != null) {
                // The arguments are the Wi-Fi tethering type, false for the boolean, the generated
                // listener, and a null Handler.
                startTetheringMethod.invoke(cm, ConnectivityManager.TETHERING_WIFI, false, tetherListener, null);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of startTethering that passes the same TETHERING_WIFI value to stopTethering(int).
     */
    public static void stopTethering(Context context) {
        ConnectivityManager cm = context.getApplicationContext().getSystemService(ConnectivityManager.class);

        try {
            Method stopTetheringMethod = cm.getClass().getDeclaredMethod("stopTethering", int.class);
            if (stopTetheringMethod == null) {
                Log.e("ContentValues", "stopTetheringMethod is null");
                return;
            }
            stopTetheringMethod.invoke(cm, ConnectivityManager.TETHERING_WIFI);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
