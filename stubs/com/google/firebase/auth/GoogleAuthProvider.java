// Stand-in for Firebase Auth (not served here): no sign-in service, so nobody is ever signed in.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential() {
            @Override public String getProvider() { return PROVIDER_ID; }
        };
    }
}
