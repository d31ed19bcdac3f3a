// Stand-in for the device's PDF engine (pdfium, behind android.graphics.pdf.PdfRenderer), which Robolectric cannot
// run: it reads the document it is given, the pages of its page tree with their MediaBox (in points), and renders a
// page by drawing in black the text its content streams show (Tj, TJ, ' and " at their Td, TD, Tm, T* positions and
// Tf sizes; plain or FlateDecode streams). Fonts, pictures and paths are not drawn; a file with no readable page tree
// (not a PDF, or its objects only in compressed object streams) is refused as PdfRenderer refuses a corrupt file.
// The Robolectric shadows of PdfRenderer and PdfRenderer.Page (PdfDocumentWrapperTest) hand their calls to it.
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

public final class PdfRendererStandIn {
    private static final Pattern OBJECT = Pattern.compile("(?s)(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern TOKEN = Pattern.compile("\\((?:\\\\.|[^\\\\)])*\\)|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)|[\\[\\]]|/[^\\s/\\[\\]()<>]+|<[0-9A-Fa-f\\s]*>|[A-Za-z'\"*]+");

    private final Map<String, String> objects = new HashMap<>();
    /** Per page: its MediaBox (x0, y0, x1, y1) and the text of its content streams. */
    private final List<float[]> boxes = new ArrayList<>();
    private final List<String> contents = new ArrayList<>();

    /** Reads the whole document from the descriptor (left open: its owner closes it). */
    public PdfRendererStandIn(FileDescriptor descriptor) throws IOException {
        FileInputStream in = new FileInputStream(descriptor);
        in.getChannel().position(0);
        String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            // A later definition (an incremental update) replaces an earlier one.
            objects.put(object.group(1), object.group(2));
        }
        String root = null;
        Matcher trailer = Pattern.compile("/Root\\s+" + REF.pattern()).matcher(text);
        while (trailer.find()) {
            root = trailer.group(1);
        }
        String pages = root == null ? null : ref(objects.get(root), "/Pages");
        if (pages != null) {
            addPages(objects.get(pages), null, 0);
        }
        if (boxes.isEmpty()) {
            throw new IOException("file not in PDF format or corrupted");
        }
    }

    public int getPageCount() {
        return boxes.size();
    }

    public int getWidth(int index) {
        return Math.round(boxes.get(index)[2] - boxes.get(index)[0]);
    }

    public int getHeight(int index) {
        return Math.round(boxes.get(index)[3] - boxes.get(index)[1]);
    }

    /**
     * Draws page index into the bitmap: through transform (page points, origin at the top left, to bitmap pixels)
     * or, without one, stretched over clip (or the whole bitmap), as PdfRenderer.Page.render does.
     */
    public void render(int index, Bitmap bitmap, Rect clip, Matrix transform) {
        float[] box = boxes.get(index);
        Rect area = clip != null ? clip : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(area);
        if (transform != null) {
            canvas.concat(transform);
        } else {
            canvas.translate(area.left, area.top);
            canvas.scale(area.width() / (float) getWidth(index), area.height() / (float) getHeight(index));
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float size = 12;
        float scale = 1;
        float leading = 0;
        float lineX = 0;
        float lineY = 0;
        float x = 0;
        List<Object> operands = new ArrayList<>();
        List<String> array = null;
        Matcher token = TOKEN.matcher(contents.get(index));
        while (token.find()) {
            String t = token.group();
            char first = t.charAt(0);
            if (first == '(') {
                String string = literal(t);
                if (array != null) {
                    array.add(string);
                } else {
                    operands.add(string);
                }
            } else if (first == '[') {
                array = new ArrayList<>();
            } else if (first == ']') {
                operands.add(array == null ? new ArrayList<String>() : array);
                array = null;
            } else if (Character.isDigit(first) || first == '-' || first == '+' || first == '.') {
                if (array == null) {
                    operands.add(Float.parseFloat(t));
                }
            } else if (first == '/' || first == '<') {
                operands.add(t);
            } else {
                float[] n = numbers(operands);
                switch (t) {
                    case "BT":
                        lineX = lineY = x = 0;
                        scale = 1;
                        break;
                    case "Tf":
                        size = n.length > 0 ? n[n.length - 1] : size;
                        break;
                    case "TL":
                        leading = n.length > 0 ? n[0] : leading;
                        break;
                    case "TD":
                        leading = n.length > 1 ? -n[1] : leading;
                        // fall through: TD moves as Td does
                    case "Td":
                        if (n.length > 1) {
                            lineX += n[0] * scale;
                            lineY += n[1] * scale;
                            x = lineX;
                        }
                        break;
                    case "Tm":
                        if (n.length > 5) {
                            scale = (float) Math.hypot(n[2], n[3]);
                            lineX = x = n[4];
                            lineY = n[5];
                        }
                        break;
                    case "T*":
                    case "'":
                    case "\"":
                        lineY -= leading * scale;
                        x = lineX;
                        if (t.equals("T*")) {
                            break;
                        }
                        // fall through: ' and " show their string on the new line
                    case "Tj":
                    case "TJ": {
                        StringBuilder shown = new StringBuilder();
                        for (Object operand : operands) {
                            if (operand instanceof String && !((String) operand).startsWith("/") && !((String) operand).startsWith("<")) {
                                shown.append((String) operand);
                            } else if (operand instanceof List) {
                                for (Object part : (List<?>) operand) {
                                    shown.append(part);
                                }
                            }
                        }
                        paint.setTextSize(size * scale);
                        // PDF space has its origin at the bottom left, the canvas at the top left.
                        canvas.drawText(shown.toString(), x - box[0], box[3] - lineY, paint);
                        x += paint.measureText(shown.toString());
                        break;
                    }
                    default:
                        break;
                }
                operands.clear();
            }
        }
    }

    private void addPages(String node, float[] inherited, int depth) {
        if (node == null || depth > 32) {
            return;
        }
        float[] box = inherited;
        Matcher media = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]").matcher(node);
        if (media.find()) {
            String[] values = media.group(1).trim().split("\\s+");
            if (values.length == 4) {
                box = new float[] {Float.parseFloat(values[0]), Float.parseFloat(values[1]),
                        Float.parseFloat(values[2]), Float.parseFloat(values[3])};
            }
        }
        Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(node);
        if (kids.find()) {
            Matcher kid = REF.matcher(kids.group(1));
            while (kid.find()) {
                addPages(objects.get(kid.group(1)), box, depth + 1);
            }
            return;
        }
        // A page without a MediaBox of its own or of a parent is US Letter, as readers take it.
        boxes.add(box != null ? box : new float[] {0, 0, 612, 792});
        StringBuilder content = new StringBuilder();
        Matcher list = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|" + REF.pattern() + ")").matcher(node);
        if (list.find()) {
            Matcher stream = REF.matcher(list.group(1));
            while (stream.find()) {
                content.append(stream(objects.get(stream.group(1)))).append('\n');
            }
        }
        contents.add(content.toString());
    }

    /** The object number a dictionary entry refers to, or null. */
    private static String ref(String dictionary, String key) {
        if (dictionary == null) {
            return null;
        }
        Matcher entry = Pattern.compile(Pattern.quote(key) + "\\s+" + REF.pattern()).matcher(dictionary);
        return entry.find() ? entry.group(1) : null;
    }

    /** The decoded data of a stream object, or "" when it has none or uses another filter. */
    private static String stream(String object) {
        if (object == null) {
            return "";
        }
        Matcher data = Pattern.compile("(?s)stream\\r?\\n(.*?)\\r?\\n?endstream").matcher(object);
        if (!data.find()) {
            return "";
        }
        String dictionary = object.substring(0, data.start());
        if (!dictionary.contains("/Filter")) {
            return data.group(1);
        }
        if (!dictionary.contains("/FlateDecode")) {
            return "";
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data.group(1).getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            return "";
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** A literal string token "(...)" without its parentheses and escapes. */
    private static String literal(String token) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < token.length() - 1; i++) {
            char c = token.charAt(i);
            if (c == '\\' && i + 1 < token.length() - 1) {
                char next = token.charAt(++i);
                out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 't' ? '\t' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static float[] numbers(List<Object> operands) {
        List<Float> found = new ArrayList<>();
        for (Object operand : operands) {
            if (operand instanceof Float) {
                found.add((Float) operand);
            }
        }
        float[] n = new float[found.size()];
        for (int i = 0; i < n.length; i++) {
            n[i] = found.get(i);
        }
        return n;
    }
}
