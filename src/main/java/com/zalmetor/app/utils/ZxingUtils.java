/*
 * Encodes text as a 400 x 400 pixel QR code bitmap with ZXing, using UTF-8 and a one-module
 * margin, and paints each matrix cell black or white. When encoding throws, it prints the stack
 * trace and returns null.
 */
package com.zalmetor.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes of the share cards.
 */
public class ZxingUtils {
    private static final int SIZE = 400;

    /**
     * A black-on-white QR code of the text, or null when it cannot be encoded.
     */
    public static Bitmap createBitmap(String text) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 1 keeps the white border to a single module, so more of the 400 px goes
            // to the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major order: pixel (x, y) sits at index y * 400 + x, which is what
                    // setPixels reads with a stride of 400.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            // Callers get null here and must check for it before using the bitmap.
            return null;
        }
    }
}
