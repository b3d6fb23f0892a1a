/*
 * Holds unread announcements as a list of records under data. Each record has a numeric id, a
 * title, an HTML body and an importance level.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Unread announcements. context is HTML; level 1 marks an important one.
 */
public class GetUnReadAnnounce extends XBaseBean {
    /**
     * Null until setData runs. An empty list and a null one both mean nothing to show, but only
     * the null one fails on size().
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String title;
        private String context;
        /**
         * A record that never had its level set keeps 0. That is not the important value 1, so
         * such an announcement reads as ordinary.
         */
        private int level;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
