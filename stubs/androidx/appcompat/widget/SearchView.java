// Stand-in for AndroidX AppCompat's SearchView: a one-line framework EditText that reports each
// change of its text and each submit (the keyboard's search/enter key) to its listener.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SearchView extends EditText {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private OnQueryTextListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnEditorActionListener((v, actionId, event) -> {
            // Submits even blank text, where AndroidX's SearchView submits only a query that is
            // not blank after trimming.
            submit();
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setQuery(CharSequence query, boolean submit) {
        setText(query);
        if (submit) {
            submit();
        }
    }

    // Iconified: the field gives up the focus and the keyboard closes; otherwise it takes the focus.
    public void setIconified(boolean iconified) {
        if (iconified) {
            clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } else {
            requestFocus();
        }
    }

    private void submit() {
        if (listener != null) {
            // The listener's answer is not used, where in AndroidX a false from onQueryTextSubmit
            // also hides the keyboard.
            listener.onQueryTextSubmit(getText().toString());
        }
    }
}
