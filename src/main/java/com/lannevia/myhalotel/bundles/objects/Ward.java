package com.lannevia.myhalotel.bundles.objects;

/**
 * One ward: its code, its name, the code of its district and the alias of its province.
 */
public class Ward {

    private String code;
    private String name;
    private String district;
    private String province;

    public Ward(String code, String name, String district, String province){
        this.code = code;
        this.name = name;
        this.district = district;
        this.province = province;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }
}
