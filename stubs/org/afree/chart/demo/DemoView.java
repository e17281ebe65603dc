/*
 * Stand-in for AFreeChart's DemoView, which no registry serves: a view that draws the chart it is
 * handed, the title on top, one slice per key in proportion to its value, and a legend line per key
 * in the slice's colour.
 */
package org.afree.chart.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import org.afree.chart.AFreeChart;
import org.afree.data.general.DefaultPieDataset;

@SuppressWarnings("rawtypes")
public class DemoView extends View {
	private static final int[] COLORS = {0xffe53935, 0xff1e88e5, 0xff43a047, 0xfffdd835,
			0xff8e24aa, 0xfffb8c00, 0xff00acc1, 0xff6d4c41};

	private AFreeChart chart = null;

	public DemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChart(AFreeChart chart) {
		this.chart = chart;
		invalidate();
	}

	public AFreeChart getChart() {
		return chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (chart == null) {
			return;
		}
		float unit = 14 * getResources().getDisplayMetrics().scaledDensity;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(unit);
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(chart.getTitle(), getWidth() / 2f, unit * 1.5f, paint);
		paint.setTextAlign(Paint.Align.LEFT);

		DefaultPieDataset dataset = chart.getDataset();
		List<Comparable> keys = dataset.getKeys();
		double total = 0;
		for (Comparable key : keys) {
			total += dataset.getValue(key);
		}
		float top = unit * 2.5f;
		float size = Math.max(0, Math.min(getWidth() - 2 * unit, getHeight() - top - unit * (1 + 1.5f * keys.size())));
		RectF oval = new RectF((getWidth() - size) / 2, top, (getWidth() + size) / 2, top + size);
		float start = -90;
		float y = top + size + unit * 1.5f;
		for (int i = 0; i < keys.size(); i++) {
			paint.setColor(COLORS[i % COLORS.length]);
			if (total > 0) {
				float sweep = (float) (360 * dataset.getValue(keys.get(i)) / total);
				canvas.drawArc(oval, start, sweep, true, paint);
				start += sweep;
			}
			canvas.drawRect(unit, y - unit * 0.8f, unit * 1.8f, y, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(keys.get(i).toString().replace('\n', ' '), unit * 2.4f, y, paint);
			y += unit * 1.5f;
		}
	}
}
