package com.dranolio.citasChatspain.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranolio.citasChatspain.R;
import com.dranolio.citasChatspain.Utils.Cartas;

import java.util.List;

public class FotoAdapter extends ArrayAdapter<Cartas> {
    private final int resourceId;

    public FotoAdapter(Context context, int resourceId, List<Cartas> items) {
        super(context, resourceId, items);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        Cartas carta = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(carta.getName() + ", " + carta.getAge());
        Glide.with(getContext()).load(carta.getpIU()).into((ImageView) view.findViewById(R.id.image));
        return view;
    }
}
