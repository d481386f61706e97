// Stand-in for the Matisse fork com.dics.imgselector (not served by any registry): why an item
// can't be picked, and how to show it (form).
package com.dics.imgselector.matisse.internal.entity;

public class IncapableCause {
    public final int form;
    public final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
