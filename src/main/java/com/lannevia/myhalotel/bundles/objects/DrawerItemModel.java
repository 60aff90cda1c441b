/*
 * Pairs an int icon with a String name, both public, set by the constructor.
 */
package com.lannevia.myhalotel.bundles.objects;

public class DrawerItemModel
{
    public int icon;
    public String name;
    public DrawerItemModel(int icon, String name)
    {
        this.icon = icon;
        this.name = name;
    }
}
