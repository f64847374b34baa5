/*
 * Callback from GraspStateView, which passes 2 for the no-grasp button and 1 for grasp.
 */
package com.caldario.epaper.modules.viedoexplantion.player;

public interface GraspStateListener
{
  void onGraspStateSelected(int state);
}
