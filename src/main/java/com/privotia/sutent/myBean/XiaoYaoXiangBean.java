/*
 * Serializable bean extending XBaseBean with one DataBean of five integer counters: rest_num,
 * all_total, drugtimes, rest_day and cur_total.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;

public class XiaoYaoXiangBean extends XBaseBean implements Serializable {
    /**
     * Null until setData runs, so callers must check it before reading the counters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable too, because serializing the outer bean writes this nested object and would
     * throw NotSerializableException otherwise.
     */
    public static class DataBean implements Serializable {

        /**
         * All counters are primitive ints, so any value never set reads as 0 instead of null.
         */
        private int rest_num;
        private int all_total;
        private int drugtimes;
        private int rest_day;
        private int cur_total;

        public int getRest_num() {
            return rest_num;
        }

        public void setRest_num(int rest_num) {
            this.rest_num = rest_num;
        }

        public int getAll_total() {
            return all_total;
        }

        public void setAll_total(int all_total) {
            this.all_total = all_total;
        }

        public int getDrugtimes() {
            return drugtimes;
        }

        public void setDrugtimes(int drugtimes) {
            this.drugtimes = drugtimes;
        }

        public int getRest_day() {
            return rest_day;
        }

        public void setRest_day(int rest_day) {
            this.rest_day = rest_day;
        }

        public int getCur_total() {
            return cur_total;
        }

        public void setCur_total(int cur_total) {
            this.cur_total = cur_total;
        }
    }
}
