// Stand-in for ambilwarna 1.x's AmbilWarnaKotak, which the served 2.0.1 calls AmbilWarnaSquare and
// whose setHue it no longer makes public: the saturation/brightness square drawn for a hue.
package yuku.ambilwarna;

import android.content.Context;
import android.util.AttributeSet;

public class AmbilWarnaKotak extends AmbilWarnaSquare {
    public AmbilWarnaKotak(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHue(float hue) {
        super.setHue(hue);
    }
}
