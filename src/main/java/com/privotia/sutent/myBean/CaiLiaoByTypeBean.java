/*
 * Holds a reply whose data is a list of uploaded files, each with its path, the task id it belongs
 * to and a report date.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Files already uploaded for one material type.
 */
public class CaiLiaoByTypeBean extends XBaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String path;
        private String taskId;
        /**
         * A long primitive, so it reads 0 when never set, and that cannot be told apart from a
         * stored 0.
         */
        private long reportDate;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public long getReportDate() {
            return reportDate;
        }

        public void setReportDate(long reportDate) {
            this.reportDate = reportDate;
        }
    }
}
