package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hospitals of one city, each with its doctors. Callers only use the name/id lookups,
 * which all iterate data, so data must be set.
 */
public class GetCityAllHospAndDoctorBean extends XBaseBean {
    private List<DataBean> data;

    /**
     * Hospital names in the order of data. A new list is built on every call.
     */
    public List<String> getHospitals() {
        List<String> hospitals = new ArrayList<>();
        for (DataBean dataBean : data) {
            hospitals.add(dataBean.getName());
        }
        return hospitals;
    }

    /**
     * Returns "" when no hospital has this id.
     */
    public String getHospitalName(int hospitalId) {
        for (DataBean dataBean : data) {
            if (dataBean.getId() == hospitalId) {
                return dataBean.getName();
            }
        }
        return "";
    }

    /**
     * Doctor names of the first hospital with this name; empty when no hospital matches.
     */
    public List<String> getDoctors(String hospitalName) {
        List<String> doctors = new ArrayList<>();
        DataBean hospital = findHospital(hospitalName);
        if (hospital != null && hospital.getDoctors() != null) {
            for (DataBean.DoctorsBean doctorsBean : hospital.getDoctors()) {
                doctors.add(doctorsBean.getName());
            }
        }
        return doctors;
    }

    /**
     * The id as text, for example "12"; "" when no hospital has this name.
     */
    public String gethospitalId(String hospitalName) {
        DataBean hospital = findHospital(hospitalName);
        return hospital == null ? "" : hospital.getId() + "";
    }

    /**
     * The id as text of the doctor with this name in the named hospital; "" when not found.
     */
    public String getDoctorId(String hospitalName, String doctorName) {
        DataBean hospital = findHospital(hospitalName);
        if (hospital != null && hospital.getDoctors() != null) {
            for (DataBean.DoctorsBean doctorsBean : hospital.getDoctors()) {
                if (doctorsBean.getName().equals(doctorName)) {
                    return doctorsBean.getId() + "";
                }
            }
        }
        return "";
    }

    private DataBean findHospital(String hospitalName) {
        for (DataBean dataBean : data) {
            if (dataBean.getName().equals(hospitalName)) {
                return dataBean;
            }
        }
        return null;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private List<DoctorsBean> doctors;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DoctorsBean> getDoctors() {
            return doctors;
        }

        public void setDoctors(List<DoctorsBean> doctors) {
            this.doctors = doctors;
        }

        public static class DoctorsBean implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
