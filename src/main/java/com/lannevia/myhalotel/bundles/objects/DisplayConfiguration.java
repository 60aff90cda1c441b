package com.lannevia.myhalotel.bundles.objects;

import android.util.DisplayMetrics;

import com.lannevia.myhalotel.bundles.activities.MainActivity;

import java.io.Serializable;

/**
 * Maps the device's display density to a bucket name in the static density field.
 */
public class DisplayConfiguration implements Serializable {

    public static String density;

    public DisplayConfiguration() {
        DisplayMetrics metrics = MainActivity.appContext.getResources().getDisplayMetrics();
        String d = String.valueOf(metrics.density);
        // The switch matches String.valueOf of the float, so 2.0f gives "2.0". Densities between
        // the buckets, such as 2.625 or 3.5, take the next bucket up, as Android picks resources.
        switch (d){
            case "1.0":
                density = "MDPI";
                break;
            case "1.5":
                density = "HDPI";
                break;
            case "2.0":
                density = "XHDPI";
                break;
            case "3.0":
                density = "XXHDPI";
                break;
            case "4.0":
                density = "XXXHDPI";
                break;
            default:
                density = metrics.density <= 1 ? "MDPI" : metrics.density <= 1.5f ? "HDPI"
                        : metrics.density <= 2 ? "XHDPI" : metrics.density <= 3 ? "XXHDPI" : "XXXHDPI";
                break;
        }

    }
}
