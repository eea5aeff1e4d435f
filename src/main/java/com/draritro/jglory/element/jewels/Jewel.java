/*
 * A grid game piece drawn as an animated sprite on 66-pixel cells, whose tile set is chosen by its
 * color when it is built. It also carries a color, a type and a state that callers read and set.
 * Elimination effects are played on a separate sprite placed on the effect layer, while the jewel
 * itself is hidden. Start and end are reported to an optional listener. Falling and rising moves
 * share one in-motion flag, so a jewel runs at most one of those moves at a time.
 */
package com.draritro.jglory.element.jewels;

import com.draritro.jglory.entity.MTEntityAnimationListener;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class Jewel extends AnimatedSprite {
	private static final String TAG = Jewel.class.getSimpleName();
	/**
	 * Starts at 1, which the tile lookups treat the same as an unknown color.
	 */
	private int jewelColor = 1;
	/**
	 * 宝石类型，普通或消除行或列或定相加
	 */
	private int type = 0;
	/**
	 * 宝石状态 能否点击移动,爆炸，拖尾等状态
	 */
	private int state = 0;

	private int reservedH = 0;
	private int reservedI = 0;

	/**
	 * Package-private and set by both startJewelsFall and startJewelsRise; it is cleared only when
	 * that move's modifier finishes.
	 */
	boolean jewelsFalling = false;
	/**
	 * Only ever set to true, by showBombType or showLightingType; nothing in this class resets it.
	 */
	private boolean shouldEliminate = false;

	public boolean isShouldEleminate() {
		return shouldEliminate;
	}

	private void setIsShouldEleminate() {
		shouldEliminate = true;
	}

	private Jewel(float x, float y, float width,
			float height, ITiledTextureRegion textureRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height,
				textureRegion, vertexBufferObjectManager);
	}

	/**
	 * Places the sprite at column*66, row*66 with a 66x66 size. For example, row 2, column 3 gives
	 * x 198, y 132. The color picks the tile region and is also stored.
	 */
	public Jewel(int color, int type, int row, int column) {
		this(column * 66, row * 66, 66.0F, 66.0F,
				getJewelTiledTextureRegion(color),
				GameContants.vertexBufferObjectManager);
		setJewelColor(color);
		setType(type);
	}

	/**
	 * Colors 1 to 7 map to their own region, with 7 giving the game-over star tiles; any other
	 * value falls back to the color 1 tiles.
	 */
	private static ITiledTextureRegion getJewelTiledTextureRegion(
			int color) {
		ITiledTextureRegion region;
		switch (color) {
		default:
			region = ResourceManager.getInstance().globalResource.jewel1Tiles;
			break;

		case 1:
			region = ResourceManager.getInstance().globalResource.jewel1Tiles;
			break;

		case 2:
			region = ResourceManager.getInstance().globalResource.jewel2Tiles;
			break;

		case 3:
			region = ResourceManager.getInstance().globalResource.jewel3Tiles;
			break;

		case 4:
			region = ResourceManager.getInstance().globalResource.jewel4Tiles;
			break;

		case 5:
			region = ResourceManager.getInstance().globalResource.jewel5Tiles;
			break;

		case 6:
			region = ResourceManager.getInstance().globalResource.jewel6Tiles;
			break;

		case 7:
			region = ResourceManager.getInstance().globalResource.gameOverStarTiles;
		}
		return region;
	}

	/**
	 * Only colors 2 to 6 get their own effect tiles; every other color, 7 included, uses the color
	 * 1 effect tiles.
	 */
	private static ITiledTextureRegion getJewelEliminateTiledTextureRegion(
			int color) {
		ITiledTextureRegion region;
		switch (color) {
		default:
			region = ResourceManager.getInstance().globalResource.jewelEliminate1Tiles;
			break;

		case 1:
			region = ResourceManager.getInstance().globalResource.jewelEliminate1Tiles;
			break;

		case 2:
			region = ResourceManager.getInstance().globalResource.jewelEliminate2Tiles;
			break;

		case 3:
			region = ResourceManager.getInstance().globalResource.jewelEliminate3Tiles;
			break;

		case 4:
			region = ResourceManager.getInstance().globalResource.jewelEliminate4Tiles;
			break;

		case 5:
			region = ResourceManager.getInstance().globalResource.jewelEliminate5Tiles;
			break;

		case 6:
			region = ResourceManager.getInstance().globalResource.jewelEliminate6Tiles;
		}
		return region;
	}

	/**
	 * Removes the 5-pixel top offset, divides by the cell size and adds 0.5 before truncating, so
	 * the row rounds to the nearest cell. For example, y 137 gives 132/66 + 0.5 = 2.5, which is
	 * row 2.
	 */
	public int getRow() {
		return (int) ((getY() - 5.0F) / 66.0F + 0.5F);
	}

	/**
	 * The same rounding as getRow, with no horizontal offset. For example, x 200 gives 3.03 + 0.5,
	 * which is column 3.
	 */
	public int getColumn() {
		return (int) ((getX() - 0.0F) / 66.0F + 0.5F);
	}

	/**
	 * Puts the jewel at the pixel origin of the cell, so getRow and getColumn return the same row
	 * and column afterwards.
	 */
	public void setMapPosition(int row, int column) {
		setPosition(0.0F + column * 66,
				5.0F + row * 66);
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	public void setJewelColor(int jewelColor) {
		this.jewelColor = jewelColor;
	}

	public int getJewelColor() {
		return this.jewelColor;
	}

	/**
	 * Plays the effect sprite once at 100 ms per frame, offset by (1, 2) from the jewel. When it
	 * starts, the jewel is hidden and the listener is told. When it ends, the state becomes 3, the
	 * effect is hidden and removed, and the listener is told again.
	 */
	public void startEliminateAnimation() {
		final AnimatedSprite eliminateSprite = new AnimatedSprite(
				getX() + 1, getY() + 2, getJewelEliminateTiledTextureRegion(getJewelColor()),
				GameContants.vertexBufferObjectManager);
		GameContants.activity.gameScene.gameSprite.effectLayer.attachChild(eliminateSprite);
		eliminateSprite.animate(100L, false,
				new IAnimationListener() {
					@Override
					public void onAnimationStarted(
							AnimatedSprite animatedSprite,
							int initialLoopCount) {
						if (Jewel.this.eliminateListener != null) {
							Jewel.this.eliminateListener.onEliminateStart();
						}
						Jewel.this.setVisible(false);
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite animatedSprite,
							int remainingLoopCount, int initialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite animatedSprite,
							int oldFrameIndex, int newFrameIndex) {
					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite animatedSprite) {
						Jewel.this.setState(3);
						eliminateSprite.setVisible(false);
						// The detach is posted to the update thread instead of being done inside
						// this callback, which runs while the effect layer is updating its
						// children.
						GameContants.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								GameContants.activity.gameScene.gameSprite.effectLayer.detachChild(eliminateSprite);
							}
						});
						if (Jewel.this.eliminateListener != null) {
							Jewel.this.eliminateListener.onEliminateEnd();
						}
					}
				});
	}

	/**
	 * Plays the same effect at 120 ms per frame, shifted 8 pixels up and left. It hides the jewel
	 * but leaves the state unchanged and calls no listener.
	 */
	public void startEliminateAnimationWithoutChangeState() {
		final AnimatedSprite eliminateSprite = new AnimatedSprite(
				getX() - 8.0F, getY() - 8.0F,
				getJewelEliminateTiledTextureRegion(getJewelColor()),
				GameContants.vertexBufferObjectManager);
		GameContants.activity.gameScene.gameSprite.effectLayer.attachChild(eliminateSprite);
		eliminateSprite.animate(120L, false,
				new IAnimationListener() {
					@Override
					public void onAnimationStarted(
							AnimatedSprite animatedSprite,
							int initialLoopCount) {
						Jewel.this.setVisible(false);
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite animatedSprite,
							int remainingLoopCount, int initialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite animatedSprite,
							int oldFrameIndex, int newFrameIndex) {
					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite animatedSprite) {
						eliminateSprite.setVisible(false);
						GameContants.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								GameContants.activity.gameScene.gameSprite.effectLayer.detachChild(eliminateSprite);
							}
						});
					}
				});
	}

	/**
	 * Shrinks and fades the jewel from 1 to 0 in parallel over 0.5 s. At start and finish it
	 * notifies both the eliminate listener and the given listener, either of which may be null. On
	 * finish it sets the state to 3.
	 */
	public void startGameOverEliminateAnimation(
			final MTEntityAnimationListener animationListener) {
		ScaleModifier scaleModifier = new ScaleModifier(0.5F, 1.0F, 0.0F);
		AlphaModifier alphaModifier = new AlphaModifier(0.5F, 1.0F, 0.0F);
		ParallelEntityModifier parallelModifier = new ParallelEntityModifier(
				scaleModifier, alphaModifier);
		registerEntityModifier(parallelModifier);
		parallelModifier
				.addModifierListener(new IModifierListener<IEntity>() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> modifier,
							IEntity entity) {
						if (Jewel.this.eliminateListener != null) {
							Jewel.this.eliminateListener.onEliminateStart();
						}
						if (animationListener != null) {
							animationListener
									.onEntityAnimationStart(Jewel.this);
						}
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> modifier,
							IEntity entity) {
						Jewel.this.setState(3);
						if (Jewel.this.eliminateListener != null) {
							Jewel.this.eliminateListener.onEliminateEnd();
						}
						if (animationListener != null) {
							animationListener
									.onEntityAnimationEnd(Jewel.this);
						}
					}
				});
	}

	/**
	 * Marks the jewel for elimination and loops tiles 5 to 8 at 100 ms each, then resets the state
	 * to 0.
	 */
	public void showBombType() {
		setIsShouldEleminate();
		animate(new long[] { 100L, 100L, 100L, 100L }, new int[] { 5, 6, 7, 8 },
				true);
		setState(0);
	}

	/**
	 * Marks the jewel for elimination and shows tile 9. It then attaches a looping overlay at the
	 * jewel's own origin and resets the state to 0.
	 */
	public void showLightingType() {
		setIsShouldEleminate();
		setCurrentTileIndex(9);
		AnimatedSprite lightingSprite = new AnimatedSprite(0.0F, 0.0F,
				ResourceManager.getInstance().globalResource.lightingJewelTiles,
				GameContants.vertexBufferObjectManager);
		attachChild(lightingSprite);
		lightingSprite.animate(100L, true);
		setState(0);
	}

	public boolean isJewelsFalling() {
		return this.jewelsFalling;
	}

	/**
	 * The target y includes the 5-pixel offset; for example, row 4 gives 269. The call does
	 * nothing if the jewel is already there or still moving, and it is ignored rather than queued.
	 * The move lasts 0.4 s with a bounce-out ease.
	 */
	public void startJewelsFall(int row) {
		float fromY = getY();
		float toY = row * 66 + 5.0F;
		if ((fromY != toY) && (!this.jewelsFalling)) {
			this.jewelsFalling = true;
			MoveModifier moveModifier = new MoveModifier(0.4F, getX(),
					getX(), fromY, toY, EaseBounceOut.getInstance());
			moveModifier
					.addModifierListener(new IModifierListener<IEntity>() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> modifier,
								IEntity entity) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> modifier,
								IEntity entity) {
							Jewel.this.jewelsFalling = false;
						}
					});
			registerEntityModifier(moveModifier);
		}
	}

	/**
	 * Like startJewelsFall, but it takes 1.0 s with no easing. It shares the same flag, so a rise
	 * and a fall cannot overlap.
	 */
	public void startJewelsRise(int row) {
		float fromY = getY();
		float toY = row * 66 + 5.0F;
		if ((fromY != toY) && (!this.jewelsFalling)) {
			this.jewelsFalling = true;
			MoveModifier moveModifier = new MoveModifier(1.0F, getX(),
					getX(), fromY, toY);
			moveModifier
					.addModifierListener(new IModifierListener<IEntity>() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> modifier,
								IEntity entity) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> modifier,
								IEntity entity) {
							Jewel.this.jewelsFalling = false;
						}
					});
			registerEntityModifier(moveModifier);
		}
	}

	/**
	 * Only color 7 jewels, which use the star tiles, loop through all their frames.
	 */
	public void playGameOverSymbolJewelAnimation() {
		if (getJewelColor() == 7) {
			animate(100L, true);
		}
	}

	/**
	 * Only type 3 loops tiles 1 and 2.
	 */
	public void showEliminateRowJewelType() {
		if (getType() == 3) {
			animate(new long[] { 100L, 100L }, new int[] { 1, 2 }, true);
		}
	}

	/**
	 * Only type 4 loops tiles 3 and 4.
	 */
	public void showEliminateColumnJewelType() {
		if (getType() == 4) {
			animate(new long[] { 100L, 100L }, new int[] { 3, 4 }, true);
		}
	}

	/**
	 * Only type 5 gets a looping overlay at 350 ms per frame, attached at the jewel's origin.
	 */
	public void showTimeAdderJewelType() {
		if (getType() == 5) {
			AnimatedSprite timeAdderSprite = new AnimatedSprite(0.0F, 0.0F,
					ResourceManager.getInstance().globalResource.timerJewelTiles,
					GameContants.vertexBufferObjectManager);
			timeAdderSprite.animate(350L, true);
			attachChild(timeAdderSprite);
		}
	}

	/**
	 * Package-private and optional; every call site checks it for null before calling it.
	 */
	OnJewelEliminateStateListener eliminateListener;

	public interface OnJewelEliminateStateListener {
		public void onEliminateStart();

		public void onEliminateEnd();
	}
}
