/*
 * Base for indicator sets. It holds one optional listener and forwards onIndicatorChanged events
 * to it. Subclasses provide the container and the indicator setup, and clear does nothing by
 * default.
 */
package banner.indicator;

import android.content.Context;
import android.view.ViewGroup;

public abstract class IndicatorBase implements IndicatorListener {

    /**
     * Indicators监听
     */
    private IndicatorListener listener;

    public IndicatorBase(Context context) {

    }

    /**
     * 获取指示器总布局
     */
    public abstract ViewGroup getContainer(Context context);

    /**
     * 初始化指示器
     */
    public abstract void initIndicators(Context context, int count);

    /**
     * 清除指示器
     */
    public void clear() {

    }

    /**
     * Indicators 监听回调
     */
    @Override
    public void onIndicatorChanged(IndicatorBase indicators, int count, int position, int action) {
        // With no listener set, the event is silently dropped.
        if (listener != null)
            listener.onIndicatorChanged(indicators, count, position, action);
    }

    /**
     * 设置Indicators监听
     */
    public void setListener(IndicatorListener listener) {
        this.listener = listener;
    }
}
