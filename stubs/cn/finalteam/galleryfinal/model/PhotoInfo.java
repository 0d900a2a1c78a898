// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): a chosen picture (its file
// path or URL); Serializable, as lists of them travel in intent extras.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
