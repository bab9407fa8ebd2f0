// Stand-in for AndroidX AppCompat's Toolbar: a horizontal bar of the navigation button (a word on it,
// hidden until the action bar or a drawer toggle shows it), the title, then the views of its layout.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Toolbar extends LinearLayout {
    private final TextView navigationButton;
    private final TextView titleView;

    /**
     * Toolbar attributes in the layout, such as a title or a navigation icon, are not read here,
     * unlike in AndroidX.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        navigationButton = new TextView(context);
        navigationButton.setTextAppearance(android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
        navigationButton.setPadding(padding, 0, padding, 0);
        navigationButton.setGravity(Gravity.CENTER);
        navigationButton.setVisibility(GONE);
        addView(navigationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
        titleView.setPadding(padding, 0, 0, 0);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * An empty title keeps its view in the bar here, where AndroidX's Toolbar removes the title
     * view.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navigationButton.setOnClickListener(listener);
    }

    // For the action bar and the drawer toggle of these stand-ins: the word on the navigation
    // button, or null to hide it.
    public void setNavigationText(CharSequence text) {
        navigationButton.setText(text);
        navigationButton.setVisibility(text == null ? GONE : VISIBLE);
    }
}
