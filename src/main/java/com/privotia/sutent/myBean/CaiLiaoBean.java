/*
 * Holds a reply whose data sorts upload slots into five lists by key, each item giving one slot's
 * type, name, description, size and sample images. Fields are reached only through getter and
 * setter pairs, and the nested beans are static and Serializable, so each level can be built on
 * its own and passed wherever a Serializable is accepted.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Material slots to upload, grouped by process. Each demo item is a sample image URL.
 */
public class CaiLiaoBean extends XBaseBean {
    /**
     * Null until set; getData returns this same object, so changes made through it show in the
     * bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * All five lists share the one EconomicsBean type, and any of them stays null when not
         * set, so each needs its own null check before iterating.
         */
        private List<EconomicsBean> economics;
        private List<EconomicsBean> medicine;
        private List<EconomicsBean> enter2;
        private List<EconomicsBean> drug;
        private List<EconomicsBean> offLine;

        public List<EconomicsBean> getEconomics() {
            return economics;
        }

        public void setEconomics(List<EconomicsBean> economics) {
            this.economics = economics;
        }

        public List<EconomicsBean> getMedicine() {
            return medicine;
        }

        public void setMedicine(List<EconomicsBean> medicine) {
            this.medicine = medicine;
        }

        public List<EconomicsBean> getEnter2() {
            return enter2;
        }

        public void setEnter2(List<EconomicsBean> enter2) {
            this.enter2 = enter2;
        }

        public List<EconomicsBean> getDrug() {
            return drug;
        }

        public void setDrug(List<EconomicsBean> drug) {
            this.drug = drug;
        }

        public List<EconomicsBean> getOffLine() {
            return offLine;
        }

        public void setOffLine(List<EconomicsBean> offLine) {
            this.offLine = offLine;
        }

        /**
         * No serialVersionUID is declared, so the default one is computed from the class shape;
         * adding, removing or retyping a field makes copies serialized earlier fail to read back.
         */
        public static class EconomicsBean implements Serializable {

            private String type;
            private String name;
            private String description;
            /**
             * Held as text, not a number, so any arithmetic on size needs a parse first.
             */
            private String size;
            private List<DemoBean> demo;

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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public List<DemoBean> getDemo() {
                return demo;
            }

            public void setDemo(List<DemoBean> demo) {
                this.demo = demo;
            }

            /**
             * Wraps a single string, so one sample is read as getDemo().get(i).getDemo() on the
             * enclosing slot.
             */
            public static class DemoBean implements Serializable {

                private String demo;

                public String getDemo() {
                    return demo;
                }

                public void setDemo(String demo) {
                    this.demo = demo;
                }
            }
        }
    }
}
