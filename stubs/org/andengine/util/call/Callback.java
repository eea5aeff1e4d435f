// Stand-in for AndEngine (GLES2 API): a callback with one value.
package org.andengine.util.call;

public interface Callback<T> {
	public void onCallback(final T pCallbackValue);
}
