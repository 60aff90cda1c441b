/*
 * Keeps process-wide static lists of provinces, districts and wards parsed from JSON arrays, and
 * answers the name and code lookups used to pick an address. Each setter replaces its list and
 * always puts a blank entry first. The getters scan that list, so each setter must run before its
 * getters. Districts are filtered by province name and wards by both province and district name,
 * all matched exactly and case-sensitively.
 */
package com.lannevia.myhalotel.bundles.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressConfiguration {
    public static ArrayList<Province> provinceList;
    public static ArrayList<District> districtList;
    public static ArrayList<Ward> wardList;

    /**
     * Each array element is read as a string and parsed into its own JSONObject. An element that
     * fails to parse or lacks an alias or name key has its stack trace printed and is skipped,
     * while the rest are still added. Example: two valid elements give a list of three, with the
     * blank entry first.
     */
    public static void setProvinces(JSONArray provinces){
            provinceList = new ArrayList<>();
            provinceList.add(new Province("",""));
        for(int i =0;i<provinces.length();i++)
        {
            try {
                JSONObject province = new JSONObject(provinces.getString(i));
                provinceList.add(new Province(province.getString("alias"),province.getString("name")));
                System.out.println(province.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Names come back in list order, so index 0 is the empty string from the blank entry.
     */
    public static String[] getProvinces(){
        String[] toReturn = new String[provinceList.size()];
        for(int i=0;i<provinceList.size();i++){
            toReturn[i] = provinceList.get(i).getName();
        }
        return toReturn;
    }
    /**
     * Same parsing as setProvinces, but every element must have code, name and province keys.
     */
    public static void setDistricts(JSONArray districts){
        districtList = new ArrayList<>();
        districtList.add(new District("","",""));
        for(int i =0;i<districts.length();i++)
        {
            try {
                JSONObject district = new JSONObject(districts.getString(i));
                districtList.add(new District(district.getString("code"),district.getString("name"),district.getString("province")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }
    /**
     * Collects the names of entries whose province equals the argument exactly. A province with no
     * districts gives an empty array.
     */
    public static String[] getDistricts(String province){
        ArrayList<String> districtArray = new ArrayList<>();
        for(int i =0; i<districtList.size();i++){
            if(districtList.get(i).getProvince().equals(province)){
                districtArray.add(districtList.get(i).getName());
            }
        }

        return districtArray.toArray(new String[districtArray.size()]);
    }
    public static void setWards(JSONArray wards){
        wardList = new ArrayList<>();
        wardList.add(new Ward("","","",""));
        for(int i =0;i<wards.length();i++)
        {
            try {
                JSONObject ward = new JSONObject(wards.getString(i));
                wardList.add(new Ward(ward.getString("code"),ward.getString("name"),ward.getString("district"),ward.getString("province")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    public static String[] getWards(String province,String district){
        ArrayList<String> wardArray = new ArrayList<>();
        for(int i =0; i<wardList.size();i++){
            if((wardList.get(i).getProvince().equals(province)) && (wardList.get(i).getDistrict().equals(district))){
                wardArray.add(wardList.get(i).getName());
            }
        }

        return wardArray.toArray(new String[wardArray.size()]);
    }
    /**
     * Returns the alias of the first province whose name matches, or null when none does.
     */
    public static String getProvinceAlias(String name){
        String toReturn = null;
        boolean found = false;
        for(int i=0;!found && i<provinceList.size();i++){
            if(provinceList.get(i).getName().equals(name)){
                found=true;
                toReturn = provinceList.get(i).getAlias();
            }
        }
        return toReturn;
    }
    public static String getDistrictCode(String name, String province){
        String toReturn = null;
        boolean found = false;
        for(int i=0;!found && i<districtList.size();i++){
            if(districtList.get(i).getName().equals(name)&&districtList.get(i).getProvince().equals(province)){
                found=true;
                toReturn = districtList.get(i).getCode();
            }
        }
        return toReturn;
    }
    /**
     * All three names must match exactly. The first matching ward wins, and null means no match
     * was found.
     */
    public static String getWardCode(String name, String district,String province){
        String toReturn = null;
        boolean found = false;
        for(int i=0;!found && i<wardList.size();i++){
            if(wardList.get(i).getName().equals(name)&&wardList.get(i).getDistrict().equals(district)&&wardList.get(i).getProvince().equals(province)){
                found=true;
                toReturn = wardList.get(i).getCode();
            }
        }
        return toReturn;
    }

}
