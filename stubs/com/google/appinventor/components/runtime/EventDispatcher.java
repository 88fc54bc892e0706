// Stand-in for App Inventor's runtime, the extension's host.
package com.google.appinventor.components.runtime;

import android.util.Log;

import java.util.Arrays;

/** Hands an event on as a screen hands it to its blocks: here to the log, under this tag. */
public final class EventDispatcher {
    public static void dispatchEvent(Component component, String eventName, Object... args) {
        Log.i("EventDispatcher", eventName + " " + Arrays.toString(args));
    }
}
