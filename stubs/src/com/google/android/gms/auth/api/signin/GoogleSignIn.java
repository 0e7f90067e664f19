// Stand-in for Google Sign-In (play-services-auth is not on the registries this build reaches,
// and sign-in services are not rebuilt): no account is ever signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }
}
