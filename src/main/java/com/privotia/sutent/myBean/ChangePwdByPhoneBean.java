package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

/**
 * Reply to the change-password-by-phone request; only code and status are read.
 */
public class ChangePwdByPhoneBean extends XBaseBean {
}
