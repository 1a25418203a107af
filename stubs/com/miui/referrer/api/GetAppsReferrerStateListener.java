// Stand-in for the Xiaomi store install-referrer client (not served here): only the listener type
// that Branch links; Branch finds no client class, so it never starts that store's fetch.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
