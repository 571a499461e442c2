/*
 * Groups two nested holder classes: an empty detail type, and a list entry carrying an id, a type,
 * a list of image strings and two time strings, each behind a plain getter and setter.
 */
package com.ixvelio.azy.bean;

import java.util.List;

public class HospitalItem {
    /**
     * Declares no fields or methods, so an instance carries no data.
     */
    public static class HospitalDetail {
    }

    public static class HospitalList {
        private String covermap_id;
        private String covermap_type;
        private List<String> covermap_img;
        private String covermap_atime;
        private String covermap_utime;

        public void setCovermap_id(String covermap_id) {
            this.covermap_id = covermap_id;
        }

        public String getCovermap_id() {
            return covermap_id;
        }

        public void setCovermap_type(String covermap_type) {
            this.covermap_type = covermap_type;
        }

        public String getCovermap_type() {
            return covermap_type;
        }

        /**
         * Keeps the given list reference, not a copy, so edits made to it after the call are
         * visible through getCovermap_img.
         */
        public void setCovermap_img(List<String> covermap_img) {
            this.covermap_img = covermap_img;
        }

        public List<String> getCovermap_img() {
            return covermap_img;
        }

        public void setCovermap_atime(String covermap_atime) {
            this.covermap_atime = covermap_atime;
        }

        public String getCovermap_atime() {
            return covermap_atime;
        }

        public void setCovermap_utime(String covermap_utime) {
            this.covermap_utime = covermap_utime;
        }

        public String getCovermap_utime() {
            return covermap_utime;
        }
    }
}
