/*
 * Runs a three-step bottom picker for province, city and town. Each step asks the ListLoader model
 * for a list by parent id and level. onDataReceived swaps that list into the PlaceAdapter, and an
 * item click stores the pick and requests the next level. The tab texts let the user go back to an
 * earlier level. Picking a town dismisses the dialog, and onDismiss then sends the joined place
 * name to the listener if all three levels were picked.
 */
package com.module.base.presenter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.module.base.R;
import com.module.base.base.DialogController;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.api.response.QuestionPage;
import app.data.bean.IdName;
import app.community.ListLoader;

public class SelectPlaceDialog extends DialogController<ListLoader> implements View.OnClickListener {
    /**
     * Shown in the tab of a level that has been opened but not yet picked.
     */
    private static final String PLACEHOLDER_TEXT = "请选择";
    private LinearLayout provinceTab;
    private TextView provinceText;
    private View provinceLine;
    private LinearLayout cityTab;
    private TextView cityText;
    private View cityLine;
    private LinearLayout townTab;
    private TextView townText;
    private View townLine;
    /**
     * Created in createDialog. Each page onDataReceived gets replaces its whole list.
     */
    private PlaceAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * May stay null; dispatchSelection then reports nothing.
     */
    private OnPlaceSelectedListener listener;
    /**
     * Current step: 1 province, 2 city, 3 town. It is -1 until createDialog runs and while a city
     * list picked from a province is loading, and any value other than 1 to 3 makes item clicks
     * do nothing.
     */
    private int level = -1;
    /**
     * Picked items, null until chosen. A new province pick sets city and town back to null, so an
     * earlier city and town are not kept with a new province.
     */
    private IdName province;
    private IdName city;
    private IdName town;

    public IdName getCity() {
        return city;
    }

    public IdName getProvince() {
        return province;
    }

    public IdName getTown() {
        return town;
    }


    /**
     * True only once province, city and town are all set; the same three checks gate
     * dispatchSelection.
     */
    public boolean isComplete() {
        return province != null && city != null && town != null;
    }

    public void setListener(OnPlaceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the picked names into one string and passes it to the listener, and does nothing
     * unless all three are set. For example, province A, city B and town C give "ABC". A province
     * whose name contains one of the four checked substrings gives "AC".
     */
    public void dispatchSelection() {
        if (town == null) {
            return;
        }
        if (city == null) {
            return;
        }
        if (province == null) {
            return;
        }
        if (listener != null) {
            // For these municipalities the city level is left out of the result
            if (province.name.contains("北京")) {
                listener.onPlaceSelected(province.name + town.name);
            } else if (province.name.contains("天津")) {
                listener.onPlaceSelected(province.name + town.name);
            } else if (province.name.contains("上海")) {
                listener.onPlaceSelected(province.name + town.name);
            } else if (province.name.contains("重庆")) {
                listener.onPlaceSelected(province.name + town.name);
            } else {
                listener.onPlaceSelected(province.name + city.name + town.name);
            }
        }
    }

    @Override
    public <T> void onDataReceived(T t) {
        super.onDataReceived(t);
        Log.e("test", "1");
        // Only QuestionPage results are used, and the list is cleared first so entries from the
        // previous level don't remain. The page's type sets level only when level is -1, that is,
        // after a province pick. In every other path, level is set before the request is made.
        if (t instanceof QuestionPage) {
            adapter.clear();
            QuestionPage questionPage = (QuestionPage) t;
            adapter.addAll(questionPage.list);
            if (level == -1) {
                level = questionPage.type;
            }
        }
    }

    /**
     * Builds and shows the dialog, binds the tab views and starts at the province step. It then
     * requests the first list with parent id "1" at level 1.
     */
    @Override
    public Dialog createDialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_switch_place, null);
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_FromBottom);
        dialog.setContentView(v);
        this.contentView = v;
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        provinceTab = (LinearLayout) findContentView(R.id.ll_tab_province);
        provinceText = (TextView) findContentView(R.id.tv_province);
        provinceLine = findContentView(R.id.line_province);
        cityTab = (LinearLayout) findContentView(R.id.ll_tab_city);
        cityText = (TextView) findContentView(R.id.tv_city);
        cityLine = findContentView(R.id.line_city);
        townTab = (LinearLayout) findContentView(R.id.ll_tab_town);
        townText = (TextView) findContentView(R.id.tv_town);
        townLine = findContentView(R.id.line_town);
        recyclerView = (RecyclerView) findContentView(R.id.recycler_view);
        adapter = new PlaceAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // City and town tabs stay hidden until their step is reached. The underline and the theme
        // color mark the active step, and the other two tabs stay dark gray.
        provinceTab.setVisibility(View.VISIBLE);
        cityTab.setVisibility(View.GONE);
        townTab.setVisibility(View.GONE);
        provinceLine.setVisibility(View.VISIBLE);
        cityLine.setVisibility(View.INVISIBLE);
        townLine.setVisibility(View.INVISIBLE);
        provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
        cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));

        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        townText.setOnClickListener(this);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                super.onItemClick(viewHolder, position);
                IdName idName = adapter.getItem(position);
                // A pick stores the item at the current level, moves level on and requests the
                // next list by the picked id. A new province clears the earlier city and town, which
                // must then be picked again.
                switch (level) {
                    case 1:
                        // Clicks are ignored until the city list arrives; onDataReceived then takes
                        // the level from it, so the next click is handled as a city pick.
                        level = -1;
                        getRootModel().loadItems(idName.id, 2);
                        provinceText.setText(idName.name);
                        province = idName;
                        city = null;
                        town = null;
                        provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        cityText.setText(PLACEHOLDER_TEXT);
                        cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
                        cityTab.setVisibility(View.VISIBLE);
                        townText.setText(PLACEHOLDER_TEXT);
                        provinceLine.setVisibility(View.INVISIBLE);
                        cityLine.setVisibility(View.VISIBLE);
                        townLine.setVisibility(View.INVISIBLE);
                        break;
                    // The town step is set here directly rather than taken from the loaded page,
                    // and the province keeps its earlier pick.
                    case 2:
                        level = 3;
                        getRootModel().loadItems(idName.id, 3);
                        cityText.setText(idName.name);
                        city = idName;
                        provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        townText.setText(PLACEHOLDER_TEXT);
                        townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
                        townTab.setVisibility(View.VISIBLE);
                        provinceLine.setVisibility(View.INVISIBLE);
                        cityLine.setVisibility(View.INVISIBLE);
                        townLine.setVisibility(View.VISIBLE);
                        break;
                    // Last step: dismissing leads to onDismiss, which calls dispatchSelection with
                    // all three levels now set.
                    case 3:
                        townText.setText(idName.name);
                        town = idName;
                        dismiss();
                        break;
                }
            }
        });
        // Set before the request so that onDataReceived keeps level 1 instead of taking the page's
        // type.
        level = 1;
        getRootModel().loadItems("1", 1);
        return dialog;
    }

    @Override
    public Class<ListLoader> getModelClass() {
        return ListLoader.class;
    }

    /**
     * Tab clicks reload the list of an earlier level without clearing picks already made. The city
     * tab needs a picked province and the town tab a picked city, because their lists are loaded
     * by that parent's id. Otherwise the click does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_province) {
            provinceLine.setVisibility(View.VISIBLE);
            cityLine.setVisibility(View.INVISIBLE);
            townLine.setVisibility(View.INVISIBLE);
            level = 1;
            getRootModel().loadItems("1", 1);
            provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
            cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
            townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        } else if (id == R.id.tv_city) {
            if (province != null) {
                level = 2;
                provinceLine.setVisibility(View.INVISIBLE);
                cityLine.setVisibility(View.VISIBLE);
                townLine.setVisibility(View.INVISIBLE);
                provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
                townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                getRootModel().loadItems(province.id, 2);
            }
        } else if (id == R.id.tv_town) {
            if (city != null) {
                level = 3;
                provinceLine.setVisibility(View.INVISIBLE);
                cityLine.setVisibility(View.INVISIBLE);
                townLine.setVisibility(View.VISIBLE);
                provinceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                townText.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
                getRootModel().loadItems(city.id, 3);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, including a touch outside the dialog, reports the selection, but only
        // when all three levels were picked.
        super.onDismiss(dialog);
        dispatchSelection();

    }

    @Override
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = displayMetrics.widthPixels;
        // Full screen width and three quarters of the screen height, anchored to the bottom.
        // Multiplying first keeps the integer result: 2400 px gives 1800 px, while 3 / 4 alone
        // would be 0.
        params.height = displayMetrics.heightPixels * 3 / 4;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Receives the joined place name built by dispatchSelection.
     */
    public interface OnPlaceSelectedListener {
        void onPlaceSelected(String text);
    }
}
