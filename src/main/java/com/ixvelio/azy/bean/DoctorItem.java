/*
 * Groups doctor-related nested types under one outer class. DoctorDetail and DoctorList declare no
 * fields, so despite the keys listed above them they hold no data; only DoctorImg carries values:
 * an id, a type, two time strings and a list of image paths.
 */
package com.ixvelio.azy.bean;

import java.util.List;

public class DoctorItem {

    /**
     * level_name : 中级职称
     * offices_name : 中医科
     * tuser_id : 5
     * tuser_cover : uploads/doctor/user.png
     * user_status : 2
     * occupation : 寄生虫病学
     */
    public static class DoctorDetail {

    }

    /**
     * level_name : 中级职称
     * offices_name :
     * tuser_id : 1
     * tuser_cover : uploads/doctor/user.png
     * occupation : 寄生虫病学
     * paper_img : uploads/doctor/user.png
     * user_img : uploads/doctor/user.png
     */
    public static class DoctorList {

    }

    /**
     * Every field stays null until its setter is called.
     */
    public static class DoctorImg {

        private String covermap_id;
        private String covermap_type;
        /**
         * Several image paths per record, unlike the single-path image fields in the other beans.
         */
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
         * Keeps the caller's list itself rather than a copy, so adding to it afterwards changes
         * what getCovermap_img returns.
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
