/*
 * Turns touch events into an ordered list of grid cells and paints it. onTouchEvent passes each
 * touch point, including batched historical ones, to trackTo, which hit-tests it with hitCell and
 * hands cells not yet joined to addCell. addCell slips in any skipped middle cell, and appendCell
 * records each cell in both pattern and drawn, fires haptics and notifies the listener. onDraw
 * reads pattern, drawn, touchX/touchY and displayMode to paint the lines, the trailing line to the
 * finger and the rings. appendCell and clearPattern change pattern and drawn together, keeping the
 * two in step.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.jalranor.yueke.R;

import compat.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件
 * The user drags across a 3x3 grid; each cell joins once, and a cell lying exactly between the last
 * one and the new one is joined on the way. Every finished drawing is reported, however short:
 * callers apply their own rules (AppLockActivity wants at least 4 cells). setDisplayMode(Wrong)
 * colours the current drawing red until clearPattern().
 */
public class LockPatternView extends View {

    /**
     * Correct and Animate both paint in normalColor; only Wrong changes what onDraw does.
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * Each callback that carries a list receives a fresh copy, so keeping or changing it leaves
     * the view's pattern untouched.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One grid cell; there is a single shared instance per row and column, so cells compare by
     * identity.
     */
    public static final class Cell {
        /**
         * Filled once at class load; of() hands out these instances, so no two Cell objects share
         * a row and column.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Anything outside 0..2 throws IllegalArgumentException rather than returning null.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be 0..2");
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Cells in the order they were joined; capacity 9 because each cell joins at most once.
     */
    public final List<Cell> pattern = new ArrayList<>(9);
    /**
     * drawn[row][column] is true when that cell is in pattern; it gives trackTo and addCell a
     * constant-time check and tells onDraw which rings to fill.
     */
    public final boolean[][] drawn = new boolean[3][3];
    public DisplayMode displayMode = DisplayMode.Correct;
    public OnPatternListener listener;
    public boolean tactileFeedbackEnabled;
    /**
     * True between a touch down and its up; while false, move events are ignored and no trailing
     * line is drawn.
     */
    public boolean inProgress;
    /**
     * Last finger position in view pixels, or -1 when no touch is being tracked.
     */
    public float touchX = -1;
    public float touchY = -1;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int normalColor;
    public final int wrongColor;
    public final int idleColor;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = ColorUtil.getColor(context, R.color.purple_9F69FE);
        wrongColor = ColorUtil.getColor(context, R.color.red_FE584E);
        idleColor = ColorUtil.getColor(context, R.color.gray_cc);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Resets state without calling the listener; onTouchEvent adds the onPatternCleared call
     * itself. A Wrong display mode also drops back to Correct here.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Keeps the view square at the smaller of the two allowed sizes, so all nine cells are
        // equal squares.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    /**
     * Side of one grid cell in pixels, e.g. 300 for a 900×900 view; zero before layout.
     */
    public final float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * Pixel centre of a column or row index along one axis: with cellSize 300, index 2 gives 750.
     */
    public final float centerOf(int index) {
        return cellSize() * (index + 0.5f);
    }

    /**
     * The cell whose circle (0.35 of the cell size around its centre) contains the point, or null.
     */
    public final Cell hitCell(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        // The cast truncates toward zero, so a point just left of the view (x = -5, size 300)
        // still lands in column 0; the distance test below then rejects it, since it lies 155 px
        // from that centre.
        int column = (int) (x / size);
        int row = (int) (y / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centerOf(column);
        float dy = y - centerOf(row);
        // Compares squared distances to avoid a square root. With size 100 the hit radius is 35
        // px: point (150, 40) gives dx 0, dy -10, and 100 ≤ 1225, so cell (0,1) is hit; crossing
        // the gaps between circles joins nothing.
        return dx * dx + dy * dy <= size * size * 0.35f * 0.35f ? Cell.of(row, column) : null;
    }

    public final void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // A straight jump over a middle cell takes that cell too.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                // Only jumps of 0 or 2 in each direction reach here: last (0,0) to new (0,2) gives
                // signum offsets (0,1) and middle (0,1); (0,0) to (2,2) gives middle (1,1). A jump
                // like (0,0) to (2,1) has |dColumn| 1 and skips this.
                Cell middle = Cell.of(last.row + Integer.signum(dRow), last.column + Integer.signum(dColumn));
                // middle equals cell only when the last cell is passed again (both deltas 0); an
                // already joined middle is not added twice.
                if (middle != cell && !drawn[middle.row][middle.column]) {
                    appendCell(middle);
                }
            }
        }
        appendCell(cell);
    }

    /**
     * Records one cell with no checks of its own, so callers must pass a cell that is not yet
     * drawn.
     */
    public final void appendCell(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts from an empty grid: the listener gets
                // onPatternCleared, then onPatternStart, before the first cell is reported.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                trackTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // Historical points are positions batched into this event since the previous
                    // one; tracking them in order keeps a fast swipe from skipping a cell it
                    // crossed.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        trackTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    trackTo(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    // The lift point is tracked first so a cell reached on the final event still
                    // joins; then the trailing line is dropped.
                    trackTo(x, y);
                    inProgress = false;
                    touchX = touchY = -1;
                    invalidate();
                    // A touch that joined no cell reports nothing.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture throws the drawing away instead of reporting it.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    public final void trackTo(float x, float y) {
        touchX = x;
        touchY = y;
        Cell cell = hitCell(x, y);
        if (cell != null && !drawn[cell.row][cell.column]) {
            addCell(cell);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float size = cellSize();
        // Wrong recolours the lines, the trailing line and every joined ring at once; idle rings
        // keep idleColor.
        int activeColor = displayMode == DisplayMode.Wrong ? wrongColor : normalColor;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size * 0.04f);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            paint.setColor(activeColor);
            canvas.drawLine(centerOf(a.column), centerOf(a.row), centerOf(b.column), centerOf(b.row), paint);
        }
        // touchX >= 0 keeps the trailing line from being drawn to the reset position.
        if (inProgress && !pattern.isEmpty() && touchX >= 0) {
            Cell last = pattern.get(pattern.size() - 1);
            paint.setColor(activeColor);
            canvas.drawLine(centerOf(last.column), centerOf(last.row), touchX, touchY, paint);
        }
        // Rings are painted after the lines so the lines run beneath them; the 0.3-cell ring is a
        // little smaller than the 0.35-cell hit radius, and a joined cell also gets a filled
        // 0.1-cell dot.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = drawn[row][column];
                paint.setColor(on ? activeColor : idleColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerOf(column), centerOf(row), size * 0.3f, paint);
                if (on) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerOf(column), centerOf(row), size * 0.1f, paint);
                }
            }
        }
    }
}
