// Stand-in for Firebase Auth (not served here): no sign-in service, so nobody is ever signed in.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
    public abstract String getUid();
    public abstract String getDisplayName();
    public abstract Uri getPhotoUrl();
    public abstract String getEmail();
}
