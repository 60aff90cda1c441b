package com.lannevia.myhalotel.bundles.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

/**
 * A captcha of random letters, each drawn in its own colour on the captcha background. The
 * letters drawn are the answer.
 */
public class TextCaptcha extends Captcha {

    public enum TextOptions {
        LETTERS_ONLY
    }

    private int length;

    public TextCaptcha(int width, int height, int length, TextOptions options) {
        setWidth(width);
        setHeight(height);
        this.length = length;
        // One background pick and one pick per letter must fit the nine colour codes.
        usedColors = new ArrayList();
        image = image();
    }

    @Override
    protected Bitmap image() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colorBackground());

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getHeight() / 2);
        paint.setFakeBoldText(true);

        Random r = new Random();
        StringBuilder letters = new StringBuilder();
        int step = getWidth() / (length + 1);
        for (int i = 0; i < length; i++) {
            char c = (char) ('a' + r.nextInt(26));
            if (r.nextBoolean())
                c = Character.toUpperCase(c);
            letters.append(c);
            paint.setColor(color());
            canvas.drawText(String.valueOf(c), step * (i + 0.5f), getHeight() * 0.65f, paint);
        }
        answer = letters.toString();
        return bitmap;
    }
}
