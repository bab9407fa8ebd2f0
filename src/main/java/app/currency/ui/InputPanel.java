/*
 * Builds a calculator keypad from a layout and passes each key press to the shared calculator in
 * Settings as a one-character code. It also shows the formula text, the rate-update status and a
 * currency flag. The constructor inflates the layout, wires every listener, hides the side bar and
 * fills the rate labels. The hosting activity must then be attached through setParent, because the
 * update-info and equals handlers call into it. The tax, tip and off entries set the calculator's
 * charge type, ask it to refresh the charge, and may slide the side bar with the same animation
 * the swipe button uses.
 */
package app.currency.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.util.AppUtils;
import app.core.util.Settings;
import app.currency.cache.Calculator.ChargeType;
import app.currency.cache.CurrencyCache;
import com.taltevan.travel.prettyrate.R;
import com.taltevan.travel.prettyrate.ui.MainActivity;

/**
 * Keypad panel that sends every key to Settings.calculator as a one-character code, with a
 * side bar for choosing a tax, tip or off charge. The side bar starts hidden, and sideBarOpen
 * tracks which way it last moved.
 */
public class InputPanel extends LinearLayout {

    public Context context;
    /**
     * Set only through setParent. The update-info tap skips its call while this is null, but the
     * equals handler calls it without a check.
     */
    public MainActivity activity;
    public LayoutInflater inflater;
    public LinearLayout sideBar;
    public TextView formulaView;
    public TextView updateTimeView;
    public TextView updateInfoView;


    /**
     * Starts false to match the hidden position set in the constructor. It is flipped each time an
     * animation is requested, so it records the direction asked for, not whether the slide has
     * finished.
     */
    public boolean sideBarOpen = false;
    /**
     * When true, choosing a tax, tip or off charge also slides the bar. Nothing in this class
     * changes it from true.
     */
    public boolean slideOnSelect = true;
    /**
     * Kept in step with the status label by setOnlineStatus and read through getOnlineStatus.
     */
    public boolean online = false;

    /**
     * Two-argument form used when the panel is inflated from XML. All setup sits in one try block,
     * so an exception stops the wiring of every later key and skips refreshRates without any sign.
     */
    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            this.context = context;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this panel as root attaches the layout's views to it, so the
            // findViewById calls below search those views.
            inflater.inflate(R.layout.lay_panel_input, this);

            formulaView = (TextView) findViewById(R.id.txtFormula);
            updateInfoView = (TextView) findViewById(R.id.txtUpdateInfo);
            // Tapping the status text asks the activity to retry a failed rate update.
            updateInfoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (activity != null)
                        activity.retryUpdateIfFailed();
                }
            });

            updateTimeView = (TextView) findViewById(R.id.txtUpdateTime);

            // Clear sends "c" and backspace sends "b". What these codes do is up to
            // Settings.calculator.
            Button b = (Button) findViewById(R.id.btnClear);
            b.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("c");
                }
            });

            ImageButton backspace = (ImageButton) findViewById(R.id.btnBack);
            backspace.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("b");
                }
            });

            // This button only slides the side bar and never changes the charge type.
            ImageButton clickSubmit = (ImageButton) findViewById(R.id.btnSideSwip);
            clickSubmit.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSideBar(InputPanel.this);
                }
            });
            // getDimension returns the resource already converted to pixels, as a float.
            float margin = getResources().getDimension(R.dimen.input_side_panel_right_margin);

            // Push the side bar past the right edge so it starts hidden
            sideBar = (LinearLayout) findViewById(R.id.linerSideBar);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
            // The int cast drops any fractional pixel, so 120.75 becomes 120. After this the
            // margin is not touched again; animateSideBar moves the bar only through translationX.
            lp.setMargins(0, 0, (int) (0 - margin), 0);
            sideBar.setLayoutParams(lp);

            // Digit, dot, operator and parenthesis keys each send their own character unchanged,
            // and this class does no checking of key order.
            Button key0 = (Button) findViewById(R.id.btn0);
            key0.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("0");
                }
            });

            Button key1 = (Button) findViewById(R.id.btn1);
            key1.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("1");
                }
            });

            Button key2 = (Button) findViewById(R.id.btn2);
            key2.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("2");
                }
            });

            Button key3 = (Button) findViewById(R.id.btn3);
            key3.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("3");
                }
            });

            Button key4 = (Button) findViewById(R.id.btn4);
            key4.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("4");
                }
            });

            Button key5 = (Button) findViewById(R.id.btn5);
            key5.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("5");
                }
            });

            Button key6 = (Button) findViewById(R.id.btn6);
            key6.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("6");
                }
            });

            Button key7 = (Button) findViewById(R.id.btn7);
            key7.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("7");
                }
            });

            Button key8 = (Button) findViewById(R.id.btn8);
            key8.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("8");
                }
            });

            Button key9 = (Button) findViewById(R.id.btn9);
            key9.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("9");
                }
            });

            Button keyDot = (Button) findViewById(R.id.btnDot);
            keyDot.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey(".");
                }
            });

            Button keyMul = (Button) findViewById(R.id.btnMul);
            keyMul.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("*");
                }
            });

            Button keyDiv = (Button) findViewById(R.id.btnDiv);
            keyDiv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("/");
                }
            });

            Button keyAdd = (Button) findViewById(R.id.btnAdd);
            keyAdd.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("+");
                }
            });

            Button keySub = (Button) findViewById(R.id.btnSub);
            keySub.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("-");
                }
            });

            // Equals is a FrameLayout rather than a Button. After sending "=" it calls
            // activity.hideKeyboardDelayed, so setParent must already have run.
            FrameLayout keyEqual = (FrameLayout) findViewById(R.id.fmaEqual);
            keyEqual.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("=");
                    activity.hideKeyboardDelayed();
                }
            });

            Button keyLParentheses = (Button) findViewById(R.id.btnLParentheses);
            keyLParentheses.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey("(");
                }
            });

            Button keyRParentheses = (Button) findViewById(R.id.btnRParentheses);
            keyRParentheses.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.calculator.pressKey(")");
                }
            });

            RelativeLayout keyTax = (RelativeLayout) findViewById(R.id.btnTax);
            keyTax.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Each press toggles: none becomes tax, tax becomes none, and tip or off
                        // switches straight to tax. For example, with tip active, one press
                        // selects tax and a second press clears it.
                        Settings.calculator.chargeType = (Settings.calculator.chargeType != ChargeType.none) ?
                                (Settings.calculator.chargeType == ChargeType.tax) ? ChargeType.none : ChargeType.tax :
                                ChargeType.tax;
                        // Runs after the new type is stored, so the calculator refreshes with the
                        // updated charge type.
                        Settings.calculator.refreshCharge();
                        // Uses the shared toggle, so the bar moves opposite to its last move; with
                        // the bar open, a selection closes it.
                        if (slideOnSelect)
                            toggleSideBar(InputPanel.this);
                    } catch (Exception ex) {
                        // The error is swallowed. If refreshCharge threw, the new charge type is
                        // still stored.
                        ex.toString();
                    }
                }
            });

            RelativeLayout keyTip = (RelativeLayout) findViewById(R.id.btnTip);
            keyTip.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same toggle rule for tip: a second tip press returns to none, and a
                        // press while tax or off is active switches to tip.
                        Settings.calculator.chargeType = (Settings.calculator.chargeType != ChargeType.none) ?
                                (Settings.calculator.chargeType == ChargeType.tip) ? ChargeType.none : ChargeType.tip :
                                ChargeType.tip;
                        Settings.calculator.refreshCharge();
                        if (slideOnSelect)
                            toggleSideBar(InputPanel.this);
                    } catch (Exception ex) {
                        ex.toString();
                    }
                }
            });

            RelativeLayout keySmall = (RelativeLayout) findViewById(R.id.btnOth);
            keySmall.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same toggle rule for off.
                        Settings.calculator.chargeType = (Settings.calculator.chargeType != ChargeType.none) ?
                                (Settings.calculator.chargeType == ChargeType.off) ? ChargeType.none : ChargeType.off :
                                ChargeType.off;
                        Settings.calculator.refreshCharge();
                        if (slideOnSelect)
                            toggleSideBar(InputPanel.this);
                    } catch (Exception ex) {
                        ex.toString();
                    }
                }
            });

            // Fills the three rate labels once the layout's views exist.
            refreshRates();
        } catch (Exception ex) {
            ex.toString();
        }

    }

    /**
     * Static entry point that the anonymous listeners use to animate this panel; it works the same
     * for any panel passed in.
     */
    public static void toggleSideBar(InputPanel ip) {
        ip.animateSideBar();
    }

    private void animateSideBar() {
        try {
            ObjectAnimator oa;
            // When open, the bar slides from minus its width back to zero; otherwise from zero to
            // minus its width. For example, a 200-pixel bar moves between 0 and -200. getWidth is
            // 0 before the first layout pass, so the bar then does not move, though the flag still
            // flips.
            if (sideBarOpen)
                oa = ObjectAnimator.ofFloat(sideBar, View.TRANSLATION_X, (sideBar.getWidth() * -1), 0);
            else
                oa = ObjectAnimator.ofFloat(sideBar, View.TRANSLATION_X, 0, (sideBar.getWidth() * -1));
            // The flag flips as soon as the animator is built, before the slide plays.
            sideBarOpen = !sideBarOpen;

            // Each slide lasts 250 milliseconds.
            oa.setDuration(250);
            oa.start();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * The ratios are fractions shown as percentages with one decimal. For example, 0.0825 becomes
     * 8.25 before rounding. A failure leaves the labels unchanged.
     */
    public void refreshRates() {
        try {
            TextView txtTax = (TextView) findViewById(R.id.txtTaxVal);
            // Each label goes through the same steps: the Settings rate times 100, roundDecimal to
            // one place, then formatNumber to text. For example, a tipRate of 0.15 gives roughly
            // 15.
            txtTax.setText(AppUtils.formatNumber(AppUtils.roundDecimal(Settings.taxRate * 100, 1)));
            TextView txtOff = (TextView) findViewById(R.id.txtOffVal);
            txtOff.setText(AppUtils.formatNumber(AppUtils.roundDecimal(Settings.offRate * 100, 1)));
            TextView txtTip = (TextView) findViewById(R.id.txtTipVal);
            txtTip.setText(AppUtils.formatNumber(AppUtils.roundDecimal(Settings.tipRate * 100, 1)));
        } catch (Exception ex) {
        }
    }


    /**
     * Looks up a bitmap for the currency code through CurrencyCache and shows it in the middle
     * flag image. Any exception leaves the previous image in place.
     */
    public void setFlag(String currency) {
        try {
            ImageView flag = (ImageView) findViewById(R.id.imgSrcMidFlag);
            flag.setImageBitmap(CurrencyCache.findFlag(currency));
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Type 1 shows the text dimmed and tags the view with 1. Type 0 restores white and clears the
     * tag, but only when that tag is present, so repeated type-0 calls skip the color reset. Any
     * other type changes only the text.
     */
    public void setFormula(String formula, int type) {
        try {
            formulaView.setText(formula);
            if (type == 0) {
                // The tag is the only record of the dimmed state. The cast unboxes the Integer
                // that type 1 stores.
                if (!(formulaView.getTag() != null && (int) formulaView.getTag() == 1))
                    return;
                formulaView.setTag(null);
                formulaView.setTextColor(getResources().getColor(R.color.White));
            } else if (type == 1) {
                formulaView.setTextColor(getResources().getColor(R.color.Eclipse50));
                formulaView.setTag(1);
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * The popup shows only when keyboardMode is 0; INVISIBLE keeps its layout space.
     */
    public void updateKbPop() {
        TextView gcPop = (TextView) findViewById(R.id.txtKBpop);
        gcPop.setVisibility((Settings.keyboardMode == 0) ?
                View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shares its view with setOnlineStatus, so each call overwrites the other's text.
     */
    public void setUpdateInfo(String msg) {
        updateInfoView.setText(msg);
    }

    public void setUpdateTime(String time) {
        updateTimeView.setText(time);
    }

    public boolean getOnlineStatus() {
        return online;
    }

    public void setOnlineStatus(boolean online) {
        // Online shows a short smiley and offline shows a string resource. The label is set before
        // the field, so an exception here leaves the online field unchanged.
        updateInfoView.setText((online) ? ":)" : getResources().getString(R.string.app_offline_mode));
        this.online = online;
    }

    /**
     * Called by the hosting activity after construction, because the constructor never sets
     * activity.
     */
    public void setParent(MainActivity activity) {
        this.activity = activity;
    }
}
