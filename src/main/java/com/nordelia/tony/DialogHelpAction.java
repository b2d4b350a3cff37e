/*
 * Help button and F1 action for ParameterDialog: it opens the help topic registered for the
 * selected tab, falling back to the dialog's title as the topic.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DialogHelpAction extends AbstractAction
{
        private ParameterDialog owner;

        public DialogHelpAction(ParameterDialog owner)
        {
                super("Help");
                this.owner = owner;
        }

        public final void actionPerformed(ActionEvent ae)
        {
                if (owner.tabs != null) {
                        int index = owner.tabs.getSelectedIndex();
                        if (index >= 0) {
                                // tabHelpIds is filled by addTab in tab order, so the selected
                                // index gives that tab's id; a null id falls through to the title.
                                String id = (String) owner.tabHelpIds.get(index);
                                if (id != null) {
                                        HelpAction.showHelp(id, owner);
                                        return;
                                }
                        }
                }
                if (owner.title != null) HelpAction.showHelp(owner.title, owner);
        }
}
