package com.cyvolor.independanceday.photo.frames.Model;

/**
 * One saved picture: its file name and its full path.
 */
public class MyCreationModel {

    private String img_name;
    private String img_path;

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
