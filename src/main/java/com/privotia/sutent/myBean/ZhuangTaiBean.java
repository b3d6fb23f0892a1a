/*
 * Wraps one record under data that carries the current process step as an int.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;

/**
 * The application's current process step.
 */
public class ZhuangTaiBean extends XBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Reads 0 when never set, so an unset step and step 0 look the same here.
         */
        private int process;

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }
    }
}
