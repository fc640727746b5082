package vitamin.math;

/**
 * A 4x4 matrix, row-major, applied to column vectors: the translation is in _m[3], _m[7], _m[11].
 * new Matrix() is the identity.
 */
public class Matrix {
	
	public float[] _m = { 1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1 };
	
	public Matrix copy() {
		Matrix r = new Matrix();
		r._m = _m.clone();
		return r;
	}
	
	// returns this matrix followed by b: a.mul2(b).transform(v) == b.transform(a.transform(v))
	public Matrix mul2(Matrix b) {
		Matrix r = new Matrix();
		for (int i=0; i<4; i++)
			for (int j=0; j<4; j++) {
				float s = 0;
				for (int k=0; k<4; k++)
					s += b._m[i*4+k] * _m[k*4+j];
				r._m[i*4+j] = s;
			}
		return r;
	}
	
	// translation included
	public Vector3 transform(Vector3 v) {
		return apply(v,1);
	}
	
	// the 3x3 part only
	public Vector3 transformNormal(Vector3 v) {
		return apply(v,0);
	}
	
	Vector3 apply(Vector3 v, float w) {
		return new Vector3(_m[0]*v.x + _m[1]*v.y + _m[2]*v.z + _m[3]*w,
				_m[4]*v.x + _m[5]*v.y + _m[6]*v.z + _m[7]*w,
				_m[8]*v.x + _m[9]*v.y + _m[10]*v.z + _m[11]*w);
	}
}
