/*
 * Game-over dialog variant whose adjustElementPostion override has an empty body, so it moves no
 * elements.
 */
package com.draritro.jglory.element.dialog;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ClassicGameOverDialog extends GameOverDialog {

    public ClassicGameOverDialog(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
    }

    @Override
    public void adjustElementPostion() {

    }
}
