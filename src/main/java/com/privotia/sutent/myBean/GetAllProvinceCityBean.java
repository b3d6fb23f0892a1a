/*
 * Converts between names and numeric ids over a list of provinces, each holding its cities, and
 * builds name lists from them. Every method walks the data list from setData, which must be
 * non-null before any lookup. getCity(String) and getProvince rebuild and cache their lists, and
 * getCity() returns the cached city list.
 */
package com.privotia.sutent.myBean;

import android.text.TextUtils;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.ArrayList;
import java.util.List;

public class GetAllProvinceCityBean extends XBaseBean {
    private List<DataBean> data;
    private List<String> mCity, mProvince;

    /**
     * Returns the list built by the last getCity(String) call, or null if that method has not run
     * yet.
     */
    public List<String> getCity() {
        return mCity;
    }

    /**
     * Scans every province without stopping, so with duplicate ids the last match wins; an id that
     * is not found yields an empty string.
     */
    public String getProvinceNmae(int provinceId) {
        String name = "";
        for (DataBean dataBean : data) {
            if (provinceId == dataBean.getId()) {
                name = dataBean.getName();
            }
        }
        return name;
    }

    /**
     * Same full scan by name, returning 0 when no province matches; TextUtils.equals treats two
     * nulls as equal.
     */
    public int getProvinceId(String name) {
        int id = 0;
        for (DataBean dataBean : data) {
            if (TextUtils.equals(name, dataBean.getName())) {
                id = dataBean.getId();
            }
        }
        return id;
    }

    /**
     * Checks cities only inside provinces whose id matches, e.g. a province with id 3 holding a
     * city with id 7 named Y gives getCityNmae(3, 7) = Y, while getCityNmae(4, 7) gives an empty
     * string.
     */
    public String getCityNmae(int provinceId, int citiesId) {
        String name = "";
        for (DataBean dataBean : data) {
            if (provinceId == dataBean.getId()) {
                for (DataBean.CitiesBean citiesBean : dataBean.getCities()) {
                    if (citiesBean.getId() == citiesId) {
                        name = citiesBean.getName();
                    }
                }
            }
        }
        return name;
    }

    /**
     * Unlike the other lookups this returns the first match across all provinces, as decimal text,
     * so the city above gives "7"; no match gives an empty string.
     */
    public String getCityId(String name) {
        for (DataBean dataBean : data) {
            for (DataBean.CitiesBean citiesBean : dataBean.getCities()) {
                if (citiesBean.getName().equals(name)) {
                    return citiesBean.getId() + "";
                }

            }

        }
        return "";
    }

    public List<String> getCity(String text) {
        // A fresh list replaces the cached one on each call, and an unmatched text leaves it
        // empty.
        mCity = new ArrayList<>();

        // flag turns false at the first province named text, and the break on the next pass ends
        // the scan, so only that province's cities are collected.
        boolean flag = true;
        for (DataBean dataBean : data) {
            if (!flag) {
                break;
            }
            if (text.equals(dataBean.getName())) {
                flag = false;
                for (DataBean.CitiesBean citiesBean : dataBean.getCities()) {
                    mCity.add(citiesBean.getName());
                }
            }
        }
        return mCity;
    }

    public List<String> getProvince() {
        // Names come out in data order, so an index into this list is also an index into
        // getData().
        mProvince = new ArrayList<>();

        for (DataBean dataBean : data) {
            mProvince.add(dataBean.getName());
        }
        return mProvince;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private List<CitiesBean> cities;
        private int isinsure;

        public int getIsinsure() {
            return isinsure;
        }

        public void setIsinsure(int isinsure) {
            this.isinsure = isinsure;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        public static class CitiesBean {

            private String cities;
            private int id;
            private int isinsure;

            public int getIsinsure() {
                return isinsure;
            }

            public void setIsinsure(int isinsure) {
                this.isinsure = isinsure;
            }

            private String name;

            public String getCities() {
                return cities;
            }

            public void setCities(String cities) {
                this.cities = cities;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
