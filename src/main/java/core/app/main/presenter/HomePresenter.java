package core.app.main.presenter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnelin.reader.R;
import com.module.bookshelf.presenter.fragment.BookShelfFragment;
import com.module.homepage.presenter.fragment.HomePageFragment;
import com.module.mine.presenter.fragment.MineInfoFragment;

import base.ui.view.BaseActivity2;

/**
 * Home's view: the tab content in fl_content, the bottom tabs with the message badge on the mine
 * tab, and the bookshelf's edit bar, which takes the tabs' place while the shelf is in edit mode.
 */
public class HomePresenter extends BaseActivity2 {

    private View bottomTabs;
    private View editBar;
    private TextView selectAllText;
    private TextView messageBadge;
    private boolean editMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        bottomTabs = findView(R.id.rg_home_bottom);
        editBar = findView(R.id.ll_bookshelf_edit);
        selectAllText = findView(R.id.tv_bookshelf_select_all);
        messageBadge = findView(R.id.tv_home_message_count);
    }

    public void updateEditMode(boolean isEditMode) {
        editMode = isEditMode;
        editBar.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        bottomTabs.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        if (isEditMode) {
            onSelectAll(false);
        }
    }

    public boolean isCurrentEditMode() {
        return editMode;
    }

    /**
     * The select-all button offers the opposite of the current state.
     */
    public void onSelectAll(boolean isSelectAll) {
        selectAllText.setText(isSelectAll ? R.string.home_unselect_all : R.string.home_select_all);
    }

    public void setSelectMode(boolean mode) {
        onSelectAll(mode);
    }

    public TextView getMessageBadgeView() {
        return messageBadge;
    }

    /**
     * Checks the tab of the fragment now shown, also when the switch came from code (a push, an
     * event or a new intent) rather than a tap.
     */
    public void onFragmentSwitched(Fragment fragment) {
        int tabId = R.id.rb_bottom_2;
        if (fragment instanceof HomePageFragment) {
            tabId = R.id.rb_bottom_home_page;
        } else if (fragment instanceof BookShelfFragment) {
            tabId = R.id.rb_bottom_1;
        } else if (fragment instanceof MineInfoFragment) {
            tabId = R.id.rb_bottom_4;
        }
        ((RadioButton) findView(tabId)).setChecked(true);
    }
}
