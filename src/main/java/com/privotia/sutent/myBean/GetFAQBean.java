/*
 * Holds a reply whose data is a list of named groups, each with a list of info items pairing a
 * value with a description.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * FAQ groups; in each info item value is the question and description the answer.
 */
public class GetFAQBean extends XBaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The group label; the info list beside it may be null when not set, so showing a group
         * needs a check on both.
         */
        private String name;
        private List<InfoBean> info;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * Static and Serializable like the other nested beans, so a whole group with its items can
         * go wherever a Serializable is required, provided the lists themselves are serializable.
         */
        public static class InfoBean implements Serializable {

            private String value;
            private String description;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
