/*
 * List adapter for Cartas cards. The base adapter fills the name view with each card's toString,
 * name and age, and getView then has Glide load the card's picture URL into the image view.
 */
package com.dranolio.citasChatspain.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranolio.citasChatspain.R;
import com.dranolio.citasChatspain.Utils.Cartas;

import java.util.List;

public class FotoAdapter extends ArrayAdapter<Cartas> {

    public FotoAdapter(Context context, int resourceId, List<Cartas> items) {
        // R.id.name must be a text view inside the resourceId layout; it receives toString.
        super(context, resourceId, R.id.name, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Glide.with(getContext()).load(getItem(position).getpIU()).into((ImageView) view.findViewById(R.id.image));
        return view;
    }
}
