package com.cyvolor.independanceday.photo.frames.Model;

/**
 * One frame image of the server's lists. img_path is the image's address.
 */
public class BackgroundModel {

    private String img_path;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
