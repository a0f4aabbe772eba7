// Replacement for MPAndroidChart 2.x's YAxis: whether it shows and whether it starts at zero.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;
    private boolean startAtZero = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
