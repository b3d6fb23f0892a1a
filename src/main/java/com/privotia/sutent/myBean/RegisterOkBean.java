package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

/**
 * Reply to the registration request; only code and status are read.
 */
public class RegisterOkBean extends XBaseBean {
}
