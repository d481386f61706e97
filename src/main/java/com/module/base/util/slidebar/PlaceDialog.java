/*
 * Runs a bottom-sheet picker that walks the user through three levels of places (province, city,
 * town), one list at a time. Each item click in the list records the pick for the current level
 * and asks the ListLoader model for the next level's list, keyed by the picked item's id. The
 * loaded response comes back through onDataLoaded, which fills the adapter and the letter index
 * bar. selectedLevel and pendingLevel together decide how the next click is read. The tab texts
 * let the user step back to an earlier level. Dismissing the dialog reports the result to the
 * listener only when all three levels are filled.
 */
package com.module.base.util.slidebar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.R;
import com.module.base.base.DialogController;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.DensityUtil;
import d.n.a.e.widget.CharIndexItem;
import app.community.ListLoader;
import app.api.response.ReadingRecordPageResponse;
import ui.scroll.RecyclerScrollHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//
// 地区选择弹框
//
public class PlaceDialog extends DialogController<ListLoader> implements View.OnClickListener {

    /**
     * Receives the final pick; placeName is the display string built in notifySelectionChanged,
     * not a field of any item.
     */
    public interface OnPlaceSelectedListener {
        void onSelected(CharIndexItem province, CharIndexItem city, CharIndexItem town, String placeName);
    }

    /**
     * Placeholder text shown on a tab whose level has not been picked yet.
     */
    private final static String HINT = "请选择";

    /**
     * Tab views are grouped per level: the tab container, its label and the underline that marks
     * the level currently listed.
     */
    private LinearLayout provinceTab;
    private ImageView closeButton;
    private TextView provinceText;
    private View provinceLine;

    private LinearLayout cityTab;
    private TextView cityText;
    private View cityLine;

    private LinearLayout townTab;
    private TextView townText;
    private View townLine;

    private RecyclerView listView;
    private PlaceAdapter adapter;
    private BarIndexView indexBar;
    private RecyclerScrollHelper scrollHelper;

    /**
     * The picks so far; picking at a level clears every level below it, so a non-null town implies
     * a non-null city and province.
     */
    private CharIndexItem selectedProvince;
    private CharIndexItem selectedCity;
    private CharIndexItem selectedTown;

    /**
     * Tracks which list is showing: 1 means provinces, 2 cities, 3 towns. It is -1 until
     * createDialog sets it to 1, and while a city list picked from a province is loading.
     * Item clicks are read against this value.
     */
    private int selectedLevel = -1;

    /**
     * Level that becomes selectedLevel once the list being loaded arrives, or -1 if none.
     */
    private int pendingLevel = -1;

    private OnPlaceSelectedListener listener;

    public CharIndexItem getSelectedCity() {
        return selectedCity;
    }

    public CharIndexItem getSelectedProvince() {
        return selectedProvince;
    }

    public CharIndexItem getSelectedTown() {
        return selectedTown;
    }

    public void setListener(OnPlaceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Reports only a complete pick: it returns silently if any of the three levels is still null,
     * so closing early sends nothing.
     */
    public void notifySelectionChanged() {
        if (selectedTown == null) {
            return;
        }
        if (selectedCity == null) {
            return;
        }
        if (selectedProvince == null) {
            return;
        }
        if (listener != null) {
            String placeName;
            // For the four municipalities the city level repeats the province, so the name skips
            // it; for example province "上海" plus town X gives "上海X" rather than province + city +
            // town.
            if (selectedProvince.name.contains("北京") ||
                    selectedProvince.name.contains("天津") ||
                    selectedProvince.name.contains("上海") ||
                    selectedProvince.name.contains("重庆")) {
                placeName = selectedProvince.name + selectedTown.name;
            } else {
                placeName = selectedProvince.name + selectedCity.name + selectedTown.name;
            }
            listener.onSelected(selectedProvince, selectedCity, selectedTown, placeName);
        }
    }

    /**
     * Handles only ReadingRecordPageResponse payloads; any other loaded data is passed to the
     * superclass and otherwise ignored here.
     */
    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        if (data instanceof ReadingRecordPageResponse) {
            // Clearing before setData makes each response replace the list instead of appending to
            // the previous level's items.
            adapter.clear();
            ReadingRecordPageResponse response = (ReadingRecordPageResponse) data;
            adapter.setData(response.data.list);
            // Promotes the deferred level only while clicks are blocked (selectedLevel is -1), so
            // a level already set by a tab click or a city pick is left alone; pendingLevel is
            // cleared either way.
            if (pendingLevel != -1 && selectedLevel == -1) {
                selectedLevel = pendingLevel;
            }
            pendingLevel = -1;
            
            // The index bar shows the response's letters, and touching one scrolls to the first
            // row of that letter group found by getPositionForChar.
            indexBar.setWords(response.chars);
            indexBar.setOnIndexChangeListener(new BarIndexView.OnIndexChangeListener() {
                @Override
                public void onIndexChanged(String index) {
                    scrollHelper.scrollToPosition(adapter.getPositionForChar(index));
                }
            });
        }
    }

    /**
     * Builds the views, wires the click handlers and starts the first province load; the views are
     * looked up from contentView after show(), and the listeners depend on those fields being set.
     */
    @Override
    public Dialog createDialog() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.window_place_select, null);
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_FromBottom);
        dialog.setContentView(contentView);
        // The dialog cannot be dismissed by back or outside taps; it closes only through the close
        // icon or a town pick.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        provinceTab = (LinearLayout) findContentView(R.id.ll_tab_province);
        closeButton = (ImageView) findContentView(R.id.iv_close);
        provinceText = (TextView) findContentView(R.id.tv_province);
        provinceLine = findContentView(R.id.line_province);

        cityTab = (LinearLayout) findContentView(R.id.ll_tab_city);
        cityText = (TextView) findContentView(R.id.tv_city);
        cityLine = findContentView(R.id.line_city);

        townTab = (LinearLayout) findContentView(R.id.ll_tab_town);
        townText = (TextView) findContentView(R.id.tv_town);
        townLine = findContentView(R.id.line_town);

        listView = (RecyclerView) findContentView(R.id.recycler_view);
        adapter = new PlaceAdapter(getActivity());
        indexBar = (BarIndexView) findContentView(R.id.bar_index_view);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        scrollHelper = new RecyclerScrollHelper(listView);

        // Initial state: only the province tab is visible and underlined, and the city and town
        // tabs stay hidden until a higher level is picked.
        provinceTab.setVisibility(View.VISIBLE);
        cityTab.setVisibility(View.GONE);
        townTab.setVisibility(View.GONE);

        provinceLine.setVisibility(View.VISIBLE);
        cityLine.setVisibility(View.INVISIBLE);
        townLine.setVisibility(View.INVISIBLE);

        provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));

        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        townText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);

                // The clicked item is interpreted by selectedLevel: 1 picks a province, 2 a city,
                // 3 a town; any other value, such as -1 while a city list loads, falls through the
                // switch and does nothing.
                CharIndexItem item = adapter.getItem(position);

                switch (selectedLevel) {
                    case 1:
                        // Ignore clicks until the city list arrives; onDataLoaded then advances
                        // the level, so the next click is handled as a city pick.
                        selectedLevel = -1;
                        pendingLevel = 2;
                        getRootModel().loadSortedList(item.id, 2);
                        
                        provinceText.setText(item.name);
                        selectedProvince = item;
                        // A new province invalidates any earlier city and town, so both are reset
                        // before the city list appears.
                        selectedCity = null;
                        selectedTown = null;
                        
                        provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        
                        cityText.setText(HINT);
                        cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        cityTab.setVisibility(View.VISIBLE);
                        
                        townText.setText(HINT);
                        
                        provinceLine.setVisibility(View.INVISIBLE);
                        cityLine.setVisibility(View.VISIBLE);
                        townLine.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        // Unlike the province case, the level moves to 3 right away instead of
                        // waiting for the town list to load.
                        selectedLevel = 3;
                        if (item != null) {
                            getRootModel().loadSortedList(item.id, 3);
                        }
                        
                        cityText.setText(item.name);
                        selectedCity = item;
                        provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        
                        townText.setText(HINT);
                        townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        townTab.setVisibility(View.VISIBLE);
                        
                        provinceLine.setVisibility(View.INVISIBLE);
                        cityLine.setVisibility(View.INVISIBLE);
                        townLine.setVisibility(View.VISIBLE);
                        break;
                    // Choosing a town ends the flow: the row is marked as checked and dismiss
                    // leads to onDismiss, which calls notifySelectionChanged with all three picks
                    // set.
                    case 3:
                        townText.setText(item.name);
                        selectedTown = item;
                        adapter.selectPosition(position);
                        PlaceDialog.this.dismiss();
                        break;
                }
            }
        });

        // The province list is requested with parent id "1" and level 1, the same call the
        // province tab makes to restart.
        selectedLevel = 1;
        getRootModel().loadSortedList("1", 1);

        return dialog;
    }

    /**
     * Supplies the model type that getRootModel is expected to return for this controller.
     */
    @Override
    public Class<ListLoader> getModelClass() {
        return ListLoader.class;
    }

    /**
     * Tab clicks go back to a level: each one resets its own pick and every lower pick to
     * HINT/null, moves the underline, and reloads that level's list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_province) {
            provinceLine.setVisibility(View.VISIBLE);
            cityLine.setVisibility(View.INVISIBLE);
            townLine.setVisibility(View.INVISIBLE);

            provinceText.setText(HINT);
            cityText.setText(HINT);
            townText.setText(HINT);

            selectedProvince = null;
            selectedCity = null;
            selectedTown = null;

            selectedLevel = 1;
            getRootModel().loadSortedList("1", 1);
            provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
            cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
            townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        } else if (id == R.id.tv_city) {
            // The city tab does nothing until a province exists, because its list is loaded by
            // selectedProvince.id; the town tab likewise needs selectedCity.
            if (selectedProvince != null) {
                cityText.setText(HINT);
                townText.setText(HINT);

                selectedCity = null;
                selectedTown = null;

                selectedLevel = 2;
                provinceLine.setVisibility(View.INVISIBLE);
                cityLine.setVisibility(View.VISIBLE);
                townLine.setVisibility(View.INVISIBLE);

                provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                getRootModel().loadSortedList(selectedProvince.id, 2);
            }
        } else if (id == R.id.tv_town) {
            if (selectedCity != null) {
                townText.setText(HINT);

                selectedLevel = 3;
                provinceLine.setVisibility(View.INVISIBLE);
                cityLine.setVisibility(View.INVISIBLE);
                townLine.setVisibility(View.VISIBLE);

                selectedTown = null;
                provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                getRootModel().loadSortedList(selectedCity.id, 3);
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Every dismissal, whether from the close icon or a town pick, runs the completeness check in
     * notifySelectionChanged.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifySelectionChanged();
    }

    /**
     * Fills the screen width and leaves 150 dp free at the top; for example, a 2000 px tall screen
     * at density 3 gives 2000 - 450 = 1550 px of height, anchored to the bottom.
     */
    @Override
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = displayMetrics.widthPixels;
        wl.height = displayMetrics.heightPixels - DensityUtil.dpToPx(150.0F);
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
    
    /**
     * List adapter for one level of places, tracking the checked row and, for the index bar, the
     * first row of each letter group.
     */
    public static class PlaceAdapter extends AdapterPresenter<CharIndexItem> {
        /**
         * Index of the checked row, or -1 when none; setData resets it because positions from an
         * older list do not apply to the new one.
         */
        private int selectedPosition = -1;
        /**
         * Maps an index letter to the row where that letter's group starts.
         */
        private HashMap<String, Integer> charPositions = new HashMap<>();

        public PlaceAdapter(Context context) {
            super(context);
        }

        private void reinsertItem(int position, CharIndexItem item) {
            List<CharIndexItem> list = new ArrayList<>();
            if (position > 0) {
                list.addAll(items.subList(0, position));
            }
            list.add(item);
            if (position < items.size() - 1) {
                list.addAll(items.subList(position + 1, items.size() - 1));
            }
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(parent, R.layout.item_place_lv, viewType);
        }

        /**
         * Only items with charShow set are recorded, since those rows head a letter group; for a
         * list where "A" starts at 0 and "B" at 3, the map holds A→0 and B→3. If a letter repeats,
         * the later row wins.
         */
        @Override
        public void setData(List<CharIndexItem> list) {
            super.setData(list);
            selectedPosition = -1;
            charPositions = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                CharIndexItem item = list.get(i);
                if (item.charShow) {
                    charPositions.put(item.first, i);
                }
            }
        }

        /**
         * On the first selection only the new row changes; later calls clear the old row before
         * marking the new one, and each changed row is notified so bind redraws its check mark. A
         * stored index outside the list, other than -1, leaves everything unchanged.
         */
        public void selectPosition(int position) {
            if (items == null) {
                return;
            }
            if (selectedPosition == -1) {
                CharIndexItem item = items.get(position);
                item.selected = true;
                reinsertItem(position, item);
                selectedPosition = position;
                notifyItemChanged(position);
            } else if (selectedPosition >= 0 && selectedPosition < items.size()) {
                CharIndexItem old = items.get(selectedPosition);
                old.selected = false;
                reinsertItem(selectedPosition, old);
                notifyItemChanged(selectedPosition);

                CharIndexItem item = items.get(position);
                item.selected = true;
                reinsertItem(position, item);
                selectedPosition = position;
                notifyItemChanged(position);
            }
        }

        /**
         * Returns -1 for a letter with no group in the current list.
         */
        public int getPositionForChar(String c) {
            if (charPositions.containsKey(c)) {
                return charPositions.get(c);
            }
            return -1;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public static class PlaceViewHolder extends BaseViewHolder<CharIndexItem> {

            private TextView charText;
            private TextView nameText;
            private ImageView checkMark;

            public PlaceViewHolder(ViewGroup group, int resId, int renderType) {
                super(group, resId, renderType);
                charText = (TextView) get(R.id.tv_order_char);
                nameText = (TextView) get(R.id.tv_place_name);
                checkMark = (ImageView) get(R.id.iv_check_mark);
            }

            /**
             * A selected row shows the check mark and the theme text colour. The letter header
             * uses INVISIBLE rather than GONE, so rows without a header keep the same indent as
             * rows that have one.
             */
            @Override
            public void bind(CharIndexItem item) {
                nameText.setText(item.name);
                if (item.selected) {
                    checkMark.setVisibility(View.VISIBLE);
                    nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTxt));
                } else {
                    checkMark.setVisibility(View.INVISIBLE);
                    nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                }
                if (item.charShow) {
                    charText.setText(item.first);
                    charText.setVisibility(View.VISIBLE);
                } else {
                    charText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
