/*
 * Static factories for Glide transition options. Each one creates a new instance and applies one
 * setting through the TransitionOptions base: a resource animation id, a transition factory, a
 * view-property animator, or no transition.
 */
package d.d.a;

import androidx.annotation.NonNull;

public final class b_2<TranscodeType> extends com.bumptech.glide.TransitionOptions<b_2<TranscodeType>, TranscodeType> {

    @NonNull
    public static <TranscodeType> b_2<TranscodeType> n(int resId) {
        return new b_2<TranscodeType>().transition(resId);
    }

    @NonNull
    public static <TranscodeType> b_2<TranscodeType> o(@NonNull com.bumptech.glide.request.transition.TransitionFactory<? super TranscodeType> target) {
        return new b_2<TranscodeType>().transition(target);
    }

    @NonNull
    public static <TranscodeType> b_2<TranscodeType> p(@NonNull com.bumptech.glide.request.transition.ViewPropertyTransition.Animator options) {
        return new b_2<TranscodeType>().transition(options);
    }

    @NonNull
    public static <TranscodeType> b_2<TranscodeType> q() {
        // dontTransition() returns options that turn off transitions for the request they are
        // applied to.
        return new b_2<TranscodeType>().dontTransition();
    }
}
