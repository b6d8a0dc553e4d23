package com.dranolio.citasChatspain.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dranolio.citasChatspain.R;
import com.dranolio.citasChatspain.Utils.Cartas;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends FragmentActivity {
    private DatabaseReference chatRef;
    private EditText mMessage;
    private String currentUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        final Cartas classUser = (Cartas) getIntent().getSerializableExtra("classUser");
        currentUID = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String userUID = classUser.getuI();
        ((TextView) findViewById(R.id.name)).setText(classUser.getName());
        mMessage = findViewById(R.id.message);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.messages)).setAdapter(adapter);

        chatRef = FirebaseDatabase.getInstance().getReference().child("Chat")
                .child(currentUID.compareTo(userUID) < 0 ? currentUID + "_" + userUID : userUID + "_" + currentUID);
        chatRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                adapter.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Map<?, ?> message = (Map<?, ?>) snapshot.getValue();
                    String sender = currentUID.equals(message.get("sender")) ? getString(R.string.me) : classUser.getName();
                    adapter.add(sender + ": " + message.get("message"));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }

    public void sendBtn(View v) {
        String text = mMessage.getText().toString().trim();
        if (!text.isEmpty()) {
            Map<String, String> message = new HashMap<>();
            message.put("sender", currentUID);
            message.put("message", text);
            chatRef.push().setValue(message);
            mMessage.setText("");
        }
    }
}
