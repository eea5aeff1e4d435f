// Stand-in for AndEngine (GLES2 API): moves an entity's top-left corner along absolute points, equal time per segment.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration, null, null);
		this.mPath = pPath;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		final float[] xs = this.mPath.mCoordinatesX;
		final float[] ys = this.mPath.mCoordinatesY;
		final int segmentCount = xs.length - 1;
		// A one-point path just places the entity on that point here. AndEngine's PathModifier
		// constructor throws IllegalArgumentException for a path of fewer than two points.
		if (segmentCount < 1) {
			pItem.setPosition(xs[0], ys[0]);
			return;
		}
		final float position = pPercentage * segmentCount;
		final int segment = Math.min((int) position, segmentCount - 1);
		final float t = position - segment;
		pItem.setPosition(xs[segment] + (xs[segment + 1] - xs[segment]) * t, ys[segment] + (ys[segment + 1] - ys[segment]) * t);
	}

	@Override
	public PathModifier deepCopy() {
		return new PathModifier(this.mDuration, this.mPath);
	}

	public static class Path {
		final float[] mCoordinatesX;
		final float[] mCoordinatesY;

		public Path(final float[] pCoordinatesX, final float[] pCoordinatesY) {
			if (pCoordinatesX.length == 0 || pCoordinatesX.length != pCoordinatesY.length) {
				throw new IllegalArgumentException("A path needs as many x as y coordinates, at least one.");
			}
			this.mCoordinatesX = pCoordinatesX.clone();
			this.mCoordinatesY = pCoordinatesY.clone();
		}
	}
}
