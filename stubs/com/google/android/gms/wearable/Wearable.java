/*
 * Stand-in for Play services' Wearable entry point: only the API token that a client asks for.
 */
package com.google.android.gms.wearable;

public final class Wearable {
    public static final Object API = new Object();

    private Wearable() {
    }
}
