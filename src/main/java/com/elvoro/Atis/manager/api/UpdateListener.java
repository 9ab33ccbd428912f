/*
 * Argument-free callback interface with a single onUpdate method.
 */
package com.elvoro.Atis.manager.api;

public abstract interface UpdateListener
{
  public abstract void onUpdate();
}
