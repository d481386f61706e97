// Stand-in for the rich-text library's entry point (obfuscated d.f.a.h_2), written from its callers:
// a(html, textView, imageLoader, clickListener) shows HTML in a TextView; loader and listener may be null.
package d.f.a;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class h_2 {

    public static void a(String html, final TextView textView, final d_2 loader, final j_2 listener) {
        Html.ImageGetter getter = loader == null ? null : new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final LevelListDrawable holder = new LevelListDrawable();
                set(holder, loader.d(), loader.e());
                loader.b(source, new d_2.a_2() {
                    @Override
                    public void b(Bitmap bitmap) {
                        set(holder, new BitmapDrawable(textView.getResources(), bitmap), loader.e());
                        textView.setText(textView.getText());
                    }
                });
                return holder;
            }
        };
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, getter, null));
        if (listener != null) {
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            final List<String> urls = new ArrayList<>();
            for (ImageSpan span : images) {
                urls.add(span.getSource());
            }
            for (int i = 0; i < images.length; i++) {
                final int index = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.a(widget.getContext(), urls, index);
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span), end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.b(widget.getContext(), span.getURL());
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    /** Shows drawable in holder, scaled down to maxWidth when wider. */
    private static void set(LevelListDrawable holder, Drawable drawable, int maxWidth) {
        if (drawable == null) {
            return;
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
        if (maxWidth > 0 && w > maxWidth) {
            h = h * maxWidth / w;
            w = maxWidth;
        }
        holder.addLevel(holder.getLevel() + 1, holder.getLevel() + 1, drawable);
        holder.setLevel(holder.getLevel() + 1);
        holder.setBounds(0, 0, w, h);
    }
}
