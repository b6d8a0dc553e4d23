/*
 * Shows a card's image and a phrase naming a girl or a boy, both taken from the intent. Subclasses
 * change only the phrase, by overriding frase.
 */
package com.dranolio.citasChatspain.Main;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.dranolio.citasChatspain.R;

public class BtnGustarActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item);
        Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into((ImageView) findViewById(R.id.image));
        // Only sex F picks the chica word; any other value, or a missing extra, picks chico.
        String persona = getString("F".equals(getIntent().getStringExtra("sexe")) ? R.string.chica : R.string.chico);
        ((TextView) findViewById(R.id.name)).setText(getString(frase(), persona));
    }

    protected int frase() {
        return R.string.te_gusta;
    }
}
