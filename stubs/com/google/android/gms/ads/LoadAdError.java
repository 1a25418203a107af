// Stand-in for Google Mobile Ads (AdMob, not served here): no ad service, every request answers "no ad".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) { super(code, message, domain); }
}
