/*
 * An immutable value built from the token reply and handed to InstagramSession.store and to the
 * sign-in listener. Its fields can be empty strings when the reply lacks them.
 */
package com.valsano.android.app.imageproviders.instagram;

/**
 * The signed-in Instagram account and its access token.
 */
public class InstagramUser {

    public final String id;
    public final String username;
    public final String fullName;
    public final String profilePicture;
    public final String accessToken;

    public InstagramUser(String id, String username, String fullName, String profilePicture, String accessToken) {
        this.id = id;
        this.username = username;
        this.fullName = fullName;
        this.profilePicture = profilePicture;
        this.accessToken = accessToken;
    }
}
