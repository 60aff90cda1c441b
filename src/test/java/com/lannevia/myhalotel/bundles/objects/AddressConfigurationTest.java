/*
 * Loads a small fixed set of provinces, districts and wards into AddressConfiguration, then checks
 * the lists and lookups it derives. These include a leading empty placeholder, and null for any
 * name paired with the wrong parent.
 */
package com.lannevia.myhalotel.bundles.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies working org.json classes, which a plain local unit test gets only as
 * Android stubs.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressConfigurationTest {

    @Test
    public void listsStartWithPlaceholderAndLookupsMatchExactly() throws Exception {
        // The trailing "bad" entry is not an object, and the assertions expect it to be skipped.
        AddressConfiguration.setProvinces(new JSONArray(
                "[{\"alias\":\"DSM\",\"name\":\"Dar es Salaam\"},{\"alias\":\"ARU\",\"name\":\"Arusha\"},\"bad\"]"));
        AddressConfiguration.setDistricts(new JSONArray(
                "[{\"code\":\"D1\",\"name\":\"Ilala\",\"province\":\"DSM\"},{\"code\":\"D2\",\"name\":\"Meru\",\"province\":\"ARU\"}]"));
        AddressConfiguration.setWards(new JSONArray(
                "[{\"code\":\"W1\",\"name\":\"Kariakoo\",\"district\":\"D1\",\"province\":\"DSM\"}]"));

        assertArrayEquals(new String[]{"", "Dar es Salaam", "Arusha"}, AddressConfiguration.getProvinces());
        // An empty alias matches no district, so only the placeholder remains.
        assertArrayEquals(new String[]{""}, AddressConfiguration.getDistricts(""));
        assertArrayEquals(new String[]{"Ilala"}, AddressConfiguration.getDistricts("DSM"));
        assertArrayEquals(new String[]{"Kariakoo"}, AddressConfiguration.getWards("DSM", "D1"));

        assertEquals("ARU", AddressConfiguration.getProvinceAlias("Arusha"));
        assertEquals("", AddressConfiguration.getProvinceAlias(""));
        assertEquals("D1", AddressConfiguration.getDistrictCode("Ilala", "DSM"));
        assertEquals("W1", AddressConfiguration.getWardCode("Kariakoo", "D1", "DSM"));

        // Each lookup gives null: Mwanza is not loaded, Ilala belongs to DSM rather than ARU, and
        // Kariakoo is filed under D1.
        assertNull(AddressConfiguration.getProvinceAlias("Mwanza"));
        assertNull(AddressConfiguration.getDistrictCode("Ilala", "ARU"));
        assertNull(AddressConfiguration.getWardCode("Kariakoo", "D2", "DSM"));
    }
}
