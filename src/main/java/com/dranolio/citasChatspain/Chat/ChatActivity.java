/*
 * Shows and sends the messages of a two-person chat stored under one database node. onCreate reads
 * the other user's card from the intent and builds the node key from both uids. It then keeps a
 * listener that rebuilds the list from every message whenever the node changes. sendBtn pushes a
 * new message under the same node, so the new message reaches the screen through that listener.
 */
package com.dranolio.citasChatspain.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dranolio.citasChatspain.R;
import com.dranolio.citasChatspain.Utils.Cartas;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends FragmentActivity {
    private DatabaseReference chatRef;
    private String currentUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The launching intent must carry a Cartas under classUser; without it the next line
        // fails.
        Cartas classUser = (Cartas) getIntent().getSerializableExtra("classUser");
        setTitle(classUser.getName());
        // Needs a signed-in user, since FirebaseAuth gives a null current user otherwise.
        currentUID = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String[] pair = {currentUID, classUser.getuI()};
        Arrays.sort(pair);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.messages)).setAdapter(adapter);
        chatRef = FirebaseDatabase.getInstance().getReference().child("Chat").child(pair[0] + "_" + pair[1]);
        chatRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change delivers the whole node, so the list is emptied first to avoid
                // showing messages twice.
                adapter.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Map<?, ?> message = (Map<?, ?>) snapshot.getValue();
                    // Messages whose sender is the current uid get the me label, and all others
                    // get the other user's name.
                    String sender = currentUID.equals(message.get("sender")) ? getString(R.string.me) : classUser.getName();
                    adapter.add(sender + ": " + message.get("message"));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    public void sendBtn(View v) {
        EditText text = findViewById(R.id.message);
        String message = text.getText().toString().trim();
        // Text that is blank after trimming, such as a single space, sends nothing and stays in
        // the field.
        if (!message.isEmpty()) {
            Map<String, String> values = new HashMap<>();
            values.put("sender", currentUID);
            values.put("message", message);
            chatRef.push().setValue(values);
            text.setText("");
        }
    }
}
