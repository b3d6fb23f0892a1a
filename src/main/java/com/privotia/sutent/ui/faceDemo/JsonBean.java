/*
 * Gives fastjson a place to put a face detector's JSON result: a list of faces, each with a pixel
 * box and five mouth points. fastjson builds each object with its no-argument constructor and
 * fills it through the setters. It matches property names taken from the setter names, so the
 * nested classes must stay public and static and keep their setters. Keys missing from the JSON
 * leave objects null and ints 0.
 */
package com.privotia.sutent.ui.faceDemo;

import java.util.List;

/**
 * fastjson model of the face detector's result: the faces found, each with its box and mouth
 * landmarks.
 */
public class JsonBean {

    /**
     * Null when the JSON has no face key, and an empty list when that key holds no entries.
     */
    private List<FaceBean> face;

    public List<FaceBean> getFace() {
        return face;
    }

    public void setFace(List<FaceBean> face) {
        this.face = face;
    }

    /**
     * One detected face; position or landmark stays null when its key is missing.
     */
    public static class FaceBean {
        private PositionBean position;
        private LandmarkBean landmark;

        public PositionBean getPosition() {
            return position;
        }

        public void setPosition(PositionBean position) {
            this.position = position;
        }

        public LandmarkBean getLandmark() {
            return landmark;
        }

        public void setLandmark(LandmarkBean landmark) {
            this.landmark = landmark;
        }

        /**
         * The edges are plain ints with no ordering check, so code that builds a Rect from them
         * takes them as they come.
         */
        public static class PositionBean {
            private int left;
            private int top;
            private int right;
            private int bottom;

            public int getLeft() {
                return left;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public int getRight() {
                return right;
            }

            public void setRight(int right) {
                this.right = right;
            }

            public int getBottom() {
                return bottom;
            }

            public void setBottom(int bottom) {
                this.bottom = bottom;
            }
        }

        /**
         * The underscored names come from the setters and are the JSON keys, so renaming a setter
         * in Java style would stop that point from being filled.
         */
        public static class LandmarkBean {
            private PointBean mouth_upper_lip_top;
            private PointBean mouth_lower_lip_bottom;
            private PointBean mouth_left_corner;
            private PointBean mouth_right_corner;
            private PointBean mouth_middle;

            public PointBean getMouth_upper_lip_top() {
                return mouth_upper_lip_top;
            }

            public void setMouth_upper_lip_top(PointBean mouth_upper_lip_top) {
                this.mouth_upper_lip_top = mouth_upper_lip_top;
            }

            public PointBean getMouth_lower_lip_bottom() {
                return mouth_lower_lip_bottom;
            }

            public void setMouth_lower_lip_bottom(PointBean mouth_lower_lip_bottom) {
                this.mouth_lower_lip_bottom = mouth_lower_lip_bottom;
            }

            public PointBean getMouth_left_corner() {
                return mouth_left_corner;
            }

            public void setMouth_left_corner(PointBean mouth_left_corner) {
                this.mouth_left_corner = mouth_left_corner;
            }

            public PointBean getMouth_right_corner() {
                return mouth_right_corner;
            }

            public void setMouth_right_corner(PointBean mouth_right_corner) {
                this.mouth_right_corner = mouth_right_corner;
            }

            public PointBean getMouth_middle() {
                return mouth_middle;
            }

            public void setMouth_middle(PointBean mouth_middle) {
                this.mouth_middle = mouth_middle;
            }

            /**
             * Pixel coordinates; a point missing from the JSON leaves its LandmarkBean field null
             * rather than giving a point at (0, 0).
             */
            public static class PointBean {
                private int x;
                private int y;

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }
            }
        }
    }
}
