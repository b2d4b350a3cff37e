/*
 * Accepts names with a tab extension in any case, such as "song.TAB"; a leading dot, as in ".tab",
 * or a trailing dot fails.
 */
package com.nordelia.tony;

import java.io.File;
import java.io.FilenameFilter;

/** filter selecting tab files */
final class TabFileFilter implements FilenameFilter
{
  TabFileFilter(MainFrame frame)
  {
  }

  @Override
  public final boolean accept(File dir, String name)
  {
    int posDot;

    if (((posDot=name.lastIndexOf('.')) > 0) && (posDot < (name.length()-1))) {
      return name.substring(posDot+1).equalsIgnoreCase("tab");
    }
    else {
      return false;
    }
  }
}
