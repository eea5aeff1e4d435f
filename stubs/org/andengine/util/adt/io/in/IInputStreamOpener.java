// Stand-in for AndEngine (GLES2 API): opens the stream a texture reads its image from.
package org.andengine.util.adt.io.in;

import java.io.IOException;
import java.io.InputStream;

public interface IInputStreamOpener {
	public InputStream open() throws IOException;
}
