/*
 * A named light. Scene.process() moves its x, y, z by _localMatrix, translation included, and
 * keeps w as given.
 */
package vitamin.scenesimple;

import vitamin.math.Matrix;
import vitamin.math.Vector4;

public class Light {
	
	String _name;
	Vector4 _position;
	Matrix _localMatrix = new Matrix();
	
	public Light(String name, Vector4 position) {
		_name = name;
		_position = position;
	}
}
