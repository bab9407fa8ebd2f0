/*
 * Shows the history of the rate between two currency identifiers as a line chart, with range
 * buttons, a swap control and high, low and latest readouts. selectRate or onMidPicked sets srcMid
 * and destMid and starts LoadRatesTask. That task fetches a timestamp-keyed JSON object in the
 * background. Its onPostExecute fills the full-history lists (all*) and the shown-window lists,
 * then draws the chart. trimToDays rebuilds the window from the full lists, and swapSidesData
 * exchanges the two sides in both sets. The date, source and destination lists of each set must
 * stay the same length and index-aligned. Exceptions are caught and dropped throughout, so a
 * failing step ends its method silently.
 */
package app.currency.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.core.util.AppUtils;
import app.core.util.HttpFetcher;
import app.core.util.Settings;
import app.currency.cache.ChartMarkerView;
import app.currency.cache.CurrencyCache;
import app.currency.model.CatalogEntry;
import app.currency.model.DecimalAxisFormatter;
import app.currency.model.LabelAxisFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.taltevan.travel.prettyrate.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RateHistoryView extends RelativeLayout implements
		OnChartValueSelectedListener,OnChartGestureListener{

	public Context context;

	public String dateFormat = "M/dd";

	public LayoutInflater inflater;

	public LineChart chart;

	public Dialog dialog;

	public ProgressBar progressBar;

	/**
	 * Shown window: entry j of dates, srcRates and destRates describes the same data point, and
	 * plotRates reads them by that shared index.
	 */
	public List<String> dates = new ArrayList<String>();

	public List<Float> srcRates = new ArrayList<>();

	public List<Float> destRates = new ArrayList<>();

	/**
	 * Full history from the last successful load. trimToDays only reads these lists, while
	 * onPostExecute and swapSidesData rewrite them.
	 */
	public List<String> allDates = new ArrayList<String>();

	public List<Float> allSrcRates = new ArrayList<>();

	public List<Float> allDestRates = new ArrayList<>();

	/**
	 * An empty srcMid or destMid means there is nothing to load: fetchRates returns 0 and
	 * setupChart returns early.
	 */
	public String srcMid = "", destMid = "", groupCode = "";

	public CatalogEntry selectedGroup = null;

	/**
	 * Index of selectedGroup in Settings.itemStore.groups, or -1 when no group code matched.
	 */
	public int selectedIndex = -1;

	/**
	 * 1 picks the source side and 2 the destination side. It is set just before showMidPicker,
	 * read by onMidPicked and then reset to 0.
	 */
	public int pickSide = 0;

	/**
	 * Tap counters for the sequence checked by the 3M button; both reset on every 3M press.
	 */
	public int highTaps = 0, lowTaps = 0;

	public RateHistoryView(Context context, AttributeSet attrs) {

		super(context, attrs);

		try {

			this.context = context;

			// Inflating with this as root makes the layout's views children of this view, so the
			// findViewById calls below can reach them.
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			inflater.inflate(R.layout.lay_his_rate, this);

			// The context must be an AppCompatActivity. Otherwise the cast throws, the catch
			// swallows it and every listener below stays unset.
			Toolbar toolbar = (Toolbar) findViewById(R.id.tbarHisRate);

			((AppCompatActivity) context).setSupportActionBar(toolbar);
			
			((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			toolbar.setTitle(R.string.his_chart);

			toolbar.setNavigationOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			progressBar = (ProgressBar) findViewById(R.id.pgBarRetrive);

			((LinearLayout) findViewById(R.id.linerSrcMoney)).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							pickSide = 1;

							showMidPicker();

						}
					});

			((LinearLayout) findViewById(R.id.linerDestMoney)).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							pickSide = 2;

							showMidPicker();

						}
					});

			((LinearLayout) findViewById(R.id.linerSwapMoney)).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							swapSidesData();

						}
					});

			// The range buttons keep the last 7, 31 or 100 entries; one entry is one JSON key from
			// the response, not necessarily one calendar day.
			Button btn7D = (Button) findViewById(R.id.btn7D);

			btn7D.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					trimToDays(7);
				}
			});

			Button btn1M = (Button) findViewById(R.id.btn1M);

			btn1M.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					trimToDays(31);
				}
			});

			Button btn3M = (Button) findViewById(R.id.btn3M);

			btn3M.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The range is applied first, and the counters are reset afterwards whether or
					// not the sequence matched.
					trimToDays(100);

					// hidden tap sequence on the high/low labels enables verbose toasts
					if (highTaps == 5 && lowTaps == 4) {
						Settings.verbose = true;
						Toast.makeText(RateHistoryView.this.context,
								"Toast Enable!", Toast.LENGTH_SHORT).show();
					}

					highTaps = 0;
					lowTaps = 0;

				}
			});

			TextView txtHigh = (TextView) findViewById(R.id.txtHigh);
			txtHigh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					highTaps++;

				}
			});

			TextView txtLow = (TextView) findViewById(R.id.txtLow);

			txtLow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Low taps count only while highTaps is exactly 5. The sequence is therefore
					// five high taps, then four low taps, then 3M; a sixth high tap spoils it
					// until the next reset.
					if (highTaps == 5)

						lowTaps++;
				}
			});

		} catch (Exception localException) {

			localException.toString();
		}

	}

	/**
	 * The side identifiers are captured when the task object is created on the UI thread, so a
	 * pick or swap during the load cannot change the request already sent.
	 */
	public class LoadRatesTask extends AsyncTask<Object, Void, Integer> {

		// Filled by fetchRates off the UI thread; onPostExecute hands them to the view's lists.
		List<String> loadedDates = null;

		List<Float> loadedSrcRates = new ArrayList<>(), loadedDestRates = new ArrayList<>();

		String loadedSrcMid = srcMid, loadedDestMid = destMid;

		@Override
		public Integer doInBackground(Object... params) {

			try {

				// Result codes: -1 means no network, 0 means an error or a missing side, -2 means
				// an empty response and 1 means success. onPostExecute draws only for 1 and shows
				// a toast only for -1.
				if (!AppUtils.isNetworkConnected(context))
					return -1;

				return fetchRates();

			} catch (Exception e) {

				e.toString();
			}

			return 0;
		}

		@Override
		public void onPreExecute() {

			progressBar.setVisibility(View.VISIBLE);

			// The chart is looked up here because setupChart may not have run yet.
			chart = (LineChart) findViewById(R.id.chart1);

			chart.clear();

			((TextView) (findViewById(R.id.txtDestRate))).setText("");

			((TextView) (findViewById(R.id.txtHigh))).setText("");

			((TextView) (findViewById(R.id.txtLow))).setText("");

		}

		@Override
		public void onPostExecute(Integer result) {

			try {

				// loadedDates stays null only when fetchRates returned before creating it or never
				// ran; in that case the current data is kept. After a -2 result or a parse failure
				// it is non-null, so the lists are cleared and stay empty.
				if (loadedDates != null) {
					dates.clear();
					srcRates.clear();
					destRates.clear();

					allDates.clear();
					allSrcRates.clear();
					allDestRates.clear();
				}

				if (result >= 1) {
					// a swap during the load swapped the sides, so the loaded rates follow them
					boolean swapped = loadedSrcMid.equals(destMid) && !loadedSrcMid.equals(srcMid);
					dates.addAll(loadedDates);
					srcRates.addAll(swapped ? loadedDestRates : loadedSrcRates);
					destRates.addAll(swapped ? loadedSrcRates : loadedDestRates);
					// The full-history copy lets trimToDays restore any range later without
					// refetching.
					allDates.addAll(dates);
					allSrcRates.addAll(srcRates);
					allDestRates.addAll(destRates);
					setupChart();
					updateDestRate();
				} else if (result == -1) {

					Toast.makeText(context, R.string.app_his_need_internet,
							Toast.LENGTH_LONG).show();

				}

			} catch (Exception e) {
				e.toString();
			} finally {

				progressBar.setVisibility(View.INVISIBLE);
			}

		}

		int fetchRates() {

			if (loadedSrcMid.equals("") || loadedDestMid.equals(""))
				return 0;

			try {

				loadedDates = new ArrayList<String>();

				String response = "";

				// The request URL is the history base plus a random string plus the two sides as
				// mid1 and mid2.
				String url = AppUtils.buildHistoryUrl("") +

				AppUtils.getRandomString() + "&mid1=" + loadedSrcMid + "&mid2="
						+ loadedDestMid;

				response = HttpFetcher.fetchUrl(url, true, 60000);

				if (response.equals(""))
					return -2;

				JSONObject jRates = new JSONObject(response);

				// Each key is parsed as a long timestamp and formatted with dateFormat. Each value
				// holds one rate per identifier, and a missing rate becomes 0.
				Iterator<String> itr = jRates.keys();

				while (itr.hasNext()) {

					String key = itr.next();

					String date = AppUtils.formatTimestamp(Long.parseLong(key),
							dateFormat);

					JSONObject jEntry = jRates.getJSONObject(key);

					Float srcRate = (float) jEntry.optDouble(loadedSrcMid, 0.0f);

					Float destRate = (float) jEntry.optDouble(loadedDestMid, 0.0f);

					loadedDates.add(date);

					loadedSrcRates.add(srcRate);

					loadedDestRates.add(destRate);
				}

				// Reversing all three lists together keeps them aligned; the result is the reverse
				// of the key-reading order.
				Collections.reverse(loadedDates);

				Collections.reverse(loadedSrcRates);

				Collections.reverse(loadedDestRates);

			} catch (Exception e) {

				e.toString();

				return 0;
			}

			return 1;

		}
	}

	private void trimToDays(int days) {

		try {

			// Example: with 60 stored points and days 31, startIdx is 29 and indices 29 to 59 (31
			// points) are kept. With 5 points, startIdx is -2, is clamped to 0, and all points are
			// kept.
			int startIdx = allDates.size() - days;

			startIdx = startIdx > 0 ? startIdx : 0;

			dates.clear();

			for (int i = startIdx; i < allDates.size(); i++) {
				dates.add(allDates.get(i));
			}

			srcRates.clear();
			for (int i = startIdx; i < allSrcRates.size(); i++) {
				srcRates.add(allSrcRates.get(i));
			}

			destRates.clear();
			for (int i = startIdx; i < allDestRates.size(); i++) {
				destRates.add(allDestRates.get(i));
			}

			setupChart();

			updateDestRate();

		} catch (Exception ex) {

			ex.toString();
		}
	}

	private void plotRates() {

		TextView txtHighest = (TextView) findViewById(R.id.txtHigh);

		TextView txtLowest = (TextView) findViewById(R.id.txtLow);

		try {

			if (dates.size() == 0)
				return;

			ArrayList<Entry> entries = new ArrayList<>();

			Float rate = 0.0f, highRate = Float.MIN_VALUE, lowRate = Float.MAX_VALUE;

			for (int j = 0; j < dates.size(); j++) {

				// The plotted value is dest divided by src. For example, src 0.5 and dest 2.0 give
				// 4.0; a zero source rate plots 0 instead of dividing. The x value is the list
				// index, which the axis formatter turns back into a date.
				rate = srcRates.get(j) == 0.0f ? 0 : destRates.get(j)
						/ srcRates.get(j);

				entries.add(new Entry(j, rate));

				highRate = highRate < rate ? rate : highRate;
				lowRate = lowRate > rate ? rate : lowRate;

			}

			LineDataSet ds1;

			ds1 = new LineDataSet(entries, "DataSet 1");

			ds1.setColor(R.color.Eclipse35);

			ds1.setLineWidth(1f);

			ds1.setDrawCircles(false);

			ds1.setDrawValues(false);

			ds1.setMode(LineDataSet.Mode.LINEAR);

			// The gradient fill is applied only on API 18 and above; older devices get the line
			// alone.
			if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

				ds1.setDrawFilled(true);

				ds1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.chart_fill_fade_blue));

			} else {

				ds1.setDrawFilled(false);
			}


			ds1.setHighLightColor(Color.RED);

			ds1.setHighlightLineWidth(1.0f);
			
			LineData data = new LineData(ds1);

			chart.setData(data);

			Resources r = getResources();

			txtHighest.setText(r.getString(R.string.app_hischart_highest)
					+ ":" + AppUtils.formatDecimal(highRate, 2));

			txtLowest.setText(r.getString(R.string.app_hischart_lowest) + ":"
					+ AppUtils.formatDecimal(lowRate, 2));

		} catch (Exception ex) {

			ex.toString();

			txtHighest.setText("");
			txtLowest.setText("");
		}
	}

	private void showMidPicker() {
		try {

			CurrencyPickerSheet picker = new CurrencyPickerSheet();

			picker.show(((AppCompatActivity) context).getSupportFragmentManager(),
					"select_mid_dialog_fragment");

			picker.bind(this, context);

		} catch (Exception ex) {
			ex.toString();
		}

	}

	private void setupChart() {

		// Without a destination side, the chart is left as onPreExecute cleared it.
		if (destMid.equals(""))
			return;

		try {

			chart = (LineChart) findViewById(R.id.chart1);

			chart.setOnChartGestureListener(this);

			chart.setOnChartValueSelectedListener(this);

			chart.getDescription().setEnabled(false);

			chart.setTouchEnabled(true);

			chart.setDragEnabled(true);

			chart.setScaleEnabled(true);

			// Scaling is limited to the x axis, so users can zoom the time range but not the rate
			// range.
			chart.setScaleYEnabled(false);

			chart.setPinchZoom(false);

			chart.setBackgroundColor(getResources().getColor(R.color.White));

			chart.setDrawBorders(false);

			// The marker and the x-axis formatter get the shown dates list, so labels line up with
			// the index-based x values.
			MarkerView mv = new ChartMarkerView(context,
					R.layout.lay_chart_maker, dates);

			mv.setChartView(chart);

			chart.setMarker(mv);

			XAxis xAxis = chart.getXAxis();

			xAxis.enableGridDashedLine(2.0f, 2.0f, 0.0f);

			xAxis.setValueFormatter(new LabelAxisFormatter(dates));

			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

			xAxis.setGranularity(1.0f);

			xAxis.k(3.0f);

			AxisBase axisLeft = chart.getAxisLeft();

			axisLeft.removeAllLimitLines();

			axisLeft.enableGridDashedLine(2.0f, 2.0f, 0.0f);

			axisLeft.setValueFormatter(new DecimalAxisFormatter());

			axisLeft.setDrawLimitLinesBehindData(true);

			AxisBase axisRight = chart.getAxisRight();

			axisRight.setEnabled(false);

			// Data is plotted after the axes are configured, then animated.
			plotRates();

			chart.animateX(700);

			chart.getLegend().setEnabled(false);

		} catch (Exception ex) {
			ex.toString();
		}

	}

	private void updateDestRate() {

		try {

			// A missing or non-positive latest source rate leaves the label unchanged. Otherwise
			// the label shows the same ratio as the last chart point, to two decimals.
			if (srcRates.size() <= 0 || destRates.size() <= 0
					|| srcRates.get(srcRates.size() - 1) <= 0.0f)
				return;

			((TextView) (findViewById(R.id.txtDestRate)))
					.setText(AppUtils.formatDecimal(destRates
							.get(destRates.size() - 1)
							/ srcRates.get(srcRates.size() - 1), 2));

		} catch (Exception ex) {

			ex.toString();
		}
	}

	private void updateMidLabels() {

		TextView txtSrcMid = (TextView) findViewById(R.id.txtSrcMID);

		TextView txtDestMid = (TextView) findViewById(R.id.txtDestMID);

		ImageView imgSrcFlag = (ImageView) findViewById(R.id.imgSrcFlag);

		ImageView imgDestFlag = (ImageView) findViewById(R.id.imgDestFlag);

		txtSrcMid.setText(srcMid);

		txtDestMid.setText(destMid);

		imgSrcFlag.setImageBitmap(CurrencyCache.findFlag(srcMid));

		imgDestFlag.setImageBitmap(CurrencyCache.findFlag(destMid));

	}

	/**
	 * Sides are swapped locally, with no new load, so every ratio inverts. Example: a latest src
	 * of 1 and dest of 4 shows 4.00, which becomes 0.25 after the swap.
	 */
	private void swapSidesData() {

		try {

			List<Float> tmpDestRates = new ArrayList<>();

			tmpDestRates.addAll(srcRates);

			srcRates.clear();

			srcRates.addAll(destRates);

			destRates.clear();

			destRates.addAll(tmpDestRates);

			String tmpDestMid = srcMid;
			srcMid = destMid;
			destMid = tmpDestMid;

			tmpDestRates = new ArrayList<>();

			tmpDestRates.addAll(allSrcRates);

			allSrcRates.clear();

			allSrcRates.addAll(allDestRates);

			allDestRates.clear();

			allDestRates.addAll(tmpDestRates);

			updateMidLabels();

			setupChart();

			updateDestRate();

		} catch (Exception ex) {

			ex.toString();
		}
	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

	}

	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {

	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {

	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
			float velocityY) {

	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

		// Any gesture other than a single tap clears the highlight, so the marker stays visible
		// only after a tap.
		if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
			chart.highlightValues(null);

	}

	/**
	 * The toolbar's back action dismisses this dialog, so it must be set before that action is
	 * used.
	 */
	public void setDialog(Dialog dlg) {

		try {

			this.dialog = dlg;
		} catch (Exception ex) {

			ex.toString();
		}

	}

	/**
	 * Applies the picked identifier to the side chosen by pickSide. With pickSide 0 neither side
	 * changes, but a reload still starts.
	 */
	public void onMidPicked(String mid) {

		if (pickSide == 1)
			srcMid = mid;
		else if (pickSide == 2)
			destMid = mid;

		pickSide = 0;

		updateMidLabels();

		new LoadRatesTask().execute();

	}

	/**
	 * Sets the source and derives the destination from the group with the given code. If mid is
	 * the group's region, the destination is the first alias that is neither mid nor the region;
	 * otherwise it is the region.
	 */
	public void selectRate(final String code, String mid) {

		try {

			srcMid = mid;
			groupCode = code;
			destMid = "";

			selectedGroup = null;

			selectedIndex = -1;

			int i;

			for (i = 0; i < Settings.itemStore.groups.size(); i++) {
				if (Settings.itemStore.groups.get(i).code.equals(code)) {
					selectedGroup = Settings.itemStore.groups.get(i);
					selectedIndex = i;
					break;
				}
			}

			// srcMid and groupCode are already updated and destMid is cleared at this point.
			// Returning here with no matching group, or below with no usable alias, leaves the
			// view without a destination and starts no load.
			if (selectedGroup == null)
				return;

			if (mid.equals(selectedGroup.region)) {

				for (i = 0; i < selectedGroup.aliases.size(); i++) {

					if (!selectedGroup.aliases.get(i).equals(mid)

					&& !selectedGroup.aliases.get(i).equals(selectedGroup.region)) {

						destMid = selectedGroup.aliases.get(i);

						break;
					}
				}
			} else {

				destMid = selectedGroup.region;
			}

			if (destMid.equals(""))
				return;

			updateMidLabels();

			new LoadRatesTask().execute();

		} catch (Exception ex) {

		}
	}

}
