/* Stand-in for the Rokon engine's texture: an image in the game's assets, whose size is read when
 * TextureManager loads it; nothing is uploaded. */
package com.stickycoding.Rokon;

public class Texture {

	final String path;
	int width, height;

	public Texture(String path) {
		this.path = path;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
