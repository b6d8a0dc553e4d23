// Replacement for BottomNavigationViewEx: a row of the menu's icons; a tap tells the listener.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;

public class BottomNavigationViewEx extends LinearLayout {
    private final Menu menu = new PopupMenu(getContext(), this).getMenu();
    private OnNavigationItemSelectedListener listener;

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) { super(context, attrs); }
    public Menu getMenu() { return menu; }
    public void inflateMenu(int resId) { new MenuInflater(getContext()).inflate(resId, menu); }
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) { this.listener = listener; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            // The listener's result is ignored and no item becomes checked, whereas the library
            // shows the item as selected when the listener returns true.
            icon.setOnClickListener(v -> listener.onNavigationItemSelected(item));
            addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
