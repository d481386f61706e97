/*
 * Lazily builds and caches the read-only list of menu tree items: leaf entries named by action id,
 * some with icons, plus a screen-orientation group. The list order is the insertion order below.
 * The two reverse orientations are included only when the library reports support for all
 * orientations. That check runs once, at the first build.
 */
package app.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.R;

import app.reader.api.TreeItem;

public abstract class MenuActions {
    /**
     * Null until the first getItems call. After that it holds the unmodifiable wrapper, which is
     * shared by every caller.
     */
    private static List<TreeItem> items;

    /**
     * Works only while items is still the mutable ArrayList during the build. After the wrapping
     * step, add would throw UnsupportedOperationException.
     */
    private static void addItem(TreeItem item) {
        items.add(item);
    }

    /**
     * Synchronized so that two first calls cannot both build the list, or return a list that is
     * only partly filled.
     */
    public static synchronized List<TreeItem> getItems() {
        if (items == null) {
            items = new ArrayList<TreeItem>();
            addItem(new TreeItem.LeafItem("library", R.drawable.ic_menu_library));
            addItem(new TreeItem.LeafItem("networkLibrary", R.drawable.ic_menu_networklibrary));
            addItem(new TreeItem.LeafItem("toc", R.drawable.ic_menu_toc));
            addItem(new TreeItem.LeafItem("bookmarks", R.drawable.ic_menu_bookmarks));
            addItem(new TreeItem.LeafItem("night", R.drawable.ic_menu_night));
            addItem(new TreeItem.LeafItem("day", R.drawable.ic_menu_day));
            addItem(new TreeItem.LeafItem("search", R.drawable.ic_menu_search));
            addItem(new TreeItem.LeafItem("shareBook"));
            addItem(new TreeItem.LeafItem("preferences"));
            addItem(new TreeItem.LeafItem("bookInfo"));
            final TreeItem.GroupItem orientations = new TreeItem.GroupItem("screenOrientation");
            orientations.Children.add(new TreeItem.LeafItem("screenOrientationSystem"));
            orientations.Children.add(new TreeItem.LeafItem("screenOrientationSensor"));
            orientations.Children.add(new TreeItem.LeafItem("screenOrientationPortrait"));
            orientations.Children.add(new TreeItem.LeafItem("screenOrientationLandscape"));
            // Evaluated only once. A change in device support after the first call is not
            // reflected in the cached list.
            if (ZLibrary.Instance().supportsAllOrientations()) {
                orientations.Children.add(new TreeItem.LeafItem("screenOrientationReversePortrait"));
                orientations.Children.add(new TreeItem.LeafItem("screenOrientationReverseLandscape"));
            }
            addItem(orientations);
            addItem(new TreeItem.LeafItem("increaseFont"));
            addItem(new TreeItem.LeafItem("decreaseFont"));
            addItem(new TreeItem.LeafItem("navigate"));
            addItem(new TreeItem.LeafItem("plugins"));
            addItem(new TreeItem.LeafItem("help"));
            addItem(new TreeItem.LeafItem("openStartScreen"));
            // Wrapping happens after every add, so callers cannot alter the shared menu.
            items = Collections.unmodifiableList(items);
        }
        return items;
    }
}
