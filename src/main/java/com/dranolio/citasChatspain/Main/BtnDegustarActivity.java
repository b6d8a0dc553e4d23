/*
 * The like screen, showing the passed-on phrase instead of the liked phrase.
 */
package com.dranolio.citasChatspain.Main;

import com.dranolio.citasChatspain.R;

public class BtnDegustarActivity extends BtnGustarActivity {

    @Override
    protected int frase() {
        return R.string.no_te_gusta;
    }
}
