// Replacement for MPAndroidChart 2.x's Legend: how the chart draws its line labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float formToTextSpace = 5f;
    private int textColor = Color.BLACK;
    private boolean wordWrapEnabled;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public float getFormSize() {
        return formSize;
    }

    /**
     * Stores the size as given; MPAndroidChart 2.x's Legend converts it from dp to pixels before
     * storing it.
     */
    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public void setFormToTextSpace(float formToTextSpace) {
        this.formToTextSpace = formToTextSpace;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    public void setWordWrapEnabled(boolean wordWrapEnabled) {
        this.wordWrapEnabled = wordWrapEnabled;
    }
}
