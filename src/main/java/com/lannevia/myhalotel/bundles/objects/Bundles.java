/*
 * Holds one bundle offer as a mutable Serializable value: price, on-net and all-net minute counts,
 * SMS count, data amount (shown as MB by BundleListAdapter), two display names and a sub-category.
 * Each field has a plain getter and setter.
 */
package com.lannevia.myhalotel.bundles.objects;

import java.io.Serializable;

public class Bundles implements Serializable {
    /**
     * BundleListAdapter treats a price of 0 as a placeholder row asking the user to refresh, not
     * as a real offer.
     */
    private int price;
    private int onnet_min;
    private int allnet_min;
    private int sms;
    private int data;
    /**
     * Both name fields are plain strings, and nothing in this class picks one of them by locale.
     */
    private String displayName;
    private String displayNameSw;
    private String sub_category;

    /**
     * Takes five ints and then three strings, all by position. A swap of onnet_min and allnet_min
     * goes unnoticed because both are int.
     */
    public Bundles(int price, int onnet_min, int allnet_min, int sms, int data, String displayName, String displayNameSw,String sub_category) {
        this.price = price;
        this.onnet_min = onnet_min;
        this.allnet_min = allnet_min;
        this.sms = sms;
        this.data = data;
        this.displayName = displayName;
        this.displayNameSw = displayNameSw;
        this.sub_category = sub_category;
    }

    // Getters
    public int getPrice(){return price;}
    public int getOnnet_min(){return onnet_min;}
    public int getAllnet_min(){return allnet_min;}
    public int getSms(){return sms;}
    public int getData(){return this.data;}
    public String getSub_category(){return this.sub_category;}

    // setters
    public void setPrice(int price){this.price = price;}
    public void setOnnet_min(int min){this.onnet_min = min;}
    public void setAllnet_min(int min ){this.allnet_min = min;}
    public void setSms(int sms){this.sms = sms;}
    public void setData(int data){this.data = data;}
    public void setSub_category(String sub_category){this.sub_category = sub_category;}
    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameSw() {
        return displayNameSw;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameSw(String displayName) {
        this.displayNameSw = displayName;
    }
}
