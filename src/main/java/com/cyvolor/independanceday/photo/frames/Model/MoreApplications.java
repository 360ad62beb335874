/*
 * Holds six strings that are set only through the constructor and have no setters. Getters exist
 * for five of them; live has no getter, so it is reachable only through the package-private field.
 */
package com.cyvolor.independanceday.photo.frames.Model;

public class MoreApplications {
    String id;
    String name;
    String package_name;
    String link;
    String image;
    String live;

    public MoreApplications(String id, String name, String package_name, String link, String image, String live) {
        this.id = id;
        this.name = name;
        this.package_name = package_name;
        this.link = link;
        this.image = image;
        this.live = live;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
