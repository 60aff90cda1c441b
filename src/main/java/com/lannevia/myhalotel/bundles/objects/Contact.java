/*
 * Holds one closed-user-group member as three values fixed by the constructor: a numeric id, the
 * name to show and the phone number, each exposed through a getter only.
 */
package com.lannevia.myhalotel.bundles.objects;

/**
 * One member of the closed user group.
 */
public class Contact {

    private int id;
    private String displayName;
    private String number;

    public Contact(int id, String displayName, String number){
        this.id = id;
        this.displayName = displayName;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNumber() {
        return number;
    }
}
