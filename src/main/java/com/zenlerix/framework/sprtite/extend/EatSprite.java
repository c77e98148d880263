package com.zenlerix.framework.sprtite.extend;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * The drink as it is eaten: a texture, or copies of a source sprite's child sprites. The eat shape
 * is the mask that drawing would use; nothing is drawn here.
 */
public class EatSprite extends Sprite {
	EatSprite(Texture2D tex, Texture2D shape) {
		super(tex);
	}

	/** Copies the source's child sprites (texture, position, z) and takes the source's size. */
	EatSprite(Sprite source, Texture2D shape) {
		this(source.getTexture(), shape);
		// Only direct Sprite children are copied, each as a new sprite of the same texture at the
		// same position and z; other nodes and deeper children are left out.
		for (Node n : source.getChildren()) {
			if (n instanceof Sprite) {
				Sprite c = Sprite.make(((Sprite) n).getTexture());
				c.setPosition(n.getPositionX(), n.getPositionY());
				addChild(c, n.getZOrder());
			}
		}
		// Taking the source's size keeps the copies placed as they were in the source.
		setContentSize(source.getWidth(), source.getHeight());
	}
}
