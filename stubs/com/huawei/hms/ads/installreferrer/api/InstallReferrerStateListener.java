// Stand-in for the Huawei store install-referrer client (not served here): only the listener type
// that Branch links; Branch finds no client class, so it never starts that store's fetch.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
}
