// Stand-in for com.lzy.imagepicker.view.CropImageView (not served by any registry): only its crop-shape enum is used.
package com.lzy.imagepicker.view;

public final class CropImageView {
    public enum Style { RECTANGLE, CIRCLE }
}
