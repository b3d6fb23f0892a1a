/*
 * Holds a reply whose data wraps one list, applyType, of pairs giving a type code and a display
 * name.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Aid modes the patient can choose from.
 */
public class GetApplyTypeListBean extends XBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Reached through getData().getApplyType(); both levels are null until set, so each needs
         * checking.
         */
        private List<ApplyTypeBean> applyType;

        public List<ApplyTypeBean> getApplyType() {
            return applyType;
        }

        public void setApplyType(List<ApplyTypeBean> applyType) {
            this.applyType = applyType;
        }

        public static class ApplyTypeBean implements Serializable {

            /**
             * type is text even though it is a code, so compare it with equals.
             */
            private String type;
            private String name;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
