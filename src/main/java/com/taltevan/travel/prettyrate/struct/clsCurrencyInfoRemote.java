/*
 * Currency record that holds its flag as a String, not a Bitmap.
 */
package com.taltevan.travel.prettyrate.struct;

public class clsCurrencyInfoRemote extends clsCurrencyInfoBase{
    public String FlagB64;
}
