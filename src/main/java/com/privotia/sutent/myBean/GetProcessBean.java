/*
 * Holds the application's progress steps as a list of records under data. Each record carries a
 * numeric type, its display name, a description and a last update time.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Progress steps of the application.
 */
public class GetProcessBean extends XBaseBean {
    /**
     * Null until setData runs. The list keeps whatever order it was given, because nothing here
     * sorts it by type or time.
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
         * Defaults to 0 when never set, so an unset record cannot be told apart from a type-0 step
         * by this field alone.
         */
        private int type;
        private String typeName;
        private String description;
        /**
         * Kept as a long, with no unit fixed in this class. It reads 0 if never set.
         */
        private long lastUpdateTime;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }
    }
}
