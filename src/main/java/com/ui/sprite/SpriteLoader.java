/*
 * Loads images from application resources in one of three modes. Mode 2, set by setChecksums,
 * reads packed .bf files from /icons/ and checks their size against a list of names and byte
 * counts. Once a size mismatch sets ganoo, loadWithMode returns null for every later call.
 * loadImage can turn the result into an RGB image with alpha. Static and instance helpers draw
 * whole images, frames from a vertical strip, and numbers from a strip of ten digit glyphs.
 */
package com.ui.sprite;

import com.engine.core.app.Engine;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteLoader {
	private int mode = 0;
	private String iconPath = "/icons/";
	// Pairs of (file name, expected size in bytes).
	private String[] checksums;
	private InputStream is = null;
	private ByteArrayInputStream bais = null;
	private Image iconSheet = null;
	private String iconName = "";
	private Image iconsImg;
	private int[] rgbData;
	private boolean ganoo = false;

	/**
	 * Switches to mode 2; type is not used. s must alternate names with their expected sizes
	 * written as decimal strings.
	 */
	public final void setChecksums(int type, String[] s) {
		mode = 2;
		checksums = s;
	}

	/**
	 * When Engine.useRgbImages is set, copies the pixels into a new RGB image with processed
	 * alpha. Any failure, including a null image from loadWithMode, ends in the catch and returns
	 * null.
	 */
	public final Image loadImage(String s, String name) {
		try {
			iconsImg = loadWithMode(s, name);
			if (Engine.useRgbImages) {
				rgbData = new int[iconsImg.getWidth() * iconsImg.getHeight()];
				iconsImg.getRGB(rgbData, 0, iconsImg.getWidth(), 0, 0, iconsImg.getWidth(),
						iconsImg.getHeight());
				return Image.createRGBImage(rgbData, iconsImg.getWidth(), iconsImg.getHeight(),
						true);
			}
			return iconsImg;
		} catch (Exception ex) {
			Engine.log("T RGBIMAGE ERROR : \n" + ex.getMessage());
			return null;
		}
	}

	/**
	 * Mode 0 loads s + name directly. Mode 1 does the same after a size check, then continues to
	 * the .bf lookup only if loading throws. Mode 2 goes straight to the .bf lookup, and any other
	 * mode returns null.
	 */
	private Image loadWithMode(String s, String name) {
		if (!ganoo) {
			switch (mode) {
				case 1 -> {
					iconPath = s;
					Engine.log("|* |" + iconPath + name);
					try {
						for (int ii = 0; ii < checksums.length; ii += 2) {
							if (checksums[ii].equals(name.trim())) {
								is = Thread.currentThread().getClass()
										.getResourceAsStream(iconPath + name);
								// A mismatch still returns the image this time but sets ganoo, so
								// every later call returns null.
								if (!String.valueOf(is.available()).equals(checksums[ii + 1])) {
									ganoo = true;
								}
							}
						}
						return Image.createImage(iconPath + name);
					} catch (Exception ex) {
						// Falls through to the packed .bf lookup below.
						Engine.log("T.java createImage catch " + name + " = null : \n"
								+ ex.getMessage());
					} finally {
						try {
							if (bais != null) {
								bais.close();
							}
							if (is != null) {
								is.close();
							}
						} catch (IOException ex) {
							Engine.log("T.java createImage finally \n" + ex.getMessage());
						}
					}
				}
				case 0 -> {
					iconPath = s;
					try {
						Engine.log("|  |" + iconPath + name);
						return Image.createImage(iconPath + name);
					} catch (Exception ex) {
						Engine.log("T.java createImage() " + iconPath + name + " = null : \n"
								+ ex.getMessage());
						return null;
					}
				}
				case 2 -> {
					// Handled below.
				}
				default -> {
					return null;
				}
			}
			iconPath = "/icons/";
			Engine.log("|**|" + iconPath + name);
			// Returns the cached sheet when the same name is asked for again. A new name drops the
			// old sheet and requests collection before the next load.
			if (iconName.equals(name)) {
				if (iconSheet != null) {
					return iconSheet;
				}
			} else {
				iconName = name.trim();
				iconSheet = null;
				System.gc();
			}
			// Takes the name up to its first '.', so "menu.png" is read from /icons/menu.bf.
			String tempName = name.substring(0, name.indexOf("."));
			try {
				for (int ii = 0; ii < checksums.length; ii += 2) {
					if (checksums[ii].equals(name.trim())) {
						is = Thread.currentThread().getClass()
								.getResourceAsStream(iconPath + tempName + ".bf");

						// A .bf file holds a 12-byte header followed by the image data.
						int dataLength = is.available() - 12;
						// The stored size must equal the stream's available bytes minus the
						// header: 1012 available bytes must match the entry "1000". A mismatch
						// sets ganoo and returns null, and a name missing from the list also
						// returns null.
						if (String.valueOf(dataLength).equals(checksums[ii + 1])) {
							byte[] asd = new byte[dataLength];
							// Read in full: one read or skip call may return fewer bytes.
							DataInputStream data = new DataInputStream(is);
							data.readFully(new byte[12]);
							data.readFully(asd);
							bais = new ByteArrayInputStream(asd);
							return iconSheet = Image.createImage(bais);
						} else {
							ganoo = true;
							return null;
						}
					}
				}
				return null;
			} catch (Exception ex) {
				Engine.log("T.java createImage catch " + name + " = null : \n"
						+ ex.getMessage());
				return null;
			} finally {
				try {
					if (bais != null) {
						bais.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException ex) {
					Engine.log("T.java createImage finally \n" + ex.getMessage());
				}
			}
		}
		return null;
	}

	public static void drawImage(Graphics g, Image sprite, int x, int y, int anchor) {
		g.drawImage(sprite, x, y, anchor);
	}

	public static void drawRegionTile(Graphics g, Image sprite, int x, int y, int anchor,
			int transform) {
		g.drawRegion(sprite, 0, 0, sprite.getWidth(), sprite.getHeight(), transform, x, y, anchor);
	}

	/**
	 * Expects a strip of digit glyphs 0 to 9 side by side in equal widths, and copies column digit
	 * from it.
	 */
	private void drawDigit(Graphics g, Image image, int x, int y, int digit, int digitCount,
			int anchor) {
		int digitWidth = image.getWidth() / 10;
		g.drawRegion(image, digit * digitWidth, 0, digitWidth, image.getHeight(), 0, x, y, anchor);
	}

	/**
	 * Draws the frame with no transform.
	 */
	public final void drawFrame(Graphics g, Image sprite, int x, int y, int frame,
			int totalFrames, int anchor) {
		drawFrame(g, sprite, x, y, frame, totalFrames, anchor, 0);
	}

	/**
	 * Frames are stacked vertically in equal heights: a 96-pixel-tall sprite with 4 frames draws
	 * frame 2 from y 48, 24 pixels tall.
	 */
	public static void drawFrame(Graphics g, Image sprite, int x, int y, int frame,
			int totalFrames, int anchor, int transform) {
		int spriteWidth = sprite.getWidth();
		int spriteHeight = sprite.getHeight() / totalFrames;
		int srcY = frame * spriteHeight;
		g.drawRegion(sprite, 0, srcY, spriteWidth, spriteHeight, transform, x, y, anchor);
	}

	public final void drawNumber(Graphics g, Image sprite, int num, int dx, int y, int gap,
			int anchor) {
		int digitCount = 10;
		int digitWidth = sprite.getWidth() / digitCount;
		int totalWidth = 0;

		// Only the absolute value is drawn, so no minus sign appears.
		String numStr = Math.abs(num) + "";
		for (int i = 0; i < numStr.length(); i++) {
			switch (anchor) {
				// Digit i starts at dx + i * (digitWidth + gap), since totalWidth gains gap after
				// each digit. Right anchors shift it left by n * (digitWidth + gap) - gap: with 3
				// digits 8 wide and gap 2 they sit at dx-28, dx-18 and dx-8, ending at dx. HCENTER
				// anchors shift it by half of n * (digitWidth + gap). The vertical part of the
				// anchor goes to drawDigit, and any unlisted anchor draws from the top left.
				default -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth, y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.TOP);
				case Graphics.HCENTER | Graphics.VCENTER -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth
						- ((numStr.length() * (digitWidth + gap)) / 2), y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.VCENTER);
				case Graphics.RIGHT | Graphics.VCENTER -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth
						- (numStr.length() * (digitWidth + gap)) + gap, y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.VCENTER);
				case Graphics.LEFT | Graphics.VCENTER -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth, y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.VCENTER);
				case Graphics.HCENTER | Graphics.TOP -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth
						- ((numStr.length() * (digitWidth + gap)) / 2), y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.TOP);
				case Graphics.HCENTER | Graphics.BOTTOM -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth
						- ((numStr.length() * (digitWidth + gap)) / 2), y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.BOTTOM);
				case Graphics.LEFT | Graphics.BOTTOM -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth, y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.BOTTOM);
				case Graphics.RIGHT | Graphics.TOP -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth
						- (numStr.length() * (digitWidth + gap)) + gap, y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.TOP);
				case Graphics.RIGHT | Graphics.BOTTOM -> drawDigit(g, sprite, dx + i * digitWidth + totalWidth
						- (numStr.length() * (digitWidth + gap)) + gap, y,
						Integer.parseInt(String.valueOf(numStr.charAt(i))), digitCount, Graphics.LEFT | Graphics.BOTTOM);
			}

			totalWidth += gap;
		}
	}
}
