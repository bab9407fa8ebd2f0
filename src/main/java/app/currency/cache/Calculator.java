/*
 * Drives the keypad. request edits the typed expression one key at a time, then tries to evaluate
 * it with the recursive-descent Parser and reports the outcome to the listener. Parser handles +
 * and - in sum, * and / in product, and signs, parentheses and numbers in factor, so precedence
 * comes from which method calls which. The listener must be set before the first key, since every
 * path ends in a listener call. finished and result carry state from one "=" to the next key.
 */
package app.currency.cache;

import app.core.util.AppUtils;
import app.currency.model.ItemEventListener;

import com.taltevan.travel.prettyrate.R;

/**
 * The keypad's calculator. It keeps the expression as typed, evaluates it with operator
 * precedence and parentheses, and reports through the listener: 1001 value and formula while the
 * expression evaluates, 1003 the formula alone while it is incomplete, 2001 after a clear and
 * 1004 after "=". An expression that can't be evaluated on "=" sends a warning with code 10001.
 */
public class Calculator {

    public enum ChargeType {none, tax, tip, off}

    // -----------------------------------------------------------------------------------------------------------------
    public ChargeType chargeType = ChargeType.none;
    public ItemEventListener listener;
    public StringBuilder expression = new StringBuilder();
    // set after "=": a digit then starts a new expression, an operator goes on from the result
    public boolean finished = false;
    public double result = 0;
    // -----------------------------------------------------------------------------------------------------------------

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public String getCurrentCode() {
        return expression.toString();
    }

    public void pressKey(String key) {
        request(key);
    }

    /**
     * Keys: "0"-"9", ".", "+", "-", "*", "/", "(", ")", "b" (backspace), "c" (clear), "=".
     */
    public void request(String key) {
        if (key.equals("c")) {
            clear();
            return;
        }
        if (key.equals("=")) {
            try {
                // On failure, result, finished and the expression stay as they were, so the user
                // can keep editing the text that failed.
                result = evaluate(expression.toString());
                finished = true;
                listener.onValue(result, ItemEventListener.EVENT_REFRESH);
            } catch (Exception ex) {
                listener.onResourceMessage(2, R.string.app_calc_error, 10001);
            }
            return;
        }
        if (finished) {
            expression.setLength(0);
            // Only an operator carries the result on; a digit, "." or a parenthesis starts a new
            // expression. After "(2+3)*4=", the key "/" gives "20/", and formatNumber writes the
            // result in plain digits the parser can read.
            if ("+-*/".contains(key)) expression.append(AppUtils.formatNumber(result));
            finished = false;
        }
        if (key.equals("b")) {
            if (expression.length() > 0) expression.setLength(expression.length() - 1);
            // Backspacing to empty goes through clear, so it reports a clear (2001) instead of
            // failing to evaluate "".
            if (expression.length() == 0) {
                clear();
                return;
            }
        } else {
            expression.append(key);
        }
        try {
            // Every keystroke re-evaluates the whole expression. A failure here only means the
            // expression is incomplete, such as "12+", and it reports 0 with the formula-only
            // code.
            listener.onValue(evaluate(expression.toString()), ItemEventListener.EVENT_CREATE);
        } catch (Exception ex) {
            listener.onValue(0D, ItemEventListener.EVENT_DELETE);
        }
    }

    /**
     * After chargeType changes, lets the list redraw its extra column.
     */
    public void refreshCharge() {
        listener.onAction(0, ItemEventListener.EVENT_SELECT);
    }

    private void clear() {
        expression.setLength(0);
        finished = false;
        result = 0;
        // The value 0 goes out with EVENT_SHOW so the display starts over.
        listener.onValue(0D, ItemEventListener.EVENT_SHOW);
    }

    // -----------------------------------------------------------------------------------------------------------------

    /**
     * Evaluates text; throws when it is incomplete, malformed or not finite (such as 5/0).
     */
    public static double evaluate(String text) {
        Parser parser = new Parser(text);
        double value = parser.sum();
        // A pos short of the end means text was left that the grammar can't consume, e.g. "3)"
        // stops after the 3. Division by zero shows up here as an infinite or NaN value, not as an
        // exception.
        if (parser.pos != text.length() || Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(text);
        }
        return value;
    }

    private static class Parser {
        final String text;
        int pos = 0;

        Parser(String text) {
            this.text = text;
        }

        /**
         * Consumes c only when it is next, so callers can test for an operator and step past it in
         * one call.
         */
        boolean take(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        double sum() {
            // Looping instead of recursing on the right keeps - left-associative: 8-3-2 is (8-3)-2
            // = 3.
            double value = product();
            while (true) {
                if (take('+')) value += product();
                else if (take('-')) value -= product();
                else return value;
            }
        }

        double product() {
            double value = factor();
            while (true) {
                if (take('*')) value *= factor();
                else if (take('/')) value /= factor();
                else return value;
            }
        }

        double factor() {
            // Unary signs recurse, so "-2*-3" reads as (-2)*(-3) and stacked signs such as "--1"
            // are accepted.
            if (take('-')) return -factor();
            if (take('+')) return factor();
            if (take('(')) {
                double value = sum();
                // A missing closing parenthesis, as in "(3+", is rejected here.
                if (!take(')')) throw new IllegalArgumentException(text);
                return value;
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
            // Digits and points are gathered greedily and passed to parseDouble. It throws on an
            // empty run, where an operator stands in place of a number, and on several points such
            // as "1..2".
            return Double.parseDouble(text.substring(start, pos));
        }
    }

}
