/*
 * Holds a reply whose data is a list of assistant records with name, two phone numbers, working
 * time and address, all as plain strings.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Assistants found by the query screen.
 */
public class ChaXunXieGuanYuanBean extends XBaseBean {
    /**
     * Null until set, and the getter hands out this same list rather than a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String name;
        /**
         * mobile and phone are two independent strings; neither is validated or normalised here.
         */
        private String mobile;
        private String phone;
        /**
         * Held as one string, so no time parsing happens in this bean.
         */
        private String workingtime;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getWorkingtime() {
            return workingtime;
        }

        public void setWorkingtime(String workingtime) {
            this.workingtime = workingtime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
