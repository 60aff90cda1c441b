/*
 * Carries one popup's allowance values as strings: a category and a sub-category that identify it,
 * then the on-net, all-net, SMS and data amounts, each with a second sw variant. The constructor
 * takes all ten values in field order. Each value has a plain getter and setter, and nothing
 * validates or converts them.
 */
package com.lannevia.myhalotel.bundles.objects;

public class PopUpMessageVar {

    private String category;
    private String sub_category;
    /**
     * The amounts are Strings rather than numbers, so they are shown exactly as written and any
     * arithmetic needs parsing first.
     */
    private String onnet;
    private String allnet;
    private String sms;
    private String data_vol;
    /**
     * These four sw fields mirror the four amounts above one for one; category and sub_category
     * have no sw form.
     */
    private String onnet_sw;
    private String allnet_sw;
    private String sms_sw;
    private String data_vol_sw;

    /**
     * The order is category, sub_category, the four plain amounts, then the four sw amounts; since
     * all ten are Strings, a mix-up compiles without error.
     */
    public PopUpMessageVar(String category, String sub_category, String onnet, String allnet,
                           String sms, String data_vol,String onnet_sw, String allnet_sw,
                           String sms_sw, String data_vol_sw){
        this.category = category;
        this.sub_category = sub_category;
        this.onnet = onnet;
        this.allnet = allnet;
        this.sms = sms;
        this.data_vol = data_vol;
        this.onnet_sw = onnet_sw;
        this.allnet_sw = allnet_sw;
        this.sms_sw = sms_sw;
        this.data_vol_sw = data_vol_sw;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Accessor names drop the underscore, so sub_category is read through getSubCategory.
     */
    public String getSubCategory() {
        return sub_category;
    }

    public void setSubCategory(String sub_category) {
        this.sub_category = sub_category;
    }

    public String getOnnet() {
        return onnet;
    }

    public void setOnnet(String onnet) {
        this.onnet = onnet;
    }

    public String getAllnet() {
        return allnet;
    }

    public void setAllnet(String allnet) {
        this.allnet = allnet;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getDataVol() {
        return data_vol;
    }

    public void setDataVol(String data_vol) {
        this.data_vol = data_vol;
    }

    public String getOnnetSw() {
        return onnet_sw;
    }

    public void setOnnetSw(String onnet_sw) {
        this.onnet_sw = onnet_sw;
    }

    public String getAllnetSw() {
        return allnet_sw;
    }

    public void setAllnetSw(String allnet_sw) {
        this.allnet_sw = allnet_sw;
    }

    public String getSmsSw() {
        return sms_sw;
    }

    public void setSmsSw(String sms_sw) {
        this.sms_sw = sms_sw;
    }

    public String getDataVolSw() {
        return data_vol_sw;
    }

    public void setDataVolSw(String data_vol_sw) {
        this.data_vol_sw = data_vol_sw;
    }
}
