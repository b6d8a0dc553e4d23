/*
 * Email and password sign-in screen. loginBtn first checks that both fields are filled, then asks
 * FirebaseAuth to sign in, and closes the screen on success or shows the failure message under the
 * password.
 */
package com.dranolio.citasChatspain.Login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dranolio.citasChatspain.R;
import com.google.firebase.auth.FirebaseAuth;

public class Login extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void loginBtn(View v) {
        EditText email = findViewById(R.id.email), password = findViewById(R.id.password);
        if (email.length() == 0 || password.length() == 0) {
            (email.length() == 0 ? email : password).setError(getString(R.string.required));
            return;
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        finish();
                    } else {
                        password.setError(task.getException().getMessage());
                    }
                });
    }
}
