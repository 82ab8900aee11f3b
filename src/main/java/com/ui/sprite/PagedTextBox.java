/*
 * Keeps up to five independent paged text boxes, indexes 0 to 4, whose state lives in parallel
 * arrays indexed by box. drawText wraps a box's text into lines and works out its rows per page
 * and page count, but only when the text or the geometry has changed. It then draws the rows of
 * the current page and, if asked, a scroll bar. scroll, reset and getLayout read or move the page
 * that drawText set up, so drawText must have run for a box before its page count means anything.
 */
package com.ui.sprite;

import com.engine.core.app.Engine;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PagedTextBox {

    /**
     * Wrapped lines per box, rebuilt by drawText whenever the trimmed text or the geometry
     * changes.
     */
    private Vector[] wrappedLines;
    private Vector[] lineCache;
    private String[] text;
    private int[] rowsPerPage;
    private int[] pageCount;
    private int[] currentPage;
    private int[] boxX;
    private int[] boxY;
    private int[] boxWidth;
    private int[] boxHeight;
    private int[] colorR;
    private int[] colorG;
    private int[] colorB;
    private int[] shadowR;
    private int[] shadowG;
    private int[] shadowB;
    private int scrollBarWidth;
    /**
     * RGB triples for the scroll bar's thumb fill and its outline; setColors replaces them.
     */
    private int[] scrollFillColor;
    private int[] scrollLineColor;
    private int style;

    public PagedTextBox() {
        text = new String[]{"", "", "", "", ""};
        rowsPerPage = new int[5];
        pageCount = new int[5];
        currentPage = new int[5];
        boxX = new int[5];
        boxY = new int[5];
        boxWidth = new int[5];
        boxHeight = new int[5];
        colorR = new int[5];
        colorG = new int[5];
        colorB = new int[5];
        shadowR = new int[5];
        shadowG = new int[5];
        shadowB = new int[5];
        scrollBarWidth = 5;
        scrollFillColor = new int[]{255, 255, 255};
        scrollLineColor = new int[]{255, 255, 0};
        initVectors();
    }

    /**
     * Creates five empty vectors for each array, one for each box index, so drawText can call
     * removeAllElements and addElement without null checks.
     */
    private void initVectors() {
        wrappedLines = new Vector[5];

        for (int i = 0; i < wrappedLines.length; i++) {
            wrappedLines[i] = new Vector();
        }

        lineCache = new Vector[5];

        for (int i = 0; i < lineCache.length; i++) {
            lineCache[i] = new Vector();
        }
    }

    public final int[] getLayout(int idx) {
        // Reads box idx. The order is current page, page count, rows per page, line count.
        int[] stats = new int[]{this.currentPage[idx], this.pageCount[idx], this.rowsPerPage[idx], this.wrappedLines[idx].size()};
        return stats;
    }

    /**
     * Bit 1 of mode centres each line and bit 2 adds a scroll bar; idx picks the box. Colours are
     * copied into the per-box arrays before drawing.
     */
    public final void drawText(Graphics g, String text, int x, int y, int width, int height, int[] textColor, int[] shadowColor, int mode, int idx) {
        // Reset on every call, so only case 3, the shadowed style, is drawn.
        style = 3;
        colorR[idx] = textColor[0];
        colorG[idx] = textColor[1];
        colorB[idx] = textColor[2];
        shadowR[idx] = shadowColor[0];
        shadowG[idx] = shadowColor[1];
        shadowB[idx] = shadowColor[2];
        boolean centered = false;
        boolean hasScrollBar = false;
        if ((mode & 1) != 0) {
            centered = true;
        }

        if ((mode & 2) != 0) {
            hasScrollBar = true;
        }

        if (hasScrollBar) {
            // The bar takes the rightmost scrollBarWidth pixels, so text wraps in the narrower
            // width and the bar is drawn at boxX + boxWidth.
            width -= scrollBarWidth;
        }

        // Text is re-wrapped only when the trimmed text or the geometry changes. Otherwise the
        // current page set by scroll is kept across redraws. Colours are taken from every call.
        if (!this.text[idx].trim().equals(text.trim()) || boxX[idx] != x || boxY[idx] != y || boxWidth[idx] != width || boxHeight[idx] != height) {
            boxX[idx] = x;
            boxY[idx] = y;
            boxWidth[idx] = width;
            boxHeight[idx] = height;
            rowsPerPage[idx] = 0;
            pageCount[idx] = 0;
            // A re-wrap always goes back to the first page.
            currentPage[idx] = 0;
            this.text[idx] = text.trim();
            this.wrappedLines[idx].removeAllElements();
            int lineStart = 0;

            // '*' forces a line break; otherwise lines wrap when they exceed the box width.
            for (int i = 0; i < this.text[idx].length(); i++) {
                boolean tooWide;

                if (this.text[idx].charAt(i) == '*') {
                    wrappedLines[idx].addElement(this.text[idx].substring(lineStart, i));
                    lineStart = i + 1;
                } else {
                    tooWide = false;

                    // Measures the candidate line from lineStart through i inclusive. If it
                    // overflows, the line ends before i and i starts the next one, so a single
                    // character wider than the box still gets a line of its own.
                    if (Engine.font.stringWidth(g, this.text[idx].substring(lineStart, i + 1)) > boxWidth[idx]) {
                        tooWide = true;
                    }

                    if (tooWide) {
                        wrappedLines[idx].addElement(this.text[idx].substring(lineStart, i));
                        lineStart = i;
                    }

                    // Adds the tail at the last character. Empty text runs no iterations and
                    // yields zero lines, and a trailing '*' adds no empty last line.
                    if (i == this.text[idx].length() - 1) {
                        wrappedLines[idx].addElement(this.text[idx].substring(lineStart));
                    }
                }
            }

            // Works out ceil(height / lineHeight) - 1. With height 100 and line height 12, 100/12
            // is 8, minus 1 gives 7, and the remainder 4 brings it to 8. With height 96 the result
            // stays 7.
            rowsPerPage[idx] = boxHeight[idx] / Engine.font.lineHeight(g);
            --rowsPerPage[idx];

            if (boxHeight[idx] % Engine.font.lineHeight(g) != 0) {
                ++rowsPerPage[idx];
            }

            // Rounds up, so 20 lines at 8 rows per page give 2, plus 1 for the remainder, making 3
            // pages.
            pageCount[idx] = wrappedLines[idx].size() / rowsPerPage[idx];

            if (wrappedLines[idx].size() % rowsPerPage[idx] != 0) {
                ++pageCount[idx];
            }
        }

        if (wrappedLines[idx] != null && wrappedLines[idx].size() > 0) {
            // Line index is currentPage * rowsPerPage + row, and indexes past the end are skipped,
            // so the last page may be partly empty.
            for (int row = 0; row < rowsPerPage[idx]; row++) {
                if (currentPage[idx] * rowsPerPage[idx] + row < wrappedLines[idx].size()) {
                    if (centered) {
                        switch (style) {
                            case 0:
                                // Centred x is boxX + (boxWidth - lineWidth) / 2. The anchor 20 is
                                // Graphics.TOP | Graphics.LEFT, and each row sits one line height
                                // below the previous one.
                                Engine.font.drawString(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx] + (boxWidth[idx] - Engine.font.stringWidth(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row))) / 2, boxY[idx] + row * Engine.font.lineHeight(g), 20);
                                break;

                            case 1:
                                Engine.font.drawColored(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx] + (boxWidth[idx] - Engine.font.stringWidth(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row))) / 2, boxY[idx] + row * Engine.font.lineHeight(g), 20, null);
                                break;

                            case 2:
                                Engine.font.drawOutlined(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx] + (boxWidth[idx] - Engine.font.stringWidth(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row))) / 2, boxY[idx] + row * Engine.font.lineHeight(g), 20, null);
                                break;

                            case 3:
                                Engine.font.drawShadowed(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx] + (boxWidth[idx] - Engine.font.stringWidth(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row))) / 2, boxY[idx] + row * Engine.font.lineHeight(g), 20, new int[]{colorR[idx], colorG[idx], colorB[idx]}, new int[]{shadowR[idx], shadowG[idx], shadowB[idx]});
                                break;

                            case 4:
                                Engine.font.drawPaletteShadowed(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx] + (boxWidth[idx] - Engine.font.stringWidth(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row))) / 2, boxY[idx] + row * Engine.font.lineHeight(g), 20, null, new int[]{shadowR[idx], shadowG[idx], shadowB[idx]});
                                break;

                            case 5:
                                Engine.font.drawOutlinedShadowed(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx] + (boxWidth[idx] - Engine.font.stringWidth(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row))) / 2, boxY[idx] + row * Engine.font.lineHeight(g), 20, null, new int[]{shadowR[idx], shadowG[idx], shadowB[idx]});
                        }
                    } else {
                        switch (style) {
                            case 0:
                                Engine.font.drawString(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx], boxY[idx] + row * Engine.font.lineHeight(g), 20);
                                break;

                            case 1:
                                Engine.font.drawColored(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx], boxY[idx] + row * Engine.font.lineHeight(g), 20, null);
                                break;

                            case 2:
                                Engine.font.drawOutlined(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx], boxY[idx] + row * Engine.font.lineHeight(g), 20, null);
                                break;

                            case 3:
                                Engine.font.drawShadowed(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx], boxY[idx] + row * Engine.font.lineHeight(g), 20, new int[]{colorR[idx], colorG[idx], colorB[idx]}, new int[]{shadowR[idx], shadowG[idx], shadowB[idx]});
                                break;

                            case 4:
                                Engine.font.drawPaletteShadowed(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx], boxY[idx] + row * Engine.font.lineHeight(g), 20, null, new int[]{shadowR[idx], shadowG[idx], shadowB[idx]});
                                break;

                            case 5:
                                Engine.font.drawOutlinedShadowed(g, (String) wrappedLines[idx].elementAt(currentPage[idx] * rowsPerPage[idx] + row), boxX[idx], boxY[idx] + row * Engine.font.lineHeight(g), 20, null, new int[]{shadowR[idx], shadowG[idx], shadowB[idx]});
                        }
                    }
                }
            }
        }

        // The thumb starts at currentPage * height / pageCount and is height / pageCount + height
        // % pageCount tall. For height 100 and 3 pages it is 34 pixels tall, and on page 2 it
        // starts 66 pixels down. The outline spans the whole box height.
        if (hasScrollBar && pageCount[idx] > 1) {
            g.setColor(scrollFillColor[0], scrollFillColor[1], scrollFillColor[2]);
            g.fillRect(boxX[idx] + boxWidth[idx], boxY[idx] + currentPage[idx] * boxHeight[idx] / pageCount[idx], scrollBarWidth, boxHeight[idx] / pageCount[idx] + boxHeight[idx] % pageCount[idx]);
            g.setColor(scrollLineColor[0], scrollLineColor[1], scrollLineColor[2]);
            g.drawRect(boxX[idx] + boxWidth[idx], boxY[idx], scrollBarWidth, boxHeight[idx]);
        }
    }

    /**
     * Keeps the given arrays themselves, so later changes to their elements show up on the next
     * draw.
     */
    public final void setColors(int[] fillcolor, int[] linecolor) {
        this.scrollFillColor = fillcolor;
        this.scrollLineColor = linecolor;
    }

    /**
     * Moving past the last page wraps to page 0 and returns true. Moving below 0 goes to the last
     * page, or to 0 when there are no pages, and returns false. With 3 pages, page 2 + 1 gives 0
     * and true, and page 0 - 1 gives 2.
     */
    public final boolean scroll(int idx, int amount) {
        currentPage[idx] += amount;

        if (currentPage[idx] >= pageCount[idx]) {
            currentPage[idx] = 0;
            return true;
        } else {

            if (currentPage[idx] < 0) {
                if (pageCount[idx] - 1 >= 0) {
                    currentPage[idx] = pageCount[idx] - 1;
                } else {
                    currentPage[idx] = 0;
                }
            }

            return false;
        }
    }

    /**
     * Puts box idx back on its first page.
     */
    public final void reset(int idx) {
        currentPage[idx] = 0;
    }
}
