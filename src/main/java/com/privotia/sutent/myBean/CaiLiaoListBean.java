/*
 * Holds a reply whose data keeps six category lists, each entry naming a document with a demo
 * string and listing the files under it as name and path pairs. Its nested DataBean and
 * EconomicsBean differ from the same-named classes in CaiLiaoBean and have other fields, so an
 * import must name the right outer class.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Downloadable documents grouped by category; each entry lists its files.
 */
public class CaiLiaoListBean extends XBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The six lists share one element type; agent and trans exist here but not in CaiLiaoBean,
         * while offLine exists there and not here. Any list is null until set.
         */
        private List<EconomicsBean> economics;
        private List<EconomicsBean> medicine;
        private List<EconomicsBean> enter2;
        private List<EconomicsBean> drug;
        private List<EconomicsBean> agent;
        private List<EconomicsBean> trans;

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

        public List<EconomicsBean> getAgent() {
            return agent;
        }

        public void setAgent(List<EconomicsBean> agent) {
            this.agent = agent;
        }

        public List<EconomicsBean> getTrans() {
            return trans;
        }

        public void setTrans(List<EconomicsBean> trans) {
            this.trans = trans;
        }

        /**
         * Serializable without a declared serialVersionUID, so changing its fields changes the
         * computed id and breaks reading back copies serialized before the change.
         */
        public static class EconomicsBean implements Serializable {

            /**
             * The entry's own name, separate from the fileName carried by each FileListBean below.
             */
            private String fileName;
            private String demo;
            /**
             * getFileList returns this stored reference, so adding to the list it gives alters
             * this entry; null when not set.
             */
            private List<FileListBean> fileList;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getDemo() {
                return demo;
            }

            public void setDemo(String demo) {
                this.demo = demo;
            }

            public List<FileListBean> getFileList() {
                return fileList;
            }

            public void setFileList(List<FileListBean> fileList) {
                this.fileList = fileList;
            }

            /**
             * One file of an entry: a display name plus a path, both held as plain text with no
             * check on their form.
             */
            public static class FileListBean implements Serializable {

                private String fileName;
                private String path;

                public String getFileName() {
                    return fileName;
                }

                public void setFileName(String fileName) {
                    this.fileName = fileName;
                }

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }
        }
    }
}
