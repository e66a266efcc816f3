/*
 * Turns control points into a 256 entry lookup table of curve values. addSplinePoints solves for
 * spline points so the curve passes through each control point, turns each span into a cubic
 * Bezier segment and samples it; buildLookupTable bins those samples by x and fills the gaps.
 * setSteepness swaps the default identity line for an S-shaped four point curve and takes effect
 * on the next buildLookupTable.
 */
package com.appspot.swisscodemonkeys.image.effects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Smooth curve through a set of control points, sampled into a 256 entry
 * lookup table.
 */
public final class SplineCurve {
	// Controls points & spline points

	public static final class Point {
		public float x, y;

		public Point() {
			x = y = 0;
		}

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public final Point copy() {
			return new Point(x, y);
		}

		public final Point scale(float s) {
			x *= s;
			y *= s;
			return this;
		}

		// Setup for 45 degree line
		public final Point setRotated45(float x, float y) {
			// Moves the point off the diagonal by y, at right angles to it: (.25, -.1) becomes
			// about (.32, .18), below the line.
			this.x = x - y / (float) Math.sqrt(2);
			this.y = x + y / (float) Math.sqrt(2);
			return this;
		}

		public final Point subtract(Point b) {
			x -= b.x;
			y -= b.y;
			return this;
		}

		public final Point addScaled(Point b, float s) {
			x += b.x * s;
			y += b.y * s;
			return this;
		}
	}

	/**
	 * When true, sample counts follow the x spacing of control points, else the y spacing.
	 */
	boolean horizontal = true;
	// Sampling step between two contiguous control points
	float step = 1f / 256f;

	// Default control points: the identity line
	Point[] controlPoints = {
			new Point(0f, 0f),
			new Point(.5f, .5f),
			new Point(1.f, 1f) };

	Point[] splinePoints;

	private void addSplinePoints(List<Point> aPoints) {
		if (controlPoints.length == 3) {
			splinePoints = new Point[3];
			splinePoints[0] = controlPoints[0].copy();
			// Single inner point: solved directly
			splinePoints[1] = controlPoints[1].copy().scale(6f)
					.subtract(controlPoints[0]).subtract(controlPoints[2])
					.scale(.25f);
			splinePoints[2] = controlPoints[2].copy();
		} else if (controlPoints.length > 3) {
			// Just create a copy
			splinePoints = new Point[controlPoints.length];

			float[] d = new float[controlPoints.length];
			float[] a = new float[controlPoints.length];
			float[] b = new float[controlPoints.length];
			for (int i = 0; i < splinePoints.length; i++) {
				splinePoints[i] = controlPoints[i].copy();
				// Coefficients of the 1-4-1 tridiagonal system; the first and last spline points
				// stay fixed at the end control points.
				d[i] = 4f;
				a[i] = b[i] = 1f;
			}

			// End conditions
			splinePoints[1].scale(6f).subtract(splinePoints[0]);
			splinePoints[splinePoints.length - 2]
					.scale(6f)
					.subtract(splinePoints[splinePoints.length - 2 + 1]);

			for (int i = 2; i < splinePoints.length - 2; i++)
				splinePoints[i].scale(6f);

			// Tridiagonal system: forward elimination
			for (int i = 2; i < splinePoints.length - 1; i++) {
				a[i] /= d[i - 1];
				d[i] -= a[i] * b[i - 1];
				splinePoints[i].addScaled(splinePoints[i - 1], -a[i]);
			}

			// then back substitution
			splinePoints[splinePoints.length - 2]
					.scale(1.f / d[splinePoints.length - 2]);

			for (int i = splinePoints.length - 3; i > 0; i--) {
				splinePoints[i].addScaled(splinePoints[i + 1], -b[i]).scale(
						1.f / d[i]);
			}
		}

		// Cubic Bezier segments between consecutive control points
		for (int i = 0; i < splinePoints.length - 1; i++) {
			// Each segment's inner Bezier points lie one and two thirds of the way between two
			// spline points.
			Point control1 = splinePoints[i].copy().scale(2f / 3f).addScaled(
					splinePoints[i + 1], 1f / 3f);
			Point control2 = splinePoints[i]
					.copy()
					.scale(1f / 3f)
					.addScaled(splinePoints[i + 1], 2f / 3f);
			float delta;
			if (horizontal)
				delta = controlPoints[i + 1].x - controlPoints[i].x;
			else
				delta = controlPoints[i + 1].y - controlPoints[i].y;

			// Sample count follows the span length: a span of .5 with step 1/256 gives 128
			// samples; t stops short of 1, so the next segment or the gap filling supplies the
			// end.
			int nb = (int) (delta / step);
			if (nb == 0)
				nb = 1;
			if (nb < 0)
				nb = -nb;

			for (int j = 0; j < nb; j++) {
				float t = (float) j / (float) nb;

				aPoints.add(controlPoints[i].copy().scale(
						(1 - t) * (1 - t) * (1 - t)).addScaled(control1,
						(1 - t) * (1 - t) * 3 * t).addScaled(control2,
						(1 - t) * 3 * t * t).addScaled(controlPoints[i + 1],
						t * t * t));
			}
		}
	}

	public final void setSteepness(float steepness) {
		controlPoints = new Point[4];
		controlPoints[0] = new Point(0f, 0f);
		controlPoints[1] = new Point().setRotated45(.25f, -steepness / 10f);
		controlPoints[2] = new Point().setRotated45(.75f, steepness / 10f);
		controlPoints[3] = new Point(1f, 1f);
	}

	public final int[] buildLookupTable() {
		int nb = 256;
		int[] lut = new int[nb];

		List<Point> points = new ArrayList<Point>();
		addSplinePoints(points);
		// -1 marks an index no sample landed on; x is scaled to 0..255, truncated and clamped, and
		// later samples on the same index overwrite earlier ones.
		Arrays.fill(lut, -1);
		for (Point point : points) {
			int iX = (int) (point.x * 255);
			iX = (iX < 0) ? 0 : (iX > 255) ? 255 : iX;

			int iY = (int) (point.y * 255);
			iY = (iY < 0) ? 0 : (iY > 255) ? 255 : iY;

			lut[iX] = iY;
		}

		// Fill the missing values (sign of missed points)
		int last = 0;
		// Each unfilled index copies the last filled value before it, and leading gaps get 0.
		for (int i = 0; i < lut.length; i++) {
			if (lut[i] < 0)
				lut[i] = last;
			else
				last = lut[i];
		}
		return lut;
	}
}
