/*
 * A right-aligned label for a dialog field with a minimum width of 100 pixels; the owner argument
 * is not used.
 */
package com.nordelia.tony;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class FieldLabel extends JLabel
{
  public FieldLabel(ParameterDialog owner, String name)
  {
    super(name);
    super.setHorizontalAlignment(SwingConstants.RIGHT);
    super.setMinimumSize(new Dimension(100, 1));
  }
}
