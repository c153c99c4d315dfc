package com.quarovio.shop.activities.KenBurnsView;

import android.graphics.RectF;

public interface TransitionGenerator {

    public Transition generateNextTransition(RectF viewport, RectF drawableBounds);
}
