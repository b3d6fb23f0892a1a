/*
 * Holds a reply whose data lists the relatives on record, each with an id, contact name, id number
 * and review state.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Relatives who may collect the drug on the patient's behalf. agentState: "0" refused, empty while
 * under review, "1" approved, "3" approved and the active collector.
 */
public class DaiLingRenBean extends XBaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * cid is kept as text, so matching ids needs String equality rather than ==.
         */
        private String cid;
        private String contactName;
        private String idNum;
        /**
         * Held as a String, so checks against the documented states need equals, and a never-set
         * value is null, which differs from the empty string that marks review.
         */
        private String agentState;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getIdNum() {
            return idNum;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public String getAgentState() {
            return agentState;
        }

        public void setAgentState(String agentState) {
            this.agentState = agentState;
        }
    }
}
