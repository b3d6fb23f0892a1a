/*
 * Holds a reply whose data lists hospital records, each pairing a hospital name, address and
 * mobile with a perName and a docName.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Hospital and doctor records found by the query screen.
 */
public class ChaXunYiYuan extends XBaseBean {
    /**
     * Returned as-is by getData, with no copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All five fields are Strings and default to null, so a record missing a key reads back as
     * null rather than as an empty string.
     */
    public static class DataBean implements Serializable {

        private String hosName;
        private String address;
        private String mobile;
        /**
         * perName and docName are two separate names stored side by side; nothing here links
         * either to an id.
         */
        private String perName;
        private String docName;

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPerName() {
            return perName;
        }

        public void setPerName(String perName) {
            this.perName = perName;
        }

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }
    }
}
