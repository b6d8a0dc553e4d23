// Replacement for Fast Android Networking.
package com.androidnetworking.interfaces;

public interface JSONObjectRequestListener {
    void onResponse(org.json.JSONObject response);
    void onError(com.androidnetworking.error.ANError error);
}
