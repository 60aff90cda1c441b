package com.lannevia.myhalotel.bundles.objects;

/**
 * One district: its code, its name and the alias of the province it lies in.
 */
public class District {

    private String code;
    private String name;
    private String province;

    public District(String code, String name, String province){
        this.code = code;
        this.name = name;
        this.province = province;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }
}
