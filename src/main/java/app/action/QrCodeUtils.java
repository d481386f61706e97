/*
 * Bitmap helpers built on ZXing that encode text as Code 128 barcodes or QR codes. Each module is
 * painted opaque black (-16777216, 0xFF000000) or opaque white (-1) into an ARGB_8888 bitmap, and
 * a QR code can carry a logo at its centre. encodeQrCode hands its optional image to
 * overlayBitmap, while encodeQrCodeWithLogo draws the logo and a frame pixel by pixel. Encoding
 * failures are printed and turn into a null result.
 */
package app.action;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QrCodeUtils {
    /**
     * Returns null for a null or zero-sized background. Returns the background itself for a null
     * or zero-sized overlay. Otherwise it returns a new bitmap with the overlay centred on the
     * background.
     */
    public static Bitmap overlayBitmap(Bitmap bgimg, Bitmap fgimg) {
        Bitmap bitmap = null;
        if (bgimg == null) {
            return null;
        }
        if (fgimg == null) {
            return bgimg;
        }
        int width1 = bgimg.getWidth();
        int height1 = bgimg.getHeight();
        int width2 = fgimg.getWidth();
        int height2 = fgimg.getHeight();
        if (!(width1 == 0 || height1 == 0)) {
            if (width2 != 0) {
                if (height2 != 0) {
                    // The overlay is scaled to a fifth of the background width
                    float sr = (((float) width1) * 1.0f) / 5.0f;
                    float f = (sr * 1.0f) / ((float) width2);
                    Bitmap bitmap2 = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
                    try {
                        Canvas canvas = new Canvas(bitmap2);
                        canvas.drawBitmap(bgimg, 0.0f, 0.0f, (Paint) null);
                        // Scaling about the centre and then drawing the overlay at its unscaled
                        // centred position keeps it centred at the new size. A 500-pixel
                        // background and a 200-pixel overlay give f = 0.5, so the overlay drawn
                        // from x = 150 lands at 200 with width 100.
                        canvas.scale(f, f, (float) (width1 / 2), (float) (height1 / 2));
                        canvas.drawBitmap(fgimg, (float) ((width1 - width2) / 2), (float) ((height1 - height2) / 2), (Paint) null);
                        canvas.save();
                        canvas.restore();
                        bitmap = bitmap2;
                    } catch (Exception e) {
                        // On failure bitmap stays null, so the method returns null rather than the
                        // background.
                        e.printStackTrace();
                    }
                    return bitmap;
                }
            }
            return bgimg;
        }
        return null;
    }

    /**
     * ZXing can return a matrix larger than the requested size, so the pixel grid is sized from
     * the matrix rather than from desiredWidth and desiredHeight. WriterException yields null.
     */
    public static Bitmap encodeCode128(String contents, int desiredWidth, int desiredHeight) {
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[(width * height)];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? -16777216 : -1;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null or empty url returns null without encoding. Error correction H keeps the code
     * readable while circleImage covers its centre, and margin 0 removes the quiet zone.
     */
    public static Bitmap encodeQrCode(String url, int widthAndHeight, int QR_WIDTH, Bitmap circleImage) {
        try {
            if (url != null) {
                if (!"".equals(url)) {
                    Map<EncodeHintType, Object> hints = new HashMap<>();
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    hints.put(EncodeHintType.MARGIN, 0);
                    BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthAndHeight, QR_WIDTH, hints);
                    // The grid is walked at the requested widthAndHeight by QR_WIDTH size, with
                    // widthAndHeight as the row stride.
                    int[] pixels = new int[(widthAndHeight * QR_WIDTH)];
                    for (int y = 0; y < QR_WIDTH; y++) {
                        int offset = y * widthAndHeight;
                        for (int x = 0; x < widthAndHeight; x++) {
                            if (bitMatrix.get(x, y)) {
                                pixels[offset + x] = -16777216;
                            } else {
                                pixels[offset + x] = -1;
                            }
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, QR_WIDTH, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, QR_WIDTH);
                    // With an image, the result comes from overlayBitmap, which scales the image
                    // to a fifth of the code's width.
                    if (circleImage != null) {
                        return overlayBitmap(bitmap, circleImage);
                    }
                    return bitmap;
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Produces a square bitmap warpContentWidth pixels wide. logoPx (width / 8) is the half-size
     * of the cleared centre box and logoFramePx (width / 14) is the half-size of the logo. For 280
     * these are 35 and 20, so the box spans x 106 to 174 and the logo spans 121 to 159.
     */
    public static Bitmap encodeQrCodeWithLogo(String url, int warpContentWidth, Bitmap pixelBitmap) {
        try {
            int logoPx = warpContentWidth / 8;
            int logoFramePx = warpContentWidth / 14;
            Hashtable<EncodeHintType, Object> hints = new Hashtable();
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, warpContentWidth, warpContentWidth, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;
            Matrix m = new Matrix();
            // The logo is rescaled to 2 * logoFramePx on each side, 40 by 40 for 280, so each
            // offset from the centre plus logoFramePx falls inside it. pixelBitmap must not be
            // null.
            float sx = (((float) logoFramePx) * 2.0f) / ((float) pixelBitmap.getWidth());
            float sy = (((float) logoFramePx) * 2.0f) / ((float) pixelBitmap.getHeight());
            m.setScale(sx, sy);
            Bitmap pixelBitmap1 = Bitmap.createBitmap(pixelBitmap, 0, 0, pixelBitmap.getWidth(), pixelBitmap.getHeight(), m, false);
            int[] pixels = new int[(warpContentWidth * warpContentWidth)];
            for (int y = 0; y < warpContentWidth; y++) {
                for (int x = 0; x < warpContentWidth; x++) {
                    if (x > halfW - logoPx && x < halfW + logoPx) {
                        if (y > halfH - logoPx) {
                            if (y < halfH + logoPx) {
                                // Centre area: the logo itself, a black frame around it, white elsewhere
                                if (x > halfW - logoFramePx && x < halfW + logoFramePx) {
                                    if (y > halfH - logoFramePx && y < halfH + logoFramePx) {
                                        pixels[(y * width) + x] = pixelBitmap1.getPixel((x - halfW) + logoFramePx, (y - halfH) + logoFramePx);
                                        continue;
                                    }
                                }
                                // Inside the box but outside the logo, a one-pixel black line is
                                // drawn 4 pixels in from each edge of the box, at x or y 109 and
                                // 171 for 280. Every other pixel there is white.
                                if (x == (halfW - logoPx) + 4 && y > (halfH - logoPx) + 4 && y < (halfH + logoPx) - 4) {
                                    pixels[(y * warpContentWidth) + x] = -16777216;
                                } else if (x == (halfW + logoPx) - 4 && y > (halfH - logoPx) + 4 && y < (halfH + logoPx) - 4) {
                                    pixels[(y * warpContentWidth) + x] = -16777216;
                                } else if (y == (halfH - logoPx) + 4 && x > (halfW - logoPx) + 4 && x < (halfW + logoPx) - 4) {
                                    pixels[(y * warpContentWidth) + x] = -16777216;
                                } else if (y == (halfH + logoPx) - 4 && x > (halfW - logoPx) + 4 && x < (halfW + logoPx) - 4) {
                                    pixels[(y * warpContentWidth) + x] = -16777216;
                                } else {
                                    pixels[(y * warpContentWidth) + x] = -1;
                                }
                                // continue skips the module copy below, so the QR modules under
                                // the box are hidden.
                                continue;
                            }
                        }
                    }
                    // Outside the box each pixel copies the QR module at the same position.
                    if (matrix.get(x, y)) {
                        pixels[(y * warpContentWidth) + x] = -16777216;
                    } else {
                        pixels[(y * warpContentWidth) + x] = -1;
                    }
                }
            }
            Bitmap pixelBitmap2 = Bitmap.createBitmap(warpContentWidth, warpContentWidth, Bitmap.Config.ARGB_8888);
            pixelBitmap2.setPixels(pixels, 0, warpContentWidth, 0, 0, warpContentWidth, warpContentWidth);
            return pixelBitmap2;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
