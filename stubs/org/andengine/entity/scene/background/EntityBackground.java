// Stand-in for AndEngine (GLES2 API): a scene background made of an entity, updated with the scene.
package org.andengine.entity.scene.background;

import org.andengine.entity.IEntity;

public class EntityBackground {
	private final IEntity mEntity;

	public EntityBackground(final IEntity pEntity) {
		this.mEntity = pEntity;
	}

	public void onUpdate(final float pSecondsElapsed) {
		this.mEntity.onUpdate(pSecondsElapsed);
	}
}
