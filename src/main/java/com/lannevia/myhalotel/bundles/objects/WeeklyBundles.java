/*
 * Records one weekly bundle as ints: its price, on-net minutes, all-net minutes, SMS count and
 * data amount. The values are set once in the constructor, and only getters are offered.
 */
package com.lannevia.myhalotel.bundles.objects;

public class WeeklyBundles {

    private int price;
    private   int onnet_min;
    private int allnet_min;
    private int sms;
    private int data;

    /**
     * Values are stored unchecked, so zero or negative amounts pass through as given.
     */
    public WeeklyBundles(int price,int onnet_min,int allnet_min,int sms,int data){
        this.price = price;
        this.onnet_min = onnet_min;
        this.allnet_min = allnet_min;
        this.sms = sms;
        this.data = data;
    }

    public int getPrice() {
        return price;
    }

    public int getOnnet_min() {
        return onnet_min;
    }

    public int getAllnet_min() {
        return allnet_min;
    }

    public int getSms() {
        return sms;
    }

    public int getData() {
        return data;
    }
}
