package com.jalranor.yueke.bean;

import java.util.List;

/**
 * Envelope whose data is a JSON array: {"ret": int, "msg": "...", "data": [...]}.
 */
public class ResultArray<T> extends ResultObject<List<T>> {
}
