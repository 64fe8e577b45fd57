package com.jalranor.yueke.activity;

import com.jalranor.yueke.bean.Province;

import java.util.ArrayList;

import functional.a_2;

import zd.d_2;

/**
 * Supplies the initially empty province list for the lazy property.
 */
public final class ProvinceListFactory extends d_2<ArrayList<Province>> implements a_2<ArrayList<Province>> {
    public static final ProvinceListFactory INSTANCE = new ProvinceListFactory();

    @Override
    public final ArrayList<Province> a() {
        // Returns a new list on every call, so the shared INSTANCE holds no state.
        return new ArrayList<>();
    }

    public ProvinceListFactory() {
        super(0);
    }
}
