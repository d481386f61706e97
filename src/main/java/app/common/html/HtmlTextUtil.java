package app.common.html;

import android.text.Html;
import android.widget.TextView;

/**
 * Shows an HTML string in a TextView; imageGetter and tagHandler may be null.
 */
public class HtmlTextUtil {

    public static void setHtmlText(String html, TextView textView, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler));
    }

    public static void setHtml(String html, TextView textView, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        setHtmlText(html, textView, imageGetter, tagHandler);
    }
}
