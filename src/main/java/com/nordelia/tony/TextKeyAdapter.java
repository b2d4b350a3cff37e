/*
 * Key listener for a text parameter's field that reacts only to typed Enter and Escape characters.
 */
package com.nordelia.tony;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TextKeyAdapter extends KeyAdapter
{
    private TextParameter parameter;
    private final Runnable commitAction;

    TextKeyAdapter(TextParameter owner, Runnable updater) {
        this.parameter = owner;
        this.commitAction = updater;        
    }

    public final void keyTyped(final KeyEvent ke) {
        // keyTyped delivers characters rather than key codes; the VK_ESCAPE comparison works
        // because its code equals the escape character's value, 27. Enter ignores commit's result,
        // because commit already beeps and reverts on rejection.
        char c = ke.getKeyChar();
        // Enter commits; Escape puts back the last accepted text without validating.
        if (c == '\n') parameter.commit(commitAction);
        else if (c == KeyEvent.VK_ESCAPE) parameter.field.setText(parameter.lastValid);
    }
}
