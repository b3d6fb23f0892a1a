/*
 * Holds the patient's relatives as a list of id and contact-name pairs under data.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The patient's relatives.
 */
public class LianXiRenBean extends XBaseBean {
    /**
     * Null until setData runs. Callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Reads 0 when never set, so 0 is not a reliable marker of a real contact.
         */
        private int id;
        private String contactName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }
    }
}
