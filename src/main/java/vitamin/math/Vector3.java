/*
 * A mutable three-float vector. The arithmetic methods return new vectors and leave both operands
 * as they were, and only set() changes this one.
 */
package vitamin.math;

public class Vector3 {
	
	public float x, y, z;
	
	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Vector3 copy() {
		return new Vector3(x,y,z);
	}
	
	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Vector3 add(Vector3 v) {
		return new Vector3(x+v.x, y+v.y, z+v.z);
	}
	
	public Vector3 sub(Vector3 v) {
		return new Vector3(x-v.x, y-v.y, z-v.z);
	}
	
	public Vector3 mul(float s) {
		return new Vector3(x*s, y*s, z*s);
	}
	
	public float dot(Vector3 v) {
		return x*v.x + y*v.y + z*v.z;
	}
	
	/**
	 * Right-handed: (1,0,0) cross (0,1,0) gives (0,0,1).
	 */
	public Vector3 cross(Vector3 v) {
		return new Vector3(y*v.z - z*v.y, z*v.x - x*v.z, x*v.y - y*v.x);
	}
	
	/**
	 * Square root of the dot product with itself, so (3,4,0) gives 5.
	 */
	public float length() {
		return (float) Math.sqrt(dot(this));
	}
}
