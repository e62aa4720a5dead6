/*
 * A weight-over-time card that draws a filled line chart of daily weights. setData uses the real
 * points when there are at least two; with fewer, it shows a faded sample chart under an info
 * panel. Both paths build chart entries from each WeightPoint's day and weight, then style the
 * data set and axes before redrawing. init creates the chart in code and adds it to its container,
 * and all sections start hidden until setData or showData reveals them.
 */
package com.meltetra.absexercisesathome.view.statistics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.data.locale.LocaleManager;
import com.meltetra.absexercisesathome.util.SdkVersionGuard;
import com.meltetra.absexercisesathome.util.TimeUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

@ContentView(R.layout.item_statistics_weight)
public class VWeightGraph extends BaseCustomView {
	@BindView(R.id.info_container) private ViewGroup infoContainer;
	@BindView(R.id.data_container) private ViewGroup dataContainer;
	@BindView(R.id.chart_container) private FrameLayout chartContainer;
	@BindView(R.id.weight_graph_title) private TextView graphTitle;

	private LineChart chart;
	private Drawable gradientDrawable;

	private int cardColor;
	private int mainColor;
	private int textColor;

	/**
	 * Used only to add noise to the sample chart.
	 */
	private Random random = new Random();

	public VWeightGraph(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VWeightGraph(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		chart = new LineChart(context);
		// The height is set to SystemInfoManager.screenWidth, while the width fills the container.
		chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemInfoManager.screenWidth));
		chartContainer.addView(this.chart);

		dataContainer.setVisibility(INVISIBLE);
		infoContainer.setVisibility(INVISIBLE);
		chartContainer.setVisibility(INVISIBLE);
		graphTitle.setVisibility(INVISIBLE);
		cardColor = context.getResources().getColor(R.color.card_background_color);
		mainColor = context.getResources().getColor(R.color.main_color);
		textColor = context.getResources().getColor(R.color.black_text);
		gradientDrawable = context.getResources().getDrawable(R.drawable.gradient_chart);
	}

	private void showChart(List<WeightPoint> points) {
		List<Entry> entries = new ArrayList<>();
		for (WeightPoint weightPoint : points) {
			// Day numbers become x values and weights become y values, kept in list order.
			entries.add(new Entry(weightPoint.day, weightPoint.weight));
		}

		LineDataSet dataSet = new LineDataSet(entries, "Label");
		setDataSettings(dataSet);

		LineData lineData = new LineData(dataSet);
		chart.setData(lineData);
		configureAxes();
		chart.invalidate();
	}

	private void configureAxes() {
		XAxis xAxis = chart.getXAxis();
		xAxis.setTextColor(textColor);
		xAxis.setAxisLineColor(textColor);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		// A granularity of 1 keeps axis labels on whole days, which is the unit of the x values.
		xAxis.setGranularity(1f);
		xAxis.setGranularityEnabled(true);

		xAxis.setValueFormatter(new ValueFormatter() {
			@Override public String getFormattedValue(float value) {
				// Converts an x value back into a date by adding that many days to the epoch
				// instant in the device's time zone. For example, 31 lands on 1 Feb wherever that
				// instant falls on 1 Jan locally. The month name follows the app's current locale.
				Calendar calendar = new GregorianCalendar();
				calendar.setTimeInMillis(0);
				calendar.add(Calendar.DATE, (int) value);

				String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, LocaleManager.getCurrentLocale());

				return calendar.get(Calendar.DAY_OF_MONTH) + " " + month;
			}

		});

		chart.getAxisRight().setEnabled(false);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setGridColor(cardColor);
		leftAxis.setTextColor(textColor);
		leftAxis.setAxisLineColor(textColor);
		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawLabels(true);
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLinesBehindData(false);
		leftAxis.setValueFormatter(new ValueFormatter() {
			@Override public String getFormattedValue(float value) {
				// Shows one decimal place, so 61.04 becomes "61.0 kg". The unit is fixed whatever
				// the locale.
				return String.format(Locale.ENGLISH, "%.1f kg", value);
			}
		});

		chart.setDescription(null);
		chart.getLegend().setEnabled(false);
		chart.setScaleYEnabled(false);
		chart.setScaleXEnabled(true);
		chart.setDoubleTapToZoomEnabled(false);
		// Zooming can narrow the view to a single day, and no more than 30 days are visible at
		// once.
		chart.setVisibleXRangeMinimum(1f);
		chart.setVisibleXRangeMaximum(30);
	}

	private void showSampleData() {
		// Fades the chart to 20% opacity behind the visible info panel.
		chartContainer.setAlpha(0.2f);

		List<WeightPoint> points = new ArrayList<>();
		for (int i = -30; i <= 0; i++) {
			// Thirty-one points end at the day number TimeUtils.daysSince gives for the current
			// time, and the trend falls by a third of a kilo per day. At i = -30 the weight is 71
			// plus noise of 0 to 2, and at i = 0 it is 61 plus noise.
			float weight = 61 + random.nextFloat() * 2 - i * 10 / 30f;
			points.add(new WeightPoint(weight, TimeUtils.daysSince(System.currentTimeMillis()) + i));
		}
		showChart(points);
	}

	private void setDataSettings(LineDataSet dataSet) {
		dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		dataSet.setHighlightEnabled(false);
		dataSet.setColor(mainColor);
		dataSet.setFillColor(mainColor);
		dataSet.setDrawFilled(true);
		dataSet.setDrawCircles(false);
		dataSet.setFillAlpha(255);
		dataSet.setDrawValues(false);

		// The gradient fill is applied only on API 18 and above. Below that, the fill stays solid
		// mainColor at full alpha.
		SdkVersionGuard.runIfSdkAtLeast(() -> dataSet.setFillDrawable(gradientDrawable), Build.VERSION_CODES.JELLY_BEAN_MR2);
	}

	public void showData() {
		dataContainer.setVisibility(VISIBLE);
		YoYo.with(Techniques.FadeIn).playOn(dataContainer);
	}

	public void setData(List<WeightPoint> points) {
		chartContainer.setVisibility(VISIBLE);
		// With fewer than two points there is no line to draw, so sample data is shown instead.
		if (points.size() < 2) {
			infoContainer.setVisibility(VISIBLE);
			showSampleData();
		} else {
			// Drawn in full, without the info panel, after any earlier sample chart.
			chartContainer.setAlpha(1f);
			infoContainer.setVisibility(INVISIBLE);
			graphTitle.setVisibility(VISIBLE);
			showChart(points);
		}
	}

	public static class WeightPoint {
		public final float weight;
		public final long day; // Unix day (days since 1970)

		public WeightPoint(float weight, long day) {
			this.weight = weight;
			this.day = day;
		}

		@NonNull @Override public String toString() {
			return String.format("weight = %s, day = %s", weight, day);
		}
	}
}
