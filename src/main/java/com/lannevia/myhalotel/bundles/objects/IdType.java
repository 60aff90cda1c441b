package com.lannevia.myhalotel.bundles.objects;

/**
 * One kind of identity document: the code the server uses and the name the user picks.
 */
public class IdType {

    private String code;
    private String name;

    public IdType(String code, String name){
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
