/*
 * Runs the main screen of a currency converter: it restores saved preferences, currency groups and
 * exchange rates, builds the value list and the input keypad panels, and keeps the rates fresh
 * over the network. Start-up in onCreate reads settings into the shared Settings holder, loads or
 * creates the currency groups stored in curr_list.txt, and loads rates from a saved response or,
 * failing that, from an encrypted bundled resource. Each onResume may start a RateUpdateTask,
 * which checks a status endpoint, then fetches rates, swaps them into Settings.converter and
 * reports the outcome on the keypad panel. Drawer menu choices are held until the drawer has
 * closed, and group edits are written back to curr_list.txt.
 */
package com.taltevan.travel.prettyrate.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.util.AppUtils;
import app.core.util.HttpFetcher;
import app.core.util.Settings;
import app.currency.cache.CurrencyCache;
import app.currency.model.CatalogEntry;
import app.currency.model.CurrencyCatalog;
import app.currency.model.CurrencyConverter;
import app.currency.model.ItemEventListener;
import app.currency.ui.AppSettingView;
import app.currency.ui.FavoriteEditView;
import app.currency.ui.InputPanel;
import app.currency.ui.MoneyPanel;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.taltevan.travel.prettyrate.R;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Time in milliseconds of the last back key press that showed the exit hint; a second press
     * within 2000 ms of it ends the process.
     */
    public long lastBackPressTime;
    /**
     * Set at construction and again after each successful status check, so the 90-minute refresh
     * rule in onResume counts from the last success, or from activity creation if none has
     * succeeded yet.
     */
    public Date lastUpdate = new Date();
    /**
     * Set when a language change needs the activity rebuilt; onDestroy reads it to relaunch the
     * same intent once finish() has run.
     */
    public boolean restartOnDestroy = false;
    // action to run once the drawer has closed
    public int pendingMenuAction = 0;
    /**
     * True after the last status check or rate fetch failed; retryUpdateIfFailed uses it to decide
     * whether to start another task.
     */
    public boolean updateFailed = false;
    /**
     * True from onPreExecute until onPostExecute ends, so onResume and retryUpdateIfFailed never
     * start a second task while one runs.
     */
    public boolean checkingUpdate = false;
    /**
     * False until the first update attempt in this activity instance, which forces that first
     * check whatever the elapsed time.
     */
    public boolean updateChecked = false;
    public Context appContext;
    public MoneyPanel valuePanel;
    public InputPanel keyboardPanel;
    public ConstraintLayout rootLayout;
    /**
     * One ConstraintSet reused by every keypad layout change; each change clones a layout resource
     * into it first, so no earlier edits carry over.
     */
    public ConstraintSet keyboardLayoutSet = new ConstraintSet();
    /**
     * Layout the keypad is in now; the show, dock and hide methods check it so repeated calls do
     * nothing.
     */
    public KeyboardState keyboardState = KeyboardState.Hide;
    public enum KeyboardState {
        Docked, Shown, Hide,
    }

    /**
     * Receives calculator events and turns them into toasts, dialogs and updates of the two
     * panels; every handler swallows exceptions, so events that arrive before the panels exist are
     * dropped.
     */
    public final ItemEventListener calculatorListener = new ItemEventListener() {
        @Override
        public void onAction(int source, int action) {
            // Only select events are handled here; they make the value list rebuild its rows.
            if(action == ItemEventListener.EVENT_SELECT){
                try {
                    valuePanel.refreshAdapter();
                } catch (Exception ex) {}
            }
        }

        @Override
        public void onResourceMessage(int type, int messageResId, int code) {
            try {
                // Type 1 is a short toast and type 2 a warning dialog; other types are ignored.
                if(type == 1){
                    Toast.makeText(appContext, getResources().getString(messageResId), Toast.LENGTH_SHORT).show();
                }
                else if(type == 2){
                    new AlertDialog.Builder(appContext).setTitle(R.string.app_warning_title).setMessage(messageResId).setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {}
                    }).show();
                    // Code 10001 also sends the "c" request to the calculator after the dialog is
                    // shown.
                    if(code == 10001){
                        Settings.calculator.request("c");
                    }
                }
            } catch (Exception ex) {}
        }

        @Override
        public void onTextMessage(int type, String message, int code) {
            if(type == 1){
                try {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {}
            }
        }

        @Override
        public void onValue(Double value, int code) {
            try {
                // Create and show events both set the base value on the list; create shows the
                // current formula code on the keypad, while show clears it.
                if(code == ItemEventListener.EVENT_CREATE){
                    valuePanel.setBaseValue(value.doubleValue());
                    keyboardPanel.setFormula(Settings.calculator.getCurrentCode(), 0);
                }
                else if(code == ItemEventListener.EVENT_SHOW){
                    valuePanel.setBaseValue(value.doubleValue());
                    keyboardPanel.setFormula("", 0);
                }
                else if(code == ItemEventListener.EVENT_DELETE){
                    keyboardPanel.setFormula(Settings.calculator.getCurrentCode(), 0);
                }
                else if(code == ItemEventListener.EVENT_REFRESH){
                    // The refresh line is the formula code, " = " and the list's base value as
                    // Settings.numberFormat formats it, so the shown digits follow the decimal and
                    // grouping settings.
                    String baseValue = Settings.numberFormat.format(valuePanel.getBaseValue());
                    keyboardPanel.setFormula(Settings.calculator.getCurrentCode() + " = " + baseValue, 0);
                }
            } catch (Exception ex) {}
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole set-up below runs in one try block, so an exception at any step silently skips
        // every later step.
        super.onCreate(savedInstanceState);
        try {
            getSupportFragmentManager();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            appContext = this;
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                }
            });
            AppUtils.configureTestDevices(appContext);
            // Each setting falls back to its default when unset, e.g. 2 decimal places, a 5% tax
            // rate and a 10% tip rate; keyboard mode 1 means the keypad is docked.
            SharedPreferences pref = appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
            Settings.decimalPlaces = pref.getInt("digits_val", 2);
            Settings.useGrouping = pref.getBoolean("number_commas", true);
            Settings.taxRate = pref.getFloat("tax_rate", 0.05f);
            Settings.tipRate = pref.getFloat("tip_rate", 0.1f);
            Settings.offRate= pref.getFloat("off_rate", 0.20f);
            Settings.dateTimePattern = pref.getString("date_format","yyyy-MM-dd - HH:mm a");
            Settings.language = pref.getString("ui_language", "default");
            Settings.keyboardMode = pref.getInt("kb_mode", 1);
            // The locale has to be applied before setContentView so the layout is inflated with
            // strings in the chosen language, and the decimal format is rebuilt after the digit
            // and grouping settings are read.
            applyLanguage();
            AppUtils.updateDecimalFormat();
            setContentView(R.layout.activity_main);
            rootLayout = (ConstraintLayout) findViewById(R.id.constraintLayRoot);
            // The files directory is resolved once and kept in Settings; loadCurrencyList below
            // depends on it to find curr_list.txt.
            if(Settings.filesDir.equals("")){
                Settings.filesDir = AppUtils.getFilesSubdir(appContext, "");
            }
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
            setSupportActionBar(toolbar);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Menu actions are not run on selection but when the drawer finishes closing, so a
            // dialog or another app opens after the slide-out animation instead of over it.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void onDrawerOpened(View view){
                    super.onDrawerOpened(view);
                    // Opening the drawer drops any action left from an earlier selection.
                    pendingMenuAction=0;
                }
                @Override
                public void onDrawerClosed(View view){
                    super.onDrawerClosed(view);
                    if(pendingMenuAction==10009){
                        showSettingsDialog();
                    }
                    else if(pendingMenuAction==10008){
                        openMarket();
                    }
                    else if(pendingMenuAction==10007){
                        // Opens the online help page in whatever app handles web links.
                        appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/currency-converter/online-help")));
                    }
                    // Cleared after every close so an action runs at most once per selection.
                    pendingMenuAction=0;
                }
            };
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = (NavigationView) findViewById(R.id.navMain);
            navigationView.setNavigationItemSelectedListener(this);
            ImageButton btnEditGroup = (ImageButton) findViewById(R.id.btnEditGroup);
            btnEditGroup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showGroupEditor();
                }
            });

            ImageButton btnKeyboard = (ImageButton) findViewById(R.id.btnSwitchKbMode);
            btnKeyboard.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The preferences file name comes from AppUtils.decryptWithKey; the mode is
                    // kept under kb_mode, which onCreate reads back on the next start.
                    SharedPreferences pref = appContext.getSharedPreferences(AppUtils.decryptWithKey(""), Context.MODE_PRIVATE);
                    // The mode is changed before the delayed call because each delayed method
                    // checks it: dockKeyboardDelayed does nothing in mode 0, and
                    // hideKeyboardDelayed does nothing in mode 1.
                    if(Settings.keyboardMode == 0)
                    {
                        Settings.keyboardMode =1;
                        dockKeyboardDelayed();
                        pref.edit().putInt("kb_mode", Settings.keyboardMode).apply();
                        btnKeyboard.setImageResource(R.drawable.keyboard_lock_white_2_48dp);
                    }
                    else
                    {
                        Settings.keyboardMode =0;
                        hideKeyboardDelayed();
                        pref.edit().putInt("kb_mode", Settings.keyboardMode).apply();
                        btnKeyboard.setImageResource(R.drawable.ic_keyboard_hide_white_48dp);
                    }
                    // Lets the keypad panel update its pop-up behaviour to match the new mode.
                    keyboardPanel.updateKbPop();
                }
            });

            // In mode 0 the keypad stays in its initial hidden layout; in mode 1 it is docked at
            // once, without the 50 ms delay used by the button.
            if(Settings.keyboardMode==0){}
            else if(Settings.keyboardMode==1){
                dockKeyboard();
                btnKeyboard.setImageResource(R.drawable.keyboard_lock_white_2_48dp);
            }

            // Order matters: the decrypt key must exist before loadDefaultRates, and the currency
            // cache must be loaded before loadCurrencyList, because creating default groups looks
            // up the local currency in CurrencyCache.currencies.
            AppUtils.initSettings(appContext);
            if(Settings.decryptKey.length() == 0){Settings.decryptKey = AppUtils.buildKey16(this);}
            CurrencyCache.loadCurrencies(appContext);
            loadCurrencyList();
            refreshGroupMenu(navigationView);
            // The listener is attached before the panels are created; its handlers catch the
            // resulting null references until the panels exist.
            Settings.calculator.setListener(calculatorListener);
            valuePanel = new MoneyPanel(appContext, null);
            FrameLayout layoutList = (FrameLayout)findViewById(R.id.fmaShowPanel);
            layoutList.addView(valuePanel);
            valuePanel.setParent(this);
            keyboardPanel = new InputPanel(appContext, null);
            FrameLayout layoutKb = (FrameLayout)findViewById(R.id.fmaKeyboard);
            layoutKb.addView(keyboardPanel);
            keyboardPanel.setParent(this);
            keyboardPanel.updateKbPop();
            valuePanel.refreshMoneys();
            // Rates saved from an earlier fetch are used first; the bundled default rates are
            // loaded only when there are none or they fail to parse.
            if(!loadSavedRates()){
                loadDefaultRates(appContext);
            }
        }catch (Exception ex){}
    }//onCreate

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Debug mode is turned off each time the screen returns to the foreground.
        Settings.debugEnabled = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat(Settings.dateTimePattern, Locale.getDefault());
            String d = format.format(lastUpdate);
            boolean online = AppUtils.isNetworkConnected(appContext);
            if(keyboardPanel != null)
            {
                keyboardPanel.setOnlineStatus(online);
            }
            // A check starts only when online and no task is running, and then only on the first
            // resume, when more than 90 minutes have passed since lastUpdate, or when no rates are
            // loaded; e.g. 100 minutes after the last success gives 100 > 90 and starts a task.
            if(online && !checkingUpdate )
            {
                long minutes = AppUtils.minutesBetween(lastUpdate, new Date());
                if(!updateChecked ||(minutes > 60*1.5) || Settings.converter.rates.size()==0){
                    // Set before the task starts so a quick second resume does not count as the
                    // first check again.
                    updateChecked = true;
                    new RateUpdateTask().execute();
                    Settings.calculator.request("c");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The currency groups are saved on every pause, so edits survive if the process is killed
        // while in the background.
        AppUtils.writeObjectToFile(Settings.filesDir + "/curr_list.txt", Settings.itemStore);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
            if(restartOnDestroy)
            {
                restartOnDestroy = false;
                // Relaunches this activity with its own intent after a language change has called
                // finish(), so the new locale is used by a fresh instance.
                startActivity(getIntent());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it.
        if (drawer.isDrawerOpen(Gravity.START)) {drawer.closeDrawer(Gravity.START);}
        else {super.onBackPressed();}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the drawer closed is handled here: the first press shows a hint and records
        // the time, and a second press within 2000 ms ends the whole process with System.exit;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && !((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START)) {
            if (System.currentTimeMillis() - this.lastBackPressTime <= 2000)
            {
                System.exit(0);
            }
            else
            {
                Toast.makeText(this, R.string.app_dbpress_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The drawer is closed first; the recorded action then runs from onDrawerClosed.
            drawer.closeDrawer(Gravity.START);
            if (id == R.id.nav_menu_setting) {
                pendingMenuAction = 10009;
            }
            else if (id == R.id.nav_menu_rate_app) {
                pendingMenuAction = 10008;
            }
            else if (id == R.id.nav_menu_online_help) {
                pendingMenuAction = 10007;
            }
            else if (id == R.id.nav_menu_add_new_group){
                // Adding a group asks for a name in a text dialog; addGroup does the checks and
                // saves.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_enter_group_name);
                final EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);
                builder.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String m_Text = input.getText().toString();
                        addGroup(m_Text);
                    }});
                builder.setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }});
                AlertDialog alertDialog= builder.create();
                Window window = alertDialog.getWindow();
                if(window != null){
                    // These flags are cleared so the EditText inside the AlertDialog can take
                    // focus and show the soft keyboard, which the soft input mode then asks to
                    // open at once.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    window.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
                alertDialog.show();
            }

            else if(id == R.id.nav_menu_delete_group){
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                builder.setTitle(R.string.app_select_delete_group);
                // The choices are the group names in list order, so the chosen index is also the
                // index in Settings.itemStore.groups.
                final CharSequence[] array = new CharSequence[Settings.itemStore.groups.size()];
                for (int i = 0; i < Settings.itemStore.groups.size();i++){array[i] = Settings.itemStore.groups.get(i).name;}
                builder.setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog)dialog).getListView().setTag(which);
                    }
                });
                builder.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer tagfound = (Integer) ((AlertDialog)dialog).getListView().getTag();
                        if (tagfound != null) {
                            removeGroup(tagfound.intValue());
                        }
                    }
                });
                builder.setNegativeButton(R.string.dlg_cancel, null);
                // The tag starts at 0 to match the row preselected by setSingleChoiceItems, so
                // pressing OK without touching the list removes the first group.
                final AlertDialog alert = builder.create();alert.getListView().setTag(0);alert.show();
            }
        } catch (Exception e) {
        }
        // Always reports the item as handled, including group items, whose id matches no branch
        // above.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the status and then the rates off the UI thread and reports the outcome on the UI
     * thread. Results from doInBackground: -1 no network, 0 an exception, -101 empty status reply,
     * -102 installed version below the required minimum, -103 status request failed, 1 status ok,
     * 2 a newer version exists. The rate fetch result is kept in updateResult, not returned.
     */
    public class RateUpdateTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Status and message come from the status reply: status 1 shows the message as a toast and
         * status 2 in a dialog, but only when the result is 1.
         */
        public int status = 0;
        public String message = "";
        public int updateResult = 0;
        @Override
        public Integer doInBackground(Object... obj) {
            int r=0;
            try {
                if(!AppUtils.isNetworkConnected(appContext)){
                    return -1;
                }
                r = fetchStatus();
                // A status of 1 or 2 goes on to fetch rates, so a reply announcing a newer version
                // still refreshes the rates.
                updateFailed = r <= 0;
                if(r > 0)
                {
                    // Pauses one second between the status request and the rate request.
                    Thread.sleep(1000);
                    this.updateResult = fetchRates();
                }
            }catch (Exception ex){ex.toString(); return 0;}
            return r;
        }//doInBackground
        @Override
        public void onPostExecute(Integer ret) {
            try {
                // Any positive result counts as a successful check and restarts the 90-minute
                // interval, even when the rate fetch then fails.
                if (ret >= 1) {
                    lastUpdate = new Date();
                    if(ret == 2){
                        Toast toastRet = Toast.makeText(getApplicationContext(), R.string.have_new_app_version, Toast.LENGTH_LONG);
                        toastRet.show();
                    }
                    else if(ret == 3){
                        showUpdateRequired();
                    }
                    else if(this.status==1){
                        Toast toastRet = Toast.makeText(getApplicationContext(), this.message, Toast.LENGTH_LONG);
                        toastRet.show();
                    }
                    else if(this.status==2){
                        new AlertDialog.Builder(appContext).setTitle(R.string.dlg_message_title).setMessage(this.message).setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        }).show();
                    }
                    // The update time stored in the converter is parsed as a long number and
                    // formatted with the user's date pattern, then shown after a localized label.
                    if(this.updateResult >0){
                        keyboardPanel.setOnlineStatus(true);
                        String dstr = AppUtils.formatTimestamp(Long.parseLong(Settings.converter.updateTime),Settings.dateTimePattern);
                        keyboardPanel.setUpdateTime(AppUtils.getStringResourceByName(appContext, "app_last_update_time") + dstr);
                    }
                    else{
                        if(keyboardPanel != null){
                            keyboardPanel.setUpdateInfo(getResources().getString(R.string.app_update_fail));
                        }
                    }
                } else {
                    // -1 means there was no network: no failure toast is shown, only the offline
                    // state and, when no rates are loaded at all, a dialog asking for an update.
                    if(ret != -1){
                        if(keyboardPanel != null){
                            keyboardPanel.setUpdateInfo(getResources().getString(R.string.app_update_fail));
                        }
                        if(ret == -101){
                            Toast toastRet = Toast.makeText(getApplicationContext(), R.string.chk_err_no_get, Toast.LENGTH_LONG);
                            toastRet.show();
                        }
                        else if(ret == -102){
                            showUpdateRequired();
                        }
                        else {
                            Toast toastRet;
                            if(ret == -103){
                                toastRet = Toast.makeText(getApplicationContext(), R.string.chk_err_exception, Toast.LENGTH_LONG);
                            }
                            else{
                                toastRet = Toast.makeText(getApplicationContext(), R.string.chk_err_data_error, Toast.LENGTH_LONG);
                            }
                            toastRet.show();
                        }
                    }
                    else{
                        try {
                            if(Settings.converter.rates.size()==0){
                                new AlertDialog.Builder(appContext).setTitle(R.string.need_update_rate).setMessage(R.string.no_rate_data_need_update).setPositiveButton(R.string.dlg_ok,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                            }
                            keyboardPanel.setOnlineStatus(false);
                        } catch (Exception e) {
                            e.toString();
                            if(keyboardPanel != null){
                                keyboardPanel.setUpdateInfo(getResources().getString(R.string.app_update_fail));
                            }
                        }
                    }
                }
                // Whatever the result, the toolbar title is set to the name of the group whose
                // code equals Settings.itemStore.version.
                for (int i = 0; i<Settings.itemStore.groups.size(); i++)
                {
                    if(Settings.itemStore.groups.get(i).code.equals(Settings.itemStore.version))
                    {
                        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
                        toolbar.setTitle(Settings.itemStore.groups.get(i).name);
                        break;
                    }
                }
            }
            catch (Exception ex) {ex.toString();} finally {checkingUpdate = false;}
        }//onPostExecute
        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background work, so the flag is set before onResume
            // or retryUpdateIfFailed can test it.
            checkingUpdate = true;
            if(keyboardPanel != null){
                keyboardPanel.setUpdateInfo(getResources().getString(R.string.app_on_updateing));
            }
        }//onPreExecute
        private int fetchStatus(){
            try {
                // The installed version number compared with the reply: e.g. minVersion 12 > 11
                // gives -102 and forces the update dialog, while minVersion 10 with version 12
                // gives 2, a notice only.
                int appVerCode = 11;
                // The URL and every JSON key are produced by AppUtils.decryptWithKey; the request
                // has a 60000 ms timeout.
                String response = HttpFetcher.fetchUrl(AppUtils.decryptWithKey(""), false, 60000);
                if(!response.equals(""))
                {
                    JSONObject obj = new JSONObject(response);
                    int minVersion = obj.getInt(AppUtils.decryptWithKey(""));
                    int version = obj.getInt(AppUtils.decryptWithKey(""));
                    this.status = obj.getInt(AppUtils.decryptWithKey(""));
                    this.message = obj.getString(AppUtils.decryptWithKey(""));
                    if(minVersion > appVerCode){return -102;}
                    if(appVerCode < version){return 2;}
                    // Missing keys or bad JSON throw and end up as -103.
                    return 1;
                }
                return -101;
            } catch (Exception ex) {return -103;}
        }
        /**
         * Returns 1 once a new rate set is parsed, installed and saved, or 0 on an empty reply or
         * any failure, updating updateFailed to match.
         */
        private int fetchRates(){
            try{
                // A random string from AppUtils.getRandomString is appended to the URL, so each
                // rate request uses a different URL.
                String randomStr = AppUtils.getRandomString();
                String response = HttpFetcher.fetchUrl(AppUtils.decryptWithKey("") + randomStr, true, 60000);
                if(!response.equals("")){
                    JSONObject obj = new JSONObject(response);
                    // Rates are parsed into a new converter instead of the shared one, so a reply
                    // that fails halfway leaves the current rates untouched.
                    CurrencyConverter store = new CurrencyConverter();
                    store.baseCode = obj.getString(AppUtils.decryptWithKey(""));
                    store.updateTime = obj.getString(AppUtils.decryptWithKey(""));
                    obj.getString(AppUtils.decryptWithKey(""));
                    obj.getString(AppUtils.decryptWithKey(""));
                    String rateStr = obj.getString(AppUtils.decryptWithKey(""));
                    JSONObject ratesObj = new JSONObject(rateStr);
                    store.rates.clear();
                    String specialKey = AppUtils.decryptWithKey("");
                    Iterator<String> temp = ratesObj.keys();
                    // Each rate key is stored with its value read by optDouble, which gives 0 when
                    // the value is missing or not numeric; one key is stored under a replacement
                    // name from AppUtils.decryptWithKey.
                    while (temp.hasNext()) {
                        String key = temp.next();
                        String fakKey = key;
                        if(key.equals(specialKey))
                        {
                            fakKey = AppUtils.decryptWithKey("");
                        }
                        Double value = ratesObj.optDouble(fakKey, 0);
                        store.rates.put(fakKey, value);
                    }
                    // The UI thread reads Settings.converter, so it gets the store once it is filled.
                    Settings.converter = store;
                    // The raw reply is saved to preferences so a later start can restore these
                    // rates without the network.
                    appContext.getSharedPreferences(AppUtils.decryptWithKey(""), Context.MODE_PRIVATE).edit().putString(AppUtils.decryptWithKey(""), response).apply();
                    String dstr = AppUtils.formatTimestamp(Long.parseLong(Settings.converter.updateTime),Settings.dateTimePattern);
                    updateFailed = false;
                    return 1;
                }
                updateFailed = true;
            }catch (Exception ex) {updateFailed = true;}
            return 0;
        }
        /**
         * Shows a dialog saying an update is required; OK opens this app's store page and any
         * failure to open it is ignored.
         */
        private void showUpdateRequired(){
            try {
                new AlertDialog.Builder(appContext).setTitle(R.string.chk_have_new_version_title).setMessage(R.string.chk_app_require_update).setPositiveButton(R.string.dlg_ok,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.taltevan.travel.prettyrate"));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }).show();
            } catch (Exception e) {
                e.toString();
            }
        }
    }//RateUpdateTask

    /**
     * Removes the group at index, moves the selection to the first remaining group (or to none
     * when the list is empty) if the removed group was selected, then rebuilds the menu and saves
     * the groups to curr_list.txt.
     */
    private void removeGroup(int index){
        try {
            boolean findCur = false;
            if(Settings.itemStore.version.equals(Settings.itemStore.groups.get(index).code)){findCur = true;}
            if(index >= 0 && index <Settings.itemStore.groups.size()){
                Settings.itemStore.groups.remove(index);
            }
            if(findCur){
                if(Settings.itemStore.groups.size()>0){Settings.itemStore.version = Settings.itemStore.groups.get(0).code;}
                else Settings.itemStore.version = "";
                valuePanel.refreshMoneys();
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
                toolbar.setTitle(AppUtils.getSelectedLabel());
            }
            NavigationView navigationView = (NavigationView) findViewById(R.id.navMain);
            refreshGroupMenu(navigationView);
            AppUtils.writeObjectToFile(Settings.filesDir + "/curr_list.txt", Settings.itemStore);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 1 on success, -1 for an empty name, -2 for more than 50 characters, -3 when a group
     * already has exactly this name (the check is case-sensitive) and -9 on an exception; each
     * rejection is explained with a toast.
     */
    private int addGroup(String groupName){
        try
        {
            if(groupName.length()==0){
                Toast.makeText(appContext, R.string.app_no_group_name_entered, Toast.LENGTH_LONG).show();
                return -1;
            }
            if(groupName.length()>50){
                Toast.makeText(appContext, R.string.app_group_name_too_long, Toast.LENGTH_LONG).show();
                return -2;
            }
            for(int i=0; i<Settings.itemStore.groups.size();i++ ){
                if(Settings.itemStore.groups.get(i).name.equals(groupName))
                {
                    Toast.makeText(appContext, R.string.app_group_name_already_exists, Toast.LENGTH_LONG).show();
                    return -3;
                }
            }

            CatalogEntry entry = new CatalogEntry();
            entry.name = groupName;
            // A random UUID is the group's code, which Settings.itemStore.version stores to mark
            // the selected group.
            entry.code = UUID.randomUUID().toString();
            entry.symbol = "";
            // A new group starts with USD only, and its region is taken from the first alias.
            entry.aliases.add("USD");
            entry.region = entry.aliases.get(0);
            Settings.itemStore.groups.add(entry);
            NavigationView navigationView = (NavigationView) findViewById(R.id.navMain);
            refreshGroupMenu(navigationView);
            // The new group becomes the selected one and the editor opens on it so currencies can
            // be added right away.
            Settings.itemStore.version = entry.code;
            valuePanel.refreshMoneys();
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
            toolbar.setTitle(entry.name);
            AppUtils.writeObjectToFile(Settings.filesDir + "/curr_list.txt", Settings.itemStore);
            showGroupEditor();
            return 1;
        }catch(Exception ex) {return -9;}
    }

    /**
     * Reads the groups from curr_list.txt, creating the default groups when the file is missing or
     * reads back as null, and makes sure a group is selected.
     */
    private void loadCurrencyList(){
        try {
            String path = Settings.filesDir + "/curr_list.txt";
            File file = new File(path);
            if(!file.exists()){
                createDefaultGroups(path);
            }
            // On a first start this reads back the file createDefaultGroups has just written.
            Settings.itemStore = (CurrencyCatalog)AppUtils.readObjectFromFile(path);
            if(Settings.itemStore == null){
                createDefaultGroups(path);
            }

            if(Settings.itemStore.groups.size()==0){
                Toast.makeText(appContext, R.string.app_no_default_currencies_groups, Toast.LENGTH_LONG).show();
            }else{
                // An empty selection, or a selection for which AppUtils.getSelectedLabel gives an
                // empty label, is reset to the first group.
                if(Settings.itemStore.version.equals("")){
                    Settings.itemStore.version = Settings.itemStore.groups.get(0).code;
                }
                if(AppUtils.getSelectedLabel().equals("")){
                    Settings.itemStore.version = Settings.itemStore.groups.get(0).code;
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Builds four starter groups (global, the Americas, Europe, Asia), selects the first one and
     * writes them to strPath.
     */
    private void createDefaultGroups(String strPath){
        try {
            // The device's local currency, or an empty string when it is not mapped or not in the
            // currency cache.
            String code = detectCurrencyCode();
            Settings.itemStore = new CurrencyCatalog();
            Resources res = getResources();
            CatalogEntry item = new CatalogEntry();
            item.name = res.getString(R.string.my_group_global);
            item.code = UUID.randomUUID().toString();
            item.symbol = "";
            item.aliases.add("USD");
            item.aliases.add("EUR");
            item.aliases.add("JPY");
            item.aliases.add("GBP");
            item.aliases.add("AUD");
            item.aliases.add("CNY");
            item.aliases.add("RUB");
            boolean found = false;
            // A local currency missing from the global list is inserted at index 1, right after
            // USD; e.g. "INR" gives USD, INR, EUR, JPY and so on, while "JPY" is already present
            // and leaves the list as is.
            if(code.length() > 0){
                for (int i= 0;i<item.aliases.size();i++){
                    if(item.aliases.get(i).equals(code)){found = true;break;}
                }
                if(!found){item.aliases.add(1,code);}
            }
            // Each group's region is its first alias.
            item.region = item.aliases.get(0);
            Settings.itemStore.groups.add(item);
            item = new CatalogEntry();
            item.name = res.getString(R.string.my_group_america);
            item.code = UUID.randomUUID().toString();
            item.symbol = "";
            item.aliases.add("USD");
            item.aliases.add("CAD");
            item.aliases.add("MXN");
            item.aliases.add("BRL");
            item.aliases.add("CLP");
            item.aliases.add("ARS");
            item.region = item.aliases.get(0);
            Settings.itemStore.groups.add(item);
            item = new CatalogEntry();
            item.name = res.getString(R.string.my_group_europe);
            item.code = UUID.randomUUID().toString();
            item.symbol = "";
            item.aliases.add("EUR");
            item.aliases.add("GBP");
            item.aliases.add("CHF");
            item.aliases.add("RUB");
            item.aliases.add("DKK");
            item.aliases.add("SEK");
            item.region = item.aliases.get(0);
            Settings.itemStore.groups.add(item);
            item = new CatalogEntry();
            item.name = res.getString(R.string.my_group_asia);
            item.code = UUID.randomUUID().toString();
            item.symbol = "";
            item.aliases.add("JPY");
            item.aliases.add("KRW");
            item.aliases.add("CNY");
            item.aliases.add("TWD");
            item.aliases.add("SGD");
            item.aliases.add("THB");
            item.region = item.aliases.get(0);
            Settings.itemStore.groups.add(item);
            Settings.itemStore.version = Settings.itemStore.groups.get(0).code;
            AppUtils.writeObjectToFile(strPath, Settings.itemStore);
        } catch (Exception e) {
        }
    }

    /**
     * Maps the country code from AppUtils.getCountryCode to a currency code; unlisted countries
     * give an empty string.
     */
    private String detectCurrencyCode(){
        String currencyCode="";
        try {
            String cc = AppUtils.getCountryCode(appContext).trim().toUpperCase();
            switch(cc){
                case "AE": currencyCode="AED"; break;
                case "BH": currencyCode="BHD"; break;
                case "DZ": currencyCode="DZD"; break;
                case "EG": currencyCode="EGP"; break;
                case "NZ": currencyCode="NZD"; break;
                case "NL": currencyCode="EUR"; break;
                case "DK": currencyCode="DKK"; break;
                case "CZ": currencyCode="CZK"; break;
                case "CA": currencyCode="CAD"; break;
                case "CH": currencyCode="CHF"; break;
                case "IS": currencyCode="ISK"; break;
                case "IL": currencyCode="ILS"; break;
                case "JP": currencyCode="JPY"; break;
                case "KR": currencyCode="KRW"; break;
                case "NO": currencyCode="NOK"; break;
                case "PL": currencyCode="PLN"; break;
                case "BR": currencyCode="BRL"; break;
                case "RO": currencyCode="RON"; break;
                case "AL": currencyCode="ALL"; break;
                case "SE": currencyCode="SEK"; break;
                case "TH": currencyCode="THB"; break;
                case "TR": currencyCode="TRY"; break;
                case "UA": currencyCode="UAH"; break;
                case "YU": currencyCode="RSD"; break;
                case "IN": currencyCode="INR"; break;
                case "SG": currencyCode="SGD"; break;
                case "ZA": currencyCode="ZAR"; break;
                case "VN": currencyCode="VND"; break;
                case "ID": currencyCode="IDR"; break;
                case "KH": currencyCode="KHR"; break;
                case "MY": currencyCode="MYR"; break;
                case "MM": currencyCode="MMK"; break;
                case "PH": currencyCode="PHP"; break;
                case "CL": currencyCode="CLP"; break;
                case "MX": currencyCode="MXN"; break;
                case "PE": currencyCode="PEN"; break;
                case "TW": currencyCode="TWD"; break;
                case "HK": currencyCode="HKD"; break;
                default: currencyCode=""; break;
            }
            boolean found = false;
            if(currencyCode.length()>0)
            {
                // A mapped code is returned only when CurrencyCache.currencies holds a currency
                // with that MoneyID, so the result can always be added to a group; this needs the
                // cache loaded first.
                for (int i= 0;i<CurrencyCache.currencies.size();i++){if(CurrencyCache.currencies.get(i).MoneyID.equals(currencyCode)){found = true;break;}}
                if(!found){
                    return "";
                }
            }
        }catch(Exception ex){ex.toString(); currencyCode="";}
        return currencyCode;
    }

    /**
     * With "default" the system locale stays; any other setting replaces the default Locale and
     * updates the base context's resource configuration, which has to happen before views are
     * inflated.
     */
    private void applyLanguage(){
        try {
            if(!Settings.language.toLowerCase().equals("default")){
                String language = Settings.language;
                Locale locale;
                if(language.equals("")){
                    locale = Locale.SIMPLIFIED_CHINESE;
                }
                else if(!language.equals("") && !language.equals("")){
                    locale = new Locale(language);
                }
                else{
                    locale = Locale.TRADITIONAL_CHINESE;
                }
                Locale.setDefault(locale);
                Configuration conf = new Configuration();
                conf.locale = locale;
                getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the keypad into the pop-up layout with a 300 ms bounds animation; it does nothing when
     * already shown or in docked mode 1.
     */
    private void showKeyboard(boolean select){
        if(keyboardState==KeyboardState.Shown){return;}
        if(Settings.keyboardMode == 1){return;}
        keyboardLayoutSet.clone(this, R.layout.lay_root_container_pop_kb);
        // With select set, the value panel's bottom is tied to the top of the keypad and applied
        // at once, so that change happens without the animation below.
        if(select)
        {
            keyboardLayoutSet.clear(R.id.codValPanel, ConstraintSet.BOTTOM);
            keyboardLayoutSet.clear(R.id.codValPanel, ConstraintSet.TOP);
            keyboardLayoutSet.connect(R.id.codValPanel, ConstraintSet.BOTTOM, R.id.fmaKeyboard, ConstraintSet.TOP, 0);
            keyboardLayoutSet.applyTo(rootLayout);
        }
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(300);
        TransitionManager.beginDelayedTransition(rootLayout,	changeBounds);
        keyboardLayoutSet.applyTo(rootLayout);
        keyboardState=KeyboardState.Shown;
    }

    /**
     * Puts the keypad into the docked layout with the value panel's bottom tied to the top of the
     * keypad, without animation.
     */
    private void dockKeyboard(){
        if(keyboardState==KeyboardState.Docked){return;}
        keyboardLayoutSet.clone(this, R.layout.lay_root_container_pop_kb);
        keyboardLayoutSet.clear(R.id.codValPanel, ConstraintSet.BOTTOM);
        keyboardLayoutSet.connect(R.id.codValPanel, ConstraintSet.BOTTOM, R.id.fmaKeyboard, ConstraintSet.TOP, 0);
        keyboardLayoutSet.applyTo(rootLayout);
        keyboardLayoutSet.applyTo(rootLayout);
        keyboardState=KeyboardState.Docked;
    }

    /**
     * Moves the keypad into the hidden layout with a 300 ms bounds animation; docked mode 1 keeps
     * it in place.
     */
    private void hideKeyboard(){
        if(keyboardState==KeyboardState.Hide){return;}
        if(Settings.keyboardMode == 1){return;}
        keyboardLayoutSet.clone(this, R.layout.lay_root_container_hide_kb);
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(300);
        TransitionManager.beginDelayedTransition(rootLayout,	changeBounds);
        keyboardLayoutSet.applyTo(rootLayout);
        keyboardState=KeyboardState.Hide;
    }

    /**
     * Restores the rates kept under last_rate in app_setting into the shared converter; returns
     * false when nothing is saved or parsing fails, and onCreate then loads the bundled rates.
     */
    private boolean loadSavedRates(){
        try {
            SharedPreferences pref = appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
            String strRates = pref.getString("last_rate", "");
            if(!strRates.equals("")){
                JSONObject obj = new JSONObject(strRates);
                Settings.converter.baseCode = obj.getString("Base");
                Settings.converter.updateTime = obj.getString("GmtUnixUTime");
                obj.getString("MsgCode");
                obj.getString("MsgText");
                String rateStr = obj.getString("Rate");
                JSONObject ratesObj = new JSONObject(rateStr);
                // The existing rate map is cleared before refilling, so a failure partway through
                // leaves a partial set while the method still returns false.
                Settings.converter.rates.clear();
                String specialKey = AppUtils.decryptWithKey("");
                Iterator<String> temp = ratesObj.keys();
                while (temp.hasNext()) {
                    String key = temp.next();
                    String fakKey = key;
                    if(key.equals(specialKey))
                    {
                        fakKey = AppUtils.decryptWithKey("");
                    }
                    Double value = ratesObj.optDouble(fakKey, 0);
                    Settings.converter.rates.put(fakKey, value);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Loads the rate reply bundled as the def_lastrate raw resource, decrypted with
     * Settings.decryptKey, which onCreate sets before calling this.
     */
    public void loadDefaultRates(Context context){
        Resources res = context.getResources();
        try (InputStream inputStream = res.openRawResource(R.raw.def_lastrate)) {
            // The buffer is sized from available() and filled by one read; a read of 0 bytes or
            // less skips everything.
            byte[] buffer = new byte[inputStream.available()];
            int size = inputStream.read(buffer);
            if (size > 0) {
                String str = new String(buffer);
                String defResult = AppUtils.decryptAes(str, Settings.decryptKey);
                if (defResult.length() > 0) {
                    if(!defResult.equals("")){
                        JSONObject obj = new JSONObject(defResult);
                        // A new converter replaces the shared one before it is filled.
                        Settings.converter = new CurrencyConverter();
                        Settings.converter.baseCode = obj.getString(AppUtils.decryptWithKey(""));
                        Settings.converter.updateTime = obj.getString(AppUtils.decryptWithKey(""));
                        String rateStr = obj.getString(AppUtils.decryptWithKey(""));
                        JSONObject ratesObj = new JSONObject(rateStr);
                        Settings.converter.rates.clear();
                        String specialKey = AppUtils.decryptWithKey("");
                        Iterator<String> temp = ratesObj.keys();
                        while (temp.hasNext()) {
                            String key = temp.next();
                            String fakKey = key;
                            if(key.equals(specialKey))
                            {
                                fakKey = AppUtils.decryptWithKey("");
                            }
                            Double value = ratesObj.optDouble(fakKey, 0);
                            Settings.converter.rates.put(fakKey, value);
                        }
                        // The decrypted reply is saved to preferences like a fetched one.
                        appContext.getSharedPreferences(AppUtils.decryptWithKey(""), Context.MODE_PRIVATE).edit().putString(AppUtils.decryptWithKey(""), defResult).apply();
                        String dstr = AppUtils.formatTimestamp(Long.parseLong(Settings.converter.updateTime),Settings.dateTimePattern);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Selects the group whose list index equals the menu item's order; refreshGroupMenu gives each
     * item the order of its group.
     */
    public MenuItem.OnMenuItemClickListener itemClickListener = new MenuItem.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem item){
            try
            {
                int index = item.getOrder();
                if(index>= 0 && index< Settings.itemStore.groups.size()){
                    Settings.itemStore.version = Settings.itemStore.groups.get(index).code;
                    valuePanel.refreshMoneys();
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
                    toolbar.setTitle(Settings.itemStore.groups.get(index).name);
                }
            } catch (Exception ex) {
            }
            // Returning false leaves the click unconsumed, so the navigation listener still
            // receives it and closes the drawer.
            return false;
        }
    };

    /**
     * Rebuilds the submenu of the first top-level drawer item with one checkable entry per group,
     * in list order; all entries share id 0 and are told apart by their order.
     */
    private void refreshGroupMenu(NavigationView navigationView)
    {
        Menu menu = null;
        try {
            MenuItem item = navigationView.getMenu().getItem(0);
            menu = item.getSubMenu();
            menu.clear();
            int screenOrder = 0;
            for (int i = 0; i <Settings.itemStore.groups.size(); i++)
            {
                MenuItem groupItem = menu.add(R.id.nav_menu_group, 0, screenOrder++, Settings.itemStore.groups.get(i).name).setIcon(R.drawable.favorite_group_white_48);
                groupItem.setCheckable(true);
                groupItem.setOnMenuItemClickListener(itemClickListener);
            }
            navigationView.invalidate();
        } catch (Exception ex) {}
    }

    /**
     * Opens the settings view in a full-screen dialog and applies its results when the dialog is
     * dismissed.
     */
    private void showSettingsDialog(){
        try {
            final AppSettingView view = new AppSettingView(appContext, null);
            final Dialog dialog = new Dialog(appContext, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    try {
                        setContentView(view);
                        Window wDlg = getWindow();
                        wDlg.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        wDlg.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    } catch (Exception ex) {}
                }
            };
            view.setDialog(dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    try {
                        // Changed settings make the keypad panel refresh its rates.
                        if(view.mSettingsChanged)
                        {
                            keyboardPanel.refreshRates();
                        }
                        // A language change finishes the activity with restartOnDestroy set, so
                        // onDestroy starts a new instance; choosing "default" first puts the
                        // system locale back into the resources.
                        if(view.mLanguageChanged)
                        {
                            if(Settings.language.equals("default")){
                                Locale defaultLocale = Resources.getSystem().getConfiguration().locale;
                                Configuration conf = new Configuration();
                                conf.locale = defaultLocale;
                                getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
                            }
                            restartOnDestroy = true;
                            finish();
                        }
                    } catch (Exception ex) {}
                }
            });
        } catch (Exception ex) {}
    }

    /**
     * Opens the group editor for the selected group and writes its results back when the dialog is
     * dismissed.
     */
    private void showGroupEditor(){
        try {
            final FavoriteEditView view = new FavoriteEditView(appContext, null);
            final Dialog dialog = new Dialog(appContext, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    try {
                        setContentView(view);
                        Window wDlg = getWindow();
                        wDlg.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        wDlg.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    } catch (Exception ex) {}
                }
            };
            view.setDialog(dialog);
            dialog.show();
            view.loadGroup(Settings.itemStore.version);
            // The selected group and the group count are recorded before editing so the dismiss
            // handler can tell what the editor changed.
            final String curKey = Settings.itemStore.version;
            final int groupCount = Settings.itemStore.groups.size();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    try {
                        int index = view.selectedIndex;
                        // A negative selectedIndex means no group to update; otherwise that
                        // group's aliases are replaced by the editor's list.
                        if(index >= 0)
                        {
                            Settings.itemStore.groups.get(index).aliases.clear();
                            Settings.itemStore.groups.get(index).aliases.addAll(view.adapter.getItems());
                        }
                        valuePanel.refreshMoneys();
                        // The title is reset only when the selection changed, and the menu is
                        // rebuilt only when the number of groups changed.
                        if(!curKey.equals(Settings.itemStore.version)){
                            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
                            toolbar.setTitle(AppUtils.getSelectedLabel());
                        }
                        if(groupCount!=Settings.itemStore.groups.size()){
                            NavigationView navigationView = (NavigationView) findViewById(R.id.navMain);
                            refreshGroupMenu(navigationView);
                        }
                        AppUtils.writeObjectToFile(Settings.filesDir + "/curr_list.txt", Settings.itemStore);
                    } catch (Exception ex) {}
                }
            });
        } catch (Exception ex) {}
    }

    /**
     * Shows the flag for code on the keypad panel once it exists.
     */
    public void showBaseFlag(String code){if(keyboardPanel != null){keyboardPanel.setFlag(code);}}

    /**
     * Shows the keypad 50 ms later on the main thread's handler; state and mode are checked now
     * and again when it runs.
     */
    public void showKeyboardDelayed(final boolean select){
        if(keyboardState == KeyboardState.Shown){return;}
        if(Settings.keyboardMode == 1 ){return;}
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                showKeyboard(select);
            }
        },50);
    }

    /**
     * Docks the keypad 50 ms later; does nothing in pop-up mode 0 or when already docked.
     */
    public void dockKeyboardDelayed(){
        if(keyboardState == KeyboardState.Docked){return;}
        if(Settings.keyboardMode==0){return;}
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                dockKeyboard();
            }
        },50);
    }

    /**
     * Hides the keypad 50 ms later; docked mode 1 keeps it visible.
     */
    public void hideKeyboardDelayed(){
        if(keyboardState == KeyboardState.Hide){return;}
        if(Settings.keyboardMode==1){return;}
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                hideKeyboard();
            }
        },50);
    }

    /**
     * Starts another update only when the last one failed and none is running.
     */
    public void retryUpdateIfFailed(){
        if(this.updateFailed && !checkingUpdate){
            new RateUpdateTask().execute();
        }
    }

    private void openMarket(){
        try {
            Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store page as a separate document task that is kept out of this
            // app's back stack.
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY
                    |Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                appContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Devices without an app for market links get the Play Store web page in a browser
                // instead.
                appContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
            }
        } catch (Exception ex) { }
    }
}
