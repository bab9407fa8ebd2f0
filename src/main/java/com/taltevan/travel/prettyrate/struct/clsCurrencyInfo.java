/*
 * Currency record that adds its flag as an Android Bitmap.
 */
package com.taltevan.travel.prettyrate.struct;

import android.graphics.Bitmap;

    public class clsCurrencyInfo extends clsCurrencyInfoBase {
        public Bitmap bmpFlag;
    }
