/*
 * A two-column grid panel in which each added control gets a right-aligned name label on the left
 * and its widget on the right. Each addition also registers the control with the owning dialog.
 */
package com.nordelia.tony;

import java.awt.GridLayout;

import javax.swing.JPanel;

final class EntryPanel extends JPanel
{
  private int count = 0;
  private ParameterDialog owner;

  public EntryPanel(ParameterDialog owner)
  {
    super(new GridLayout(0,2,5,5));
    this.owner = owner;
  }

  public final void addEntry(ControlSource source)
  {
    owner.controls.add(source);
    super.add(new FieldLabel(owner, source.getName()));
    super.add(source.createControl(false, null));
    count++;
    // The panel has grown, so the owner is marked as needing a fresh pack before it is shown.
    owner.packed = false;
  }

  public final int getCount()
  {
    return count;
  }
}
