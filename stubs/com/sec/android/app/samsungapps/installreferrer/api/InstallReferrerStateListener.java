// Stand-in for the Samsung store install-referrer client (not served here): only the listener type
// that Branch links; Branch finds no client class, so it never starts that store's fetch.
package com.sec.android.app.samsungapps.installreferrer.api;

public interface InstallReferrerStateListener {
}
