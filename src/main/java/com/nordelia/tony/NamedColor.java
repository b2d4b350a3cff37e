/*
 * Color that carries a display name, which toString returns, together with a fixed palette of
 * nineteen named colors that can be looked up by name. The lighter and darker shades in the
 * palette are built with blend, which mixes two colors channel by channel.
 */
package com.nordelia.tony;

import java.awt.Color;

public final class NamedColor extends Color
{
  private String name;

  public NamedColor(Color color, String name)
  {
    // The color is built from its packed RGB value, so the result is always opaque whatever the
    // source color's alpha.
    super(color.getRGB());
    this.name = name;
  }

  @Override
  public final String toString()
  {
    return name;
  }

  private static NamedColor[] palette = new NamedColor[]
  {
     new NamedColor(Color.BLACK,      "Black"),
     new NamedColor(Color.DARK_GRAY,  "Dark Gray"),
     new NamedColor(Color.GRAY,       "Gray"),
     new NamedColor(Color.LIGHT_GRAY, "Light Gray"),
     new NamedColor(Color.WHITE,      "White"),
     new NamedColor(Color.RED,        "Red"),
     new NamedColor(blend(Color.RED, Color.WHITE, 0.5f),   "Light Red"),
     new NamedColor(blend(Color.RED, Color.BLACK, 0.5f),   "Dark Red"),
     new NamedColor(Color.GREEN,      "Green"),
     new NamedColor(blend(Color.GREEN, Color.WHITE, 0.5f), "Light Green"),
     new NamedColor(blend(Color.GREEN, Color.BLACK, 0.5f), "Dark Green"),
     new NamedColor(Color.BLUE,       "Blue"),
     new NamedColor(blend(Color.BLUE, Color.WHITE, 0.5f),  "Light Blue"),
     new NamedColor(blend(Color.BLUE, Color.BLACK, 0.5f),  "Dark Blue"),
     new NamedColor(Color.CYAN,       "Cyan"),
     new NamedColor(Color.MAGENTA,    "Magenta"),
     new NamedColor(Color.ORANGE,     "Orange"),
     new NamedColor(Color.PINK,       "Pink"),
     new NamedColor(Color.YELLOW,     "Yellow")
  };

  public static NamedColor[] getPalette()
  {
    // This returns the shared array itself, so any change made through it also alters what byName
    // finds.
    return palette;
  }

  public static NamedColor byName(String name)
  {
    for (NamedColor color : palette) {
      // Linear scan that ignores case and returns the first match, e.g. "dark red" finds Dark Red;
      // it returns null when no name matches.
      if (color.name.equalsIgnoreCase(name)) {
        return color;
      }
    }

    return null;
  }

  /**
   * Blend two colors.
   *
   * @param color1    foreground color
   * @param color2    background color
   * @param ratio     ratio of color1 to color2, 1=all color 1, 0=all color2
   */
  public static Color blend(Color color1, Color color2, float ratio)
  {
    // optimize common extremes
    if (ratio >= 1.0) {
      return color1;
    }

    if (ratio <= 0) {
      return color2;
    }

    // compute parameters
    float alpha  = ratio;
    float beta   = (1-alpha);

    // blend colors
    float newRed    = Math.min(1, Math.max(0, ((alpha * color1.getRed()) / 255)+(beta * color2.getRed()) / 255));
    float newGreen  = Math.min(1, Math.max(0, ((alpha * color1.getGreen()) / 255)+(beta * color2.getGreen()) / 255));
    float newBlue   = Math.min(1, Math.max(0, ((alpha * color1.getBlue()) / 255)+(beta * color2.getBlue()) / 255));

    return new Color(newRed, newGreen, newBlue);
  }

  /**
   * Blend two colors.
   *
   * @param color1    foreground color
   * @param color2    background color
   * @param ratio     ratio of color1 to color2, 1=all color 1, 0=all color2
   */
  public static Color blend(Color color1, Color color2, double ratio)
  {
    // Narrows the ratio to float and uses the float overload, including its early returns at 0 and
    // 1.
    return blend(color1, color2, (float)ratio);
  }

}
