/*
 * Names a material's image files. Scene.process() loads them into _texList, and Mesh draws with
 * the first one.
 */
package vitamin.scenesimple;

import java.util.Arrays;
import java.util.Vector;

import vitamin.VTexture;

public class StandardMaterial extends Material {
	
	Vector<String> _texNames;
	Vector<VTexture> _texList;  // filled by Scene.process()
	
	public StandardMaterial(String name, String... texNames) {
		super(name, eMaterialType.STANDARD);
		_texNames = new Vector<String>(Arrays.asList(texNames));
		_texList = new Vector<VTexture>();
	}
}
