/*
 * Maps each konfetti Shape ordinal to a switch case number: CIRCLE gives 1 and RECT gives 2. The
 * array is sized to the full Shape list, so any other shape reads 0.
 */
package app.effects;

import nl.dionsegijn.konfetti.models.Shape;

public final class KonfettiShapeMap {
    public static final int[] $SwitchMap$nl$dionsegijn$konfetti$models$Shape = new int[Shape.values().length];

    static {
        $SwitchMap$nl$dionsegijn$konfetti$models$Shape[Shape.CIRCLE.ordinal()] = 1;
        $SwitchMap$nl$dionsegijn$konfetti$models$Shape[Shape.RECT.ordinal()] = 2;
    }
}
