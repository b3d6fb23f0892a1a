/*
 * Holds a reply whose data is a list of pharmacy records: name, phone, pharmacist name, a permit
 * list and address.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Pharmacies found by the query screen.
 */
public class ChaXunYaoFangBean extends XBaseBean {
    /**
     * Null until set; getData returns the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static and Serializable, so instances can be made without an outer object and stored or
     * passed as a Serializable.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String phone;
        private String pharmacistName;
        /**
         * permitList is a single String despite its name, so several permits, if present, arrive
         * inside one text value and any splitting is left to the caller.
         */
        private String permitList;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPharmacistName() {
            return pharmacistName;
        }

        public void setPharmacistName(String pharmacistName) {
            this.pharmacistName = pharmacistName;
        }

        public String getPermitList() {
            return permitList;
        }

        public void setPermitList(String permitList) {
            this.permitList = permitList;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
