/*
 * Callback that sets the main screen image from a category and sub-index.
 */
package com.galrora.watchface.city;

public interface UpdateImageView {
    void setMainScreenImageView(int category, int sub);
}
