package com.caldario.epaper.modules.viedoexplantion.player;

public abstract interface GraspStateListener
{
  /**
   * Receives 1 for grasped or 2 for not grasped from GraspStateView.
   */
  public abstract void onGraspStateSelected(int i);
}
