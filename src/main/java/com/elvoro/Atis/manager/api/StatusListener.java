/*
 * Argument-free callback interface with a single onStatusChanged method.
 */
package com.elvoro.Atis.manager.api;

public abstract interface StatusListener
{
  public abstract void onStatusChanged();
}
