/*
 * fastjson fills data and then its page list; either one is null when its key is absent, so
 * callers check both before showing the page.
 */
package com.privotia.xxllibrary.myFragment;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.List;

/**
 * 消息分页的返回：data.page 为本页消息
 */
public class TongZhiBean extends XBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<MessageDataBean> page;

        public List<MessageDataBean> getPage() {
            return page;
        }

        public void setPage(List<MessageDataBean> page) {
            this.page = page;
        }
    }
}
