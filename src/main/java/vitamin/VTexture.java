/*
 * Loads an image file into a GL 2D texture. ImageIO reads the pixels, they are repacked from ARGB
 * ints into RGBA bytes, and the bytes are uploaded under a newly generated id that bind() later
 * selects.
 */
package vitamin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

public class VTexture {
	
	public String _name;
	GL _gl;
	int _id;  // 0 until loaded
	
	public VTexture(GL gl) {
		_gl = gl;
	}
	
	// reads the image and uploads it as RGBA bytes; false when the file can't be read
	public boolean loadImageFromFile(String path, boolean mipmap) {
		BufferedImage img;
		try {
			img = ImageIO.read(new File(path));
		} catch (IOException e) {
			img = null;
		}
		if (img == null) {
			System.err.println("(VTexture)  Could not read the image: " + path);
			return false;
		}
		
		int w = img.getWidth(), h = img.getHeight();
		// Four bytes per pixel, so a 2x1 image needs 8.
		ByteBuffer buf = ByteBuffer.allocateDirect(w*h*4);
		for (int y=0; y<h; y++)
			for (int x=0; x<w; x++) {
				int argb = img.getRGB(x,y);
				// Each int holds alpha in its top byte and then red, green and blue, so the shifts
				// write R, G, B and then A.
				buf.put((byte)(argb >> 16)).put((byte)(argb >> 8)).put((byte)argb).put((byte)(argb >> 24));
			}
		// flip sets the limit to the bytes written and rewinds to 0, so the upload reads from the
		// start.
		buf.flip();
		
		int[] ids = new int[1];
		_gl.glGenTextures(1, ids, 0);
		_id = ids[0];
		// The parameters and the upload act on the bound texture, so the bind must come first.
		bind();
		_gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		_gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, mipmap ? GL.GL_LINEAR_MIPMAP_LINEAR : GL.GL_LINEAR);
		_gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, w, h, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, buf);
		if (mipmap)
			_gl.glGenerateMipmap(GL.GL_TEXTURE_2D);
		return true;
	}
	
	public void bind() {
		_gl.glBindTexture(GL.GL_TEXTURE_2D, _id);
	}
}
