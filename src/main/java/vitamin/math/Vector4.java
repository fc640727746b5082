/*
 * A mutable four-float vector. xyz() drops w into a new Vector3, and set() takes x, y, z from a
 * Vector3 and w separately.
 */
package vitamin.math;

public class Vector4 {
	
	public float x, y, z, w;
	
	public Vector4(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
	
	public Vector3 xyz() {
		return new Vector3(x,y,z);
	}
	
	public void set(Vector3 v, float w) {
		x = v.x;
		y = v.y;
		z = v.z;
		this.w = w;
	}
}
