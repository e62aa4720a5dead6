/*
 * A serializable exercise entry inside a training day. It holds its completion flag, image and
 * timing settings, localized name and description, and a link back to the day that owns it.
 */
package com.meltetra.absexercisesathome.model.content;

import com.meltetra.absexercisesathome.model.LocalizedString;

import java.io.Serializable;

public class Exercise implements Serializable {
    private static final long serialVersionUID = 1L;
    public String exerciseId;
    public String id;
    public boolean completed;
    public String imageUrl;
    public float secondsInterval;
    public boolean twoSides;
    public boolean flipHorisontal;
    /**
     * Count, time and rest time all start at -1 and keep that value unless loading code sets them.
     */
    public int count = -1;               // For repetitions
    public float time = -1;              // For time counter
    public float restTime = -1;          // For training with rest
    public LocalizedString name;
    public LocalizedString description;
    /**
     * Back link to the owning day; Java serialization keeps the day-to-exercise cycle intact.
     */
    public TrainingDay trainingDay;
}
