/*
 * Holds a single pharmacy record under data, whose five text fields start as null and are filled
 * only by their setters. Callers go through getData() and then the record's getters.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;

/**
 * The patient's pharmacy.
 */
public class GetPhamacyBean extends XBaseBean {
    /**
     * Stays null until setData runs, so callers must check it before reading any pharmacy field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so the record alone can travel through Java serialization, for
     * example as an Intent extra, apart from its wrapper. No field is validated, and any of them
     * may be null.
     */
    public static class DataBean implements Serializable {

        private String pharmacyName;
        private String address;
        private String pharmacistName;
        private String phone;
        private String cityName;

        public String getPharmacyName() {
            return pharmacyName;
        }

        public void setPharmacyName(String pharmacyName) {
            this.pharmacyName = pharmacyName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPharmacistName() {
            return pharmacistName;
        }

        public void setPharmacistName(String pharmacistName) {
            this.pharmacistName = pharmacistName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
