/*
 * Declares two ways, launch and stream, to play a Party on a KonfettiView for an int segment.
 */
package confetti;

import nl.dionsegijn.konfetti.KonfettiView;

import nl.dionsegijn.konfetti.core.Party;

public interface ConfettiLauncher {
    public void launch(KonfettiView view, Party party, int segment);
    public void stream(KonfettiView view, Party party, int segment);
}
