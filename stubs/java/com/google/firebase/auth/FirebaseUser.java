/*
 * Stand-in for Firebase Authentication's user (a sign-in service, not rebuilt here).
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
