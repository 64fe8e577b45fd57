/*
 * Acts as a zero-argument Kotlin function whose invoke returns a fresh empty list each call.
 * LocationActivtiy's lazy property calls the shared INSTANCE once to create its provinces list.
 */
package com.jalranor.yueke.activity;

import com.jalranor.yueke.bean.Province;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the initially empty province list for the lazy property.
 */
public final class ProvinceListFactory extends Lambda<ArrayList<Province>> implements Function0<ArrayList<Province>> {
    public static final ProvinceListFactory INSTANCE = new ProvinceListFactory();

    @Override
    public final ArrayList<Province> invoke() {
        return new ArrayList<>();
    }

    public ProvinceListFactory() {
        super(0);
    }
}
