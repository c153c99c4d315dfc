/*
 * Supplies the next Transition for a given viewport and drawable bounds.
 */
package com.quarovio.shop.activities.KenBurnsView;

import android.graphics.RectF;

import com.flaviofaria.kenburnsview.Transition;

public interface TransitionGenerator {

    public Transition generateNextTransition(RectF viewport, RectF drawableBounds);
}
