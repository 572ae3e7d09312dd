package confetti;

import nl.dionsegijn.konfetti.KonfettiView;

import app.effects.c_2;

/**
 * launch and stream take the same view, c_2 and segment arguments.
 */
public interface ConfettiLauncher {
    public void launch(KonfettiView view, c_2 party, int segment);
    public void stream(KonfettiView view, c_2 party, int segment);
}
