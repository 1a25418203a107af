// Stand-in for Firebase Auth (not served here): no sign-in service, so nobody is ever signed in.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}
