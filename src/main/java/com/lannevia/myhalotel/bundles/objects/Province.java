package com.lannevia.myhalotel.bundles.objects;

/**
 * One province of the address lists: the alias the server uses and the name the user picks.
 */
public class Province {

    private String alias;
    private String name;

    public Province(String alias, String name){
        this.alias = alias;
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }
}
