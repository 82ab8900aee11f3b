package com.engine.core.base.resource;

import com.engine.core.app.Engine;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The images the screens draw, by id: load() reads /icons/<id>.png for each Integer id of the
 * list, release() drops them.
 */
public final class ImageCache
{
	public static final Image[] images = new Image[88];

	public static void load(Vector ids)
	{
		for (int i = 0; i < ids.size(); i++)
		{
			int id = ((Integer) ids.elementAt(i)).intValue();
			if (images[id] == null)
				images[id] = Engine.spritePainter.loadImage("/icons/", id + ".png");
		}
	}

	public static void release(Vector ids)
	{
		for (int i = 0; i < ids.size(); i++)
			images[((Integer) ids.elementAt(i)).intValue()] = null;
	}
}
