/*
 * Extends the game-over panel for the mining mode, adding best-depth and your-depth readouts and a
 * tighter layout of the inherited elements. createRectangle runs the base build, which calls this
 * class's adjustElementPostion to move the inherited elements, and then adds the two depth labels
 * and texts. setMineralGameOverInfo fills scores and depths together and needs that build to have
 * run first.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 挖矿游戏结束对话框
 *
 */
public class MineralGameOverDialog extends GameOverDialog {

	/**你的最深*/
	private Text yourDepthText;
	
	/**最深*/
	private Text bestDepthText;
	
	public MineralGameOverDialog(float pX, float pY, float pWidth,
			float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
	}

	@Override
	public void createRectangle() {
		// The base build calls adjustElementPostion before the depth elements exist, which works
		// because that method moves only inherited elements.
		super.createRectangle();
		createBestDepthCharacter();
		createBestDepth();
		createYourDepthCharacter();
		createYourDepth();
	}
	


	/**
	 * 调整挖矿游戏 的元件位置
	 */
	@Override
	public void adjustElementPostion(){
		// These positions replace the ones used at creation. For example, the title moves up from
		// y 115 to y 80 and the buttons move down from y 487 to y 556, leaving room for the depth
		// rows between them.
		gameOverTitle.setPosition(95, 80);
		bestScoreCharacters.setPosition(45, 188);
		bestScoreText.setPosition(232, 182);
		yourScoreText.setPosition(232, 272);
		yourScoreCharacter.setPosition(65, 282);
		restartButton.setPosition(33, 556);
		menuButton.setPosition(267, 556);
	}
	
	/**
	 * 创建 最深 汉字
	 */
	private void createBestDepthCharacter(){
		Sprite bestDepthCharacter = new Sprite(91, 375,
				ResourceManager.getInstance().globalResource.bestDepth, GameContants.vertexBufferObjectManager);
		attachChild(bestDepthCharacter);
	}
	
	/**
	 * 创建显示最深的字段
	 */
	private void createBestDepth(){
		// The ten-character placeholder also caps how many characters setText can later place in
		// this text.
		bestDepthText = new Text(232, 364, ResourceManager.getInstance().globalResource.largeFont,
				"0000000000", GameContants.vertexBufferObjectManager);
		attachChild(bestDepthText);
	}
	
	/**
	 * 创建 你的最深 汉字
	 */
	private void createYourDepthCharacter(){
		Sprite yourDepthCharacter = new Sprite(85, 465,
				ResourceManager.getInstance().globalResource.yourDepth, GameContants.vertexBufferObjectManager);
		attachChild(yourDepthCharacter);
	}
	
	/**
	 * 创建显示你的最深的字段
	 */
	private void createYourDepth(){
		yourDepthText = new Text(232, 453, ResourceManager.getInstance().globalResource.largeFont,
				"0000000000", GameContants.vertexBufferObjectManager);
		attachChild(yourDepthText);
	}
	
	/**
	 * 设置游戏结束的信息
	 * @param yourScore
	 * @param bestScore
	 * @param yourDepth
	 * @param bestDepth
	 */
	public void setMineralGameOverInfo(int yourScore, int bestScore, int yourDepth, int bestDepth){
		// Fills the inherited score texts first, then the two depth texts, each as plain decimal
		// digits.
		this.setGameOverInfo(yourScore, bestScore);
		bestDepthText.setText(String.valueOf(bestDepth));
		yourDepthText.setText(String.valueOf(yourDepth));
	}
}
