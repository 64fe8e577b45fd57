package com.jalranor.yueke.bean;

/**
 * Event posted when the main window gains or loses focus.
 */
public class WindowFocusChangedBean {
}
