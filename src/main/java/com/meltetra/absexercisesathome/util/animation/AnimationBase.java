/*
 * Memberless common supertype of CollapseAnimation and StaggeredFadeIn.
 */
package com.meltetra.absexercisesathome.util.animation;

public abstract class AnimationBase {


}
