package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

/**
 * Reply to the process file list request; only msg is read.
 */
public class CaiLiaoYSCBean extends XBaseBean {
}
