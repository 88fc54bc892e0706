// Stand-in for App Inventor's runtime, the extension's host.
package com.google.appinventor.components.annotations;

public @interface UsesPermissions {
    String permissionNames();
}
