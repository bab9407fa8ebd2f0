package app.currency.model;

import b.c.a.a.f.a_2;
import b.c.a.a.i.e;

import java.util.List;

public class LabelAxisFormatter implements e {

    public List<String> labels;

    public LabelAxisFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String a(float value, a_2 axis) {
        // Values outside 0..size-1 give an empty label. Fractions are truncated, so 2.7 shows
        // labels[2].
        if ( value < 0 || value > labels.size() - 1 ) return "";
        int idx = (int) value;
        return labels.get(idx);
    }

}
