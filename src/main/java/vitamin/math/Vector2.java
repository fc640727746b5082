/*
 * A mutable pair of floats: copy() returns an independent vector, and set() overwrites this one in
 * place.
 */
package vitamin.math;

public class Vector2 {
	
	public float x, y;
	
	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public Vector2 copy() {
		return new Vector2(x,y);
	}
	
	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
