// Stand-in for Firebase Auth (not served here): no sign-in service, so nobody is ever signed in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() { return INSTANCE; }

    /** Null: no user can be signed in without the service. */
    public FirebaseUser getCurrentUser() { return null; }

    /** Fails: the credential cannot be checked without the service. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthException("ERROR_SERVICE_UNAVAILABLE",
            "Sign-in with " + (credential == null ? "no credential" : credential.getProvider()) + " is not available"));
    }

    public void signOut() {}
}
