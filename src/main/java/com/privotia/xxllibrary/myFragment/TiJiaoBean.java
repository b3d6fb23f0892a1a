package com.privotia.xxllibrary.myFragment;

import com.privotia.xxllibrary.xbase.XBaseBean;

/**
 * 提交类接口的返回，只有 msg/code/status
 */
public class TiJiaoBean extends XBaseBean {
}
