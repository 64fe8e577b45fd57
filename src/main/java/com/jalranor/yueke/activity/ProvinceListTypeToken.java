package com.jalranor.yueke.activity;

import com.jalranor.yueke.bean.Province;

import java.util.List;

import s5.a_2;

/**
 * The subclass captures List<? extends Province> as its generic supertype, giving loadRegionData a
 * Type for the parse.
 */
public final class ProvinceListTypeToken extends a_2<List<? extends Province>> {
}
