package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxListener implements ActionListener
{
    private BooleanParameter owner = null ;
    private final Runnable callback ;

    CheckBoxListener(BooleanParameter owner, Runnable callback)
    {
        this.owner = owner ;
        this.callback = callback ;
    }

    /**
     * Every checkbox action runs owner.commit, which calls the callback only after an accepted
     * change.
     */
    public final void actionPerformed(ActionEvent ev)
    {
        owner.commit(callback);
    }

}
