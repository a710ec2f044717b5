/*
 * One-method callback that passes on the index of a selected photo.
 */
package com.mivorio.dev623844.app676173;

public interface PhotoListener {
    void onPhotoSelected(int index);
}
