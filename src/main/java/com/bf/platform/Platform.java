package com.bf.platform;

import com.bf.midlet.BF_MIDlet;
import com.bf.target.TargetState;
import com.engine.core.app.Engine;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * What the game asks of the phone: its touch screen, and the progress kept in its record store.
 */
public final class Platform
{
	private static final String store = "bf";
	private static Platform instance;
	/** The saved level, read once from the record store. */
	private int level;

	private Platform()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(store, true);
			if (rs.getNumRecords() > 0)
				level = rs.getRecord(1)[0];
			rs.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			Engine.log("read " + store + ": " + e.getMessage());
		}
	}

	public static Platform getInstance()
	{
		if (instance == null)
			instance = new Platform();
		return instance;
	}

	public final boolean isTouch()
	{
		return BF_MIDlet.instance.engine.hasPointerEvents();
	}

	/** A new game: lives, coins and hit counts start afresh. */
	public final void prepareGame()
	{
		new TargetState();
	}

	/** The story comes before the first battle only: it has been shown once progress is saved. */
	public final boolean isStoryShown()
	{
		return level > 0;
	}

	/** The highest unlocked level, 0 when nothing is saved. */
	public final int getLevel()
	{
		return level;
	}

	/** Saves a level reached: the saved level is the highest, so a level below it cleared again leaves it as it is. */
	public final void saveLevel(int level)
	{
		if (level <= this.level)
			return;
		this.level = level;
		try
		{
			RecordStore rs = RecordStore.openRecordStore(store, true);
			byte[] data = {(byte) level};
			if (rs.getNumRecords() > 0)
				rs.setRecord(1, data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			Engine.log("save " + store + ": " + e.getMessage());
		}
	}
}
