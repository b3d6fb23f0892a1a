/*
 * Holds a reply whose data describes one doctor in three parts: a DoctorBean with name,
 * department, address, note and numeric hospital, province and city ids; hospital and icon as text
 * beside it; and a list of authorized doctors known only by name. Every level is reached through
 * getters and is null or 0 until set.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The patient's designated doctor.
 */
public class GetDoctorBean extends XBaseBean {
    /**
     * A single DataBean, not a list, unlike most replies in this package.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private DoctorBean doctor;
        /**
         * hospital is text on DataBean while DoctorBean holds hospitalid as an int; the two are
         * set independently and nothing here checks that they agree.
         */
        private String hospital;
        private String icon;
        private List<AuthorizedDoctorBean> authorizedDoctor;

        public DoctorBean getDoctor() {
            return doctor;
        }

        public void setDoctor(DoctorBean doctor) {
            this.doctor = doctor;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<AuthorizedDoctorBean> getAuthorizedDoctor() {
            return authorizedDoctor;
        }

        public void setAuthorizedDoctor(List<AuthorizedDoctorBean> authorizedDoctor) {
            this.authorizedDoctor = authorizedDoctor;
        }

        /**
         * A different class from GetPatientDetialBean.DataBean.DoctorBean, which holds only a
         * hospital string and a nested name.
         */
        public static class DoctorBean implements Serializable {

            private String name;
            private String department;
            private String address;
            private String note;
            /**
             * The three ids are int primitives, so an absent value reads as 0 and cannot be told
             * from an id of 0.
             */
            private int hospitalid;
            private int provinceid;
            private int cityid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public int getHospitalid() {
                return hospitalid;
            }

            public void setHospitalid(int hospitalid) {
                this.hospitalid = hospitalid;
            }

            public int getProvinceid() {
                return provinceid;
            }

            public void setProvinceid(int provinceid) {
                this.provinceid = provinceid;
            }

            public int getCityid() {
                return cityid;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }
        }

        /**
         * Only a name per authorized doctor; the list holding these is null when not set.
         */
        public static class AuthorizedDoctorBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
