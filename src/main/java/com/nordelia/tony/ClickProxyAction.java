/*
 * Action that passes its trigger on to another Swing component by clicking that component in code,
 * as if the user had pressed it.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

final class ClickProxyAction extends BaseAction {

    private JComponent component = null;

    public ClickProxyAction(MainFrame main, String target, JComponent proxy) {
        super(main, "ClickAction " + target);
        component = proxy;
    }

    @Override
    public final void perform(ActionEvent evt) {

        // Components that are neither buttons nor menu items are ignored, and nothing happens.
        if (component instanceof AbstractButton) {
            ((AbstractButton)component).doClick();
        }
        else if (component instanceof JMenuItem) {
            ((JMenuItem)component).doClick();
        }
    }

}
