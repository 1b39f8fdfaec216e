/* Stand-in for the Rokon engine's sprite: a texture at a position; nothing is drawn. */
package com.stickycoding.Rokon;

public class Sprite {

	public float x, y;
	public final Texture texture;

	public Sprite(float x, float y, Texture texture) {
		this.x = x;
		this.y = y;
		this.texture = texture;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getWidth() {
		return texture.getWidth();
	}

	public float getHeight() {
		return texture.getHeight();
	}
}
