/* Stand-in for the Rokon engine's fixed background: it holds its texture; nothing is drawn. */
package com.stickycoding.Rokon.Backgrounds;

import com.stickycoding.Rokon.Texture;

public class FixedBackground {

	public final Texture texture;

	public FixedBackground(Texture texture) {
		this.texture = texture;
	}
}
