package p2;

import com.google.zxing.ResultPoint;

/** zxing's ResultPoint under the written name; a_3 is its x (getX()). */
public class n_2 extends ResultPoint {
    public final float a_3;

    public n_2(float x, float y) {
        super(x, y);
        this.a_3 = x;
    }
}
