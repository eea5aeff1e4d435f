/*
 * Board cell that shows how many more hits it needs, using its animation tile index. Each
 * showEliminatedAnimation call flips it once around the Y axis, lowers the count at the half turn,
 * and tells the listener once the count reaches 0. Calls made during a flip or at count 0 are
 * ignored.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

public class EliminateItem extends AnimatedSprite {
	private int row = 0;
	private int column = 0;
	int needEliminateCount = 0;
	boolean animating = false;
	OnEliminateStateListener listener;

	public void setOnEliminateStateListener(OnEliminateStateListener listener) {
		this.listener = listener;
	}

	private EliminateItem(float x, float y,
			ITiledTextureRegion pITiledTextureRegion,
			VertexBufferObjectManager vbom) {
		super(x, y, pITiledTextureRegion, vbom);
	}

	public EliminateItem(int row, int column, int needEliminateJewelCount) {
		// Places the item by column and row at 66 pixels per cell; setMapPosition may later shift
		// it.
		this(column * 66.0f,
				row * 66.0f,
				ResourceManager.getInstance().globalResource.gridItemEliminateBgTiles,
				GameContants.vertexBufferObjectManager);
		// Stores one less than the requested count. A value of 3 shows tile 2 and needs two flips,
		// while a value of 1 starts at tile 0 and can never animate.
		setNeedEliminateCount(needEliminateJewelCount - 1);
		this.row = row;
		this.column = column;
	}

	public void setMapPosition(int row, int column) {
		setPosition(0 + column * 66.0f, 5 + row
				* 66.0f);
	}

	// rotates around the Y axis to give a flip effect.
	@Override
	protected void applyRotation(GLState pGLState) {
		final float rotation = this.mRotation;
		if (rotation != 0) {
			// Moves to the rotation centre, rotates about the Y axis, then moves back, so the flip
			// pivots on the centre. Zero rotation skips all matrix work.
			final float rotationCenterX = this.mRotationCenterX;
			final float rotationCenterY = this.mRotationCenterY;
			pGLState.translateModelViewGLMatrixf(rotationCenterX,
					rotationCenterY, 0);
			pGLState.rotateModelViewGLMatrixf(rotation, 0, 1, 0);
			pGLState.translateModelViewGLMatrixf(-rotationCenterX,
					-rotationCenterY, 0);
		}
	}

	public synchronized void showEliminatedAnimation() {
		// The animating flag and the synchronized method stop overlapping flips, and tile 0 means
		// nothing is left to remove.
		if (animating || this.getCurrentTileIndex() == 0) {
			return;
		}
		animating = true;
		RotationModifier rm1 = new RotationModifier(0.3f, 0f, 180f);
		RotationModifier rm2 = new RotationModifier(0.3f, 180, 360);
		rm1.addModifierListener(new IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Lowers the count at 180 degrees, so the new tile appears at the half turn.
				setNeedEliminateCount(needEliminateCount - 1);
			}
		});
		rm2.addModifierListener(new IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Clears the guard only after the full turn. The listener fires only when this
				// flip brought the count to 0.
				animating = false;
				if (needEliminateCount == 0 && listener != null) {
					listener.onEliminateFinished(EliminateItem.this);
				}
			}
		});

		registerEntityModifier(new SequenceEntityModifier(rm1, rm2));
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	/**
	 * The tile index equals the count, so the tiled texture needs a frame for each count value
	 * used.
	 */
	public void setNeedEliminateCount(int count) {
		this.needEliminateCount = count;
		setCurrentTileIndex(needEliminateCount);
	}

	public interface OnEliminateStateListener {
		void onEliminateFinished(EliminateItem item);
	}
}
