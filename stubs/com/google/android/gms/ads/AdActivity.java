// Stand-in for Google Mobile Ads (AdMob, not served here): no ad service, every request answers "no ad".
package com.google.android.gms.ads;

/** The SDK's full-screen ad activity; never started here since no ad ever loads. */
public class AdActivity extends android.app.Activity {}
