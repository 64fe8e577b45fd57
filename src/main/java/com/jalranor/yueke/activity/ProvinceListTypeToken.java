/*
 * Captures the List of Province type so Gson can parse region.json into Province objects.
 */
package com.jalranor.yueke.activity;

import com.jalranor.yueke.bean.Province;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class ProvinceListTypeToken extends TypeToken<List<? extends Province>> {
}
