/* Stand-in for the Rokon engine's texture atlas: it only collects the textures to load. */
package com.stickycoding.Rokon;

import java.util.ArrayList;

public class TextureAtlas {

	final ArrayList<Texture> textures = new ArrayList<Texture>();

	public TextureAtlas(int width, int height) {
	}

	public void insert(Texture texture) {
		textures.add(texture);
	}
}
