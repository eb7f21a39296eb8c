// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper): only its Guidelines option.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
