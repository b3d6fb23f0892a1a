package com.privotia.xxllibrary.myFragment;

import com.privotia.xxllibrary.xbase.XBaseBean;

/**
 * 只有 msg/code/status 的返回
 */
public class LoginBean extends XBaseBean {
}
