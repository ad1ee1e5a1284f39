// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.Description): the
// chart's description, which has no text here and so only takes the enabled switch.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
