/*
 * Extends XBaseBean with one data field holding a single Dictionary record.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

public class ReXianBean extends XBaseBean {
    private Dictionary data;

    public Dictionary getData() {
        return data;
    }

    public void setData(Dictionary data) {
        this.data = data;
    }
}
