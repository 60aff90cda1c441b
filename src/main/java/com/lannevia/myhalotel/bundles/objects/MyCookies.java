/*
 * Keeps one process-wide cookie list behind a lazily created instance. The list is static, so all
 * instances share it. putCookie and clearCookies both install a new list, so at most one cookie is
 * held at a time.
 */
package com.lannevia.myhalotel.bundles.objects;

import java.net.HttpCookie;
import java.util.ArrayList;

public class MyCookies {

    private static ArrayList<HttpCookie> cookies;
    private static MyCookies myCookies = null;

    /**
     * Every construction replaces the shared static list with an empty one, which drops cookies
     * for all holders.
     */
    public MyCookies(){
        cookies = new ArrayList<>();
    }

    public static MyCookies getInstance(){

        if(myCookies == null){
            myCookies = new MyCookies();
            return myCookies;
        }else{
            return myCookies;
        }
    }

    /**
     * Returns the current list object. A later putCookie or clearCookies installs a different
     * list, so a list fetched earlier no longer reflects the stored cookies.
     */
    public ArrayList<HttpCookie> getCookies(){
        return cookies;
    }

    public void putCookie(HttpCookie cookie){
        // The earlier list is discarded, so only this latest cookie is kept.
        cookies = new ArrayList<>();
        cookies.add(cookie);
    }

    public void clearCookies(){
        cookies = new ArrayList<>();
    }
}
