/*
 * Builds a bottom-sheet code picker. bind stores the caller's listener and context and fills the
 * items list. onCreateDialog builds the sheet, the RecyclerView and the tab switch, and each tab
 * change refills that same list in place and notifies the adapter. The sheet and its adapter share
 * one list instance, and neither loader replaces it. bind must run before the sheet is shown,
 * because the layout manager, the name lookups and the row taps use the fields it sets.
 */
package app.currency.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.taltevan.travel.prettyrate.R;

import app.core.util.AppUtils;
import app.core.util.Settings;
import app.currency.cache.CurrencyCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet for picking a currency code. Tab 0 lists alias codes from Settings.itemStore,
 * de-duplicated and in first-seen order. The other tab lists codes from Settings.converter
 * rates, sorted. Tapping a row dismisses the sheet and passes the code to listener.onMidPicked.
 */
public class CurrencyPickerSheet extends BottomSheetDialogFragment {

    // -----------------------------------------------------------------------------------------------------------------
    public RecyclerView recycler;
    public CoordinatorLayout rootLayout;
    public BottomSheetBehavior behavior;
    /**
     * Receives the picked code through onMidPicked after the sheet dismisses itself.
     */
    public RateHistoryView listener;
    /**
     * Null until onCreateDialog runs, which is why the loaders check recycler before calling
     * notifyDataSetChanged.
     */
    public CodeAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The single list shown by the adapter. The loaders clear it and add to it, and never reassign
     * it.
     */
    public List<CodeItem> items = new ArrayList<>();
    /**
     * Set by bind and used for the layout manager and the name lookups, so bind must come first.
     */
    public Context context;
    // -----------------------------------------------------------------------------------------------------------------

    public static CurrencyPickerSheet newInstance() {
        return new CurrencyPickerSheet();
    }

    // -----------------------------------------------------------------------------------------------------------------

    public void bind(RateHistoryView pListener, Context pContext) {
        listener = pListener;
        context = pContext;
        // Fills the first tab's content early. The view does not exist yet, so no notification is
        // sent here.
        loadCurrencyCodes();
    }

    // -----------------------------------------------------------------------------------------------------------------

    private void loadCurrencyCodes() {
        // The list is cleared in place so that the adapter, which holds this same reference, sees
        // the new contents.
        items.clear();
        try {
            for (int ig = 0; ig < Settings.itemStore.groups.size(); ig++) {
                for (int il = 0; il < Settings.itemStore.groups.get(ig).aliases.size(); il++) {
                    String cidTemp = Settings.itemStore.groups.get(ig).aliases.get(il);
                    // A linear search over the codes already added drops duplicates. For example,
                    // aliases [USD, EUR] and [EUR, GBP] give USD, EUR, GBP.
                    boolean found = false;
                    for (CodeItem ccTemp : items) {
                        if (ccTemp.code.equals(cidTemp)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        CodeItem ccii = new CodeItem();
                        ccii.viewType = 1;
                        ccii.section = 0;
                        ccii.subtitle = "";
                        ccii.code = cidTemp;
                        // The display name comes from a string resource named by the pattern "C_"
                        // + code + "_NAME", for example C_EUR_NAME for EUR.
                        ccii.name = AppUtils.getStringResourceByName(context, "C_" + cidTemp + "_NAME");
                        ccii.note = "";
                        items.add(ccii);
                    }
                }
            }
        } catch (Exception ignored) {
            // If an exception occurs, the codes gathered before it stay in the list and are still
            // shown.
            ignored.toString();
        } finally {
            // Runs whether or not loading failed, so the list is refreshed with whatever was
            // gathered.
            if (recycler != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadRateCodes() {
        items.clear();
        try {
            // HashMap iteration order is unspecified, which is why the codes are sorted
            // afterwards.
            for (Map.Entry<String, Double> entry : Settings.converter.rates.entrySet()) {
                String key = entry.getKey();
                CodeItem ccii = new CodeItem();
                ccii.viewType = 1;
                ccii.section = 0;
                ccii.subtitle = "";
                ccii.code = key;
                ccii.name = AppUtils.getStringResourceByName(context, "C_" + key + "_NAME");
                ccii.note = "";
                items.add(ccii);
            }
            Collections.sort(items, new Comparator<CodeItem>() {
                @Override
                public int compare(CodeItem o1, CodeItem o2) {
                    // Case is ignored, so "usd" and "USD" sort next to each other.
                    return o1.code.compareToIgnoreCase(o2.code);
                }
            });
        } catch (Exception ignored) {
            ignored.getMessage();
        } finally {
            if (recycler != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Inflated without a parent. Its parent is the sheet container only after setContentView.
        rootLayout = (CoordinatorLayout) View.inflate(getContext(), R.layout.lay_bottom_dlg, null);
        dialog.setContentView(rootLayout);
        try {
            // This must follow setContentView, because the parent of rootLayout only then exists
            // and carries the BottomSheetBehavior.
            behavior = BottomSheetBehavior.from((View)rootLayout.getParent());
            // Not hideable, so the sheet cannot be swiped away. The exit button or a row tap
            // dismisses it.
            behavior.setHideable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // keep the sheet expanded instead of letting it be dragged
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
            });
            // --------
            ImageButton btnExit = rootLayout.findViewById(R.id.btnExitSelectDlg);
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {dismiss();} catch (Exception ignored) {ignored.toString();}
                }
            });
            recycler = rootLayout.findViewById(R.id.rcvSelectM);
            // The adapter receives the same list object, which lets the loaders update the display
            // by changing the list and notifying.
            adapter = new CodeAdapter(items);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
            try {
                // The divider has its own try block, so a failure to load the drawable still lets
                // the tab listener be attached.
                DividerItemDecoration deco = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
                Drawable drawableDivider = ContextCompat.getDrawable(getContext(), R.drawable.ver_divider_1);
                deco.setDrawable(drawableDivider);
                recycler.addItemDecoration(deco);
            } catch (Exception ignored) {
                ignored.toString();
            }
            // --------
            TabLayout tabLayout = rootLayout.findViewById(R.id.tabSelectKind);
            // Only a change of tab reloads. The first tab's content comes from bind, and
            // reselecting the current tab does nothing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        loadCurrencyCodes();
                    } else {
                        loadRateCodes();
                    }
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {}
                @Override
                public void onTabReselected(TabLayout.Tab tab) {}
            });

        } catch (Exception ignored) {
            ignored.toString();
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expands again on every start, because the state set in onCreateDialog does not persist
        // when the dialog is shown later.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    // -----------------------------------------------------------------------------------------------------------------

    public class CodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The same instance as the sheet's items, so changes made by the loaders appear here.
         */
        public List<CodeItem> items;

        public CodeAdapter(List<CodeItem> pList) {
            items = pList;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // The flag is looked up in CurrencyCache on each bind. A null result clears any
                // image left over from a recycled row.
                String curCode = items.get(position).code;
                ((CodeViewHolder) holder).codeView.setText(curCode);
                ((CodeViewHolder) holder).flagView.setImageBitmap(CurrencyCache.findFlag(curCode));
                ((CodeViewHolder) holder).nameView.setText(items.get(position).name);
            } catch (Exception ignored) {ignored.toString();}
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_single_money, parent, false);
            return new CodeViewHolder(view);
        }


        public class CodeViewHolder extends RecyclerView.ViewHolder {

            public TextView codeView;
            public TextView nameView;
            public LinearLayout container;
            public ImageView flagView;

            public CodeViewHolder(View itemView) {
                super(itemView);
                flagView = itemView.findViewById(R.id.imgSelectMFlag);
                codeView = itemView.findViewById(R.id.txtSelectMID);
                nameView = itemView.findViewById(R.id.txtSelectMName);
                container = itemView.findViewById(R.id.linerSelectMContainer);
                // Taps on the whole row container count, not only on the text or the flag.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Resolved at click time, because the row's position can change after
                            // it was bound. NO_POSITION means the row is no longer part of the
                            // adapter's data.
                            int pos = getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) return;
                            String code = adapter.items.get(pos).code;
                            // The sheet is dismissed before the listener is called, so the
                            // callback runs after the picker has closed.
                            dismiss();
                            listener.onMidPicked(code);
                        } catch (Exception ignored) {ignored.toString();}
                    }
                });
            }

        }

    }

    // -----------------------------------------------------------------------------------------------------------------

    public class CodeItem {

        /**
         * Both loaders set viewType to 1, section to 0, and subtitle and note to "". The adapter
         * reads only code and name.
         */
        public int viewType;
        public String name;
        public String code;
        public String note;
        public String subtitle;
        public int section;

    }

}
