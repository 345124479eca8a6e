// Stand-in for MPAndroidChart's AxisBase (not served by any registry): the axis handed to ValueFormatter.getAxisLabel.
package com.github.mikephil.charting.components;

public class AxisBase {
}
