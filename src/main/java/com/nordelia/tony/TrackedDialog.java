/*
 * Dialog that adds itself to a static list when it is constructed and leaves the list only when
 * unregister is called; getOpenDialogs returns that live list.
 */
package com.nordelia.tony;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JDialog;

public class TrackedDialog extends JDialog
{
  private static ArrayList openDialogs = new ArrayList();

  public TrackedDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    openDialogs.add(this);
  }

  public static ArrayList getOpenDialogs()
  {
    return openDialogs;
  }

  public final void unregister()
  {
    openDialogs.remove(this);
  }
}
