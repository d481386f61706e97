// Stand-in for the rich-text library's click listener (obfuscated d.f.a.j_2), written from its callers.
package d.f.a;

import android.content.Context;

import java.util.List;

public interface j_2 {
    /** An image was tapped: all image urls of the text and the tapped one's index. */
    void a(Context context, List<String> imageUrls, int position);

    /** A link was tapped. */
    void b(Context context, String url);
}
