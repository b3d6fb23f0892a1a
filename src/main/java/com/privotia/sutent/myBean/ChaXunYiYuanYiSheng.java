/*
 * Serializable holder for a list of DataBean records, each carrying an int id plus yisheng, phone,
 * yiyuan, shouquan, dizhi and work strings.
 */
package com.privotia.sutent.myBean;

import java.io.Serializable;
import java.util.List;

public class ChaXunYiYuanYiSheng implements Serializable {
    /**
     * Null until setDataBeen is called; the getter hands back this same list object, so changes a
     * caller makes to it show up here.
     */
    private List<DataBean> mDataBeen;

    public List<DataBean> getDataBeen() {
        return mDataBeen;
    }

    public void setDataBeen(List<DataBean> dataBeen) {
        mDataBeen = dataBeen;
    }

    /**
     * Must implement Serializable as well, because Java serialization of the outer object writes
     * every element of mDataBeen and would throw NotSerializableException on an element that is
     * not serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * A primitive int, so an id that was never set reads as 0.
         */
        private int id;
        private String yisheng;
        private String phone;
        private String yiyuan;
        private String shouquan;//是否授权
        private String dizhi;//医院地址
        private String work;//医生在此医院的职务

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getYisheng() {
            return yisheng;
        }

        public void setYisheng(String yisheng) {
            this.yisheng = yisheng;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getYiyuan() {
            return yiyuan;
        }

        public void setYiyuan(String yiyuan) {
            this.yiyuan = yiyuan;
        }

        public String getShouquan() {
            return shouquan;
        }

        public void setShouquan(String shouquan) {
            this.shouquan = shouquan;
        }

        public String getDizhi() {
            return dizhi;
        }

        public void setDizhi(String dizhi) {
            this.dizhi = dizhi;
        }
    }
}
