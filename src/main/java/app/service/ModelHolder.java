/*
 * Holds one shared Model, created eagerly at class load with a null argument.
 */
package app.service;

/**
 * Data model holder
 */
public final class ModelHolder {

    public static final Model instance = new Model(null);

    public static Model getInstance() {
        return instance;
    }
}
