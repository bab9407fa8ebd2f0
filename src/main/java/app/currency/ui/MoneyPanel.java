/*
 * Shows the currency codes of the selected group as a list of swipeable rows, each with flag,
 * code, name and symbol, converted amount, relative rate and a charge line. refreshMoneys reads
 * Settings.itemStore, picks the group whose code equals version, and fills moneyCodes, which the
 * adapter holds as its own list, then notifies the adapter. Each bind converts baseValue from
 * currentGroup.region to the row's code through Settings.converter, and highlights the row whose
 * code equals region. Tapping a row makes its code the new region, and swiping a row reveals a
 * chart button that opens RateHistoryView in a full-screen dialog. parentActivity is set through
 * setParent, and refreshMoneys and row taps call into it for the flag and keyboard.
 */
package app.currency.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.currency.cache.Calculator;
import app.currency.cache.CurrencyCache;
import app.currency.model.CatalogEntry;
import app.core.util.AppUtils;
import app.core.util.Settings;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.taltevan.travel.prettyrate.R;
import com.taltevan.travel.prettyrate.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

// =========================================================
// فهرست ارزهای یک گروه (عکس + کد + مبلغ)
// =========================================================
public class MoneyPanel extends LinearLayout {

    /**
     * Receives showBaseFlag and keyboard calls; null until setParent is called.
     */
    public MainActivity parentActivity;
    public Context context;
    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    public MoneyAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Group whose aliases fill moneyCodes; its region field is the base currency of every
     * conversion, and a row tap writes a new code into it, changing the shared CatalogEntry
     * itself.
     */
    public CatalogEntry currentGroup = null;
    /**
     * Index of currentGroup in Settings.itemStore.groups, -1 until a refresh finds a group.
     */
    public int selectedIndex = -1;
    /**
     * The adapter receives this same list object, so clear and addAll here change its rows
     * directly; assigning a new list here would leave the adapter on the old one.
     */
    public List<String> moneyCodes = new ArrayList<>();// لیست کد ارزها
    /**
     * Amount, in the region currency, that every row converts.
     */
    public double baseValue = 0;
    public final int highlightColor = R.color.Turquoise;
    // ---------------------------------------------------------
    // سازنده
    // ---------------------------------------------------------
    public MoneyPanel(Context context, AttributeSet attr) {
        super(context, attr);

        try {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with this as root attaches the layout as children of the panel, which is
            // why findViewById on the panel finds the RecyclerView.
            inflater.inflate(R.layout.lay_panel_money, this);
            recyclerView = (RecyclerView) findViewById(R.id.rcvMoneys);

            // moneyCodes is still empty here, so the list shows no rows until refreshMoneys fills
            // it.
            adapter = new MoneyAdapter(this.context, moneyCodes);
            layoutManager = new LinearLayoutManager(this.context);


            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // The divider has its own try, so a failure there does not skip scheduling the hint
            // animation below.
            try {
                DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
                divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ver_divider_1));
                recyclerView.addItemDecoration(divider);
            } catch (Exception x) {
                x.toString();
            }


            // The delay gives the list time to lay out its first row; if no row exists by then,
            // playHintAnimation does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playHintAnimation();
                }
            }, 1500);


        } catch (Exception x) {
            x.toString();
        }
    }

    // ---------------------------------------------------------
    // باز و بسته کردن کوتاه آیتم اول به عنوان راهنمای کشیدن
    // ---------------------------------------------------------
    public void playHintAnimation() {
        try {
            // Null while position 0 has no laid-out row, for example when the list is still empty.
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
            if (vh != null) {
                final SwipeLayout swipeLayout = vh.itemView.findViewById(R.id.swipe_layout);
                // Opening and closing the first row 350 ms later shows the user that rows can be
                // swiped.
                swipeLayout.open();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.close();
                    }
                }, 350);
            }
        } catch (Exception x) {
            x.toString();
        }
    }

    // ---------------------------------------------------------
    // تنظیم مبلغ پایه
    // ---------------------------------------------------------
    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
        // Every row's result depends on baseValue, so the whole list is rebound rather than single
        // items.
        adapter.notifyDataSetChanged();
    }

    // ---------------------------------------------------------
    //فهرست مجدد ارزها را نمایش
    // ---------------------------------------------------------
    public void refreshMoneys() {
        // Clearing happens before any check, so with no groups or an empty version the list ends
        // up empty and the notify in finally shows no rows.
        moneyCodes.clear();
        try {
            // Nothing is loaded when there are no groups or no group code is selected.
            // currentGroup and selectedIndex then keep their earlier values.
            if (Settings.itemStore.groups.size() != 0 && !Settings.itemStore.version.equals("")) {
                currentGroup = null;
                // Linear search; the first group whose code equals version wins, and later groups
                // with the same code are never chosen.
                for (int i = 0; i < Settings.itemStore.groups.size(); i++) {
                    if (Settings.itemStore.groups.get(i).code.equals(Settings.itemStore.version)) {
                        currentGroup = Settings.itemStore.groups.get(i);
                        selectedIndex = i;
                        break;
                    }
                }

                // If the saved group code matches no group, the first group is used and its code
                // is written back to Settings, so the next refresh finds it directly.
                if (currentGroup == null) {
                    Settings.itemStore.version = Settings.itemStore.groups.get(0).code;
                    currentGroup = Settings.itemStore.groups.get(0);
                    selectedIndex = 0;
                }

                // The group's aliases become the rows, and the flag of its region is shown as the
                // base.
                moneyCodes.addAll(currentGroup.aliases);
                parentActivity.showBaseFlag(currentGroup.region);

            }
        } catch (Exception x) {
            x.toString();
        } finally {
            // Runs even after an exception, so the adapter always sees whatever moneyCodes holds
            // at that point.
            adapter.notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------
    //فهرست مجدد ارزها را نمایش
    // ---------------------------------------------------------
    public void refreshAdapter() {
        // Rebinds rows with the current moneyCodes, currentGroup and baseValue without reading
        // Settings.itemStore again.
        adapter.notifyDataSetChanged();
    }

    // ---------------------------------------------------------
    // دریافت مبلغ پایه
    // ---------------------------------------------------------
    public double getBaseValue() {
        return baseValue;
    }

    // ---------------------------------------------------------
    // تنظیم Activity والد
    // ---------------------------------------------------------
    public void setParent(MainActivity parentActivity) {
        this.parentActivity = parentActivity;
    }


    // ---------------------------------------------------------
    // ======================= Adapter =========================
    // ---------------------------------------------------------
    public class MoneyAdapter extends RecyclerSwipeAdapter<MoneyAdapter.MoneyViewHolder> {
        /**
         * The same list object as the panel's moneyCodes.
         */
        public List<String> codes;
        public Context context;
        /**
         * Last row opened by a swipe, shared across all rows so only one stays open.
         */
        public SwipeLayout openedLayout = null;
        /**
         * Row height from the first inflated row, passed through AppUtils.pxToDp; the tap handler
         * divides by it to decide how to show the keyboard.
         */
        public int itemHeight = 0;

        public MoneyAdapter(Context context, List<String> codes) {
            this.context = context;
            this.codes = codes;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_layout;
        }

        @Override
        public int getItemCount() {
            return codes.size();
        }

        @Override
        public MoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_swipe_control, parent, false);

            if (itemHeight == 0) {
                // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so the row reports
                // its natural height before it is attached; later rows reuse the stored value.
                view.measure(0, 0);
                int h = view.getMeasuredHeight();
                itemHeight = AppUtils.pxToDp(MoneyPanel.this.context, h);
            }

            return new MoneyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MoneyViewHolder holder, final int position) {
            // With no group chosen the row is left with whatever it showed before.
            if (currentGroup == null) return;

            try {
                holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                final String code = codes.get(position);

                holder.midText.setText(code);
                holder.flagImage.setImageBitmap(CurrencyCache.findFlag(code));
                // The name comes from a string resource built from the code, so code EUR looks up
                // C_EUR_NAME.
                String currencyName = AppUtils.getStringResourceByName(MoneyPanel.this.context, "C_" + code + "_NAME");
                holder.nameText.setText(currencyName + " " + CurrencyCache.findSymbol(code));

                // The row for the base currency shows baseValue itself and a rate of 1.
                if (currentGroup.region.equals(code)) {
                    holder.dataLayout.setBackgroundColor(getResources().getColor(R.color.Turquoise));
                    holder.resultValueText.setText(Settings.decimalFormat.format(baseValue));
                    holder.relativeRateText.setText("1");
                    holder.customValueText.setText("");

                    // The tag marks this flash bar as animating, so a later non-base bind of the
                    // same recycled holder knows to stop it.
                    holder.flashBar.setTag(true);
                    holder.flashBar.setVisibility(View.VISIBLE);
                    // Alpha goes 0 to 1 in 100 ms and back, repeating without end after a 400 ms
                    // start offset, making the bar blink.
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(100);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setStartOffset(400);
                    holder.flashBar.setAnimation(animation);
                    animation.start();

                    holder.customValueText.setText(formatResult(baseValue));

                } else {
                    // The rate is rounded to Settings.maxDigits places and the converted amount to
                    // Settings.decimalPlaces places before formatting.
                    double rate = AppUtils.roundDecimal(Settings.converter.getRate(currentGroup.region, code), Settings.maxDigits);
                    double result = AppUtils.roundDecimal(Settings.converter.convert(currentGroup.region, code, baseValue), Settings.decimalPlaces);

                    holder.dataLayout.setBackgroundColor(getResources().getColor(R.color.White));
                    holder.resultValueText.setText(Settings.decimalFormat.format(result));
                    holder.relativeRateText.setText(Settings.defaultFormat.format(rate));

                    // Only a holder that was last bound as the base row carries the tag, so other
                    // rows skip the cancel work.
                    if (holder.flashBar.getTag() != null) {
                        holder.flashBar.setTag(null);
                        holder.flashBar.setVisibility(View.INVISIBLE);
                        Animation animation = holder.flashBar.getAnimation();
                        if (animation != null) {
                            animation.cancel();
                        }
                        holder.flashBar.clearAnimation();
                    }

                    holder.customValueText.setText(formatResult(result));
                }
                // The listener is replaced on each bind and keeps the position from that bind.
                holder.dataLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping the current base row while the keyboard is shown only hides
                            // it; any other tap makes that code the base, rebinds all rows and
                            // shows its flag.
                            if (codes.get(position).equals(currentGroup.region) && parentActivity.keyboardState == MainActivity.KeyboardState.Shown) {
                                parentActivity.hideKeyboardDelayed();
                            } else {
                                currentGroup.region = codes.get(position);
                                adapter.notifyDataSetChanged();
                                int lastVisible = layoutManager.findLastVisibleItemPosition();
                                // تعداد آیتم‌هایی که در ۳۰۰ واحد پایانی فهرست جا می‌شوند
                                int hiddenItems = 300 / adapter.itemHeight;
                                // With itemHeight 60, hiddenItems is 300 / 60 = 5; if lastVisible
                                // is 12, taps on positions 7 to 12 call showKeyboardDelayed(true)
                                // and all other positions call it with false.
                                if (position <= lastVisible && position >= lastVisible - hiddenItems) {
                                    parentActivity.showKeyboardDelayed(true);
                                } else {
                                    parentActivity.showKeyboardDelayed(false);
                                }
                                parentActivity.showBaseFlag(currentGroup.region);
                            }
                        } catch (Exception x) {
                        }
                    }
                });

                // The row is closed first so it is not left open behind the dialog.
                holder.chartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.swipeLayout.close();
                        try {
                            final RateHistoryView historyView = new RateHistoryView(MoneyPanel.this.context, null);
                            // The dialog sets its content in onCreate, which show() triggers, so
                            // historyView gets the dialog before show and is asked for a rate only
                            // after it is in the window.
                            Dialog dialog = new Dialog(MoneyPanel.this.context, R.style.full_screen_dialog) {
                                @Override
                                public void onCreate(Bundle savedInstanceState) {
                                    super.onCreate(savedInstanceState);
                                    try {
                                        setContentView(historyView);
                                        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        getWindow().getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                                    } catch (Exception x) {
                                        x.toString();
                                    }
                                }
                            };
                            historyView.setDialog(dialog);
                            dialog.show();
                            // The rate is chosen by the group code stored in
                            // Settings.itemStore.version and this row's currency code.
                            historyView.selectRate(Settings.itemStore.version, code);
                        } catch (Exception x) {
                        }

                    }
                });

                // A tap on the surface of an open row closes it.
                holder.swipeLayout.setClickToClose(true);
                // A recycled row still holds the listener of its last bind.
                holder.swipeLayout.removeAllSwipeListener();
                holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                        // openedLayout is shared by every row in the adapter. A previous layout
                        // other than this one is closed before the new one replaces it.
                        if (openedLayout != null && openedLayout != layout) {
                            // Closing with true animates the previous row shut.
                            openedLayout.close(true);
                        }
                        openedLayout = layout;
                    }

                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity) {
                    }
                });

            } catch (Exception x) {
            }
        }

        // ---------------------------------------------------------
        // ViewHolder
        // ---------------------------------------------------------
        public class MoneyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views of one row, looked up once per holder so binds do not search the tree again.
             */
            public TextView midText, resultValueText, customValueText, relativeRateText, nameText;
            public ImageButton chartButton;
            public ImageView flagImage, flashBar;
            public LinearLayout dataLayout;
            public SwipeLayout swipeLayout;

            public MoneyViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
                chartButton = (ImageButton) itemView.findViewById(R.id.btnChart);
                midText = (TextView) itemView.findViewById(R.id.txtMoneyResultMID);
                flagImage = (ImageView) itemView.findViewById(R.id.imgMoneyResultFlag);
                relativeRateText = (TextView) itemView.findViewById(R.id.txtMoneyRelativeRate);
                nameText = (TextView) itemView.findViewById(R.id.txtMoneyName);
                customValueText = (TextView) itemView.findViewById(R.id.txtCustomValue);
                resultValueText = (TextView) itemView.findViewById(R.id.txtMoneyResultValue);
                flashBar = (ImageView) itemView.findViewById(R.id.imgFlashBar);
                dataLayout = (LinearLayout) itemView.findViewById(R.id.linerSwipeCurrencyData);
            }
        }

        // ---------------------------------------------------------
        // تابع کمکی: تبدیل ضریب به متن نمایش
        // ---------------------------------------------------------
        private String formatResult(double transferred) {
            // Returns empty text when no charge applies; otherwise the charge rate as a percentage
            // and that rate applied to the given amount.
            try {
                if (Settings.calculator.chargeType == Calculator.ChargeType.none) {
                    return "";
                }
                // A charge type not handled by the switch leaves ratio at 0, giving a 0% line.
                float ratio = 0;
                switch (Settings.calculator.chargeType) {
                    case tax:
                        ratio = Settings.taxRate;
                        break;
                    case tip:
                        ratio = Settings.tipRate;
                        break;
                    case off:
                        ratio = Settings.offRate;
                        break;
                }
                // The float ratio times 100 is rounded to one place, so a taxRate of 0.09 gives
                // 9.0 even though the float product is slightly off; with transferred 200 the
                // amount part is 0.09 × 200 = 18 through decimalFormat.
                double customResultPerc = AppUtils.roundDecimal(ratio * 100, 1);
                return AppUtils.formatNumber(customResultPerc) + "% = " + Settings.decimalFormat.format(ratio * transferred);
            } catch (Exception x) {
                x.toString();
            }
            return "";
        }
    }
}
