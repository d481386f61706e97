/*
 * Declares one hook for opening a URL from a given FragmentActivity.
 */
package app.webview;

import androidx.fragment.app.FragmentActivity;

public interface WebNavigator {
    void openPage(String url, FragmentActivity activity);
}
