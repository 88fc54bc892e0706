// Stand-in for App Inventor's runtime, the extension's host.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** The screen: an Activity that holds its own components. */
public class Form extends Activity implements ComponentContainer {
    @Override
    public Activity $context() {
        return this;
    }

    @Override
    public Form $form() {
        return this;
    }
}
