// Replacement for Fast Android Networking.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    /**
     * Empty, unlike the library's client setup.
     */
    public static void initialize(android.content.Context context) {}
    public static ANRequest post(String url) { return new ANRequest(url); }
}
