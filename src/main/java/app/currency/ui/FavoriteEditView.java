/*
 * Edits the currency codes in one favorite group from Settings.itemStore, shown as a list whose
 * rows can be dragged or deleted. loadGroup finds the group by its code and copies its entries
 * into favoriteList, which the adapter shows and which moves and deletes change in place. The
 * floating button writes favoriteList back to the group, opens a full-screen FavoriteAddLayout
 * dialog, and when that dialog is dismissed merges the codes chosen there into the group and
 * reloads the list from it. The toolbar's back arrow dismisses the dialog handed in through
 * setDialog, and a banner ad is requested only when the network is connected.
 */
package app.currency.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.AppUtils;
import app.core.util.Settings;
import app.currency.cache.CurrencyCache;
import app.currency.cache.DragSwipeCallback;
import app.currency.model.ConfirmListener;
import app.currency.model.IndexListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltevan.travel.prettyrate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Most methods here wrap their work in a try block whose catch does nothing with the exception, so
 * a step that throws leaves the view partly updated instead of ending the app.
 */
public class FavoriteEditView extends ConstraintLayout {
    public Context context;
    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    /**
     * Built around favoriteList itself, so the adapter and this view work on the same list object.
     */
    public FavoriteAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Set only through setDialog; the toolbar's back arrow dismisses it.
     */
    public Dialog dialog;
    public AdView adView;
    /**
     * Position in Settings.itemStore.groups of the group being edited, or -1 until loadGroup finds
     * a match; showDialog and mergeFavorites skip their group writes while it is negative.
     */
    public int selectedIndex;
    /**
     * Codes in display order, shared by reference with adapter.items.
     */
    public List<String> favoriteList;

    public FavoriteEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setup runs in one try block in a fixed order: layout, toolbar, ads, list, drag helper,
        // decorations, add button; an exception at any step skips every later step.
        try {
            selectedIndex=-1;
            favoriteList = new ArrayList<String>();
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.lay_favorite_edit, this);
            // toolbar
            Toolbar toolbar = this.findViewById(R.id.tbarFavEdit);
            ((AppCompatActivity) this.context).setSupportActionBar(toolbar);
            ((AppCompatActivity) this.context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle("");
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field given to setDialog, so setDialog must be called before the
                    // user can tap the arrow.
                    dialog.dismiss();
                }
            });
            //ads
            setupAds();
            // list
            recyclerView = (RecyclerView) findViewById(R.id.rcvFavEdit);
            // favoriteList is still empty at this point; loadGroup fills it later and notifies the
            // adapter.
            adapter = new FavoriteAdapter(favoriteList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            recyclerView.setAdapter(adapter);
            // drag and swipe
            DragSwipeCallback callback = new DragSwipeCallback(adapter);
            // Attaching the helper to recyclerView is what lets it receive drag and swipe gestures
            // on the rows.
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
            // divider
            try {
                // the divider, with a drawable
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), RecyclerView.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ver_divider_1));
                recyclerView.addItemDecoration(dividerItemDecoration);
            } catch (Exception e) {
                e.toString();
            }
            // bottom space
            float fBottomSpace = this.getResources().getDimension(R.dimen.bottom_offset_dp);
            BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration((int) fBottomSpace);
            recyclerView.addItemDecoration(bottomOffsetDecoration);

            // fab
            FloatingActionButton btnFavAdd = (FloatingActionButton) this.findViewById(R.id.btnFavAdd);
            btnFavAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }
    private void setupAds() {
        try {
            // With no network the method returns before touching adView, which then stays null.
            if (!AppUtils.isNetworkConnected(this.context)) {
                return;
            }
            adView = this.findViewById(R.id.adView_edit);
            adView.setAdListener(new AdListener() {
                private void showMessage(String msg) {
                    // Messages appear only when Settings.verbose is set, so ad results are silent
                    // otherwise.
                    if (Settings.verbose) {
                        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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
                    // Code to be executed when an ad request fails.
                    showMessage("onAdFailedToLoad:code=" + errorCode);
                }
                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    showMessage("onAdLoaded!");
                }
                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {}
    }

    /**
     * Rebuilds the selected group's entries from codes: old entries that are still in codes keep
     * their old order, then codes that were not old entries follow in the order of codes. For old
     * [USD, JPY, EUR] and codes [EUR, GBP, USD], the first loop keeps USD and EUR and the second
     * adds GBP, giving [USD, EUR, GBP]. Each loop scans the other list with equals, so the work
     * grows with the product of the two sizes.
     */
    private void mergeFavorites(List<String> codes) {
        if(selectedIndex < 0){
            return;
        }
        try{
            List<String> mergedList=new ArrayList<String>();
            List<String> oldList=new ArrayList<String>();
            // oldList is a separate list, so the loops below still see the previous entries after
            // the group is cleared.
            oldList.addAll(Settings.itemStore.groups.get(selectedIndex).aliases);
            Settings.itemStore.groups.get(selectedIndex).aliases.clear();
            // keep old items that are still selected
            for(int i=0; i<oldList.size(); i++){
                boolean bFound=false;
                for(int j=0; j<codes.size();j++){
                    if( oldList.get(i).equals(codes.get(j)) ){
                        bFound=true;
                        break;
                    }
                }
                if( bFound == true ){
                    mergedList.add( oldList.get(i) );
                }
            }
            // add new items to the merged one
            for(int j=0; j<codes.size();j++) {
                boolean bFound = false;
                for (int i = 0; i < oldList.size(); i++) {
                    if (codes.get(j).equals(oldList.get(i))) {
                        bFound = true;
                        break;
                    }
                }
                // A code that appears twice in codes and was not an old entry is added twice.
                if (bFound == false) {
                    mergedList.add(codes.get(j));
                }
            }
            // merged and update
            Settings.itemStore.groups.get(selectedIndex).aliases.clear();
            Settings.itemStore.groups.get(selectedIndex).aliases.addAll(mergedList);
        }catch (Exception ex){
            ex.toString();
        }
    }

    /**
     * The dialog built here is a local variable, separate from the dialog field that the toolbar
     * arrow dismisses.
     */
    private void showDialog(){
        try{
            final FavoriteAddLayout layout = new FavoriteAddLayout(this.context,null);
            // dialog
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    try {
                        // Content, full-screen size and the slide animation are set in onCreate,
                        // which Dialog runs the first time it is shown.
                        this.setContentView(layout);
                        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        getWindow().getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    } catch (Exception e) {
                        e.toString();
                    }
                }
            };
            layout.setDialog(dialog);
            dialog.show();
            // The group takes the list's deletes and moves first, so the add screen and
            // mergeFavorites start from the list as it is shown.
            if(selectedIndex >= 0){
                Settings.itemStore.groups.get(selectedIndex).aliases.clear();
                Settings.itemStore.groups.get(selectedIndex).aliases.addAll(favoriteList);
            }
            // get a group to edit
            layout.setGroup(Settings.itemStore.version);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface){
                    // selectedCodes is read only when the dialog closes, after the user has
                    // finished choosing. The list is then rebuilt from the merged group, and the
                    // whole list is redrawn because rows may have been added, removed or
                    // reordered.
                    mergeFavorites(layout.selectedCodes);
                    favoriteList.clear();
                    favoriteList.addAll(Settings.itemStore.groups.get(selectedIndex).aliases);
                    adapter.notifyDataSetChanged();
                }
            });
        }catch (Exception ex){
            ex.toString();
        }
    }

    public void loadGroup(String id) {
        try {
            // load
            selectedIndex = -1;
            // Linear search by code; the first matching group wins.
            for(int i=0; i<Settings.itemStore.groups.size(); i++) {
                if( Settings.itemStore.groups.get(i).code.equals(id) ){
                    selectedIndex = i;
                    break;
                }
            }
            // If no group matches, selectedIndex stays -1 and the title and list keep their
            // previous contents.
            if( selectedIndex>=0 ){
                Toolbar toolbar = (Toolbar) findViewById(R.id.tbarFavEdit);
                toolbar.setTitle(Settings.itemStore.groups.get(selectedIndex).name); // name
                favoriteList.clear();
                // favoriteList gets a copy of the group's entries. Deletes and moves in the list
                // change only favoriteList until the add screen opens, which copies it back to the
                // group before mergeFavorites replaces the group's favorites.
                favoriteList.addAll(Settings.itemStore.groups.get(selectedIndex).aliases);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.toString();
        }
    }
    /**
     * Binds code strings to rows; items is the same object as favoriteList, so onItemMoved edits
     * favoriteList while the rows are read from items.
     */
    public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  IndexListener{
        public List<String> items;

        public FavoriteAdapter(List<String> items) {
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_edit, parent, false);
            return new FavoriteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                // For the code USD the name comes from the string resource named C_USD_NAME and
                // the flag from CurrencyCache.findFlag.
                String item = this.items.get(position);
                ((FavoriteViewHolder) holder).midText.setText(item);
                ((FavoriteViewHolder) holder).flagImage.setImageBitmap(CurrencyCache.findFlag(item));
                ((FavoriteViewHolder) holder).nameText.setText(AppUtils.getStringResourceByName(context, "C_" + item + "_NAME"));
                ((FavoriteViewHolder) holder).deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler keeps the position from this bind and passes the list size
                        // at the moment of the click.
                        removeItem(position, items.size());
                    }
                });
                ((FavoriteViewHolder) holder).moveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The move button only shows a hint; reordering happens through the drag
                        // helper's long press.
                        Toast.makeText(context, R.string.app_longpress_move_item, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.toString();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onIndexSelected(int index) {}

        @Override
        public void onItemMoved(int fromIndex, int targetIndex) {
            try{
                String item = favoriteList.remove(fromIndex);
                // The drag helper reports each row passed, one at a time, so the item goes to
                // targetIndex in both directions: fromIndex 1 and targetIndex 2 swaps the two rows.
                favoriteList.add(targetIndex, item);
                // notifyItemMoved reports just this one row's change of place, so the other rows
                // keep their bound views.
                notifyItemMoved(fromIndex, targetIndex);
            }catch (Exception ex){
                ex.toString();
            }
        }
        /**
         * Deletes the row from items, and so from favoriteList; the group in Settings.itemStore is
         * unchanged until the add screen opens and copies the list back. When the last row is
         * removed, a short toast is shown.
         */
        public void removeItem(final int position, final int size) {
            try{
                String item = items.get(position);
                items.remove(position);
                notifyItemRemoved(position);
                // Rebinding the rows from position onward gives their delete handlers their new
                // positions after the shift.
                notifyItemRangeChanged(position, size);
                if(items.size()==0){
                    Toast.makeText(context, "群組是空的,已經沒有最愛貨幣!", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                ex.toString();
            }
        }

        /**
         * Looks up the row's views once; the ConfirmListener callbacks color the row background,
         * white on confirm and red on cancel.
         */
        public class FavoriteViewHolder extends RecyclerView.ViewHolder implements ConfirmListener{
            public ImageButton deleteButton;
            public ImageButton moveButton;
            public ImageView flagImage;
            public TextView midText;
            public TextView nameText;
            public LinearLayout container;

            public FavoriteViewHolder(View view) {
                super(view);
                deleteButton = (ImageButton) view.findViewById(R.id.btnDelete);
                moveButton = (ImageButton) view.findViewById(R.id.btnMove);
                flagImage = (ImageView) view.findViewById(R.id.imgFlag);
                midText = (TextView) view.findViewById(R.id.txtMID);
                nameText = (TextView) view.findViewById(R.id.txtMName);
                container = (LinearLayout) view.findViewById(R.id.linerContainer);
            }

            @Override
            public void onConfirm() {
                container.setBackgroundColor(FavoriteEditView.this.getResources().getColor(R.color.White));
            }

            @Override
            public void onCancel() {
                container.setBackgroundColor(FavoriteEditView.this.getResources().getColor(R.color.Red));
            }
        }
    }

    // Adds the given bottom space below the last item of the list.
    public static class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
        /**
         * Bottom space in pixels, given only to the last row.
         */
        public int spacing;
        public BottomOffsetDecoration(int bottomOffset) {
            spacing = bottomOffset;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            try {
                // With 5 items only position 4 gets the spacing; an empty list, or a view whose
                // adapter position is -1, gets zero offsets.
                int dataSize = state.getItemCount();
                int position = parent.getChildAdapterPosition(view);
                if (dataSize > 0 && position == dataSize - 1) {
                    outRect.set(0, 0, 0, spacing);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }catch(Exception ex){
                ex.toString();
            }
        }
    }

    /**
     * Stores the dialog that the toolbar arrow closes; call this before the user can reach the
     * arrow.
     */
    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
        } catch (Exception e) {
            e.toString();
        }
    }
}
