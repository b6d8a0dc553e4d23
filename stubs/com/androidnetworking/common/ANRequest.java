// Replacement for Fast Android Networking: real HTTP; -Ddating.api=URL stands for https://dating-api.example.
package com.androidnetworking.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;

public class ANRequest {
    private final String url;
    private final Uri.Builder body = new Uri.Builder();

    public ANRequest(String url) {
        this.url = url.replace("https://dating-api.example", System.getProperty("dating.api", "https://dating-api.example"));
    }

    public ANRequest addBodyParameter(String key, String value) { body.appendQueryParameter(key, value); return this; }
    /**
     * Tag and priority are dropped here; the library uses them to cancel and order requests.
     */
    public ANRequest setTag(Object tag) { return this; }
    public ANRequest setPriority(Priority priority) { return this; }
    public ANRequest build() { return this; }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.build().getEncodedQuery().getBytes("UTF-8"));
                JSONObject response = new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
                main.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                main.post(() -> listener.onError(new ANError(e)));
            }
        }).start();
    }
}
