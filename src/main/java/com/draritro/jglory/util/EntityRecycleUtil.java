package com.draritro.jglory.util;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class EntityRecycleUtil {
	/**
	 * Queues the teardown on the update thread and returns at once, so the entity is still
	 * attached when this call returns.
	 */
	public static void recycleEntity(Entity entity) {
		if (entity != null) {
			GameContants.activity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					entity.clearEntityModifiers(); // 确定删除所有
					entity.clearUpdateHandlers(); //移除所有update
					entity.detachChildren(); //移除父子关系
					entity.detachSelf(); //删除appendTo父容器
					// Dispose runs at most once, even if the entity was recycled earlier.
					if(!entity.isDisposed()){
						entity.dispose(); //销毁对象
					}
				}
			});
		}

	}
	
	public static void release(IEntity entity){
		if(entity != null){
			GameContants.activity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// The whole tree is gathered before anything is detached, because
					// detachChildren empties the child lists this walk reads.
					List<IEntity> entities = new ArrayList<IEntity>();
					int count = entity != null ? entity.getChildCount() : 0;
					for(int i=0; i<count; ++i) {
						IEntity child = entity.getChildByIndex(i);
						if(child != null)
							entities.add(child);
					}
					entities.add(entity);

					// Breadth-first walk: the list grows while it is read and ends when no new
					// children are added. Direct children of entity are listed twice, which is why
					// dispose below is guarded by isDisposed.
					int index = 0;
					while(index < entities.size()) {
						IEntity ent = entities.get(index);
						count = ent.getChildCount();
						for(int i=0; i<count; ++i) {
							if(ent.getChildByIndex(i) != null)
								entities.add(ent.getChildByIndex(i));
						}
						++index;
					}
					
					for(IEntity ent : entities) {
						if(ent != null) {
							ent.clearEntityModifiers(); // 确定删除所有的子修改器
							ent.clearUpdateHandlers(); //移除所有update
							ent.detachChildren(); //移除父子关系
							ent.detachSelf(); //删除appendTo父容器
							if(!ent.isDisposed()) {
								ent.dispose(); //销毁对象
							}
						}
						
					}
					
					
				}
			});
		}
		
	}
}
