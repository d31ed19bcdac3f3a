package app.tiles.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

/** Letter avatars for tiles without a stored icon. */
public final class AvatarBitmaps {
    private static final int[] COLORS = {
        0xFF5C6BC0, 0xFF26A69A, 0xFFEF6C00, 0xFF8D6E63, 0xFFAB47BC, 0xFF42A5F5, 0xFF66BB6A, 0xFFEC407A
    };

    private AvatarBitmaps() {
    }

    /**
     * A square bitmap of sizePx: the first letter of the title (or of the URL's host when the
     * title is blank) on a rounded background whose colour follows the URL.
     */
    public static Bitmap createAvatar(int sizePx, String title, String url) {
        int size = Math.max(1, sizePx);
        String source = title == null ? "" : title.trim();
        if (source.isEmpty()) {
            String host = url == null ? null : Uri.parse(url.contains("://") ? url : "https://" + url).getHost();
            source = host == null ? "" : (host.startsWith("www.") ? host.substring(4) : host);
        }
        String letter = source.isEmpty() ? "?" : new String(Character.toChars(source.codePointAt(0))).toUpperCase();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(COLORS[Math.abs((url == null ? source : url).hashCode() % COLORS.length)]);
        float radius = size * 0.22f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, background);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(size * 0.5f);
        float y = size / 2f - (text.descent() + text.ascent()) / 2f;
        canvas.drawText(letter, size / 2f, y, text);
        return bitmap;
    }
}
