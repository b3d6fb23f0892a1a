package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

/**
 * Plain msg/code/status reply shared by several submit requests.
 */
public class LoginBean extends XBaseBean {
}
