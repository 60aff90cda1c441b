/*
 * Pairs a category and sub-category with popup text in English and Swahili, all as plain strings
 * with getters and setters.
 */
package com.lannevia.myhalotel.bundles.objects;

public class PopupDetails {

    private String popup_english;
    private String popup_swahili;
    private String sub_category;
    private String category;

    /**
     * The parameter order, with category first, differs from the field order, and the text pair
     * comes last, English before Swahili.
     */
    public PopupDetails(String category,String sub_category,String popup_english, String popup_swahili){
        this.popup_english = popup_english;
        this.popup_swahili = popup_swahili;
        this.sub_category = sub_category;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPopup_english() {
        return popup_english;
    }

    public void setPopup_english(String popup_english) {
        this.popup_english = popup_english;
    }

    public String getPopup_swahili() {
        return popup_swahili;
    }

    public void setPopup_swahili(String popup_swahili) {
        this.popup_swahili = popup_swahili;
    }

    /**
     * Unlike PopUpMessageVar, these accessors keep the underscore, as in getSub_category.
     */
    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }
}
