package com.lannevia.myhalotel.bundles.objects;

/**
 * One SIM as the telephony provider lists it: an id, the display name, the name source and the
 * slot.
 */
public class SimInfo {

    private int id;
    private String display_name;
    private String icc_id;
    private int slot;

    public SimInfo(int id, String display_name, String icc_id, int slot){
        this.id = id;
        this.display_name = display_name;
        this.icc_id = icc_id;
        this.slot = slot;
    }

    public String getDisplay_name() {
        return display_name;
    }

    @Override
    public String toString() {
        return "SimInfo{id=" + id + ", display_name=" + display_name + ", icc_id=" + icc_id + ", slot=" + slot + "}";
    }
}
