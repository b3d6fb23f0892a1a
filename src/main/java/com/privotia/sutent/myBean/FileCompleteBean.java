package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

/**
 * Reply to the materials-complete request; only msg is read.
 */
public class FileCompleteBean extends XBaseBean {
}
