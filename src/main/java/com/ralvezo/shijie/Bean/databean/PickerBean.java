package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * One province of assets/province.json with its cities, each city with its districts.
 */
public class PickerBean {

    /**
     * There is no getName(). getPickerViewText() is the only way to read the province name.
     */
    private String name;

    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * 选择器显示的省份名称
     */
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean {

        private String name;

        /**
         * Each city's districts are plain strings, and area is null when the JSON has no area key.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
