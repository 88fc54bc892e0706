// Stand-in for App Inventor's runtime, the extension's host.
package com.google.appinventor.components.common;

public enum ComponentCategory {
    EXTENSION
}
