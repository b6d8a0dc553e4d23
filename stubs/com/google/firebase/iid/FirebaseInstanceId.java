// Stand-in for Firebase Instance ID: one device token per run.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() { return new FirebaseInstanceId(); }
    public Task<InstanceIdResult> getInstanceId() { return Tasks.forResult(() -> token); }
}
