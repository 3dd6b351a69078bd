/*
 * Plain holder of the five values one row of the control list shows, with no database mapping and
 * no logic; each getter returns the field as last set, null until its setter is called.
 */
package com.seltaren.eezyclean.app.bean;

import java.util.Date;

/**
 * One row of the control list: creation date, title, infos, colour and icon of its processus.
 */
public class ControlBean {

    /**
     * The Date is kept by reference, so a caller that mutates the returned object changes this
     * bean too.
     */
    private Date creationDate;

    private String title;

    private String infos;

    private String color;

    private String icon;

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
