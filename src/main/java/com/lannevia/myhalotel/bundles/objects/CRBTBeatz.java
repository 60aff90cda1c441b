package com.lannevia.myhalotel.bundles.objects;

/**
 * One ring-back tone. A tone whose id is "null" stands for an empty list.
 */
public class CRBTBeatz {

    private String content_artist;
    private String content_id;
    private String content_title;

    public CRBTBeatz(String content_artist, String content_id, String content_title){
        this.content_artist = content_artist;
        this.content_id = content_id;
        this.content_title = content_title;
    }

    public String getContent_artist() {
        return content_artist;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_title() {
        return content_title;
    }
}
