package com.seltaren.eezyandroidlib.fragment.utils;

import java.io.Serializable;

/**
 * Bean to use to call EezyPhotoMainViewerFragment
 */
public class PhotoViewBean implements Serializable {

    //Id of the related object
    private Long mIdObject;
    //Index of the photo to show first
    private Integer mIndexPhoto;
    //Boolean to can modify photos
    private Boolean mCanModifyPhoto = false;

    public Long getIdObject() {
        return mIdObject;
    }

    public void setIdObject(Long idObject) {
        this.mIdObject = idObject;
    }

    /**
     * Null means no starting photo was requested.
     */
    public Integer getIndexPhoto() {
        return mIndexPhoto;
    }

    public void setIndexPhoto(Integer indexPhoto) {
        this.mIndexPhoto = indexPhoto;
    }

    /**
     * Defaults to false. When true, rotate and delete are shown, and with no index given the
     * viewer opens on the last photo.
     */
    public Boolean getCanModifyPhoto() {
        return mCanModifyPhoto;
    }

    public void setCanModifyPhoto(Boolean canModifyPhoto) {
        this.mCanModifyPhoto = canModifyPhoto;
    }
}
