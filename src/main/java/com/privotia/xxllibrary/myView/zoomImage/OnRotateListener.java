package com.privotia.xxllibrary.myView.zoomImage;

/**
 * Package-private, so only types in the zoomImage package can implement or use it.
 */
interface OnRotateListener {

    /**
     * on matrix rotate changed listener
     *
     * @param degrees
     * @param focusX
     * @param focusY
     */
    public void onRotate( float degrees, float focusX, float focusY );

}
