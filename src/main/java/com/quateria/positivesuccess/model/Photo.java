package com.quateria.positivesuccess.model;

/**
 * One item of the main feed: its id on the server and its photo URL, or the literal "ads" for a
 * native ad page.
 */
public class Photo {
    private String id;
    private String photo;

    /**
     * Both values are kept exactly as given; null is accepted.
     */
    public Photo(String id, String photo) {
        this.id = id;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }
}
