package com.engine.core.base.entity;

/** Something drawn at a position. */
public abstract class Entity
{
	public int x;
	public int y;
}
