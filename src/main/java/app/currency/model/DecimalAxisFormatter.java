/*
 * Chart axis formatter that shows each value with exactly two decimals, for example 3.14159 as
 * "3.14" and 2 as "2.00".
 */
package app.currency.model;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class DecimalAxisFormatter implements IAxisValueFormatter {

    public DecimalFormat formatter = new DecimalFormat("0.00");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return formatter.format(value);
    }

}
