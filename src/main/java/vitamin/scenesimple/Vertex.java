/*
 * Holds the data for one mesh vertex: position, normal, tangent, texture coordinate and RGBA
 * colour, with defaults set by each constructor. Scene.process reassigns each vertex's position
 * and normal to the result of transforming them by the owning mesh's local matrix. The getters
 * return the stored objects themselves.
 */
package vitamin.scenesimple;

import vitamin.math.Vector2;
import vitamin.math.Vector3;
import vitamin.math.Vector4;

public class Vertex {
	
	Vector3 _position;
	Vector3 _normal;
	Vector3 _tangent;
	Vector2 _texCoord;
	Vector4 _color;
	
	/**
	 * Only this constructor starts with a zero normal; the others default it to +Z.
	 */
	public Vertex() {
		_position = new Vector3(0,0,0);
		_normal = new Vector3 (0,0,0);
		_tangent = new Vector3 (0,0,1);
		_texCoord = new Vector2(0,0);
		_color = new Vector4(1,1,1,1);
	}
	
	public Vertex(float x, float y, float z) {
		_position = new Vector3(x,y,z);
		_normal = new Vector3 (0,0,1);
		_tangent = new Vector3 (0,0,1);
		_texCoord = new Vector2(0,0);
		_color = new Vector4(1,1,1,1);
	}
	
	/**
	 * The passed vector is stored by reference, so setPosition also changes it for anything else
	 * holding it.
	 */
	public Vertex(Vector3 v) {
		_position = v;
		_normal = new Vector3 (0,0,1);
		_tangent = new Vector3 (0,0,1);
		_texCoord = new Vector2(0,0);
		_color = new Vector4(1,1,1,1);
	}
	
	
	public Vertex(Vector3 v, Vector3 n, Vector2 tex) {
		_position = v;
		_normal = n;
		_tangent = new Vector3 (0,0,1);
		_texCoord = tex;
		_color = new Vector4(1,1,1,1);
	}
	
	/**
	 * Position, normal and texture coordinate are copied, but the tangent and colour go back to
	 * the (0,0,1) and white defaults.
	 */
	public Vertex copy() {
		return new Vertex(_position.copy(),_normal.copy(),_texCoord.copy());
	}
	
	public Vector3 getPosition() { return _position;	}
	public Vector3 getNormal() { return _normal; }
	public Vector3 getTangent() { return _tangent; }
	public Vector2 getTexCoord() { return _texCoord;	}
	public Vector4 getColor() { return _color; }
	

	/**
	 * These setters write into the existing vector objects rather than replacing them.
	 */
	public void setPosition(float x, float y, float z) { 
		_position.set(x,y,z);	
	}
	
	public void setNormal(float x, float y, float z) { 
		_normal.set(x,y,z);	
	}
	
	public void setTangent(float x, float y, float z) { 
		_tangent.set(x,y,z);	
	}
	
	public void setTexCoord(float u, float v) { 
		_texCoord.set(u,v);	
	}
	
	
}
