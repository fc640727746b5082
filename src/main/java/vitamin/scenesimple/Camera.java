/*
 * A named camera. Scene.process() moves its position by _localMatrix and its target by
 * _targetLocalMatrix, and both matrices start as the identity.
 */
package vitamin.scenesimple;

import vitamin.math.Matrix;
import vitamin.math.Vector3;

public class Camera {
	
	String _name;
	Vector3 _position;
	Vector3 _target;
	Matrix _localMatrix = new Matrix();
	Matrix _targetLocalMatrix = new Matrix();
	
	public Camera(String name, Vector3 position, Vector3 target) {
		_name = name;
		_position = position;
		_target = target;
	}
}
