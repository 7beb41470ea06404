/*
 * Stand-in for the device's OpenGL ES 1.1 driver: the GL renderer is not rebuilt here. It answers the
 * queries that the game's surface makes (its extensions include paletted textures), hands out texture
 * names and does nothing for drawing calls.
 */
package host.gl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class StandInGL {

	public static final String EXTENSIONS = "GL_OES_compressed_paletted_texture GL_OES_draw_texture GL_OES_point_sprite";

	/** Texture names handed out so far, and paletted textures uploaded. */
	public int texturesMade, palettedUploads;

	public GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class, GL11ExtensionPack.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "glGetString":
						return (Integer) args[0] == GL10.GL_EXTENSIONS ? EXTENSIONS : "OpenGL ES-CM 1.1";
					case "glGetIntegerv":
						if (args[1] instanceof int[]) {
							((int[]) args[1])[(Integer) args[2]] = (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE ? 2048 : 2;
						}
						return null;
					case "glGenTextures":
						if (args[1] instanceof int[]) {
							int[] names = (int[]) args[1];
							for (int i = 0; i < (Integer) args[0]; i++) {
								names[(Integer) args[2] + i] = ++texturesMade;
							}
						}
						return null;
					case "glCompressedTexImage2D":
						palettedUploads++;
						return null;
					default:
						Class<?> type = method.getReturnType();
						if (type == boolean.class) return false;
						if (type == int.class) return 0;
						if (type == float.class) return 0f;
						return null;
					}
				});
	}
}
