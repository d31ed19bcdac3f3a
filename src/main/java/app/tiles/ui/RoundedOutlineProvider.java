/*
 * Gives a view a rounded-rectangle outline whose corner radius is 30% of its shorter side, so 200
 * by 100 gives radius 30; a view with zero width or height gets an empty outline.
 */
package app.tiles.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    @Override
    public final void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width > 0 && height > 0) {
            int circleSize = width > height ? height : width;
            outline.setRoundRect(0, 0, width, height, circleSize * 0.3f);
        } else {
            outline.setEmpty();
        }
    }
}
