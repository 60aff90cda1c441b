/*
 * Abstract base for a captcha: a subclass supplies image() to draw the bitmap, while this class
 * stores size, answer and image and checks a typed answer. color and colorBackground draw random
 * numbers against one static usedColors list, shared by every instance and by both methods. As a
 * result, no number already in that list is picked again by either method.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;
import java.util.Random;

public abstract class Captcha {

    protected Bitmap image;
    private int width;
    protected int height;
    protected String answer = "";

    protected int x=0;
    protected int y=0;
    protected static List usedColors;

    /**
     * getImage returns the image field directly and never calls this method, so the field must be
     * assigned before getImage returns a bitmap.
     */
    protected abstract Bitmap image();


    public int getWidth() {
        return width;
    }
    /**
     * Accepts 1 to 9999; anything else, such as 0 or 10000, falls back to 300.
     */
    public void setWidth(int width) {
        if(width>0&&width<10000)
            this.width = width;
        else
            this.width=300;
    }
    public int getHeight() {
        return height;
    }
    /**
     * Same range check as setWidth, with 100 as the fallback.
     */
    public void setHeight(int height) {
        if(height>0&&height<10000)
            this.height = height;
        else
            this.height=100;
    }

    public Bitmap getImage() {
        return image;
    }
    public boolean checkAnswer(String ans){
        // Both sides are lowercased, so "AbC" matches an answer of "abc".
        return ans.toLowerCase().equals(answer.toLowerCase());
    }
    public static int color(){

        int color = 0;
        Random r = new Random();
        int no = 0;
        do {
            // nextInt(9) yields 0 to 8. The loop retries until it draws a number not yet in
            // usedColors, and the method then records that number.
            no = r.nextInt(9);
        }while (usedColors.contains(no));
        usedColors.add(no);
        // Several numbers map to the same grey-scale color, so distinct numbers do not guarantee
        // distinct colors.
        switch(no){
            case 0:
                color = Color.BLACK;
                break;
            case 1:
                color = Color.WHITE;
                break;
            case 2:
                color = Color.GRAY;
                break;
            case 3:
                color = Color.WHITE;
                break;
            case 4:
                color = Color.BLACK;
                break;
            case 5:
                color = Color.DKGRAY;
                break;
            case 6:
                color = Color.BLACK;
                break;
            case 7:
                color = Color.WHITE;
                break;
            case 8:
                color = Color.LTGRAY;
                break;
            case 9:
                color = Color.WHITE;
                break;
            default:
                color = Color.BLACK;
                break;
        }
        return color;
    }
    public static int colorBackground(){

        int color = 0;
        Random r = new Random();
        int no = 0;
        do {
            no = r.nextInt(9);
        }while (usedColors.contains(no));
        usedColors.add(no);
        // Every case parses the same color string, so the result is fixed, but the draw still adds
        // a number to usedColors.
        switch(no){
            case 0:
                color = Color.parseColor("#f47920");
                break;
            case 1:
                color = Color.parseColor("#f47920");
                break;
            case 2:
                color = Color.parseColor("#f47920");
                break;
            case 3:
                color = Color.parseColor("#f47920");
                break;
            case 4:
                color = Color.parseColor("#f47920");
                break;
            case 5:
                color = Color.parseColor("#f47920");
                break;
            case 6:
                color = Color.parseColor("#f47920");
                break;
            case 7:
                color = Color.parseColor("#f47920");
                break;
            case 8:
                color = Color.parseColor("#f47920");
                break;
            case 9:
                color = Color.parseColor("#f47920");
                break;
            default:
                color = Color.parseColor("#f47920");
                break;
        }
        return color;
    }
}
