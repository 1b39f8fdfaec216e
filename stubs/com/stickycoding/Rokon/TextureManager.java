/* Stand-in for the Rokon engine's texture manager: it reads each texture's size from its image in
 * the assets of the running game screen; a missing image fails loudly. */
package com.stickycoding.Rokon;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager {

	static AssetManager assets;

	public static void load(TextureAtlas atlas) {
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		for (Texture texture : atlas.textures) {
			try (InputStream in = assets.open(texture.path)) {
				BitmapFactory.decodeStream(in, null, size);
			} catch (IOException e) {
				throw new RuntimeException("missing texture " + texture.path, e);
			}
			texture.width = size.outWidth;
			texture.height = size.outHeight;
		}
	}
}
