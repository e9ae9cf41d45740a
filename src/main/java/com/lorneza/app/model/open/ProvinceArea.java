package com.lorneza.app.model.open;

import java.util.List;

/** A province, city or district with the areas under it (null or empty for a district). */
public class ProvinceArea {
    public String name;
    public List<ProvinceArea> list;

    public String getName() {
        return name;
    }

    public List<ProvinceArea> getList() {
        return list;
    }
}
