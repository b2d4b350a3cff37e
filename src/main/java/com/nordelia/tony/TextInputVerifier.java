/*
 * Input verifier that gates focus on a text parameter's commit: unchanged text passes at once,
 * accepted text runs the commit action, and rejected text beeps and is reverted.
 */
package com.nordelia.tony;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class TextInputVerifier extends InputVerifier {
    private TextParameter parameter;
    private final Runnable commitAction;

    TextInputVerifier(TextParameter owner, Runnable updater) {
        super();
        this.parameter = owner;
        this.commitAction = updater;
    }

    public final boolean verify(JComponent input) { 
    	// Focus may leave only when commit accepts the text.
    	return parameter.commit(commitAction);
    }
}
