package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;

/**
 * Reply to an SMS code check; the token proves the phone for the next request.
 */
public class PhoneValidateCodeBean extends XBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
