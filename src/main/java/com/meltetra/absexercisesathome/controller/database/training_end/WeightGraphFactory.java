/*
 * Turns the saved records into weight points for a graph, with at most one point per day. For each
 * day it keeps the weight of the record with the latest time, then sorts the points by day and
 * drops any weight that is not positive. Workout records and weight entries are treated alike.
 */
package com.meltetra.absexercisesathome.controller.database.training_end;

import android.util.Pair;

import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.util.TimeUtils;
import com.meltetra.absexercisesathome.view.statistics.VWeightGraph;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightGraphFactory {
    public static ArrayListE<VWeightGraph.WeightPoint> buildWeightGraph(List<TrainingEndData> rawTrainingEnds) {
        Map<Long, Pair<Long, VWeightGraph.WeightPoint>> weightPerDayMap = new HashMap<>();

        for(TrainingEndData data : rawTrainingEnds) {
            long time = data.time;

            // Records with no positive time are skipped, so they never become a point.
            if(time <= 0)
                continue;

            float weight = data.weight;
            long day = TimeUtils.daysSince(time);
            Pair<Long, VWeightGraph.WeightPoint> pair = weightPerDayMap.get(day);
            // Only a strictly later time replaces the stored point. For example, with times 100
            // and 200 on the same day, the weight from 200 wins whatever the list order; on a tie,
            // the first record seen stays.
            boolean isFirstOrMoreRecent = pair == null || time > pair.first;

            if(isFirstOrMoreRecent) {
                VWeightGraph.WeightPoint weightPoint = new VWeightGraph.WeightPoint(weight, day);
                weightPerDayMap.put(day, new Pair<>(time, weightPoint));
            }
        }

        // Each map value is a (time, point) pair; only the point is kept for the graph.
        ArrayListE<VWeightGraph.WeightPoint> sortedWeightList = new ArrayListE<>(weightPerDayMap.values())
                .map((pair) -> pair.second);

        Collections.sort(sortedWeightList,
                (w1, w2) -> w1.day < w2.day ? -1 : w1.day == w2.day ? 0 : 1);
        // Runs after the sort, so the points stay in day order; records with weight 0 or less are
        // dropped.
        return sortedWeightList.filter(weightPoint -> weightPoint.weight > 0);
    }
}
