/*
 * Shows a searchable, tabbed list of currencies inside a dialog and lets the user mark each one as
 * a favorite of a chosen group. setGroup loads the group's alias codes into selectedCodes and
 * builds allCountries from the converter's rate keys, then buildCountryList fills countries for
 * the current tab, and filterCountries refills that same list from a search query. The adapter
 * holds that very countries list, so each rebuild changes it in place and then calls
 * notifyDataSetChanged. Tapping a row's heart flips the item's selected flag and keeps
 * selectedCodes in step, and every rebuild recomputes selected from selectedCodes. The host
 * context must be an AppCompatActivity, and setDialog must be called before the toolbar's back
 * arrow is used.
 */
package app.currency.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.Image;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.taltevan.travel.prettyrate.R;

import app.core.util.AppUtils;
import app.core.util.Settings;
import app.currency.cache.CurrencyCache;
import app.currency.model.CatalogEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
Classe per la selezione rapida dei paesi preferiti
 */
public class FavoriteAddLayout extends CoordinatorLayout {

    /**
     * Rows the RecyclerView shows. The adapter keeps this same list object, so it is cleared and
     * refilled in place rather than reassigned.
     */
    public List<CountryItem> countries = new ArrayList<>();
    /**
     * Built by setGroup. Items are shared with countries, not copied, so setting selected on one
     * is visible through the other.
     */
    public List<CountryItem> allCountries = new ArrayList<>();
    public RecyclerView recyclerView;
    public CountryAdapter adapter;
    public Context context;
    public LayoutInflater inflater;
    public Dialog dialog;
    public int selectedTab = 0;            // default 0 = _HOT
    public CatalogEntry selectedGroup = null;
    /**
     * Position of selectedGroup in Settings.itemStore.groups, or -1 while no group matches.
     */
    public int selectedGroupIndex = -1;
    public LinearLayoutManager layoutManager;
    public int lastIndex = -1;
    public String query = "";
    /**
     * Codes currently marked as favorites. setGroup loads them from the group's aliases, and the
     * row click handler keeps them free of duplicates.
     */
    public List<String> selectedCodes = new ArrayList<>();
    public SearchView searchView;
    /**
     * Maps a currency code to its English area name. loadAreaNames fills it, and setGroup copies
     * each entry into an item's areaNameEn for searching.
     */
    public HashMap<String, String> areaNames = new HashMap<>();
    public final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            filterCountries(query);
            return false;
        }
    };

    public FavoriteAddLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        try {
            context = ctx;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.lay_favorite_add, this);
            // Making the toolbar the action bar needs ctx to be an AppCompatActivity. A
            // ClassCastException here lands in the outer catch and skips all later setup,
            // including the list and search wiring.
            final Toolbar toolbar = findViewById(R.id.tbarFavAdd);
            ((AppCompatActivity) context).setSupportActionBar(toolbar);
            ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle("");
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog comes from setDialog, which has to run before the back arrow is
                    // tapped, or this call throws on null.
                    dialog.dismiss();
                }
            });
            searchView = findViewById(R.id.searchView);
            searchView.setOnQueryTextListener(queryListener);
            recyclerView = findViewById(R.id.rcvFavAdd);
            // The adapter receives the countries list itself, so the clear and add calls made on
            // countries later are what it displays.
            adapter = new CountryAdapter(countries);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // The divider has its own try, so a failing drawable does not abort the tab and
            // area-name setup below.
            try {
                DividerItemDecoration vd = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
                vd.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ver_divider_1));
                recyclerView.addItemDecoration(vd);
            } catch (Exception ex) {
                ex.toString();
            }
            TabLayout tabs = findViewById(R.id.tabFavCountryKind);
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position is also the index into the KINDS array in buildCountryList,
                    // where 0 means the fixed list of common currencies.
                    selectedTab = tab.getPosition();
                    buildCountryList();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    selectedTab = tab.getPosition();
                    buildCountryList();
                    // Setting an empty query fires onQueryTextChange, which filterCountries
                    // ignores for blank text, so the tab list just rebuilt stays on screen.
                    // Passing false means no submit.
                    searchView.setQuery("", false);
                    searchView.setIconified(true);
                }

            });
            // This must run before setGroup, which copies areaNames into each item's areaNameEn.
            loadAreaNames(context);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    // Popola la lista dei paesi/monete in base al tab selezionato
    private void buildCountryList() {
        int pos, x;
        String code;
        boolean b;
        // countries is cleared first, so even if a step below throws, the finally block refreshes
        // the adapter with whatever was added.
        countries.clear();
        try {
            // Tab 0 builds new items for 19 fixed codes, kept in this order and not shared with
            // allCountries. They get kind "" and no areaLabel, and toggling them changes only
            // selectedCodes and these items.
            if (selectedTab == 0) { // Valute più comuni
                String[] favs = new String[]{"USD", "EUR", "JPY", "CNY", "GBP", "RUB", "CAD", "CHF", "AUD", "KRW", "SGD", "TWD", "HKD", "NZD", "INR", "BRL", "IDR", "TRY", "THB"};
                for (int i = 0; i < favs.length; i++) {
                    code = favs[i];
                    CountryItem item = new CountryItem();
                    item.kind = "";
                    item.code = code;
                    // The name comes from a string resource built from the code, for example
                    // C_USD_NAME.
                    item.name = AppUtils.getStringResourceByName(context, "C_" + code + "_NAME");
                    b = false;
                    // An item is selected exactly when its code appears in selectedCodes, so the
                    // flags follow the current favorites rather than earlier toggles.
                    for (x = 0; x < selectedCodes.size(); x++)
                        if (selectedCodes.get(x).equals(code)) {
                            b = true;
                            break;
                        }
                    item.selected = b;
                    countries.add(item);
                }
            } else {
                String[] KINDS = new String[]{"_HOT", "_ALL", "AMER", "EURO", "ASIA", "OCEA", "AFRI", "ELEC", "OTHR"};
                // Tabs map to KINDS by position, so tab 2 picks AMER. A position past 8 throws and
                // leaves the list empty.
                String kind = KINDS[selectedTab];
                for (pos = 0; pos < allCountries.size(); pos++)
                    if (allCountries.get(pos).kind.equals(kind) || kind.equals("_ALL")) {
                        CountryItem item = allCountries.get(pos);
                        b = false;
                        for (x = 0; x < selectedCodes.size(); x++)
                            if (selectedCodes.get(x).equals(allCountries.get(pos).code)) {
                                b = true;
                                break;
                            }
                        item.selected = b;
                        countries.add(item);
                    }
                // Sorted by code ignoring case, for example AUD before CAD before USD.
                Collections.sort(countries, new Comparator<CountryItem>() {
                    public int compare(CountryItem a, CountryItem b) {
                        return a.code.compareToIgnoreCase(b.code);
                    }
                });
            }
        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            // notifyDataSetChanged runs in finally, so the adapter sees the cleared list even
            // after an exception.
            if (recyclerView != null)
                adapter.notifyDataSetChanged();
        }
    }

    // Effetto flash sulla riga indicata
    private void flashItem(int index) {
        try {
            // The background fades from transparent to red in 250 ms, then the posted runnable
            // reverses it over 300 ms, so the flash lasts about 550 ms.
            ColorDrawable[] color = {new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.RED)};
            final TransitionDrawable trans = new TransitionDrawable(color);
            trans.setCrossFadeEnabled(true);
            // findViewHolderForAdapterPosition returns null when the row is not laid out. The
            // resulting exception is caught, so rows that are off screen simply don't flash.
            recyclerView.findViewHolderForAdapterPosition(index).itemView.setBackground(trans);
            trans.startTransition(250);
            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    trans.reverseTransition(300);
                }
            }, 250);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    // Filtra la lista in base alla query
    private void filterCountries(String text) {
        // The text is trimmed and upper-cased so matching ignores case. Blank text returns before
        // countries is cleared, leaving the rows as they were.
        String res = text.trim().toUpperCase();
        if (res.length() == 0) return;
        int i, x;
        countries.clear();
        try {
            // Selection flags on all items are refreshed from selectedCodes first, because every
            // result is drawn from allCountries.
            boolean b;
            for (i = 0; i < allCountries.size(); i++) {
                b = false;
                for (x = 0; x < selectedCodes.size(); x++)
                    if (selectedCodes.get(x).equals(allCountries.get(i).code)) {
                        b = true;
                        break;
                    }
                allCountries.get(i).selected = b;
            }
            // query per codice
            if (res.length() <= 3)
                for (i = 0; i < allCountries.size(); i++)
                    if (allCountries.get(i).code.contains(res))
                        countries.add(allCountries.get(i));
            // se trovato per codice mi fermo
            if (countries.size() > 0) return;
            // altrimenti cerco nel nome del paese
            for (i = 0; i < allCountries.size(); i++)
                if (allCountries.get(i).name.toUpperCase().contains(res))
                    countries.add(allCountries.get(i));
                else {
                    // nel nome dell'area
                    if (allCountries.get(i).areaLabel.toUpperCase().contains(res))
                        countries.add(allCountries.get(i));
                    else {
                        // inEnglish
                        if (allCountries.get(i).areaNameEn.toUpperCase().contains(res))
                            countries.add(allCountries.get(i));
                    }
                }
            // Only the name search reaches this sort. A query of up to three characters that
            // matches any code returns earlier, leaving those rows in allCountries order. For
            // example, "CA" matches CAD by code and stops there, while "CANA" skips the code check
            // and matches by name, area label or English area name. Each item is added at most
            // once.
            Collections.sort(countries, new Comparator<CountryItem>() {
                public int compare(CountryItem a, CountryItem b) {
                    return a.code.compareToIgnoreCase(b.code);
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            // The finally block also runs on the early return after a code match, so those results
            // are shown too.
            if (recyclerView != null)
                adapter.notifyDataSetChanged();
        }
    }

    // Carica areaNames, utilizzati nella funzione di filtro
    public void loadAreaNames(Context context) {
        String encrypted;
        String line[];
        String[] items;
        String code;
        String nameEn;
        // The whole raw resource is read in one call into a buffer sized by available().
        // Decryption happens only if that read returns a positive count.
        try (InputStream ins = context.getResources().openRawResource(R.raw.area_en)) {
            byte[] input = new byte[ins.available()];
            if (ins.read(input) > 0) {
                encrypted = new String(input);
                // Settings.decryptKey is the key. On any exception the map keeps whatever it already
                // held.
                String decrypted = AppUtils.decryptAes(encrypted, Settings.decryptKey);
                // An empty decryption result leaves areaNames untouched. Only a non-empty result
                // clears the map first.
                if (decrypted.length() > 0) {
                    areaNames.clear();
                    // Lines are split on CRLF. Each line must be one comma-separated pair whose
                    // first field has exactly three underscore-separated parts, the middle part
                    // being the code. For example, A_USD_B,Name maps USD to Name, and malformed
                    // lines are skipped.
                    line = decrypted.split("\r\n");
                    for (int ix = 0; ix < line.length; ix++) {
                        items = line[ix].split(",");
                        if (items.length != 2) continue;    // item successivo
                        String[] mid = items[0].split("_");
                        if (mid.length != 3) continue;      // item successivo
                        code = mid[1];
                        nameEn = items[1];
                        // The first line for a code wins, and later duplicates are ignored.
                        if (!areaNames.containsKey(code))
                            areaNames.put(code, nameEn);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Seleziona il gruppo indicato e ne carica i codici preferiti
    public void setGroup(String groupCode) {
        try {
            query = groupCode;
            // State is reset before the lookup, so an unknown group code ends with no group and no
            // selected codes.
            selectedCodes.clear();
            selectedGroup = null;
            selectedGroupIndex = -1;
            // A linear search by group code. The first matching group is used: its aliases become
            // the favorites and its name becomes the toolbar title.
            for (int i = 0; i < Settings.itemStore.groups.size(); i++)
                if (Settings.itemStore.groups.get(i).code.equals(groupCode)) {
                    selectedGroup = Settings.itemStore.groups.get(i);
                    selectedGroupIndex = i;
                    selectedCodes.addAll(selectedGroup.aliases);
                    final Toolbar toolbar = findViewById(R.id.tbarFavAdd);
                    toolbar.setTitle(Settings.itemStore.groups.get(i).name);
                    break;
                }
            // With no matching group, allCountries keeps its old contents and the list is not
            // rebuilt.
            if (selectedGroup == null) return;
            allCountries.clear();
            // One item is made per key of the converter's rates map. Its kind comes from
            // CurrencyCache.findRegion and is what the region tabs compare against.
            for (Map.Entry<String, Double> item : Settings.converter.rates.entrySet()) {
                String id = item.getKey();
                CountryItem item2 = new CountryItem();
                item2.kind = CurrencyCache.findRegion(id);
                item2.code = id;
                item2.name = AppUtils.getStringResourceByName(context, "C_" + id + "_NAME") ;
                // The area label comes from the string resource C_<code>_AREA and is one of the
                // fields filterCountries searches.
                item2.areaLabel = AppUtils.getStringResourceByName(context, "C_" + id + "_AREA");
                item2.areaNameEn = areaNames.get(id);
                // A missing English name becomes empty, so filterCountries can call toUpperCase on
                // every item.
                if (item2.areaNameEn == null) item2.areaNameEn = "";
                allCountries.add(item2);
            }
            // Resets the field to the common-currencies list. The TabLayout's own selection is not
            // changed here.
            selectedTab = 0;
            buildCountryList();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Stores the dialog that the toolbar's back arrow dismisses.
     */
    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
        } catch (Exception ex) {
            ex.toString();
        }
    }


    /**
     * One row's data. selected is recomputed from selectedCodes on each rebuild or filter, and the
     * heart click flips it in between.
     */
    public class CountryItem {
        public Image flag;
        public String code, name;
        public String areaLabel;
        public String kind, areaNameEn;
        public boolean selected;
    }

    // Adapter for paesi/monete preferiti
    public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The same list object as the outer countries field, passed in by the constructor.
         */
        public List<CountryItem> items;

        public class CountryViewHolder extends RecyclerView.ViewHolder {
            public ImageView flagView;
            public TextView codeView, nameView;
            public ImageView checkedView;
            public LinearLayout container;

            public CountryViewHolder(View itemView) {
                super(itemView);
                flagView = itemView.findViewById(R.id.imgFavAddFlag);
                codeView = itemView.findViewById(R.id.txtFavAddMID);
                nameView = itemView.findViewById(R.id.txtFavAddMName);
                container = itemView.findViewById(R.id.linerFavAddContainer);
                checkedView = itemView.findViewById(R.id.imgFavAddChecked);
                // Only the heart icon gets a click listener in this holder.
                checkedView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // getAdapterPosition returns -1 (NO_POSITION) while the row has no
                            // bound position, so such clicks are dropped.
                            int index0, index = getAdapterPosition();
                            if (index == -1) return;
                            adapter.items.get(index).selected = !adapter.items.get(index).selected;
                            String code = adapter.items.get(index).code;
                            // Selecting adds the code only if it is absent, and deselecting
                            // removes its first occurrence, which keeps selectedCodes free of
                            // duplicates.
                            if (adapter.items.get(index).selected) {
                                index0 = -1;
                                for (int i = 0; i < selectedCodes.size(); i++)
                                    if (selectedCodes.get(i).equals(code)) {
                                        index0 = i;
                                        break;
                                    }
                                if (index0 == -1)
                                    selectedCodes.add(code);
                            } else {
                                index0 = -1;
                                for (int i = 0; i < selectedCodes.size(); i++)
                                    if (selectedCodes.get(i).equals(code)) {
                                        index0 = i;
                                        break;
                                    }
                                if (index0 >= 0)
                                    selectedCodes.remove(index0);
                            }
                            // Rebinding all rows redraws each heart as filled or outlined from its
                            // new selected flag.
                            CountryAdapter.this.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.toString();
                        }

                    }
                });
            }
        }

        public CountryAdapter(List<CountryItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, the RecyclerView adds the row view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_add, parent, false);
            return new CountryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
            try {
                String code = items.get(index).code;
                ((CountryViewHolder) holder).codeView.setText(code);
                ((CountryViewHolder) holder).flagView.setImageBitmap(CurrencyCache.findFlag(code));
                ((CountryViewHolder) holder).nameView.setText(items.get(index).name);
                // A filled heart marks a favorite and an outlined heart marks one that is not.
                if (items.get(index).selected)
                    ((CountryViewHolder) holder).checkedView.setImageResource(R.drawable.ic_favorite_black_48dp);
                else
                    ((CountryViewHolder) holder).checkedView.setImageResource(R.drawable.ic_favorite_border_black_48dp);
            } catch (Exception ex) {
                ex.toString();
            }
        }

    }

}
