package app.currency.model;

import b.c.a.a.f.a_2;
import b.c.a.a.i.e;

import java.text.DecimalFormat;

public class DecimalAxisFormatter implements e {

    /**
     * Always two decimals, so 3.14159 shows as "3.14". The separators follow the default locale.
     */
    public DecimalFormat formatter = new DecimalFormat("0.00");

    @Override
    public String a(float value, a_2 axis) {
        return formatter.format(value);
    }

}
