/*
 * Static helpers for the top bar. One inflates the bar's menu; the other makes a tap on any item
 * start an activity: the profile item opens Login and every other item opens MainActivity.
 */
package com.dranolio.citasChatspain.Utils;

import android.content.Context;
import android.content.Intent;

import com.dranolio.citasChatspain.Login.Login;
import com.dranolio.citasChatspain.Main.MainActivity;
import com.dranolio.citasChatspain.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class TopNavigationViewHelper {
    public static void setupTopNavigationView(BottomNavigationViewEx tv) {
        tv.inflateMenu(R.menu.top_navigation_menu);
    }

    public static void enableNavigation(Context context, BottomNavigationViewEx view) {
        view.setOnNavigationItemSelectedListener(item -> {
            context.startActivity(new Intent(context, item.getItemId() == R.id.ic_profile ? Login.class : MainActivity.class));
            // Returning false tells the bar not to mark the tapped item as selected.
            return false;
        });
    }
}
