// Stand-in for Firebase Instance ID.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
