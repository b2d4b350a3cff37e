/*
 * Draws a Viewport's model inside a scroll pane: a DataPanel as the view, with a 40-pixel row
 * header and a 20-pixel column header. Model x maps to a pixel column as x / xScale - xOffset, and
 * model y maps to a row as (topValue - y) / yScale. setModel, resetView and the zoom methods mark
 * state and queue repaintTask. preparePaint then runs updateLayout, picks or rebuilds a per-column
 * cache, and records the visible columns and rows that paintSeries and paintAudio read. Scroll
 * targets are held in model units in pendingX and pendingY and are turned into scroll bar values
 * by applyPendingScroll.
 */
package com.nordelia.tony;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import com.nordelia.pitch.ProcessQueue;
import com.nordelia.core.TuningEngine;
import com.nordelia.pitch.Histogram;
import com.nordelia.pitch.IndexedSeries;
import com.nordelia.pitch.Range;
import com.nordelia.pitch.Series;
import com.nordelia.pitch.Spectrum;
import com.nordelia.pitch.ValueRange;

/**
 * The constructor stores each new panel in a static field, so static setters such as setAutoSmooth
 * can reach the current panel.
 */
public class GraphPanel extends JScrollPane {

    /**
     * Null means no model is shown, and most methods below return at once in that case.
     */
    Viewport state = null;

    /**
     * Panel size from the last updateLayout; preparePaint compares it with the current size to
     * detect a resize.
     */
    int panelWidth = 0;
    int panelHeight = 0;
    /**
     * Preferred size last given to the canvas; headers and canvas are resized only when this
     * changes.
     */
    int contentWidth = 0;
    int contentHeight = 0;

    /**
     * Model units per pixel column and per pixel row; 0 means no layout has been computed yet,
     * which makes preparePaint lay out again.
     */
    double xScale = 0.0;
    double yScale = 0.0;
    double topValue = 0.0;
    double bottomValue = 0.0;

    private double minX = 0.0;

    /**
     * minX expressed in whole columns. Example: minX 5 and xScale 0.5 give 10, so column 0 maps
     * back to x 5.0.
     */
    long xOffset = 0;

    private double maxX = 0.0;
    /**
     * Bounds of the area being painted, set by preparePaint and read by the paint methods.
     */
    double startX = 0.0;

    double endX = 0.0;
    double startY = 0.0;
    double endY = 0.0;
    int firstColumn = 0;
    int lastColumn = 0;
    int firstRow = 0;
    int lastRow = 0;

    /**
     * Limited to 0 through 0.25 by setSmoothingFactor; scrollToValue uses it as an extra right
     * margin.
     */
    private static double smoothingFactor = 0.0;
    /**
     * preparePaint chooses which of these caches to keep for the current model and scale.
     */
    RangeCache lineCache = null;
    ValueCache pointCache = null;

    /**
     * needsRebuild makes preparePaint recreate the caches; layoutPending makes it call
     * updateLayout without keeping the scroll position.
     */
    boolean needsRebuild = false;
    boolean layoutPending = false;

    DataPanel canvas = null;
    private RowHeader rowHeader = null;
    ColumnHeaderPanel columnHeader = null;

    JScrollBar horizontalBar = null;
    JScrollBar verticalBar = null;

    boolean autoScroll = true;

    MainFrame mainFrame = null;
    private static GraphPanel instance = null;
    TuningEngine tuning = null;

    Font smallFont = new Font("SansSerif", Font.PLAIN, 10);
    Font largeFont = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Cleared by the constructor for one Java version prefix; status and paintCount are only
     * reported by describeState.
     */
    boolean fastPaint = true;
    String status = "idle";
    int paintCount = 0;

    /**
     * Three rows of eight offsets, each row paired with the labelOffsets row of the same index;
     * every label offset also appears in its tick row.
     */
    static double tickOffsets[][] = {
            {-0.8571428571428571, 0.8571428571428571, 2.5714285714285716, 4.285714285714286, 6.0, 7.714285714285714,
                    9.428571428571429, 11.142857142857142},
            {-0.9285714285714286, 0.9285714285714286, 2.5357142857142856, 4.142857142857143, 6.0, 7.857142857142857,
                    9.464285714285714, 11.071428571428571},
            {-1.0, 1.0, 2.5, 4.0, 6.0, 8.0, 9.5, 11.0},
    };

    static double labelOffsets[][] = {
            {0.8571428571428571, 4.285714285714286, 6.0, 7.714285714285714, 11.142857142857142},
            {0.9285714285714286, 4.142857142857143, 6.0, 7.857142857142857, 11.071428571428571},
            {1.0, 4.0, 6.0, 8.0, 11.0},
    };

    /**
     * Both defaults select row 0 of the tables above.
     */
    static double[] defaultTickOffsets = tickOffsets[0];
    static double[] defaultLabelOffsets = labelOffsets[0];

    static int gridSpacings[] = {0, 2, 3, 5, 7, 9, 10};
    static double threshold = 0.5;

    /**
     * Index into labelModes; 1 selects "Letters".
     */
    public static int modeIndex = 1;
    private static String[] labelModes = {"None", "Letters", "Numbers"};

    public static boolean showOverlay = false;
    /**
     * Display options read while painting: lineWidthScale scales audio bar height, colorRange is
     * the weight below which bars fade toward black, valueScale multiplies tuning deviation,
     * barWidth is the paused marker width in columns.
     */
    public static double lineWidthScale = 0.2;
    public static boolean autoSmooth = true;
    public static double colorRange = 100.0;
    public static double valueScale = 1.0;
    public static int barWidth = 4;
    /**
     * Auto-smoothing multiplier for audio bar heights; 0 means not yet measured, and it is reset
     * by resetView and setAutoSmooth.
     */
    double lineScale = 0.0;
    /**
     * Memo for drawBar's colour. NaN compares unequal to everything, so the first call always
     * computes a colour.
     */
    private double lastValue = Double.NaN;
    private double lastWeight = Double.NaN;
    private Color lastColor = null;

    boolean locked = false;

    /**
     * logoLoaded is set even when loading fails, so a missing image is looked up only once.
     */
    Image logo = null;
    boolean logoLoaded = false;

    /**
     * -1 means undecided; repaintRange resolves it to 10 or 0 on first use.
     */
    static int repaintPadding = -1;

    Runnable repaintTask = new RepaintTask(this);

    public static double getPanRatio() {
        return 0.875;
    }

    public static double getSmoothingFactor() {
        return smoothingFactor;
    }

    /**
     * Rejects factors below 0 or above 0.25, leaves the old value in place, and returns false.
     */
    public static boolean setSmoothingFactor(double factor) {
        if (factor < 0.0 || factor > 0.25) {
            return false;
        }
        smoothingFactor = factor;
        return true;
    }

    /**
     * Reports the status text, the paint count, and whether the canvas's painting flag is set when
     * this is called.
     */
    public final String describeState() {
        StringBuilder message = new StringBuilder();
        message.append(status);
        message.append("\nPaints = ");
        message.append(paintCount);
        message.append("\n");
        if (canvas.painting) {
            message.append("REENTERED\n");
        } else {
            message.append("not reentered\n");
        }
        return message.toString();
    }

    /**
     * A second construction is only logged; the newer panel still replaces the static instance.
     */
    public GraphPanel(MainFrame mainFrame, TuningEngine tuning) {
        if (instance != null) {
            ErrorReporter.log("Warning: two instances of GraphPanel");
        }

        instance = this;
        this.mainFrame = mainFrame;
        this.tuning = tuning;
        canvas = new DataPanel(this);
        setViewportView(canvas);

        rowHeader = new RowHeader(this);
        setRowHeaderView(rowHeader);
        columnHeader = new ColumnHeaderPanel(this);
        setColumnHeaderView(columnHeader);

        // Both scroll bars move 20 pixels per unit step.
        horizontalBar = getHorizontalScrollBar();
        horizontalBar.setUnitIncrement(20);

        verticalBar = getVerticalScrollBar();
        verticalBar.setUnitIncrement(20);

        if (ErrorReporter.getJavaVersionString().startsWith("1.6.0_1")) {
            fastPaint = false;
        }

        setBackground(blackOption);
    }

    public static GraphPanel getInstance() {
        return instance;
    }

    public final void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public static String[] getLabelModes() {
        return labelModes;
    }

    public static String getLabelMode() {
        return labelModes[modeIndex];
    }

    /**
     * Matches case-insensitively from the last mode down. An unknown name returns false and leaves
     * modeIndex unchanged.
     */
    public static boolean setLabelMode(String mode) {
        for (int index = labelModes.length - 1; index >= 0; --index) {
            if (mode.equalsIgnoreCase(labelModes[index])) {
                modeIndex = index;
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes scales and content size from the Viewport. With preserveView it converts the old
     * scroll position back to model units with the old scales, so the same model point stays at
     * the top left after rescaling.
     */
    void updateLayout(boolean preserveView) {
        double oldX = xScale;
        double oldY = yScale;
        long oldXOffset = xOffset;
        double oldTopValue = topValue;

        panelWidth = getWidth();
        panelHeight = getHeight();
        // The drawable area excludes the 40-pixel row header, the 20-pixel column header and a
        // 4-pixel margin.
        int viewWidth = panelWidth - 40 - 4;
        int viewHeight = panelHeight - 20 - 4;

        if (state == null || state.getModel() == null) {
            xScale = yScale = 0.0;
        } else {
            double modelWidth = state.getSize();
            minX = state.getStart();
            maxX = state.getEnd();
            double rangeWidth = maxX - minX;
            topValue = state.getModelScale();
            bottomValue = state.getModelLength();
            double rangeHeight = topValue - bottomValue;
            double zoomLevel;
            // A y zoom below 1 widens the range on both sides. Example: range 100 at zoom 0.5
            // gives a delta of 50, so 200 units are shown around the same centre.
            if ((zoomLevel = state.getZoom()) < 1.0) {
                double delta = rangeHeight / 2.0 * (1.0 / zoomLevel - 1.0);
                topValue += delta;
                bottomValue -= delta;
            }

            // Room is reserved for a 17-pixel scroll bar: horizontal when content is wider than
            // the model width, vertical when zoomed in on y.
            if (Math.max(rangeWidth, modelWidth) * state.getScale() > modelWidth) {
                columnHeader.setBusy(true);
                viewHeight -= 17;
            } else {
                columnHeader.setBusy(false);
            }

            if (state.getZoom() > 1.0) {
                rowHeader.setHandCursor(true);
                viewWidth -= 17;
            } else {
                rowHeader.setHandCursor(false);
            }

            // Example: model width 10, view width 500 and scale 1 give 0.02 units per column. At y
            // zoom 0.5, yScale uses the unwidened 100 units: 100 / viewHeight / 0.5, so the
            // widened 200 units exactly fill viewHeight.
            xScale = modelWidth / viewWidth / state.getScale();
            yScale = rangeHeight / viewHeight / state.getZoom();

            int newWidth = (int) (Math.max(rangeWidth, modelWidth) / xScale);
            int newHeight = (int) ((topValue - bottomValue) / yScale);
            // Truncated to whole columns, so columnToX(0) can differ slightly from minX.
            xOffset = (long) (minX / xScale);
            // Headers, canvas and listeners are only touched when the pixel size actually changes.
            if (newHeight != contentHeight || newWidth != contentWidth) {
                contentWidth = newWidth;
                contentHeight = newHeight;

                canvas.setPreferredSize(new Dimension(contentWidth, contentHeight));
                canvas.revalidate();

                rowHeader.setPreferredSize(new Dimension(40, contentHeight));
                rowHeader.revalidate();

                columnHeader.setPreferredSize(new Dimension(contentWidth, 20));
                columnHeader.revalidate();

                fireRangeChanged(minX, maxX, true);
            }

            if (preserveView) {
                int scrollX;
                // A scroll bar at 0 is left alone; otherwise its position is computed as columnToX
                // or rowToY would with the old scale, offset and top.
                if ((scrollX = horizontalBar.getValue()) > 0) {
                    setPendingX(oldX * (scrollX + oldXOffset));
                }

                int scrollY;
                if ((scrollY = verticalBar.getValue()) > 0) {
                    setPendingY(oldTopValue - oldY * scrollY);
                }
            }
        }
        // Clearing this here means later paints run layout again only on resize or after a new
        // reset.
        layoutPending = false;
        SwingUtilities.invokeLater(layoutTask);
    }

    /**
     * Zeroing lineScale makes the next paintAudio measure it again.
     */
    public static boolean setAutoSmooth(boolean value) {
        autoSmooth = value;
        if (instance != null) {
            instance.lineScale = 0.0;
        }
        return true;
    }

    /**
     * Only AudioDocument models count as bar charts.
     */
    public final boolean isBarChart() {
        if (state != null && state.getModel() instanceof AudioDocument) {
            return true;
        }
        return false;
    }

    /**
     * Bar colour comes from tuning deviation times valueScale. Positive deviation blends toward
     * red and negative toward blue, with twice the absolute deviation as the blend amount. Weights
     * under colorRange then blend toward black by weight / colorRange. The rectangle spans value +
     * minY to value + maxY; minY is negative in the calls shown.
     */
    final void drawBar(int column, int width, double value, double weight, double minY, double maxY, Graphics canvasGraphics) {
        double deviation = tuning.deviationOf(value) * valueScale;
        Color color;
        NamedColor neutralColor = whiteOption;
        // The colour is recomputed only when deviation or weight differs from the previous call;
        // consecutive equal bars reuse lastColor.
        if (deviation != lastValue || weight != lastWeight) {
            if (deviation > 0.0) {
                color = NamedColor.blend(redOption, neutralColor, deviation * 2.0);
            } else {
                color = NamedColor.blend(blueOption, neutralColor, -deviation * 2.0);
            }
            if (weight < colorRange) {
                color = NamedColor.blend(color, blackOption, weight / colorRange);
            }
            lastValue = deviation;
            lastWeight = weight;
            lastColor = color;
        } else {
            color = lastColor;
        }
        canvasGraphics.setColor(color);
        canvasGraphics.fillRect(column, yToPixel(value + maxY), width,
                (yToPixel(value + minY) - yToPixel(value + maxY)));
    }

    public final void setLocked(boolean value) {
        locked = value;
    }

    /**
     * Exactly maxX would land one column past the content. Example: range 0 to 10 at xScale 0.02
     * gives column 500 of columns 0 to 499, so the value is moved half a column left to land in
     * 499.
     */
    int xToColumn(double x) {
        if (x == maxX) {
            x -= xScale / 2.0;
        }
        return (int) (x / xScale - xOffset);
    }

    double columnToX(int column) {
        return (column + xOffset) * xScale;
    }

    private double yToRow(double value) {
        return (topValue - value) / yScale;
    }

    /**
     * Same end correction as xToColumn, applied at bottomValue, so the lowest value maps to the
     * last row rather than one past it.
     */
    int yToPixel(double value) {
        if (value == bottomValue) {
            value += yScale / 2.0;
        }
        return (int) yToRow(value);
    }

    private double rowToY(int pixel) {
        return topValue - pixel * yScale;
    }

    public static int getRepaintPadding() {
        return repaintPadding;
    }

    /**
     * Any value is accepted; a negative one makes repaintRange choose the padding again.
     */
    public static boolean setRepaintPadding(int padding) {
        repaintPadding = padding;
        return true;
    }

    /**
     * Only IndexedSeries models are notified; the AnimateTask is posted to the Swing event thread.
     */
    private void fireRangeChanged(double minX, double maxX, boolean force) {
        if (state == null || !(state.getModel() instanceof IndexedSeries)) {
            return;
        }
        SwingUtilities.invokeLater(new AnimateTask(this, minX, maxX, force));
    }

    public final void setRange(double minX, double maxX) {
        fireRangeChanged(minX, maxX, false);
    }

    public final void refresh() {
        SwingUtilities.invokeLater(repaintTask);
    }

    /**
     * Spectrum and Histogram models are replaced by copies made with their copy constructors.
     * IndexedSeries models are left untouched and get no repaint from here. Any other model is
     * only marked for a cache rebuild and repainted.
     */
    public final void copyModelAndRepaint() {
        Viewport state = this.state;
        if (state == null) {
            return;
        }
        Range model = state.getModel();
        if (model instanceof IndexedSeries) {
            return;
        }
        if (model instanceof Spectrum) {
            state.setModel(new Spectrum((Spectrum) model));
        } else if (model instanceof Histogram) {
            state.setModel(new Histogram((Histogram) model));
        }
        needsRebuild = true;
        canvas.repaint();
    }

    /**
     * Invalidates both caches over the clicked interval. The range cache is keyed by absolute
     * column (column + xOffset), as paintSeries reads it, while the value cache is keyed by sample
     * index.
     */
    public final void handleClick(double startX, double endX) {
        Viewport state = this.state;
        RangeCache lineCache = this.lineCache;
        ValueCache pointCache = this.pointCache;
        if (state == null) {
            return;
        }
        Range model = state.getModel();
        if (model instanceof IndexedSeries) {
            if (model instanceof Series) {
                if (lineCache != null) {
                    lineCache.invalidateRange(xToColumn(startX) + xOffset, xToColumn(endX) + xOffset);
                }
                if (pointCache != null) {
                    pointCache.invalidate(((Series) model).floorIndex(startX), ((Series) model).ceilIndex(endX));
                }
            }
            fireRangeChanged(startX, endX, false);
        }
    }

    /**
     * Scales range into (1, 10], tracking the power of ten, then rounds up to 2, 5 or 10 of that
     * power. Examples: 37 becomes 3.7 times 10, giving 50; 0.15 becomes 1.5 times 0.1, giving 0.2;
     * exactly 1 becomes 10 times 0.1, giving 1.0.
     */
    static double chooseIncrement(double range) {
        if (range <= 0.0 || Double.isInfinite(range) || Double.isNaN(range)) {
            throw new RuntimeException("GraphPanel.chooseIncrement: illegal value " + range);
        }
        double denominator = 1.0;
        while (range > 10.0) {
            denominator *= 10.0;
            range /= 10.0;
        }
        while (range <= 1.0) {
            denominator /= 10.0;
            range *= 10.0;
        }
        if (range <= 2.0) {
            return 2.0 * denominator;
        }
        if (range <= 5.0) {
            return 5.0 * denominator;
        }
        return 10.0 * denominator;
    }

    /**
     * Replacing the model always forces a full rebuild through resetView.
     */
    public final void setModel(Viewport state) {
        this.state = state;
        resetView();
    }

    public final void resetView() {
        needsRebuild = true;
        layoutPending = true;
        lineScale = 0.0;
        SwingUtilities.invokeLater(repaintTask);
    }

    /**
     * Sets the max on the Viewport passed in but notifies about this panel's current Viewport. The
     * changed interval is always passed in increasing order, and locked is cleared.
     */
    public final void alignToValue(double value, Viewport state) {
        double currentMax;
        if ((currentMax = state.getMax()) != value) {
            state.setMax(value, false);
            locked = false;
            if ((state = this.state) != null) {
                if (state.getModel() instanceof IndexedSeries) {
                    if (value > currentMax) {
                        fireRangeChanged(currentMax, value, false);
                    } else {
                        fireRangeChanged(value, currentMax, false);
                    }
                }
            }
        }
    }

    /**
     * Scrolls only when there is no selection, the selection is partly outside the view, or value
     * is outside the view. Example: view 0 to 100, maximizeContext false, smoothing 0.1 gives
     * rightFactor 62.5 and margin 5. Value 70 exceeds 67.5, so the left edge moves to 70 - 62.5 +
     * 5 = 12.5.
     */
    public final void scrollToValue(double value, boolean maximizeContext) {
        Viewport state = this.state;
        if (state == null) {
            return;
        }
        if (state.getModel() instanceof IndexedSeries) {
            double left = columnToX(horizontalBar.getValue());
            double right = columnToX(horizontalBar.getValue() + horizontalBar.getVisibleAmount());
            double width = right - left;
            double leftFactor = width * (maximizeContext ? 0.25 : 0.0);
            double rightFactor = width * (maximizeContext ? 0.875 : 0.625);
            double margin = smoothingFactor * width / 2.0;
            if (!state.hasSelection()
                    || !(state.getLeftBound() >= left)
                    || !(state.getRightBound() <= right)
                    || !(value >= left)
                    || !(value <= right)) {
                // A value left of the view, when earlier data exists, is placed leftFactor from
                // the left edge: at the edge, or a quarter width in with maximizeContext.
                if (left > state.getModelStart() && value < left) {
                    setPendingX(value - leftFactor);
                    SwingUtilities.invokeLater(layoutTask);
                } else if (value > left + rightFactor + margin) {
                    setPendingX(value - rightFactor + margin);
                    SwingUtilities.invokeLater(layoutTask);
                }
            }
        }
    }

    public final void scrollToStart() {
        setPendingX(0.0);
        SwingUtilities.invokeLater(layoutTask);
    }

    /**
     * Puts maxX seven eighths of the way across the visible width, the same ratio getPanRatio
     * returns. Example: width 40 and maxX 100 give a left edge of 65.
     */
    public final void panLeft() {
        double left = columnToX(horizontalBar.getValue());
        double right = columnToX(horizontalBar.getValue() + horizontalBar.getVisibleAmount());
        double newLeft = maxX - 0.875 * (right - left);
        setPendingX(newLeft);
        SwingUtilities.invokeLater(layoutTask);
    }

    public final void setScrollPosition(double x, double y) {
        setPendingX(x);
        setPendingY(y);
        SwingUtilities.invokeLater(repaintTask);
    }

    /**
     * Both getters return the model coordinates of the top-left visible point.
     */
    public final double getScrollX() {
        return (columnToX(horizontalBar.getValue()));
    }

    public final double getScrollY() {
        return (rowToY(verticalBar.getValue()));
    }

    public final boolean hasModel() {
        if (state != null) {
            return true;
        }
        return false;
    }

    /**
     * The minimum scale is size / span capped at 1. A zero span returns false before that
     * division.
     */
    public final boolean canZoomIn() {
        if (state == null || state.getSpan() == 0.0) {
            return false;
        }
        if (state.getScale() > Math.min(state.getSize() / state.getSpan(), 1.0)) {
            return true;
        }
        return false;
    }

    public final void zoomInX() {
        zoomX(Options.getZoomIncrement());
    }

    public final void zoomOutX() {
        zoomX(1.0 / Options.getZoomIncrement());
    }

    /**
     * Zooming in with a selection sets the scale to size / selection width; updateLayout then
     * gives xScale = selection width / view width, so the selection fills the view.
     */
    private void zoomX(double factor) {
        if (state == null) {
            return;
        }
        double left = columnToX(horizontalBar.getValue());
        double right = columnToX(horizontalBar.getValue() + horizontalBar.getVisibleAmount());

        double x;
        if (state.hasSelection() && factor > 1.0) {
            double a = state.getLeftBound();
            double b = state.getRightBound();
            state.setScale(state.getSize() / (b - a));
            setPendingX(a);
            state.clearSelection();
        } else {
            // The anchor that stays fixed on screen is the dirty max if visible, the start or end
            // if that edge is in view, and otherwise the centre.
            if (state.isDirty() && state.getMax() >= left && state.getMax() < right) {
                x = state.getMax();
            } else if (left <= state.getStart()) {
                x = state.getStart();
            } else if (right >= state.getEnd()) {
                x = state.getEnd();
            } else {
                x = (left + right) / 2.0;
            }
            double currentScale = state.getScale();
            double scale = currentScale * factor;
            double min = Math.min(state.getSize() / state.getSpan(), 1.0);
            // Clamping at the minimum saves the previous scale and left edge so restoreZoomX can
            // return to them.
            if (scale <= min) {
                savedScale = currentScale;
                savedX = columnToX(horizontalBar.getValue());
                scale = min;
            }
            state.setScale(scale);
            // Keeps the anchor at the same screen fraction. Example: left 0, anchor 50 and factor
            // 2 give a new left of 25, so the view 25 to 75 still has 50 in its middle.
            x = x - (x - left) / factor;
            setPendingX(x);
        }

        layoutPending = true;
        SwingUtilities.invokeLater(repaintTask);
    }

    /**
     * Toggles between fully zoomed out, starting at the model start, and the scale and position
     * saved by the last zoom-out.
     */
    public final void restoreZoomX() {
        if (state == null) {
            return;
        }
        if (state.getSpan() <= 0.0) {
            return;
        }
        double min = Math.min(state.getSize() / state.getSpan(), 1.0);
        if (state.getScale() > min) {
            savedScale = state.getScale();
            savedX = columnToX(horizontalBar.getValue());
            state.setScale(min);
            setPendingX(state.getStart());
        } else {
            state.setScale(savedScale);
            setPendingX(savedX);
        }
        layoutPending = true;
        SwingUtilities.invokeLater(repaintTask);
    }

    public final boolean isYZoomed() {
        if (state == null) {
            return false;
        }
        if (state.getZoom() > 1.0) {
            return true;
        }
        return false;
    }

    public final void zoomInY() {
        zoomY(Options.getZoomIncrement());
    }

    public final void zoomOutY() {
        zoomY(1.0 / Options.getZoomIncrement());
    }

    /**
     * Anchors on 0 when the zero line is visible, otherwise on the centre. The new top is middle +
     * oldZoom/newZoom times (top - middle). Example: top 10, bottom -10, zoom 1 to 2 gives top 5.
     */
    private void zoomY(double factor) {
        if (state == null) {
            return;
        }
        double top = rowToY(verticalBar.getValue());
        double bottom = rowToY(verticalBar.getValue() + verticalBar.getVisibleAmount());
        double middle;
        if (top > 0.0 && bottom < 0.0) {
            middle = 0.0;
        } else {
            middle = (top + bottom) / 2.0;
        }
        double currentZoom = state.getZoom();
        double zoom = currentZoom * factor;
        middle += currentZoom / zoom * (top - middle);
        applyZoom(zoom, middle);
    }

    /**
     * Toggles between no y zoom with top 0 and the zoom and top saved by applyZoom; before any
     * save these are 1 and 0.
     */
    public final void resetZoom() {
        if (isYZoomed()) {
            applyZoom(1.0, 0.0);
        } else {
            applyZoom(savedZoom, savedY);
        }
    }

    /**
     * top is the model y value for the top edge. Dropping from above 1 to 1 or less saves the old
     * zoom and top for resetZoom.
     */
    private void applyZoom(double zoom, double top) {
        double currentZoom;
        if (zoom <= 1.0 && (currentZoom = state.getZoom()) > 1.0) {
            savedZoom = currentZoom;
            savedY = rowToY(verticalBar.getValue());
        }
        state.setZoom(zoom);
        // The x position is re-sent in model units so it survives the relayout this zoom triggers.
        setScrollPosition(columnToX(horizontalBar.getValue()), top);
        layoutPending = true;
        SwingUtilities.invokeLater(repaintTask);
    }

    /**
     * Negative targets are clamped to 0, which keeps -1 free as the "nothing pending" marker.
     */
    private void setPendingX(double x) {
        swapPendingX(Math.max(x, 0.0));
    }

    private void setPendingY(double y) {
        swapPendingY(Math.max(y, 0.0));
    }

    /**
     * Synchronized swap, so a caller can read and replace a target in one step; applyPendingScroll
     * swaps in -1 to take and clear it together.
     */
    synchronized final double swapPendingX(double x) {
        double result = pendingX;
        pendingX = x;
        return result;
    }

    synchronized final double swapPendingY(double y) {
        double result = pendingY;
        pendingY = y;
        return result;
    }

    public final void resetScroll() {
        horizontalBar.setValue(0);
        verticalBar.setValue(0);
    }

    public final Viewport getModel() {
        return state;
    }

    /**
     * Converts with the current scales, so it has to run after updateLayout has set the new xScale
     * and yScale.
     */
    void applyPendingScroll() {
        double x;
        if ((x = swapPendingX(-1.0)) >= 0.0) {
            horizontalBar.setValue(xToColumn(x));
        }
        double y;
        if ((y = swapPendingY(-1.0)) >= 0.0) {
            verticalBar.setValue(yToPixel(y));
        }
    }

    void preparePaint(Graphics graphics) {
        // A laid-out panel relays out, keeping the view, only on resize. A pending reset or
        // missing layout relays out without keeping it.
        if (!layoutPending && xScale != 0.0) {
            if (getWidth() != panelWidth || getHeight() != panelHeight) {
                updateLayout(true);
            }
        } else {
            updateLayout(false);
        }
        if (state != null) {
            boolean rebuild = needsRebuild;
            Range model;
            // Audio, and series with more than one sample per column, read per-column min and max
            // from a RangeCache built for the current xScale. Series with at most one sample per
            // column read single values from a ValueCache. Any other model keeps no cache.
            // Switching kinds drops the other cache and drops the pending loads.
            if (!((model = state.getModel()) instanceof AudioDocument)
                    && (!(model instanceof Series) || !(xScale > ((Series) model).getStep()))) {
                if (model instanceof Series && xScale <= ((Series) model).getStep()) {
                    if (rebuild || pointCache == null || pointCache.getSize() < panelWidth) {
                        pointCache = new ValueCache(panelWidth, (Series) model);
                        lineCache = null;
                        ProcessQueue.drainGui();
                    }
                } else {
                    if (pointCache != null || lineCache != null) {
                        ProcessQueue.drainGui();
                    }
                    pointCache = null;
                    lineCache = null;
                }
            } else if (rebuild || lineCache == null || lineCache.getThreshold() != xScale
                    || lineCache.getSize() < panelWidth) {
                if (model instanceof AudioDocument) {
                    lineCache = new RangeCache(panelWidth, ((AudioDocument) model).getAudio(), xScale, true);
                } else {
                    lineCache = new RangeCache(panelWidth, (Series) model, xScale, state.isModified());
                }
                pointCache = null;
                ProcessQueue.drainGui();
            }
            needsRebuild = false;
        }
        Rectangle clip = graphics.getClipBounds();
        // Columns are limited to both the clip and the visible scroll range; rows come from the
        // clip alone.
        firstColumn = Math.max(clip.x, horizontalBar.getValue());
        startX = columnToX(firstColumn);
        lastColumn = Math.min(clip.x + clip.width, horizontalBar.getValue() + horizontalBar.getVisibleAmount());
        endX = columnToX(lastColumn);
        firstRow = clip.y;
        startY = rowToY(firstRow);
        lastRow = clip.y + clip.height;
        endY = rowToY(lastRow);
    }

    void paintSeries(Series series, Graphics graphics) {
        boolean stepped = series.isLazy();
        double stepOffset = stepped ? 1.0 : 0.5;
        // With more than one sample per column, each column draws a vertical line over its cached
        // min and max.
        if (!(xScale <= series.getStep())) {
            // more than one sample per column: draw the cached min/max range of each column
            int previousBottom = Integer.MAX_VALUE;
            int previousTop = Integer.MIN_VALUE;
            for (int column = firstColumn; column < lastColumn; column++) {
                double left = columnToX(column);
                double right = columnToX(column + 1);
                ValueRange range;
                if ((range = lineCache.get(column + xOffset, left, right, this)) != null) {
                    int top = yToPixel(range.getMax());
                    int bottom = yToPixel(range.getMin());
                    if (top < lastRow && bottom >= firstRow) {
                        // For non-stepped series each column is stretched to meet the previous
                        // one. Example: rows 40 to 50, then 60 to 70, draws the second as 50 to
                        // 70. A column without cached data resets the sentinels, so no join
                        // crosses a gap.
                        if (!stepped) {
                            top = Math.min(top, previousBottom);
                            bottom = Math.max(bottom, previousTop);
                        }
                        top = Math.max(top, firstRow);
                        bottom = Math.min(bottom, lastRow);
                        graphics.drawLine(column, top, column, bottom);
                    }
                    previousBottom = bottom;
                    previousTop = top;
                } else {
                    previousBottom = Integer.MAX_VALUE;
                    previousTop = Integer.MIN_VALUE;
                }
            }
            return;
        }
        // Dots are drawn only when each sample is at least 6 columns wide.
        boolean showDots = !stepped && xScale <= series.getStep() / 6.0;
        // Starting one sample before the first visible one, and reading the sample before that,
        // lets the line enter from the left edge.
        long index = Math.max(series.ceilIndex(startX) - 1L, series.getFirstIndex());
        int previousColumn = xToColumn(series.indexToValue(index - 0.5));
        int previousRow = -1;
        Double previousValue;
        if (!stepped && index > series.getFirstIndex() && index <= series.getEndIndex()
                && (previousValue = pointCache.getValue(index - 1L)) != null) {
            previousRow = yToPixel(previousValue.doubleValue());
        }
        boolean previousVisible = true;
        for (; index < series.getEndIndex(); index += 1L) {
            // Stops once the sample before the current index is at or past the right edge.
            if (!(series.indexToValue(index - 1L) < endX)) {
                return;
            }
            // A stepped series places each sample at index + 1, others at index + 0.5.
            int column = xToColumn(series.indexToValue(index + stepOffset));
            Double value;
            if ((value = pointCache.getValue(index)) != null) {
                int row = yToPixel(value.doubleValue());
                boolean visible = true;
                if (row >= lastRow || row < firstRow) {
                    visible = false;
                }
                if (showDots && visible) {
                    graphics.fillRect(column - 1, row - 1, 3, 3);
                }
                // Stepped series draw a horizontal segment at the current row. Others draw from
                // the previous point when either end is visible or the two rows lie on opposite
                // sides of firstRow. A missing value sets previousRow to -1, which breaks the
                // line.
                if (stepped && visible
                        || !stepped && previousRow >= 0
                        && (visible || previousVisible || (row >= firstRow) != (previousRow >= firstRow))) {
                    graphics.drawLine(previousColumn, stepped ? row : previousRow, column, row);
                }
                previousRow = row;
                previousVisible = visible;
            } else {
                previousRow = -1;
            }
            previousColumn = column;
        }
    }

    void paintAudio(AudioDocument audio, Graphics graphics) {
        // Each column draws a bar centred on its quantized pitch, with half-height lineWidthScale
        // * amplitude / halfMax times lineScale. Example: 0.2, amplitude half of halfMax,
        // lineScale 4 gives 0.4 y units each side. Columns without cached data read -1 and are
        // skipped.
        double halfMax = audio.getAudio().getRange() / 2.0;
        for (int column = firstColumn; column < lastColumn && columnToX(column) < audio.getEnd(); column++) {
            double left = columnToX(column);
            double right = columnToX(column + 1);
            ValueRange range;
            double amplitude = (range = lineCache.get(column + xOffset, left, right, this)) == null
                    ? -1.0 : range.getMax();
            double pitch = audio.quantizeView(left);
            if (amplitude > 0.0 && pitch > 0.0 && pitch <= topValue && pitch >= bottomValue) {
                double weight = audio.quantizeVolume(left);
                double halfHeight = lineWidthScale * amplitude / halfMax;
                if (lineScale > 0.0) {
                    halfHeight *= lineScale;
                }
                drawBar(column, 1, pitch, weight, -halfHeight, halfHeight, graphics);
            }
        }
        int markerColumn;
        // While paused, a marker barWidth columns wide is drawn at the Viewport's max if it
        // overlaps the painted columns.
        if (audio.isPaused() && (markerColumn = xToColumn(state.getMax())) < lastColumn
                && markerColumn + barWidth > firstColumn) {
            double halfHeight = lineWidthScale * audio.getLastLevel();
            drawBar(markerColumn, barWidth, audio.getLastPitch(), audio.getLastScore(), -halfHeight, halfHeight,
                    graphics);
        }
        double peak;
        // The multiplier is halfMax over the cache percentile; a percentile of half of halfMax
        // gives 2. After the first value it only shrinks, when more than 1% lower, until reset,
        // and each change queues a repaint.
        if (autoSmooth && (peak = lineCache.getPercentile() / halfMax) > 0.0) {
            double scale = 1.0 / peak;
            if (lineScale == 0.0 || scale < lineScale * 0.99) {
                lineScale = scale;
                SwingUtilities.invokeLater(repaintTask);
            }
        }
    }

    /**
     * Looks for the image on the class path, then as a file, and centres it in the panel.
     */
    void paintLogo(Graphics graphics) {
        if (!logoLoaded) {
            String path = AppInfo.getSplashImageName();
            try {
                URL resource;
                if ((resource = GraphPanel.class.getResource("/" + path)) != null) {
                    logo = ImageIO.read(resource);
                }
            } catch (IOException e) {
            }
            // not found on the class path: try the file system
            if (logo == null) {
                try {
                    logo = ImageIO.read(new File(path));
                } catch (IOException e) {
                }
            }
            logoLoaded = true;
        }
        if (logo != null) {
            int x = (panelWidth - logo.getWidth(null)) / 2;
            int y = (panelHeight - logo.getHeight(null)) / 2;
            graphics.drawImage(logo, x, y, null);
            String owner;
            if ((owner = LicenseManager.getRegisteredUser()) != null) {
                String text = "Registered to " + owner;
                Font font;
                // The serif fallback is used when the requested font family resolves to Dialog or
                // cannot display the whole text. The text is centred horizontally 225 pixels below
                // the image top.
                if ((font = new Font("Cooper Black", Font.PLAIN, 14)).getFamily().equals("Dialog")
                        || font.canDisplayUpTo(text) >= 0) {
                    font = new Font("Serif", Font.BOLD, 14);
                }
                graphics.setFont(font);
                graphics.setColor(logoTextColor);
                FontMetrics metrics = graphics.getFontMetrics();
                Graphics2D graphics2d = (Graphics2D) graphics;
                RenderingHints hints = new RenderingHints(null);
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                graphics2d.setRenderingHints(hints);
                graphics2d.drawString(text, panelWidth / 2 - metrics.stringWidth(text) / 2, y + 225);
            }
        }
    }

    /**
     * Times over an hour use whole hours. Examples: 7200 gives 3600 * 2 = 7200; 90 becomes 1.5
     * minutes and picks step 2, giving 120; 45 passes every step and gives 60. Non-time ranges and
     * ranges of 1 or less use chooseIncrement.
     */
    static double chooseTimeIncrement(double range, boolean isTime) {
        if (isTime && !(range <= 1.0)) {
            if (range >= 3600.0) {
                return 3600.0 * chooseIncrement(range / 3600.0);
            }
            double unit = 1.0;
            if (range > 60.0) {
                range /= 60.0;
                unit = 60.0;
            }
            for (double step : timeSteps) {
                if (range <= step) {
                    return unit * step;
                }
            }
            return unit * 60.0;
        }
        return chooseIncrement(range);
    }

    /**
     * Repaints a full-height column strip. A negative whole-number end is a width in columns: from
     * at column 100 with to -5 gives 105. Endpoints may come in either order, and the strip is
     * widened by the padding on both sides plus one column so the end column is included.
     */
    void repaintRange(double from, double to, boolean includeHeader) {
        if (repaintPadding < 0) {
            if (ErrorReporter.needsRepaintPadding()) {
                repaintPadding = 10;
            } else {
                repaintPadding = 0;
            }
        }
        int fromColumn = xToColumn(from);
        int toColumn;
        int width;
        // a negative whole number as end is a width in columns
        if (to < 0.0 && (width = (int) to) == to) {
            toColumn = fromColumn - width;
        } else {
            toColumn = xToColumn(to);
        }
        int left = fromColumn;
        int span;
        if ((span = toColumn - fromColumn) < 0) {
            span = -span;
            left = toColumn;
        }
        canvas.repaint(0L, left - repaintPadding, 0, span + 1 + 2 * repaintPadding, contentHeight);
        if (includeHeader) {
            columnHeader.repaint(0L, left - repaintPadding, 0, span + 1 + 2 * repaintPadding, 20);
        }
    }

    /**
     * Ascending; chooseTimeIncrement returns the first one at or above the range.
     */
    static double[] timeSteps = {2.0, 5.0, 10.0, 15.0, 30.0};

    /**
     * Zoom states saved for restoreZoomX and resetZoom; before any save they restore scale 1, zoom
     * 1 and position 0.
     */
    private double savedX = 0.0;
    private double savedScale = 1.0;
    private double savedY = 0.0;
    private double savedZoom = 1.0;

    /**
     * -1 means no pending scroll target.
     */
    private double pendingX = -1.0;
    private double pendingY = -1.0;

    private Runnable layoutTask = new UpdateTask(this);

    /**
     * Black is the background and the fade target for low weights, white the neutral bar colour,
     * and red and blue mark positive and negative deviation.
     */
    public static NamedColor blackOption = new NamedColor(Color.BLACK, "Black");
    public static NamedColor grayOption = new NamedColor(Color.GRAY, "Gray");
    public static NamedColor whiteOption = new NamedColor(Color.WHITE, "White");
    public static NamedColor redOption = new NamedColor(Color.RED, "Red");
    public static NamedColor blueOption = new NamedColor(Color.BLUE, "Blue");
    public static NamedColor darkGrayOption = new NamedColor(Color.DARK_GRAY, "Dark Gray");
    public static NamedColor lightGrayOption = new NamedColor(Color.LIGHT_GRAY, "Light Gray");
    public static NamedColor darkGrayAltOption = new NamedColor(Color.DARK_GRAY, "Dark Gray");
    public static NamedColor redAltOption = new NamedColor(Color.RED, "Red");
    public static NamedColor yellowOption = new NamedColor(Color.YELLOW, "Yellow");

    static Color logoTextColor = Color.BLACK;
}
