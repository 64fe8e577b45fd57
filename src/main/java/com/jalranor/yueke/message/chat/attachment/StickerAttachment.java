/*
 * Carries a sticker as a custom IM attachment. The two-argument constructor builds one for
 * sending, and the empty one is filled by parseData on receipt. packData and parseData share the
 * two keys below, so a packed sticker reads back the same.
 */
package com.jalranor.yueke.message.chat.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sticker message: the sticker's catalog and its name (chartlet) in that catalog.
 */
public class StickerAttachment extends CustomAttachment {

    public static final String KEY_CATALOG = "catalog";
    public static final String KEY_CHARTLET = "chartlet";

    public String catalog;
    public String chartlet;

    /**
     * Used by the parser; fromJson fills in the fields.
     */
    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    @Override
    public void parseData(JSONObject data) {
        // optString turns a missing key into an empty string, not null.
        catalog = data.optString(KEY_CATALOG);
        chartlet = data.optString(KEY_CHARTLET);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_CATALOG, catalog);
            data.put(KEY_CHARTLET, chartlet);
        } catch (JSONException e) {
            // If put fails, the object keeps whatever keys were added before the failure.
            e.printStackTrace();
        }
        return data;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }
}
