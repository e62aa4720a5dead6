/*
 * Builds the statistics screen: it fades the root view in, fills the summary block and the weight
 * graph from asynchronous database queries, and shows the last recorded weight, which the user can
 * change through a dialog. The summary callback hides the progress bar, sets calories, days and
 * time, and then starts staggered animations timed from the summary block's entrance. Saving a new
 * weight writes a record and queries the history again, so the graph picks up the new point. A
 * native ad is inserted into the list container at the weight graph's position.
 */
package com.meltetra.absexercisesathome.controller.fragments.statistics;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingSummary;
import com.meltetra.absexercisesathome.controller.database.training_end.WeightGraphFactory;
import com.meltetra.absexercisesathome.controller.managers.admob.AdsManager;
import com.meltetra.absexercisesathome.controller.managers.ads.native_ads.StatisticsNativeAdView;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.view.done.VMyWeight;
import com.meltetra.absexercisesathome.view.statistics.VStatisticsCommonInfo;
import com.meltetra.absexercisesathome.view.statistics.VWeightGraph;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import es.dmoral.toasty.Toasty;

import java.util.List;

@ClassName("Statistics")
@ContentView(R.layout.screen_statistics)
public class StatisticsFragment extends BaseFragment
{
    @BindView(R.id.common_info)
    private VStatisticsCommonInfo commonInfo;
    @BindView(R.id.weight_graph)
    private VWeightGraph weightGraph;
    @BindView(R.id.my_weight)
    private VMyWeight myWeight;
    @BindView(R.id.list_container)
    private LinearLayout listContainer;
    


    /**
     * The progress bar stays visible until showTrainingEndSummary hides it when the background
     * query returns.
     */
    private void initCommonInfo()
    {
        commonInfo.setProgressBarVisible(true);


        commonInfo.setCaloriesInfoIconClickListener((view) ->
                Toasty.info(context, context.getString(R.string.calories_info), Toast.LENGTH_LONG).show());

        // The query runs off the main thread, and its result comes back on the main thread through
        // showTrainingEndSummary.
        TrainingDataManager.getInstance().queryTrainingEndSummary(this::showTrainingEndSummary);
    }

    private void initWeight()
    {
        // Reads the last record synchronously, so this is 0 when the database holds no records.
        myWeight.setWeight(TrainingDataManager.getInstance().getLastWeight());
        // One dialog object is created per screen setup and reused for every tap; each tap builds
        // a fresh AlertDialog inside show().
        WeightDialog weightDialog = new WeightDialog(context);
        myWeight.setOnClickListener((view) -> weightDialog.show());
        weightDialog.weightObservable.addListener(this::saveWeight);
    }

    private void loadTrainingEnds()
    {
        TrainingDataManager.getInstance().queryTrainingEnds(this::showWeightHistory);
    }

    private void animateCommonInfo()
    {
        long commonInfoAnimateTime = commonInfo.playEntrance();
        commonInfo.showLastValues();

        // Delays derive from the entrance duration, e.g. 1000 ms gives the graph at 600 ms and the
        // value updates and weight container at 1000 ms; multiplying before dividing keeps long
        // arithmetic from truncating 3/5 to zero.
        postDelayed(() -> commonInfo.animateUpdates(), commonInfoAnimateTime);
        postDelayed(() -> weightGraph.showData(), 3 * commonInfoAnimateTime/5);
        postDelayed(() -> myWeight.animateContainer(), commonInfoAnimateTime);
    }

    public void saveWeight(float weight)
    {
        // Exact float comparison means re-entering the current value adds no duplicate weight
        // record.
        if (weight == myWeight.getWeight()) return;

        myWeight.setWeight(weight);

        TrainingDataManager.getInstance().addWeight(weight);

        // Reloads all training ends so that the graph includes the record just added.
        loadTrainingEnds();
    }

    public void showTrainingEndSummary(TrainingSummary summary)
    {
        commonInfo.setProgressBarVisible(false);

        commonInfo.setCaloriesValue(summary.kcalTotal);
        commonInfo.setDaysValue(summary.dayCount);
        commonInfo.setTimeValue(summary.secondsTotal);

        animateCommonInfo();
    }

    public void showWeightHistory(List<TrainingEndData> trainingEndDataList)
    {
        // The factory turns raw training-end records into graph points; the graph only draws them
        // later, when showData runs from animateCommonInfo.
        ArrayListE<VWeightGraph.WeightPoint> weightPoints = WeightGraphFactory.buildWeightGraph(trainingEndDataList);

        weightGraph.setData(weightPoints);
    }

    @Override
    public void setupViews()
    {
        YoYo.with(Techniques.FadeIn).duration(200).playOn(rootView);

        initCommonInfo();
        // loadTrainingEnds is called after the summary query starts, so the two queries run
        // independently and either may finish first.
        loadTrainingEnds();
        initWeight();

        // Uses the graph's current child index as the insertion position, so the ad is placed
        // relative to the graph inside listContainer.
        AdsManager.getInstance().insertNativeAd(listContainer, listContainer.indexOfChild(weightGraph), new StatisticsNativeAdView(context));
    }

    @Override
    protected void releaseResources()
    {

    }
}
