package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HelpAction2 extends AbstractAction
{
        private OptionsDialog2 owner;

        public HelpAction2(OptionsDialog2 owner)
        {
                super("Help");
                this.owner = owner;
        }

        public final void actionPerformed(ActionEvent ae)
        {
                if (owner.tabbedPane != null) {
                        int index = owner.tabbedPane.getSelectedIndex();
                        if (index >= 0) {
                                String id = (String) owner.tabHelpIds.get(index);
                                if (id != null) {
                                        HelpAction.showHelp(id, owner);
                                        return;
                                }
                        }
                }
                if (owner.dialogHelpId != null) HelpAction.showHelp(owner.dialogHelpId, owner);
        }
}
