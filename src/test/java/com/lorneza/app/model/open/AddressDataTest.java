package com.lorneza.app.model.open;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The address picker's columns are built from the province/city/district tree of the API. */
public class AddressDataTest {

    @Test
    public void provinceTreeParsesIntoAlignedPickerColumns() {
        String json = "[{\"name\":\"P1\",\"list\":["
                + "{\"name\":\"C1\",\"list\":[{\"name\":\"D1\"},{\"name\":\"D2\"}]},"
                + "{\"name\":\"C2\"}]},"
                + "{\"name\":\"P2\",\"list\":[{\"name\":\"C3\",\"list\":[]}]}]";
        List<ProvinceArea> tree = new Gson().fromJson(json, new TypeToken<List<ProvinceArea>>() { }.getType());

        AddressData data = new AddressData(tree);

        assertEquals(Arrays.asList("P1", "P2"), data.provinceItems);
        assertEquals(Arrays.asList(Arrays.asList("C1", "C2"), Arrays.asList("C3")), data.cityItems);
        // a city without districts keeps one empty entry so the columns stay aligned
        assertEquals(Arrays.asList(Arrays.asList("D1", "D2"), Arrays.asList("")), data.districtItems.get(0));
        assertEquals(Arrays.asList(Arrays.asList("")), data.districtItems.get(1));
    }
}
