package d.d.a;

import android.content.Context;

import androidx.annotation.NonNull;

import media.image.request.ImageRequests;

/**
 * Returns an ImageRequests built from the four arguments, in the same order.
 */
public final class a_2 implements d.d.a.r.k_2.b_2 {

    @NonNull
    @Override
    public l_2 a(@NonNull c_2 glide, @NonNull d.d.a.r.h_2 lifecycle, @NonNull d.d.a.r.l_2 treeNode, @NonNull Context context) {
        return new ImageRequests(glide, lifecycle, treeNode, context);
    }
}
