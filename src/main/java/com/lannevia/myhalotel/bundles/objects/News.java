/*
 * Holds one news item: an id, a priority, a title and body for each of the en and sw languages,
 * and eight image paths, one per screen density for each language. NewsAdapter reads the title,
 * the body and one path for each card. It picks the language from the device locale and the path
 * from DisplayConfiguration.density. Every field is public and also has a plain getter and setter,
 * so callers may read or change it either way, and nothing here checks for null or empty values.
 */
package com.lannevia.myhalotel.bundles.objects;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java serialization write out the whole object, and every field is
 * an int or a String, so all of them can be written.
 */
public class News implements Serializable{

    /**
     * Identifier for the item; nothing in this class checks that it is unique.
     */
    public int news_config_id;
    public String news_title_en;
    public String news_body_en;
    public String news_title_sw;
    public String news_body_sw;
    /**
     * Stored as given; no code in these files sorts or filters by it.
     */
    public int priority;
    /**
     * For an en locale, NewsAdapter takes one of these four paths: density HDPI, MDPI, XHDPI or
     * XXHDPI selects the matching field, and any other density string falls back to this hdpi one.
     */
    public String path_hdpi_en;
    public String path_mdpi_en;
    public String path_xhdpi_en;
    public String path_xxhdpi_en;
    /**
     * The same choice is made among the sw paths whenever the locale string does not contain en,
     * and path_hdpi_sw is again the fallback.
     */
    public String path_hdpi_sw;
    public String path_mdpi_sw;
    public String path_xhdpi_sw;
    public String path_xxhdpi_sw;


    /**
     * Arguments are stored in the order written, and twelve of them are Strings, so swapping two
     * of them, such as the hdpi and mdpi paths, still compiles but shows the wrong picture.
     */
    public News(int news_config_id, String news_title_en, String news_body_en, String news_title_sw,
                String news_body_sw, int priority, String path_hdpi_en, String path_mdpi_en,
                String path_xhdpi_en, String path_xxhdpi_en, String path_hdpi_sw,
                String path_mdpi_sw, String path_xhdpi_sw, String path_xxhdpi_sw){
        this.news_config_id = news_config_id;
        this.news_title_en = news_title_en;
        this.news_body_en = news_body_en;
        this.news_title_sw = news_title_sw;
        this.news_body_sw = news_body_sw;
        this.priority = priority;
        this.path_hdpi_en = path_hdpi_en;
        this.path_mdpi_en = path_mdpi_en;
        this.path_xhdpi_en = path_xhdpi_en;
        this.path_xxhdpi_en = path_xxhdpi_en;
        this.path_hdpi_sw = path_hdpi_sw;
        this.path_mdpi_sw = path_mdpi_sw;
        this.path_xhdpi_sw = path_xhdpi_sw;
        this.path_xxhdpi_sw = path_xxhdpi_sw;
    }

    public int getNews_config_id() {
        return news_config_id;
    }

    public void setNews_config_id(int news_config_id) {
        this.news_config_id = news_config_id;
    }

    public String getNews_title_en() {
        return news_title_en;
    }

    public void setNews_title_en(String news_title_en) {
        this.news_title_en = news_title_en;
    }

    public String getNews_body_en() {
        return news_body_en;
    }

    public void setNews_body_en(String news_body_en) {
        this.news_body_en = news_body_en;
    }

    public String getNews_title_sw() {
        return news_title_sw;
    }

    public void setNews_title_sw(String news_title_sw) {
        this.news_title_sw = news_title_sw;
    }

    public String getNews_body_sw() {
        return news_body_sw;
    }

    public void setNews_body_sw(String news_body_sw) {
        this.news_body_sw = news_body_sw;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPath_hdpi_en() {
        return path_hdpi_en;
    }

    public void setPath_hdpi_en(String path_hdpi_en) {
        this.path_hdpi_en = path_hdpi_en;
    }

    public String getPath_mdpi_en() {
        return path_mdpi_en;
    }

    public void setPath_mdpi_en(String path_mdpi_en) {
        this.path_mdpi_en = path_mdpi_en;
    }

    public String getPath_xhdpi_en() {
        return path_xhdpi_en;
    }

    public void setPath_xhdpi_en(String path_xhdpi_en) {
        this.path_xhdpi_en = path_xhdpi_en;
    }

    public String getPath_xxhdpi_en() {
        return path_xxhdpi_en;
    }

    public void setPath_xxhdpi_en(String path_xxhdpi_en) {
        this.path_xxhdpi_en = path_xxhdpi_en;
    }

    public String getPath_hdpi_sw() {
        return path_hdpi_sw;
    }

    public void setPath_hdpi_sw(String path_hdpi_sw) {
        this.path_hdpi_sw = path_hdpi_sw;
    }

    public String getPath_mdpi_sw() {
        return path_mdpi_sw;
    }

    public void setPath_mdpi_sw(String path_mdpi_sw) {
        this.path_mdpi_sw = path_mdpi_sw;
    }

    public String getPath_xhdpi_sw() {
        return path_xhdpi_sw;
    }

    public void setPath_xhdpi_sw(String path_xhdpi_sw) {
        this.path_xhdpi_sw = path_xhdpi_sw;
    }

    public String getPath_xxhdpi_sw() {
        return path_xxhdpi_sw;
    }

    public void setPath_xxhdpi_sw(String path_xxhdpi_sw) {
        this.path_xxhdpi_sw = path_xxhdpi_sw;
    }
}
