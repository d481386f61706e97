/*
 * Callback receiving the indicator set, page count, selected position and action code.
 */
package banner.indicator;

public interface IndicatorListener {

    void onIndicatorChanged(IndicatorBase indicators, int count, int position, int action);
}
