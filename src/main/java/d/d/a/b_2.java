package d.d.a;

import androidx.annotation.NonNull;

/**
 * Each static method starts from a new instance and applies a single setting, so callers do not
 * share one builder.
 */
public final class b_2<TranscodeType> extends m_2<b_2<TranscodeType>, TranscodeType> {

    @NonNull
    public static <TranscodeType> b_2<TranscodeType> n(int resId) {
        return new b_2<TranscodeType>().f(resId);
    }

    @NonNull
    public static <TranscodeType> b_2<TranscodeType> o(@NonNull com.bumptech.glide.request.transition.TransitionFactory<? super TranscodeType> target) {
        return new b_2<TranscodeType>().g(target);
    }

    @NonNull
    public static <TranscodeType> b_2<TranscodeType> p(@NonNull com.bumptech.glide.request.transition.ViewPropertyTransition.Animator options) {
        return new b_2<TranscodeType>().k(options);
    }

    @NonNull
    public static <TranscodeType> b_2<TranscodeType> q() {
        return new b_2<TranscodeType>().b();
    }
}
