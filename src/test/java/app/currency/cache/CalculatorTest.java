/*
 * Feeds key strings into a Calculator one character at a time and records each listener call as
 * "code:value" or "warning code". keys returns only the last record, so each assertion checks what
 * the last key of its string produced. JUnit builds a new instance per test method, so each test
 * gets its own calculator and event list.
 */
package app.currency.cache;

import static org.junit.Assert.assertEquals;

import app.currency.model.ItemEventListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The keypad's calculator: what it evaluates and which listener code it reports. */
public class CalculatorTest {

    private final List<String> events = new ArrayList<>();
    private final Calculator calculator = new Calculator();

    {
        calculator.setListener(new ItemEventListener() {
            public void onAction(int source, int action) {}
            public void onValue(Double value, int code) { events.add(code + ":" + value); }
            public void onResourceMessage(int type, int messageResId, int code) { events.add("warning " + code); }
            public void onTextMessage(int type, String message, int code) {}
        });
    }

    private String keys(String keys) {
        for (char key : keys.toCharArray()) calculator.pressKey(String.valueOf(key));
        return events.get(events.size() - 1);
    }

    @Test
    public void precedenceParenthesesAndGoingOnAfterEquals() {
        // 2*3+4*5 gives 6+20 = 26 by precedence, reported with 1001 when the last digit is typed.
        assertEquals("1001:26.0", keys("2*3+4*5"));
        assertEquals("1004:26.0", keys("="));
        assertEquals("1004:3.0", keys("8-3-2="));    // a digit after = starts anew
        assertEquals("1004:20.0", keys("(2+3)*4="));
        assertEquals("1004:10.0", keys("/2="));       // an operator after = goes on from the result
        assertEquals("20/2", calculator.getCurrentCode());
        // c first clears the previous result; -1-2*-3 is then -1 - (2 * -3) = 5.
        assertEquals("1004:5.0", keys("c-1-2*-3="));
    }

    @Test
    public void backspaceAndClear() {
        // A formula that can't be evaluated yet is reported with the value 0.
        assertEquals("1003:0.0", keys("12+"));  // incomplete: the formula alone
        assertEquals("1001:12.0", keys("b"));
        assertEquals("12", calculator.getCurrentCode());
        assertEquals("2001:0.0", keys("bb"));   // backspace to empty clears
        assertEquals("2001:0.0", keys("7c"));
        assertEquals("", calculator.getCurrentCode());
    }

    @Test
    public void anExpressionThatCannotBeEvaluatedWarnsWith10001() {
        // 5/0 gives an infinite value and (3+ lacks its closing parenthesis, so both are refused
        // on "=".
        assertEquals("warning 10001", keys("5/0="));
        assertEquals("warning 10001", keys("c(3+="));
    }
}
