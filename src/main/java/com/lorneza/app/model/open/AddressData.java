/*
 * Flattens a tree of provinces, their cities and each city's districts into three parallel nested
 * lists, then rebuilds an address string from a chosen index pair or triple. The constructor fills
 * all three lists in one pass, and the getAddress overloads only index into them.
 */
package com.lorneza.app.model.open;

import java.util.ArrayList;
import java.util.List;

public class AddressData {

    /**
     * Index rule: provinceItems.get(i), cityItems.get(i) and districtItems.get(i) all describe the
     * same province, and cityItems.get(i).get(p) pairs with districtItems.get(i).get(p).
     */
    public List<String> provinceItems = new ArrayList<>();
    public List<List<String>> cityItems = new ArrayList<>();
    public List<List<List<String>>> districtItems = new ArrayList<>();

    public AddressData(List<ProvinceArea> list) {
        for (int i = 0; i < list.size(); i++) {
            String province = list.get(i).getName();
            provinceItems.add(province);

            List<String> cities = new ArrayList<>();
            List<List<String>> allDistricts = new ArrayList<>();

            // Each province's list must be non-null because size() is called on it. An empty one
            // still adds an empty cities list and an empty districts list, which keeps province
            // indexes aligned.
            for (int p = 0; p < list.get(i).getList().size(); p++) {
                String city = list.get(i).getList().get(p).getName();
                cities.add(city);
                List<String> districts = new ArrayList<>();

                // A city without districts still gets one empty entry so the picker columns stay aligned
                if (list.get(i).getList().get(p).getList() == null || list.get(i).getList().get(p).getList().isEmpty()) {
                    districts.add("");
                } else {
                    for (int c = 0; c < list.get(i).getList().get(p).getList().size(); c++) {
                        String district = list.get(i).getList().get(p).getList().get(c).getName();
                        districts.add(district);
                    }
                }
                allDistricts.add(districts);
            }

            cityItems.add(cities);
            districtItems.add(allDistricts);
        }
    }

    public String getAddress(int provinceId) {
        return provinceItems.get(provinceId);
    }

    public List<List<String>> getCityItems() {
        return cityItems;
    }

    public List<List<List<String>>> getDistrictItems() {
        return districtItems;
    }

    public List<String> getProvinceItems() {
        return provinceItems;
    }

    /**
     * Joins the names with no separator, so province "P" and city "C" give "PC". An out-of-range
     * index throws IndexOutOfBoundsException from List.get.
     */
    public String getAddress(int provinceId, int cityId) {
        return provinceItems.get(provinceId) + cityItems.get(provinceId).get(cityId);
    }

    /**
     * The same joining rule, with the district appended. For a city that got the single
     * placeholder entry, countyId 0 is the only valid index.
     */
    public String getAddress(int provinceId, int cityId, int countyId) {
        return provinceItems.get(provinceId) + cityItems.get(provinceId).get(cityId) + districtItems.get(provinceId).get(cityId).get(countyId);
    }
}
