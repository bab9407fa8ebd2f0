/*
 * Builds the settings screen as a LinearLayout by inflating its layout, wiring each row to a
 * picker dialog or a switch, and showing the values held in the shared Settings fields. Most rows
 * follow one pattern: an update…Text method shows the current value during construction, and a
 * show…Dialog method lets the user pick a new value. The dialog then writes that value to the
 * Settings field and to the "app_setting" preferences and refreshes the row's label. The host must
 * pass an AppCompatActivity as the context and call setDialog before the toolbar's back button is
 * used.
 */
package app.currency.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taltevan.travel.prettyrate.R;

import app.core.util.AppUtils;
import app.core.util.Settings;

public class AppSettingView extends LinearLayout {
    public Context mContext;
    /**
     * Set by setDialog. The toolbar's navigation click dismisses this dialog, so setDialog must be
     * called before the user taps that button.
     */
    public Dialog mDialog;
    /**
     * Becomes true only when OK is pressed in the tax, tip or discount dialog. The language, date,
     * digits and grouping rows leave it unchanged, and nothing here resets it.
     */
    public boolean mSettingsChanged = false;
    /**
     * Becomes true when a language different from the current one is picked. It is never reset in
     * this view.
     */
    public boolean mLanguageChanged = false;

    /**
     * Kept so the three rate dialogs can inflate their picker layout long after construction.
     */
    public LayoutInflater mInflater;
    /**
     * The private "app_setting" preferences file. Every row writes its own key here with apply(),
     * so saves are queued rather than written before the call returns.
     */
    public SharedPreferences m_prefs;
    /**
     * Stays null when no network connection is found at construction, because initAds returns
     * before looking the view up.
     */
    public AdView mAdView = null;

    public AppSettingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // All setup runs inside one try block. An exception at any step ends construction at that
        // point, so the rows after it get no listener and no value.
        try {
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with this view as its root, so its children are attached
            // here. Every findViewById call below relies on that.
            mInflater.inflate(R.layout.lay_app_setting, this);

            // Ads are set up before the rows and catch their own errors, so the ad still loads
            // even if a later row fails.
            initAds();

            // 返回按钮
            Toolbar mTbars = (Toolbar)findViewById(R.id.tbarSetting);
            ((AppCompatActivity) context).setSupportActionBar(mTbars);
            // The casts require an AppCompatActivity context; any other context throws before this
            // point and ends setup. The null check only guards the call that enables the up arrow.
            if(((AppCompatActivity) context).getSupportActionBar() != null)
                ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mTbars.setTitle(R.string.app_setting);

            mTbars.setNavigationOnClickListener(new Toolbar.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });

            // The update…Text calls below read the Settings fields, not this file. The preferences
            // are needed only by the click handlers, which write to them.
            m_prefs = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);

            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // 界面语言
            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            LinearLayout mLinerLanguage = (LinearLayout) findViewById(R.id.linerSetLanguage);
            mLinerLanguage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLanguageDialog();
                }
            });
            // Shows the current language label, or falls back to the default entry when
            // Settings.language is not one of the known codes.
            updateLanguageText();

            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // 显示小数点位数
            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            LinearLayout mLinerDigitals = (LinearLayout) findViewById(R.id.linerSetDecimalDigits);
            mLinerDigitals.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDecimalDigitsDialog();
                }
            });
            updateDecimalDigitsText();  // 加载数据及显示到界面上...

            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // 数字格式显示 (千位分隔符)
            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            Switch swNumberWithCommas = (Switch)findViewById(R.id.swNumberWithCommas);
            swNumberWithCommas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Writes the switch state straight into the shared Settings flag and saves it
                    // under "number_commas". It then rebuilds the shared number format so amounts
                    // pick up the grouping at once.
                    Settings.useGrouping = isChecked;

                    m_prefs.edit().putBoolean("number_commas", isChecked).apply();
                    AppUtils.updateDecimalFormat();
                }
            });
            // The listener is attached before this call. So if the saved value differs from the
            // switch's state in the layout, the listener runs once and saves the same value again
            // and rebuilds the format.
            swNumberWithCommas.setChecked(Settings.useGrouping);  // 加载数据及显示到界面上...

            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // 计算器的税率设置
            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            LinearLayout mLinerRateTax = (LinearLayout) findViewById(R.id.linerSetRateTax);
            mLinerRateTax.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTaxRateDialog();
                }
            });
            updateTaxRateText();  // 加载数据及显示到界面上...

            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // 计算器的小费设置
            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            LinearLayout mLinerRateTip = findViewById(R.id.linerSetRateTip);
            // The tip and discount rows repeat the tax row's pattern, each with its own Settings
            // field, label and preference key.
            mLinerRateTip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTipRateDialog();
                }
            });
            updateTipRateText();  // 加载数据及显示到界面上...

            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // 优惠打折
            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            LinearLayout mLinerRateOff = findViewById(R.id.linerSetRateOff);
            mLinerRateOff.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOffRateDialog();
                }
            });
            updateOffRateText();  // 加载数据及显示到界面上...

            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // 日期格式
            // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            LinearLayout mLinerDateFormat = findViewById(R.id.linerSetDateFormat);
            mLinerDateFormat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDateFormatDialog();
                }
            });
            updateDateFormatText();  // 加载数据及显示到界面上...

            // 给应用打分
            LinearLayout mLinerRateApp = findViewById(R.id.linerRateApp);
            mLinerRateApp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // First asks the system to open this package's page through the market
                        // scheme, which a store app handles if one is installed.
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // To count with Play market backstack, After pressing back button,
                        // to taken back to our application, we need to add following flags to intent.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            mContext.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            // When no activity handles the market scheme, the same page is opened
                            // over the web. If that also fails, the outer catch drops the error
                            // and the tap does nothing.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // 隐私政策
            TextView txtPrivatePolicy = findViewById(R.id.txtPrivatePolicy);
            SpannableString mSpannableString = new SpannableString(getResources().getString(R.string.app_private_policy));
            UnderlineSpan uSpanText = new UnderlineSpan();
            // The span runs from index 0 to the full length of the string, so the whole policy
            // label is underlined.
            mSpannableString.setSpan(uSpanText, 0, mSpannableString.length(), 0);
            //Set the text to the TextView
            txtPrivatePolicy.setText(mSpannableString);
            txtPrivatePolicy.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens the fixed policy page with an ACTION_VIEW intent and leaves the choice
                    // of app to the system.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/currency-converter/privacy-policy")));
                }
            });

            // 获取更新时间
            String dateString = AppUtils.formatTimestamp(Long.parseLong(Settings.converter.updateTime), Settings.dateTimePattern);
            // The date string above comes from parsing the stored update time as a long and
            // formatting it with Settings.dateTimePattern. updateDateFormatText has already
            // checked that pattern, or reset it to the first entry. A time string that does not
            // parse ends setup before this label is filled.
            TextView txtUpdateInfo = ((TextView) findViewById(R.id.txtUpdateInfo));

            // The label prefix is looked up by resource name and joined straight to the date, so
            // any space between them must come from that string.
            String strLocalFormat = AppUtils.getStringResourceByName(context, "app_last_update_time");
            txtUpdateInfo.setText(strLocalFormat + dateString);
        } catch (Exception e) {
            // The error is swallowed and the result of toString is discarded. A failure leaves the
            // view set up only as far as the failing step.
            e.toString();
        }
    }

    /**
     * Loads a banner into the layout's ad view, but only if a network connection exists at
     * construction; otherwise mAdView stays null. Exceptions are caught here so ad problems do not
     * stop the settings screen from building.
     */
    private void initAds() {
        try {
            if (!AppUtils.isNetworkConnected(mContext)) return;

            mAdView = findViewById(R.id.adView);
            mAdView.setAdListener(new AdListener() {
                // Ad events show up as short toasts only when Settings.verbose is on. The
                // application context is used so the toast does not depend on this view.
                private void showVerboseToast(String message) {
                    if (Settings.verbose) {
                        Toast.makeText(mContext.getApplicationContext(),
                                message,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The failure code appears only in verbose mode. No retry is made, so the
                    // banner stays empty until the view is built again.
                    String message = "onAdFailedToLoad:code=" + errorCode;
                    showVerboseToast(message);
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdLoaded() {
                    String message = "onAdLoaded!";
                    showVerboseToast(message);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
            });

            // One request with default settings is built and loaded once for each view instance.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /** 打开语言选择界面窗口...*/
    private void openLanguageDialog() {
        showLanguageDialog();
    }

    /** 显示语言选择的窗口*/
    private void showLanguageDialog() {
        try {
            Resources res = getResources();
            final String[] items = new String[]{
                    res.getString(R.string.code_set_change_lang_def),
                    res.getString(R.string.code_set_change_lang_en),
                    res.getString(R.string.code_set_change_lang_zh_rCN),
                    res.getString(R.string.code_set_change_lang_zh_rTW)};
            // items and codes are parallel arrays: the label at an index belongs to the code at
            // the same index, and the list's click position selects both.
            final String[] codes = new String[]{
                    "default", "en", "zh-rCN", "zh-rTW"};

            AlertDialog.Builder dialog =  new AlertDialog.Builder(mContext);
            dialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Picking the language that is already set saves nothing and does not set the
                    // flag.
                    if (!Settings.language.equals(codes[which])) {
                        // 如果界面语言有变化, 提示需要重启应用 ....
                        mLanguageChanged = true;

                        Settings.language = codes[which];
                        // The chosen language code is kept in Settings.language and saved
                        // under the "ui_language" key.
                        m_prefs.edit().putString("ui_language", Settings.language).apply();

                        // 更新显示
                        TextView txtView = ((TextView)findViewById(R.id.txtChangeLanguageValue));
                        // This method only updates the label and sets mLanguageChanged. It does
                        // not recreate the screen.
                        txtView.setText(items[which]);
                    }
                }
            });
            // A neutral cancel button with a null listener simply closes the list.
            dialog.setNeutralButton(R.string.dlg_cancel, null);  // "取消"
            dialog.show();

        } catch (Exception e) {
            e.toString();
        }
    }

    /** 显示当前界面语言, 未知语言时恢复为默认*/
    private void updateLanguageText() {
        try {
            Resources res = getResources();
            String[] items = new String[]{
                    res.getString(R.string.code_set_change_lang_def),
                    res.getString(R.string.code_set_change_lang_en),
                    res.getString(R.string.code_set_change_lang_zh_rCN),
                    res.getString(R.string.code_set_change_lang_zh_rTW)};
            // Must stay in the same order as the arrays in showLanguageDialog, since both map list
            // positions to codes.
            String[] codes = new String[]{
                    "default", "en", "zh-rCN", "zh-rTW"};

            TextView txtView = (TextView)findViewById(R.id.txtChangeLanguageValue);
            boolean bExist = false;
            for (int i = 0; i < codes.length; i++) {
                if (codes[i].equals(Settings.language)) {
                    bExist = true;
                    txtView.setText(items[i]);
                    break;
                }
            }
            // A null or unknown code matches no entry. In that case the first label is shown and
            // Settings.language is reset to "default" in memory only; the preference is not
            // rewritten here.
            if (!bExist) {
                txtView.setText(items[0]);
                Settings.language = codes[0];
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Stores the dialog that hosts this view, so the toolbar's back button can dismiss it.
     */
    public void setDialog(Dialog mDialog) {
        try {
            this.mDialog = mDialog;
        } catch (Exception e) {
            e.toString();
        }
    }

    // ++++++++++++++++++++++++++++ 日期格式   +++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void openDateFormatDialog() {
        showDateFormatDialog();
    }

    private void updateDateFormatText() {
        try {
            // The date_format array serves as both the allowed patterns and their labels, so the
            // text shown is the pattern itself.
            String[] digitsList = getResources().getStringArray(R.array.date_format);

            TextView txtView;
            boolean bExist = false;
            txtView = (TextView)findViewById(R.id.txtDateFormat);
            for (int i = 0; i < digitsList.length; i++) {
                if (digitsList[i].equals(Settings.dateTimePattern)) {
                    bExist = true;

                    // 显示更新界面及显示到屏幕上...
                    txtView.setText(digitsList[i]);
                    break;
                }
            }
            // When the current pattern is not in the array, the first entry is shown and assigned
            // to Settings.dateTimePattern in memory. This happens before the constructor formats
            // the update time with it; the preference is not rewritten.
            if (!bExist) {
                // 显示更新界面及显示到屏幕上...
                txtView.setText(digitsList[0]);
                Settings.dateTimePattern = digitsList[0];
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    private void showDateFormatDialog() {
        try {
            final String[] items = getResources().getStringArray(R.array.date_format);
            AlertDialog.Builder dialog =  new AlertDialog.Builder(mContext);
            dialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Picking the current pattern again does nothing. A new pattern is saved under
                    // "date_format", but text already formatted, such as the update time label, is
                    // not redrawn here.
                    if (!Settings.dateTimePattern.equals(items[which])) {
                        Settings.dateTimePattern = items[which];
                        m_prefs.edit().putString("date_format", Settings.dateTimePattern).apply();

                        // 显示更新界面及显示到屏幕上...
                        TextView txtDateFormat = ((TextView)findViewById(R.id.txtDateFormat));
                        txtDateFormat.setText(items[which]);
                    }
                }
            });
            dialog.setNeutralButton(R.string.dlg_cancel, null);  // "取消"
            dialog.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    // ++++++++++++++++++++++++++++ 税率设置   +++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void updateTaxRateText() {
        try {
            // Converts the stored fraction to a percent with one decimal, truncating rather than
            // rounding. For example, 0.0825 times 1000 is about 82.5, which floors to 82, divides
            // by 10 to 8.2, and shows as "8.2%".
            double ratio = Math.floor(Settings.taxRate * 1000) / 10;

            // 显示更新界面及显示到屏幕上...
            TextView txtRateTax = ((TextView)findViewById(R.id.txtRateTax));
            txtRateTax.setText(String.valueOf(ratio) + "%");
        } catch (Exception e) {
            e.toString();
        }
    }

    private void openTaxRateDialog() {
        showTaxRateDialog();
    }

    private void showTaxRateDialog() {
        try {
            AlertDialog.Builder taxDlg = new AlertDialog.Builder(mContext);

            // Get the layout inflater
            View dialogView = mInflater.inflate(R.layout.lay_float_number_picker, null);
            // The shared picker layout splits a percent into a whole part and a tenths digit. It
            // is inflated fresh, with no parent, each time the dialog opens.
            final NumberPicker interPicker = dialogView.findViewById(R.id.pickerInteger);
            final NumberPicker decimalPicker = dialogView.findViewById(R.id.pickerDecimal);
            taxDlg.setView(dialogView)
                    // Add action buttons
                    .setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // 保存并更新金额数据...
                            TextView txtRateTax = ((TextView) findViewById(R.id.txtRateTax));
                            // The label is built from the raw picker values: 8 and 2 give "8.2%",
                            // and 8 and 0 give "8.0%". This matches the text updateTaxRateText
                            // produces from String.valueOf.
                            txtRateTax.setText(interPicker.getValue() + "." + decimalPicker.getValue() + "%" );
                            // Adds the tenths to the whole part, so 8 + 2/10 = 8.2. The next line
                            // stores 8.2 / 100, about 0.082, as a fraction.
                            float ratio = interPicker.getValue() + ((float) decimalPicker.getValue()) / 10;
                            Settings.taxRate = ratio / 100;
                            // Settings.taxRate changes in memory before the float save under
                            // "tax_rate" is queued, so code reading Settings sees the new rate at
                            // once.
                            m_prefs.edit().putFloat("tax_rate", Settings.taxRate).apply();

                            mSettingsChanged = true;
                        }
                    })
                    .setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                        // Cancel ignores the picker values and changes nothing.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            // 设置界面初始数据...
            interPicker.setMinValue(0);
            // The ranges are set before the values below, so setValue lands inside them. Whole
            // percents run from 0 to 500 and tenths from 0 to 9, covering 0.0% to 500.9%.
            interPicker.setMaxValue(500);
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(9);

            // Uses the same truncating formula as updateTaxRateText, so the dialog opens on the
            // value the row shows.
            double ratio = Math.floor(Settings.taxRate * 1000) / 10;

            int integerValue = (int) Math.floor(ratio);
            // Splits 8.2 into 8 and round(10 × 0.2) = 2. Rounding instead of truncating absorbs
            // the floating error in the difference, which can come out as 0.1999….
            int decimalValue = (int) Math.round(10 * (ratio - (double) integerValue));
            // Any tenths value outside the picker's 0 to 9 range falls back to 0.
            if (!(decimalValue >= 0 && decimalValue <= 9)) decimalValue = 0;

            interPicker.setValue(integerValue);
            decimalPicker.setValue(decimalValue);

            // 显示选择界面...
            taxDlg.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    // ++++++++++++++++++++++++++++ 小费设置   +++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void updateTipRateText() {
        try {

            // Same truncating percent formula as the tax row, applied to tipRate.
            double ratio = Math.floor(Settings.tipRate * 1000) / 10;

            // 显示更新界面及显示到屏幕上...
            TextView txtRateTip = ((TextView)findViewById(R.id.txtRateTip));
            txtRateTip.setText(String.valueOf(ratio) + "%");

        } catch (Exception e) {
            e.toString();
        }
    }

    private void openTipRateDialog() {
        showTipRateDialog();
    }

    /**
     * Works the same way as the tax dialog, but is bound to tipRate, the tip label and the
     * "tip_rate" key.
     */
    private void showTipRateDialog() {
        try {
            AlertDialog.Builder tipDlg = new AlertDialog.Builder(mContext);

            // Get the layout inflater
            View dialogView = mInflater.inflate(R.layout.lay_float_number_picker, null);
            final NumberPicker interPicker = dialogView.findViewById(R.id.pickerInteger);
            final NumberPicker decimalPicker = dialogView.findViewById(R.id.pickerDecimal);
            tipDlg.setView(dialogView)
                    // Add action buttons
                    .setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // 保存并更新金额数据...
                            TextView txtRateTip = ((TextView) findViewById(R.id.txtRateTip));
                            txtRateTip.setText(interPicker.getValue() + "." + decimalPicker.getValue() + "%" );
                            float ratio = interPicker.getValue() + ((float) decimalPicker.getValue()) / 10;
                            // Tip rate lives in tipRate and is saved under "tip_rate", using
                            // the same 0–500.9% encoding as the tax rate.
                            Settings.tipRate = ratio / 100;
                            m_prefs.edit().putFloat("tip_rate", Settings.tipRate).apply();

                            // Tip edits also mark the settings as changed for the host to read.
                            mSettingsChanged = true;
                        }
                    })
                    .setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            // 设置界面初始数据...
            interPicker.setMinValue(0);
            interPicker.setMaxValue(500);
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(9);

            // For example, a tipRate of 0.15 gives 15.0 here, so the pickers open on 15 and 0.
            double ratio = Math.floor(Settings.tipRate * 1000) / 10;

            int integerValue = (int) Math.floor(ratio);
            int decimalValue = (int) Math.round(10 * (ratio - (double) integerValue));
            if (!(decimalValue >= 0 && decimalValue <= 9)) decimalValue = 0;

            interPicker.setValue(integerValue);
            decimalPicker.setValue(decimalValue);

            // 显示选择界面...
            tipDlg.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    // ++++++++++++++++++++++++++++ 优惠折扣设置   +++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void updateOffRateText() {
        try {
            // Same truncating percent formula as the tax row, applied to offRate.
            double ratio = Math.floor(Settings.offRate * 1000) / 10;

            // 显示更新界面及显示到屏幕上...
            TextView txtRateTax = ((TextView)findViewById(R.id.txtRateOff));
            txtRateTax.setText(String.valueOf(ratio) + "%");
        } catch (Exception e) {
            e.toString();
        }
    }

    private void openOffRateDialog() {
        showOffRateDialog();
    }

    /**
     * Works the same way as the tax dialog, but is bound to offRate, the discount label and the
     * "off_rate" key.
     */
    private void showOffRateDialog() {
        try {
            AlertDialog.Builder taxDlg = new AlertDialog.Builder(mContext);

            // Get the layout inflater
            View dialogView = mInflater.inflate(R.layout.lay_float_number_picker, null);
            final NumberPicker interPicker = dialogView.findViewById(R.id.pickerInteger);
            final NumberPicker decimalPicker = dialogView.findViewById(R.id.pickerDecimal);
            taxDlg.setView(dialogView)
                    // Add action buttons
                    .setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // 保存并更新金额数据...
                            TextView txtRateTax = ((TextView) findViewById(R.id.txtRateOff));
                            // Builds the discount label from the picker values in the same
                            // "whole.tenths%" form as the tax dialog.
                            txtRateTax.setText(interPicker.getValue() + "." + decimalPicker.getValue() + "%" );
                            float ratio = interPicker.getValue() + ((float) decimalPicker.getValue()) / 10;
                            // Discount rate lives in offRate and is saved under "off_rate",
                            // using the same encoding as the tax rate.
                            Settings.offRate = ratio / 100;
                            m_prefs.edit().putFloat("off_rate", Settings.offRate).apply();

                            // Discount edits also mark the settings as changed.
                            mSettingsChanged = true;
                        }
                    })
                    .setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            // 设置界面初始数据...
            interPicker.setMinValue(0);
            interPicker.setMaxValue(500);
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(9);

            // Uses the same truncating formula as updateOffRateText, so the pickers start on the
            // value the discount row shows.
            double ratio = Math.floor(Settings.offRate * 1000) / 10;

            int integerValue = (int) Math.floor(ratio);
            int decimalValue = (int) Math.round(10 * (ratio - (double) integerValue));
            if (!(decimalValue >= 0 && decimalValue <= 9)) decimalValue = 0;

            interPicker.setValue(integerValue);
            decimalPicker.setValue(decimalValue);

            // 显示选择界面...
            taxDlg.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    // ++++++++++++++++++++++++++++ 小数显示位数   +++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void updateDecimalDigitsText() {
        try {
            // Settings.decimalPlaces is used directly as an index into digitals_format, the same
            // list whose click position the dialog stores. So the order of the array defines each
            // value.
            String[] digitsList = getResources().getStringArray(R.array.digitals_format);

            TextView txtView = (TextView)findViewById(R.id.txtDecimalDigits);
            // A value outside the array, such as -1 or the array's length, shows the first entry
            // and resets decimalPlaces to 0 in memory without saving it.
            if (Settings.decimalPlaces >= 0 && Settings.decimalPlaces < digitsList.length) {
                // 显示更新界面及显示到屏幕上...
                txtView.setText(digitsList[Settings.decimalPlaces]);
            } else {
                // 显示更新界面及显示到屏幕上...
                txtView.setText(digitsList[0]);
                Settings.decimalPlaces = 0;
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    private void openDecimalDigitsDialog() {
        showDecimalDigitsDialog();
    }

    private void showDecimalDigitsDialog() {
        try {
            final String[] items = getResources().getStringArray(R.array.digitals_format);
            AlertDialog.Builder dialog =  new AlertDialog.Builder(mContext);
            dialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Picking the current entry again does nothing. Otherwise the position is
                    // saved under "digits_val" and the shared number format is rebuilt, so amounts
                    // show the new count.
                    if (Settings.decimalPlaces != which) {
                        Settings.decimalPlaces = which;
                        m_prefs.edit().putInt("digits_val", Settings.decimalPlaces).apply();

                        // 更新小数位数显示 ... frmtDigits
                        AppUtils.updateDecimalFormat();

                        // 显示更新界面及显示到屏幕上...
                        TextView txtDigitsValue = ((TextView)findViewById(R.id.txtDecimalDigits));
                        // Only the label is refreshed here; other screens pick up the change
                        // through the rebuilt shared format.
                        txtDigitsValue.setText(items[which]);
                    }
                }
            });
            dialog.setNeutralButton(R.string.dlg_cancel, null);  // "取消"
            // The neutral cancel button closes the list and leaves decimalPlaces unchanged.
            dialog.show();
        } catch (Exception e) {
            e.toString();
        }
    }
}
