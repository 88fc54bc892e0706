// Stand-in for App Inventor's runtime, the extension's host.
package com.google.appinventor.components.runtime;

/** The companion's screen. */
public class ReplForm extends Form {
}
