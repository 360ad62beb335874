/*
 * Plain holder of five string fields, each with its own getter and setter. Values are stored and
 * returned exactly as given, with no checks or conversion, so null and empty strings pass through
 * unchanged.
 */
package com.cyvolor.independanceday.photo.frames.Model;

public class C_Image_Model {

    private String I_id;
    private String I_URL;
    private String I_IMAGE;
    private String I_TYPE;
    private String I_FLAG;

    public String getI_id() {
        return I_id;
    }

    public void setI_id(String i_id) {
        I_id = i_id;
    }

    public String getI_URL() {
        return I_URL;
    }

    public void setI_URL(String i_URL) {
        I_URL = i_URL;
    }

    public String getI_IMAGE() {
        return I_IMAGE;
    }

    public void setI_IMAGE(String i_IMAGE) {
        I_IMAGE = i_IMAGE;
    }

    public String getI_TYPE() {
        return I_TYPE;
    }

    public void setI_TYPE(String i_TYPE) {
        I_TYPE = i_TYPE;
    }

    public String getI_FLAG() {
        return I_FLAG;
    }

    public void setI_FLAG(String i_FLAG) {
        I_FLAG = i_FLAG;
    }
}
