package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language ("en" or "sw") to the given screen's resources, as MainActivity.setLocale does
 * before it relaunches the main screen.
 */
public class Language {

    public static void updateLanguage(Context context, String lang){
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
