/*
 * Draws one indicator image per banner page inside a lazily created horizontal LinearLayout that
 * sits bottom-centered in a FrameLayout. It is built through IndicatorBuilder, which only
 * overrides the default drawables and size when a value was set. initIndicators fills the map and
 * the container with images keyed 0 to count-1. On each change, onIndicatorChanged swaps the
 * drawables of two keyed images and then lets the base class forward the event to its listener.
 * Calls must therefore follow this order: build, getContainer, then initIndicators, and only then
 * onIndicatorChanged.
 */
package banner.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.view.banner.R;

import java.util.HashMap;
import java.util.Map;

public class IndicatorBanner extends IndicatorBase {

    private ViewGroup container;
    /**
     * Maps each page index to its image so that onIndicatorChanged can find both images directly.
     * Keys run from 0 to count-1 after initIndicators.
     */
    private final Map<Integer, ImageView> indicators = new HashMap<>();

    private int normalDrawableId = R.drawable.banner_indicator_circle_normal;
    private int checkedDrawableId = R.drawable.banner_indicator_circle_checked;
    /**
     * Side length in pixels, used for the image width and height, the margins around each image
     * and the container's bottom margin.
     */
    private int indicatorSize;

    private IndicatorBanner(Context context) {
        super(context);
        // The default is 8 dp converted to pixels. The builder's value replaces it and is taken as
        // raw pixels with no conversion.
        indicatorSize = dpToPx(context, 8);
    }

    public static class IndicatorBuilder {

        private final Context context;
        /**
         * -1 means unset, and build keeps the instance default for that property.
         */
        private int normalDrawableId = -1;
        private int checkedDrawableId = -1;
        private int indicatorSize = -1;
        private IndicatorListener listener;

        public IndicatorBuilder(Context context) {
            this.context = context;
        }

        public IndicatorBuilder setNormalDrawableId(int normalDrawableId) {
            this.normalDrawableId = normalDrawableId;
            return this;
        }


        public IndicatorBuilder setCheckedDrawableId(int checkedDrawableId) {
            this.checkedDrawableId = checkedDrawableId;
            return this;
        }


        public IndicatorBuilder setIndicatorSize(int indicatorSize) {
            this.indicatorSize = indicatorSize;
            return this;
        }


        public IndicatorBuilder setListener(IndicatorListener listener) {
            this.listener = listener;
            return this;
        }


        public IndicatorBanner build() {
            IndicatorBanner indicator = new IndicatorBanner(context);
            // The defaults come from the constructor and field initializers, and only values the
            // caller set replace them. The listener is passed on even when it is null.
            if (normalDrawableId != -1)
                indicator.setNormalDrawableId(normalDrawableId);
            if (checkedDrawableId != -1)
                indicator.setCheckedDrawableId(checkedDrawableId);
            if (indicatorSize != -1)
                indicator.setIndicatorSize(indicatorSize);
            indicator.setListener(listener);
            return indicator;
        }
    }

    private ImageView createIndicator(Context context) {
        ImageView img = new ImageView(context);
        img.setImageResource(normalDrawableId);
        // 设置指示器布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        // Half the size is used as the margin on every side. For example, a 22 px dot gets 11 px
        // margins and so takes up 44 px along the row.
        int margin = indicatorSize / 2;
        params.setMargins(margin, margin, margin, margin);
        img.setLayoutParams(params);

        return img;
    }

    private LinearLayout createContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        // WRAP_CONTENT with BOTTOM|CENTER_HORIZONTAL centers the row of dots at the bottom of the
        // FrameLayout that hosts the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // indicatorSize is read when the container is created. A size set later does not move an
        // existing container.
        layoutParams.setMargins(0, 0, 0, indicatorSize);
        container.setLayoutParams(layoutParams);
        return container;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 8
        // dp at density 1.33 gives 10.64 + 0.5 = 11.14, which becomes 11.
        return (int) (dp * scale + 0.5f);
    }

    private void setCheckedDrawableId(int checkedDrawableId) {
        this.checkedDrawableId = checkedDrawableId;
    }

    private void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
    }

    private void setNormalDrawableId(int normalDrawableId) {
        this.normalDrawableId = normalDrawableId;
    }

    @Override
    public final void onIndicatorChanged(IndicatorBase indicators, int count, int position, int action) {
        // A -1 drawable id is rejected with NullPointerException before any view is touched.
        if (checkedDrawableId == -1 || normalDrawableId == -1) {
            throw new NullPointerException("无效的indicator图片资源");
        }
        // action is used as the map key of the image to reset, and position as the key of the
        // image to mark checked. Both must be keys that initIndicators added.
        ImageView lastImg = getIndicator(action);
        lastImg.setImageResource(normalDrawableId);
        ImageView currentImg = getIndicator(position);
        currentImg.setImageResource(checkedDrawableId);
        // The super call comes last, so the listener sees the event only after the images have
        // been updated.
        super.onIndicatorChanged(indicators, count, position, action);
    }

    /**
     * 清空指示器
     */
    @Override
    public void clear() {
        indicators.clear();
        container.removeAllViews();
    }

    @Override
    public void initIndicators(Context context, int count) {
        // Removing old entries first stops a shorter count from leaving stale keys or extra dots.
        clear();
        for (int i = 0; i < count; i++) {
            ImageView image = createIndicator(context);
            indicators.put(i, image);
            getContainer(context).addView(image);
        }
    }

    @Override
    public ViewGroup getContainer(Context context) {
        // The container is created once and reused, so the first Context passed in decides its
        // layout.
        if (container == null) container = createContainer(context);
        return container;
    }

    public ImageView getIndicator(int index) {
        return indicators.get(index);
    }
}
