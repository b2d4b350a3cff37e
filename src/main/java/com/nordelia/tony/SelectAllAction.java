/*
 * Selects the whole recording by anchoring the selection at the model start and extending it to
 * the model end, then repaints and refreshes the owner.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.Action;

final class SelectAllAction extends BaseAction
{
    private MainFrame owner;

    SelectAllAction(MainFrame owner)
    {
        super(owner, "select All");
        this.owner = owner;
        putValue(Action.SHORT_DESCRIPTION, "Select the entire recording");
    }

    public final void perform(ActionEvent ae)
    {
        owner.selection.setMax(owner.selection.getModelStart(), false);
        owner.selection.setSelection(owner.selection.getModelEnd());
        owner.repaint();
        owner.doRefresh();
    }
}
