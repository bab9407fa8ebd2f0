/*
 * Plain holder for the state and content of one image list item, with selection and enabled flags,
 * text fields, a URL, an Image and its pixel size.
 */
package app.currency.model;

import android.media.Image;

public class ImageItem {

    // -----------------------------------------------------------------------------------------------------------------
    public boolean selected;
    public boolean enabled;
    public String title;
    public String subtitle;
    public String description;
    public String url;
    public Image image;
    public int width;
    public int height;
    // -----------------------------------------------------------------------------------------------------------------

}
